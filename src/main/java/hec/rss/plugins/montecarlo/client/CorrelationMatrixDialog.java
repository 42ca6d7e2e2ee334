/*
 * Edits named sets of correlation coefficients for one alternative's Monte Carlo input variables,
 * working on cloned copies until OK writes the map back to the alternative's plugin data. A combo
 * box chooses the set, and the table shows that set as a square grid whose first column holds the
 * variable names and whose cells below the diagonal are the editable ones. Table edits flow into
 * the set's CorrelationMatrix through saveToMatrix, and loadFromMatrix rebuilds the table from it.
 * The _loadingTable and _addingMatrix flags stop those saves while code, not the user, is filling
 * the table or swapping sets. A separate selector dialog picks each set's variables, and its
 * result is applied in the window listener when that dialog closes.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.MoverDialog;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.stats.CorrelationMatrix;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextArea;
import rma.swing.table.RmaTableModel;

public class CorrelationMatrixDialog extends RmaJDialog {

	private static final long serialVersionUID = -8207704332889028555L;
	private RssAlt _alt;
	private RmaJTable _corJTbl;
	private List<String> _selectedSiteList;
	/**
	 * Working copy of the sets keyed by set name; it holds clones, so Cancel leaves the
	 * alternative's stored map untouched.
	 */
	private Map<String, CorrelationMatrix> _corrMatrix = new HashMap<String, CorrelationMatrix>();
	private RmaJButton _newSetButton, _editSetButton, _deleteSetButton;
	private RmaJTextArea _warningText;
	private ButtonCmdPanel _buttonCmdPanel = new ButtonCmdPanel(12);
	private RmaJComboBox _setComboBox;
	private RmaJLabel _setLabel;
	private MCInputPanel _parent;
	private static final int COR_COL_WIDTH = 200;
	/**
	 * True while the table is being filled from a matrix, so the model listener does not save
	 * half-loaded values back.
	 */
	private boolean _loadingTable;
	/**
	 * True while sets are being created, edited or deleted, so combo and table events skip loading
	 * and saving until the change is complete.
	 */
	private boolean _addingMatrix;
	private MoverDialog _correlatedVariableSelectionDialog;
	private String _currSetName;
	/**
	 * Labels shared with the selector dialog as its initial selection;
	 * getSelectedVariablesFromMoverDialog empties it after reading.
	 */
	private List<String> _dialogSelectedNames = new ArrayList<String>();
	/**
	 * Set after any command-panel action, so a selector dialog closing afterwards does not change
	 * the sets.
	 */
	private boolean _disposed = false;
	

	public CorrelationMatrixDialog(Dialog owner, MCInputPanel parent, String title, RssAlt alt) {
		super(owner, title);
		this._parent = parent;
		_alt = alt;
		// The working map is copied only when the "Monte Carlo" plugin data and its correlation
		// map both exist; otherwise it starts empty.
		if (_alt.getAltPluginData("Monte Carlo") != null && ((MCAltPluginData) _alt.getAltPluginData("Monte Carlo")).getCorrelationMap() != null) {
			_corrMatrix = copyCorrelationMap(((MCAltPluginData) _alt.getAltPluginData("Monte Carlo")).getCorrelationMap());
		}
		// Controls are built before listeners are attached, so the combo box can be filled below
		// without triggering updateTable.
		buildControls();
		addListeners();
	}

	/**
	 * Clones each matrix under its same key, giving a copy whose edits do not reach the source
	 * map.
	 */
	private Map<String, CorrelationMatrix> copyCorrelationMap(Map<String, CorrelationMatrix> correlationMap) {
		Map<String, CorrelationMatrix> corrMatrix = new HashMap<String, CorrelationMatrix>();
		for (String string : correlationMap.keySet()) {
			corrMatrix.put(string, correlationMap.get(string).clone());
		}
		return corrMatrix;
	}

	private void buildControls() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		RmaJPanel editPanel = new RmaJPanel(new GridBagLayout());
		gbc.insets = RmaInsets.INSETS5505;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(editPanel, gbc);
		
		_newSetButton = new RmaJButton("New Set");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		editPanel.add(_newSetButton, gbc);
		
		_editSetButton = new RmaJButton("Edit Set");
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		editPanel.add(_editSetButton, gbc);
		
		_deleteSetButton = new RmaJButton("Delete Set");
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		editPanel.add(_deleteSetButton, gbc);
		
		RmaJPanel setNamePanel = new RmaJPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(setNamePanel, gbc);
		
		_setLabel = new RmaJLabel("Correlation Set Name:");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		setNamePanel.add(_setLabel, gbc);
		
		_setComboBox = new AlphabeticalComboBox();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;;
		setNamePanel.add(_setComboBox, gbc);
		
		gbc.gridheight = 1;
		gbc.insets = RmaInsets.INSETS5505;
		_corJTbl = new RmaJTable(this);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;;
		this.add(_corJTbl.getScrollPane(), gbc);
				
		_warningText = new RmaJTextArea("No warnings to report");
		_warningText.setEditable(false);
		_warningText.setEnabled(false);
		_warningText.setForeground(Color.RED);
		JScrollPane scroll = new JScrollPane(_warningText, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setPreferredSize(new Dimension(10, 10));
		scroll.setBorder(BorderFactory.createTitledBorder("Correlated Variable Information"));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = .5;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(scroll, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;;
		this.add(_buttonCmdPanel, gbc);		
		
		// With no stored sets there is nothing to edit, so only New Set stays usable.
		if (_corrMatrix == null || _corrMatrix.keySet().isEmpty() ) {
			_editSetButton.setEnabled(false);
		} else {
			// Each set is added, selected and loaded in turn, so the table ends up showing the set
			// loaded last.
			for (String setName : _corrMatrix.keySet()) {
				_setComboBox.addItem(setName);
				_setComboBox.setSelectedItem(setName);
				loadFromMatrix();
			}
		}
		// Without sets the warning area keeps its initial text.
		if (_setComboBox.getItemCount() > 0) {
			getWarningText();
		}
	}

	/**
	 * Saves the current table first, then builds a model with one row and one editable column per
	 * site, each column limited to the range -1.0 to 1.0.
	 */
	public void setSiteList(List<String> siteList) {
		saveToMatrix();
		_selectedSiteList = siteList;
		int size = _selectedSiteList.size();
		String[] colHeaders = new String[size + 1];
		
		// Column 0 is kept for row labels, so the names start at index 1; with sites A and B the
		// headers are null, A, B.
		System.arraycopy(_selectedSiteList.toArray(new String[0]), 0, colHeaders, 1, size);
		
		boolean[] editable = new boolean[size + 1];
		int widths[] = new int[size + 1];
		editable[0] = false;
		widths[0] = COR_COL_WIDTH;
		for (int i = 0; i < size; ++i) {
			editable[i + 1] = true;
			widths[i + 1] = COR_COL_WIDTH;
		}
		_corJTbl.setNumColumns(size + 1);
		CorTableModel tableModel = new CorTableModel(colHeaders, size, editable, null);
		_corJTbl.setModel(tableModel);
		_corJTbl.setColumnWidths(widths);
		_corJTbl.setAddRemoveEnabled(false);
		_corJTbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < size; ++i) {
			RmaJDecimalField corEditor = _corJTbl.setDoubleCellEditor(i + 1);
			corEditor.setMinValue(-1.0);
			corEditor.setMaxValue(1.0);
		}
		for (int i = 0; i < size; ++i) {
			// Diagonal cell (i, i+1) gets 1.0, since each variable correlates fully with itself.
			tableModel.setValueAt("1.0", i, i + 1);
			tableModel.setValueAt(colHeaders[i + 1], i, 0);
		}
		// loadFromMatrix then rebuilds the table for the selected set and fills in its stored
		// values.
		loadFromMatrix();
	}

	private void addListeners() {
		_corJTbl.addCellEditorListener(new CellEditorListener(){
			@Override
			public void editingStopped(ChangeEvent e) {
			}
			@Override
			public void editingCanceled(ChangeEvent e) {
			}
		});
		_newSetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				newSetAction();
			}	
		});
		_editSetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editSetAction();
			}	
		});
		_deleteSetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object[] options = {"Yes", "No"};
				// Options are passed as an array with "No" as the default button.
				int opt = JOptionPane.showOptionDialog(new RmaJDialog(), "Confirm delete of set : " + _setComboBox.getSelectedItem(), "Warning!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
				// Index 0 is "Yes". Only that answer deletes the set; closing the prompt returns
				// -1 and keeps it.
				if (opt == 0) {
					deleteSetAction();
				}
			}	
		});
		// Switching sets reloads the table and warnings through updateTable.
		_setComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateTable();
			}
		});
		_buttonCmdPanel.addCmdPanelListener (new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed( ActionEvent event ) {
			 	// Event ID 8 runs the OK path and ID 4 runs the Cancel path.
			 	if (event.getID() == 8) {
			      cmdOK_Action();
		      } else if (event.getID() == 4) {
			      cmdCancel_Action();
		      }
				// The parent's warnings are refreshed and the dialog is marked disposed for every
				// command event, whichever button it was.
				_parent.checkAllWarnings();
				_disposed = true;
		    }
		  });
		// Warnings are recomputed whenever the parent's variable table changes, since they report
		// deleted or inactive variables.
		_parent.getTableModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				getWarningText();
			}
		});
	}

	
	/**
	 * Enables Edit Set only while sets exist, then reloads unless a set change is in progress.
	 */
	protected void updateTable() {
		if (_setComboBox.getItemCount() > 0) {
			_editSetButton.setEnabled(true);
		} else {
			_editSetButton.setEnabled(false);
		}
		if (!_addingMatrix) {
			_loadingTable = true;
			loadFromMatrix();
			_loadingTable = false;
			getWarningText();
		}
	}

	private void cmdCancel_Action() {
		dispose();
	}
	
	private void cmdOK_Action() {
		// Committing the open cell edit first puts a value still being typed into the model before
		// saveToMatrix reads it.
		_corJTbl.commitEdit(true);
		saveToMatrix();
		((MCAltPluginData)_alt.getAltPluginData("Monte Carlo")).setCorrelationMap(_corrMatrix);
		dispose();
	}

	/**
	 * Proposes the first unused "Set N" name, asks for a name, then opens the variable selector
	 * with an empty starting selection.
	 */
	protected void newSetAction() {
		_addingMatrix = true;
		List<MCInputVariableImpl> availableVariables = getAvailableVariables();
		String name = "Set 1";
		// bump the number after "Set " until the name is unused
		while (setNameExists(name)) {
			// "Set " is four characters, so substring(4) gives the number; if "Set 1" and "Set 2"
			// exist, the name becomes "Set 3".
			int num = Integer.valueOf(name.substring(4, name.length())) + 1;
			name = "Set " + num;
		}
		newSetDialog dlg = new newSetDialog(this, name);
		dlg.setSize(300, 75);
		dlg.setVisible(true);
		String setName = dlg.getCorrelationSetName();
		// A null name means the name prompt produced no name, so the action ends without opening
		// the selector.
		if (setName == null) {
			dlg.dispose();
			_addingMatrix = false;
			return;
		}
		if (setName != null) {
			_dialogSelectedNames.clear();
			openMoverBox(setName, availableVariables, _dialogSelectedNames);
		}
		_addingMatrix = false;
	}

	/**
	 * Compares the name with every combo item; null items are skipped.
	 */
	private boolean setNameExists(String name) {
		boolean exists = false;
		for (int i = 0; i < _setComboBox.getItemCount(); i++) {
			if (_setComboBox.getItemAt(i) != null && _setComboBox.getItemAt(i).equals(name)) {
				exists = true;
			} 
		}
		return exists;
	}

	/**
	 * Opens the selector for the current set, with its present members as the starting selection.
	 */
	protected void editSetAction() {
		_addingMatrix = true;
		List<MCInputVariableImpl> availableVariables = getAvailableVariables();
		List<MCInputVariableImpl> selectedVariables = getSelectedVariables();
		// Short names gain a "*" for inactive variables so they match the selector labels.
		_dialogSelectedNames = getShortNames(selectedVariables);
		openMoverBox((String)_setComboBox.getSelectedItem(), availableVariables, _dialogSelectedNames);
		_addingMatrix = false;
	}

	protected void deleteSetAction() {
		// The flag keeps combo events fired by the removal from loading a set that is being
		// removed.
		_addingMatrix = true;
		_corrMatrix.remove(_setComboBox.getSelectedItem());
		_setComboBox.removeItem(_setComboBox.getSelectedItem());
		if (_setComboBox.getItemCount() > 0) {
			_setComboBox.setSelectedIndex(0);
		} else {
			// With no sets left the table gets an empty model with no columns.
			_corJTbl.setModel(new CorTableModel(new String[0], 0, new boolean[0], null));
			_editSetButton.setEnabled(false);
		}
		_addingMatrix = false;
		// updateTable runs only after the flag is cleared, so the newly selected set is actually
		// loaded.
		if (_setComboBox.getSelectedItem() != null)	{
			updateTable();
		}
		getWarningText();
	}

	/**
	 * Replaces the table model with one sized to the selected set's variables, diagonal set to 1.0
	 * and names in column 0, then attaches the listener that saves user edits.
	 */
	private void initializeJTable() {
		_loadingTable = true;
		// With no set selected the method returns at once and leaves _loadingTable true.
		if (_setComboBox.getSelectedItem() == null) {
			return;
		}
		List<String> variableNames = _corrMatrix.get(_setComboBox.getSelectedItem()).getKeys();
		String[] colHeaders = new String[variableNames.size() + 1];
		
		System.arraycopy(variableNames.toArray(new String[0]), 0, colHeaders, 1, variableNames.size());
		
		boolean[] editable = new boolean[variableNames.size() + 1];
		int widths[] = new int[variableNames.size() + 1];
		editable[0] = false;
		widths[0] = COR_COL_WIDTH;
		for (int i = 0; i < variableNames.size(); ++i) {
			editable[i + 1] = true;
			widths[i + 1] = COR_COL_WIDTH;
		}
		_corJTbl.setNumColumns(variableNames.size() + 1);
		CorTableModel tableModel = new CorTableModel(colHeaders, variableNames.size(), editable, null);
		_corJTbl.setModel(tableModel);
		_corJTbl.setColumnWidths(widths);
		_corJTbl.setAddRemoveEnabled(false);
		_corJTbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < variableNames.size(); ++i) {
			RmaJDecimalField corEditor = _corJTbl.setDoubleCellEditor(i + 1);
			corEditor.setMinValue(-1.0);
			corEditor.setMaxValue(1.0);
		}
		for (int i = 0; i < variableNames.size(); ++i) {
			tableModel.setValueAt("1.0", i, i + 1);
			tableModel.setValueAt(colHeaders[i + 1], i, 0);
		}
		// This listener is attached after the initial values are written, so building the table
		// does not save back into the matrix.
		tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (!_loadingTable && !_addingMatrix) {
					saveToMatrix();
					getWarningText();
				}
			}
		});
		_loadingTable = false;
	}
	
	/**
	 * Table model that limits editing to the lower triangle and keeps the grid symmetric.
	 */
	private class CorTableModel extends RmaTableModel {
		private static final long serialVersionUID = 4535761492750324018L;

		public CorTableModel(String[] colNames, int numRows, boolean[] editable, String filename) {
			super(colNames, numRows, editable, filename);
		}

		/**
		 * Column c shows variable c-1, so col <= row means the column's variable comes before the
		 * row's: below the diagonal, which is not editable.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			return (col > 0 && col <= row);
		}

		@Override
		public void setValueAt(Object aValue, int row, int col) {
			// A cleared cell is stored as "0.0", so an emptied cell saves as 0.0 rather than as a
			// missing value.
			if (aValue.equals("")) aValue = "0.0";
			super.setValueAt(aValue, row, col);
			// mirror lower-triangle edits into the upper triangle to keep the matrix symmetric
			if (col > 0 && col <= row) {
				// The edit at (row, col) concerns variables row and col-1; its mirror is at row
				// col-1, column row+1, so an edit at (2, 1) also writes (0, 3).
				super.setValueAt(aValue, col-1, row+1);
			}
		}		
	}

	/**
	 * Fills the selector with the available variables' labels and the given selection, shows it,
	 * and records which set it is for.
	 */
	private void openMoverBox(String setName, List<MCInputVariableImpl> availableVariables, List<String> selectedVariables) {
		_correlatedVariableSelectionDialog = new MoverDialog(this, false);
		_correlatedVariableSelectionDialog.setSize(1000, 400);
		_correlatedVariableSelectionDialog.setEditable(true);
		_correlatedVariableSelectionDialog.setMoveUpDownVisible(true);
		_correlatedVariableSelectionDialog.setAvailableListLabel("Available Variables (* indicates inactive variables)");
		_correlatedVariableSelectionDialog.setSelectedListLabel("Selected Variables (* indicates inactive variables)");
		_correlatedVariableSelectionDialog.setDesc("Correlated Variable Selection: " + setName);
		_correlatedVariableSelectionDialog.setData(getShortNames(availableVariables), selectedVariables);
		_correlatedVariableSelectionDialog.setVisible(true);
		// windowClosed reads this name to know which set to rebuild.
		_currSetName = setName;
		addMoverListener();
	}

	/**
	 * Only windowClosed does work; it turns the selector's final list into a rebuilt correlation
	 * set.
	 */
	private void addMoverListener() {
		_correlatedVariableSelectionDialog.addWindowListener(new WindowListener() {
			
			@Override
			public void windowOpened(WindowEvent e) {	
			}
			
			@Override
			public void windowIconified(WindowEvent e) {
			}
			
			@Override
			public void windowDeiconified(WindowEvent e) {
			}
			
			@Override
			public void windowDeactivated(WindowEvent e) {
			}
			
			@Override
			public void windowClosing(WindowEvent e) {
			}
			
			@Override
			public void windowClosed(WindowEvent e) {
				_addingMatrix = true;
				// Nothing changes if the selector was canceled or this dialog has already been
				// closed.
				if (!_correlatedVariableSelectionDialog.isCanceled() && !disposed()) {
					List <MCInputVariableImpl> selectedVariables = getSelectedVariablesFromMoverDialog();
					List <MCInputVariableImpl> availableVariables = getAvailableVariables();
					syncSelectedVariables (selectedVariables, _correlatedVariableSelectionDialog.getSelectedObjects(), availableVariables);
					// A correlation set needs at least two variables.
					if (selectedVariables.size() <= 1){
						JOptionPane.showMessageDialog(new RmaJDialog(), "Must select at least two variables to make correlation set.", "Error!", JOptionPane.ERROR_MESSAGE);
						_addingMatrix = false;
						return;
					}
					String setName = _currSetName;
					// Keeps the text after the first ":"; with no colon indexOf gives -1, so the
					// whole name is kept, as in "Set 2".
					setName = setName.substring(setName.indexOf(":")+1, setName.length());
					CorrelationMatrix tempCorrMatrix = null;
					// A prior matrix under this name is cloned before being replaced by one built
					// over the new variable list.
					if (_corrMatrix.keySet().contains(setName)) {
						tempCorrMatrix = _corrMatrix.get(setName).clone();
					}
					_corrMatrix.put(setName, new CorrelationMatrix(getVariableNameList(selectedVariables), setName));
					if (tempCorrMatrix != null) {
						// The new matrix is given the prior copy through fillInCorrelations.
						_corrMatrix.get(setName).fillInCorrelations(tempCorrMatrix);
					}
					// For a new name this selection has no match yet; the loop below adds the item
					// and selects it.
					_setComboBox.setSelectedItem(setName);
					boolean exists = false;
					for (int i = 0; i < _setComboBox.getItemCount(); i++) {
						if (_setComboBox.getItemAt(i).equals(setName)) {
							exists = true;
						}
					}
					if (!exists) {
						_setComboBox.addItem(setName);
						_setComboBox.setSelectedItem(setName);
					}
					// Loading is explicit because _addingMatrix makes updateTable skip it for the
					// combo change above.
					loadFromMatrix();
					getWarningText();
				}
				_correlatedVariableSelectionDialog.setVisible(false);
				_addingMatrix = false;
			}
			
			@Override
			public void windowActivated(WindowEvent e) {
			}
		});
		
	}

	private boolean disposed() {
		return _disposed;
	}

	/**
	 * A selector label matches a variable with or without the "*" that marks inactive variables.
	 */
	private boolean matchesLabel(String label, String shortName) {
		return label.equals(shortName) || label.equals("*" + shortName);
	}

	/**
	 * Short names are kept once each, in first-seen order, because the selected list can hold the
	 * same variable twice.
	 */
	private List<String> getVariableNameList(List<MCInputVariableImpl> variables) {
		List<String> varNames = new ArrayList<String>();
		for (MCInputVariableImpl var : variables) {
			if (!varNames.contains(var.getShortName())) {
			varNames.add(var.getShortName());
			}
		}
		return varNames;
	}

	/**
	 * Short names in input order, with "*" in front for inactive variables.
	 */
	private List<String> getShortNames(List<MCInputVariableImpl> availableVariables) {
		List<String> variableNames = new ArrayList<String>();
		for (MCInputVariableImpl var : availableVariables) {
			variableNames.add(var.getShortName());
			if (!var.isActive()) {
				// Inactive variables get a "*" prefix to match the mover labels. Name lookups
				// elsewhere accept a label with or without this prefix.
				variableNames.set(variableNames.size() - 1, "*" + variableNames.get(variableNames.size() - 1));
			}
		}
		return variableNames;
	}
	
	/**
	 * Rebuilds selectedVariables in the selector's final label order, taking matches first from
	 * the earlier selection and then from the available variables.
	 */
	private void syncSelectedVariables(List<MCInputVariableImpl> selectedVariables, Object[] currentVariables, List<MCInputVariableImpl> availableVariables) {
		List<MCInputVariableImpl> oldVariables = new ArrayList<MCInputVariableImpl>();
		for (MCInputVariableImpl var : selectedVariables) {
			oldVariables.add(var.clone());
		}
		selectedVariables.clear();
		for (int i = 0; i < currentVariables.length; i++) {
			for (MCInputVariableImpl var : oldVariables) {
				if (matchesLabel(currentVariables[i].toString(), var.getShortName())) {
					selectedVariables.add(var);
					break;
				}
			}
			// This loop runs even after a match above, so a label found in both lists is added
			// twice; getVariableNameList removes the repeat.
			for (MCInputVariableImpl var : availableVariables) {
				if (matchesLabel(currentVariables[i].toString(), var.getShortName())) {
					selectedVariables.add(var);
					break;
				}
			}
		}
		
	}

	/**
	 * Variables of the selected set in the set's key order; a key matching several variables adds
	 * each of them, and an empty map gives an empty list.
	 */
	private List<MCInputVariableImpl> getSelectedVariables() {
		List<MCInputVariableImpl> allVariables = _parent.getInputVariableList();
		List<MCInputVariableImpl> selectedVariables = new ArrayList<MCInputVariableImpl>();
		if (!_corrMatrix.isEmpty()) {
			for (String name : _corrMatrix.get(_setComboBox.getSelectedItem()).getKeys()) {
				for (MCInputVariableImpl var : allVariables) {
					if (var.getShortName().equals(name)) {
						selectedVariables.add(var);
					}
				}
			}
		}
		return selectedVariables;
	}

	/**
	 * Keeps the parent's variable order, adding each variable whose short name matches any shared
	 * label once.
	 */
	private List<MCInputVariableImpl> getSelectedVariablesFromMoverDialog() {
		List<MCInputVariableImpl> allVariables = _parent.getInputVariableList();
		List<MCInputVariableImpl> selectedVariables = new ArrayList<MCInputVariableImpl>();
		for (MCInputVariableImpl var : allVariables) {
			for (String varName : _dialogSelectedNames) {
				if (matchesLabel(varName, var.getShortName())) {
					selectedVariables.add(var);
					break;
				}
			}
		}
		// Clearing here means the next selector session starts from a fresh list.
		_dialogSelectedNames.clear();
		return selectedVariables;
	}
	
	/**
	 * A variable is available if it has no correlation set name (null or the text "null") and no
	 * working set already contains its short name.
	 */
	private List<MCInputVariableImpl> getAvailableVariables() {
		List<MCInputVariableImpl> allVariables = _parent.getInputVariableList();
		List<MCInputVariableImpl> availableVariables = new ArrayList<MCInputVariableImpl>();
		for (MCInputVariableImpl var : allVariables) {
			if (var.getCorrelationSetName() == null || var.getCorrelationSetName().equals("null")) {
				availableVariables.add(var);
			}
		}
		// Membership is judged by the working map, so variables of a set deleted in this dialog
		// become available again before OK.
		for (String set : _corrMatrix.keySet()) {
			for (String name : _corrMatrix.get(set).getKeys()) {
					for (MCInputVariableImpl var : allVariables) {
						if (var.getShortName().equals(name)) {
							availableVariables.remove(var);
						}
					}
				}
		}
		return availableVariables;
	}

	/**
	 * Stores the set's name on the matrix and copies the lower triangle, diagonal included, from
	 * the table; a null or empty cell is saved as NaN.
	 */
	protected void saveToMatrix() {
		if (_setComboBox.getSelectedItem() != null) {
			List<String> variableList = _corrMatrix.get(_setComboBox.getSelectedItem()).getKeys();
			_corrMatrix.get(_setComboBox.getSelectedItem()).setCorrelationSetName((String) _setComboBox.getSelectedItem());
			String strVal;
			for(int i = 0; i < variableList.size(); i++) {
				for (int j = 0; j <= i; j++) {
					strVal = (String) _corJTbl.getValueAt(i, j+1);
					// Row i and column j+1 give the pair of variables i and j; cell text is parsed
					// with Double.valueOf.
					_corrMatrix.get(_setComboBox.getSelectedItem()).setCorEntry(variableList.get(i), variableList.get(j), strVal != null && !strVal.isEmpty()?Double.valueOf(strVal):Double.NaN);
				}
			}
		}
	}

	/**
	 * Rebuilds the table for the selected set, then writes each stored value below the diagonal;
	 * model mirroring fills the upper triangle.
	 */
	protected void loadFromMatrix() {
		initializeJTable();
		_loadingTable = true;
		Double valDbl;
		if (_corrMatrix != null) {
			List<String> variableList = _corrMatrix.get(_setComboBox.getSelectedItem()).getKeys();
			for(int i = 0; i < variableList.size(); i++) {
				for (int j = 0; j < i; j++) {
					valDbl = _corrMatrix.get(_setComboBox.getSelectedItem()).getCorEntry(variableList.get(i), variableList.get(j));
					// Null, NaN and infinite entries are skipped, leaving those cells as
					// initializeJTable left them.
					if (valDbl != null && !valDbl.isInfinite() && !valDbl.isNaN()) {
						_corJTbl.setValueAt(valDbl.toString(), i, j + 1);
					}
				}
			}
		}
		_loadingTable = false;
	}
	
	/**
	 * Builds the report for the selected set: its eigenvalues, a positive semi-definite error when
	 * the cholesky call returns false, then per-variable warnings.
	 */
	private void getWarningText() {
		if (_setComboBox.getSelectedItem() == null) {
			_warningText.setText("No correlation set available. Please create a new correlation set.");
		} else {
			double[] eigenValues = _corrMatrix.get(_setComboBox.getSelectedItem()).calculateEigenvalues();
			// Values show up to three decimals, so 0.12345 prints as 0.123 and 2.0 as 2.
			DecimalFormat df = new DecimalFormat("#.###");
			// The first value is formatted outside the loop so separators go only between values.
			String eigenReport = "Eigen Values are [" + df.format(eigenValues[0]);
			for (int i = 1; i < eigenValues.length; i++) {
				eigenReport = eigenReport.concat(", " + df.format(eigenValues[i]));
			}
			eigenReport = eigenReport.concat("]" + System.getProperty("line.separator") + "Positive or zero eigenvalues are required for the matrix to be a correlation matrix.");
			if (_corrMatrix.get(_setComboBox.getSelectedItem()).cholesky((double[][]) null)) {
				eigenReport += System.getProperty("line.separator");
			} else {
				eigenReport += System.getProperty("line.separator") + System.getProperty("line.separator") + "Error: The current matrix is not positive semi-definite." + System.getProperty("line.separator") + "Correlation matrix is required to be positive semi-definite for generating correlated random variables." + System.getProperty("line.separator");
			}
			eigenReport = eigenReport.concat(System.getProperty("line.separator") + getVariableWarnings());
			_warningText.setText(eigenReport);
		}
		_warningText.revalidate();
		_warningText.repaint();
	}
	

	/**
	 * One line per key of the selected set: deleted if no variable has that short name, inactive
	 * if the variable is not active.
	 */
	private String getVariableWarnings() {
		MCInputVariableImpl var;
		String warning = "";
		for (String varName : _corrMatrix.get(_setComboBox.getSelectedItem()).getKeys()) {
			var = getVariableByName(varName);
			if (var == null) {
				warning = warning.concat("WARNING: Variable " + varName + " has been deleted from the variable list." + System.getProperty("line.separator"));
			} else if (!var.isActive()){
				warning = warning.concat("WARNING: Variable " + varName + " is inactive. This variable will be ignored when performing Monte Carlo compute." + System.getProperty("line.separator"));
			}
		}
		return warning;
	}

	/**
	 * First variable whose short name equals the given name exactly, or null if none does.
	 */
	private MCInputVariableImpl getVariableByName(String varName) {
		for (MCInputVariableImpl var : _parent.getInputVariableList()) {
			if (var.getShortName().equals(varName)) {
				return var;
			}
		}
		return null;
	}

}
