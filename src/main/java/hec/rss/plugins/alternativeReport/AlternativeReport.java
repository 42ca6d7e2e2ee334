/*
 * Shows a dialog that lists every RSS simulation run and its trials, one row each, with the run's
 * alternative, its network (system proxy), its input time series data set and its variant names.
 * Selecting a cell that holds a manager or manager proxy fills the read-only detail fields below
 * the table. Checking Allow Editing is refused while the Simulation mode has an active run.
 * Otherwise it turns the network column into a combo box of the first row's system proxies. Save
 * rejects duplicate network choices, then writes each changed network's index and path back into
 * its alternative and marks that alternative modified.
 */
package hec.rss.plugins.alternativeReport;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.SimulationRun;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSimTrialRun;
import hec.rss.model.RssSimulationRun;
import hec.rss.model.RssSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class AlternativeReport extends RmaJDialog {
	
	/**
	 * Column indexes into the headers array built in buildControls; the Input Time Series and
	 * Variants columns (3 and 4) have no constant because no code reads them back.
	 */
	private static final int TYPE_COL = 0;
	private static final int ALT_COL = 1;
	private static final int NETWORK_COL = 2;
	
	/**
	 * Each row holds, in order, a "Run" or "Trial" string, the RssAlt, the matching ManagerProxy
	 * (which may be null), the input data set and a comma-separated variant string, as appended by
	 * addRunToTable.
	 */
	private RmaJTable _altTable;
	private ButtonCmdPanel _cmdPanel;
	private RmaJTextField _nameFld;
	private RmaJDescriptionField _descFld;
	private RmaJIntegerField _idxFld;
	private RmaJTextField _fileFld;
	private RmaJPanel _lowerPanel;
	/**
	 * Read by the table's isCellEditable and by saveForm, so its checked state decides both
	 * whether the network cell can be edited and whether Save writes anything.
	 */
	private JCheckBoxMenuItem _allowEditsMenuItem;
	private RmaJTextField _classFld;
	private RmaJTextField _lastModFld;
	
	/**
	 * Constructor
	 */
	public AlternativeReport(Frame frame, Vector simRuns) {
		super(frame, false);
		
		// Controls must exist before addListeners attaches to the table, menu item and command
		// panel. fillForm runs last so that an empty table can disable the Allow Editing item.
		buildControls();
		addListeners();
		
		fillForm(simRuns);
		
		this.pack();
		// Setting the size after pack replaces the packed size with a fixed 640 by 400.
		this.setSize(640, 400);
		this.setLocationRelativeTo(this.getParent());
	}
	
	private void buildControls() {
		setTitle("Alternative Report");
		getContentPane().setLayout(new GridBagLayout());
		
		String[] headers = {"Type", "Alternative", "Network", "Input Time Series", "Variants"};
		_altTable = new RmaJTable(this, headers) {
			public boolean isCellEditable(int row, int col) {
				// Only the network column can ever be edited, and only while Allow Editing is
				// checked; every other cell is display-only.
				if ( col == NETWORK_COL  && _allowEditsMenuItem.isSelected()) {
					return true;
				}
				
				return false;
			}
			
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				// Asks for a viewport exactly six rows tall; with a row height of 21 (the default
				// plus the 5 added below), that is 126 pixels.
				d.height = getRowHeight() * 6;
				return d;
			}
			
			public void setValueAt( Object obj, int row, int col ) {
				// A new network value also turns the same row's alternative cell blue, so the
				// changed row stands out even when the network column is scrolled away.
				if ( col == NETWORK_COL  ) {
					setCellForeground(row, ALT_COL, Color.BLUE);
				}
				super.setValueAt(obj, row, col);
				repaint();
			}
		};
		// Edited cells themselves also show in blue.
		_altTable.setModifiedForegroundColor(Color.BLUE);
		_altTable.setRowHeight(_altTable.getRowHeight() + 5);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Only the table has a weighty of 1, so it absorbs all extra height when the dialog grows;
		// the detail panel and buttons keep their preferred heights.
		getContentPane().add(_altTable.getScrollPane(), gbc);
		
		// Because every component uses RELATIVE with REMAINDER, the call order places the table,
		// then the detail panel, then the buttons on successive rows.
		buildLowerPanel();
		
		// Button Command Panel
		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
		
		buildMenus();
	}
	
	private void buildLowerPanel() {
		_lowerPanel = new RmaJPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		// The panel is added with this constraints object before the object is reused for the
		// panel's own children, so the later changes do not affect the panel's placement.
		getContentPane().add(_lowerPanel, gbc);
		
		JLabel label = new JLabel("Name:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		// Each label takes one cell with no horizontal weight, and the field after it takes the
		// rest of the row with weight 1, so the six pairs stack as label/field rows with
		// stretching fields.
		_lowerPanel.add(label, gbc);
		
		_nameFld = new RmaJTextField();
		// All six detail fields are read-only; only fillLowerTable and clearLowerPanel change
		// them.
		_nameFld.setEditable(false);
		label.setLabelFor(_nameFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_nameFld, gbc);

		label = new JLabel("Description:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(label, gbc);
		
		_descFld = new RmaJDescriptionField();
		_descFld.setEditable(false);
		label.setLabelFor(_descFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_descFld, gbc);

		label = new JLabel("Workspace Index:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(label, gbc);
		
		_idxFld = new RmaJIntegerField();
		_idxFld.setEditable(false);
		label.setLabelFor(_idxFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_idxFld, gbc);

		label = new JLabel("File Path:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(label, gbc);
		
		_fileFld = new RmaJTextField();
		_fileFld.setEditable(false);
		label.setLabelFor(_fileFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_fileFld, gbc);
		
		label = new JLabel("Last Modified:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(label, gbc);
		
		_lastModFld = new RmaJTextField();
		_lastModFld.setEditable(false);
		label.setLabelFor(_lastModFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_lastModFld, gbc);
		
		label = new JLabel("Class:");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(label, gbc);
		
		_classFld = new RmaJTextField();
		_classFld.setEditable(false);
		label.setLabelFor(_classFld);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_classFld, gbc);	
	}
	
	/**
	 * Called at the end of buildControls, which creates _allowEditsMenuItem before the table's
	 * isCellEditable or addListeners can reference it.
	 */
	private void buildMenus() {
		JMenuBar mbar = new JMenuBar();
		
		JMenu editMenu = new JMenu("Edit");
		mbar.add(editMenu);
		
		_allowEditsMenuItem = new JCheckBoxMenuItem("Allow Editing");
		editMenu.add(_allowEditsMenuItem);

		setJMenuBar(mbar);
	}
	
	private void addListeners() {
		_altTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping the adjusting events means the details refresh once when a mouse drag
				// ends, not on every intermediate row.
				if ( e.getValueIsAdjusting() ) {
					return;
				}
				
				tableSelectionAction();
			}
		});
		
		_allowEditsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				allowEditsAction();
			}
		});
		
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// Any other button id is ignored. Save hides the dialog only when saveForm returns
				// true, so a duplicate network choice leaves the dialog open for correction.
				switch (e.getID()) {
				// Close
				case 4:
					setVisible(false);
					break;

				// Save
				case 8:
					if (saveForm()) {
						setVisible(false);
					}
					break;
				}
			}
		});
	}
	
	protected void allowEditsAction() {
		// An active run blocks editing, so the check item is reverted and the table repainted to
		// drop any editable look.
		RSimSimulationMode simMode = (RSimSimulationMode)ClientApp.frame().getModeByName("Simulation");
		SimulationRun activeSimRun = simMode.getActiveRun();
		if ( activeSimRun != null ) {
			JOptionPane.showMessageDialog(this, 
					"<html>There can't be any Active Runs in the Simulation Module when editing.<br>" +
					"Set the current Run as inactive first</html>", "No Active Runs allowed",
					JOptionPane.INFORMATION_MESSAGE);
			_allowEditsMenuItem.setSelected(false);
			_altTable.repaint();
			return;
		}
		
		// With no rows there is no alternative to take proxy choices from.
		if ( _altTable.getRowCount() == 0 ) {
			return;
		}
		
		boolean allowEdits = _allowEditsMenuItem.isSelected();

		// Combo choices come only from the first row's alternative proxy list; system identifiers
		// with no proxy are skipped.
		if ( allowEdits ) {
			Vector<ManagerProxy> proxies = new Vector<ManagerProxy>();
			RssAlt alt = (RssAlt)_altTable.getValueAt(0, ALT_COL);
			Vector<Identifier> systemIds = alt.getProxyList().getManagerIDList(RssSystem.class.getName());
			for ( int i = 0; i < systemIds.size(); i++ ) {
				Identifier id = systemIds.get(i);
				ManagerProxy proxy = alt.getProxyList().getManagerProxy(id);
				if ( proxy != null ) {
					proxies.add(proxy);
				}
			}
			// Each combo pick commits at once and refreshes the detail fields, so the panel shows
			// the newly chosen proxy without reselecting the cell.
			JComboBox comboBox = _altTable.setComboBoxEditor(NETWORK_COL, proxies);
			comboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_altTable.commitEdit(true);
					tableSelectionAction();
				}
			});
			_altTable.repaint();
			// Disabling the item keeps it checked for the rest of the dialog's life, so the combo
			// editor is installed only once.
			_allowEditsMenuItem.setEnabled(false);
		}
	}

	/**
	 * Clears the details when there is no selected row or column or the cell is null. Manager is
	 * tested before ManagerProxy, and any other cell type, such as the "Trial" string or the
	 * variant text, also clears the panel.
	 */
	protected void tableSelectionAction() {
		int row = _altTable.getSelectedRow();
		if ( row == -1 ) {
			clearLowerPanel();
			return;
		}
		
		int col = _altTable.getSelectedColumn();
		if ( col == -1 ) {
			clearLowerPanel();
			return;
		}
		
		Object obj = _altTable.getValueAt(row, col);
		if ( obj == null ) {
			clearLowerPanel();
			return;
		}
		
		if ( obj instanceof Manager ) {
			fillLowerTable((Manager)obj);
		} 
		
		else if ( obj instanceof ManagerProxy ) {
			fillLowerTable((ManagerProxy)obj);
		}
		
		else {
			clearLowerPanel();
		}
	}
	private void fillLowerTable(ManagerProxy proxy) {
		_nameFld.setText(proxy.getName());
		_descFld.setText(proxy.getDescription());
		_idxFld.setValue(proxy.getIndex());
		_fileFld.setText(proxy.getId().getPath());
		_classFld.setText(proxy.getClassName());
		// The last-modified time is taken as milliseconds since the epoch, and Date.toString
		// renders it in the default time zone.
		Date dt = new Date(proxy.getLastModifiedTime());
		_lastModFld.setText(dt.toString());
	}

	private void fillLowerTable(Manager mgr) {
		_nameFld.setText(mgr.getName());
		_descFld.setText(mgr.getDescription());
		_idxFld.setValue(mgr.getIndex());
		_fileFld.setText(mgr.getIdentifier().getPath());
		// Shows the manager's runtime class, whereas the proxy overload shows the class name the
		// proxy stores.
		_classFld.setText(mgr.getClass().getName());
		Date dt = new Date(mgr.getLastModifiedTime());
		_lastModFld.setText(dt.toString());
	}

	private void clearLowerPanel() {
		_nameFld.clearPerformed();
		_descFld.clearPerformed();
		_idxFld.clearPerformed();
		_fileFld.clearPerformed();
		_classFld.clearPerformed();
		_lastModFld.clearPerformed();
	}

	/**
	 * Commits any open cell edit first, so a combo value still being edited is included in the
	 * checks below. Nothing is written unless editing is allowed and the table reports a
	 * modification.
	 */
	protected boolean saveForm() {
		_altTable.commitEdit(true);
		
		if ( _allowEditsMenuItem.isSelected() && isModified() ) {
			if ( !validNetworkChoices() ) {
				return false;
			}
			
			// The active run is looked up again here because it may have changed since editing was
			// enabled.
			RSimSimulationMode simMode = (RSimSimulationMode)ClientApp.frame().getModeByName("Simulation");
			SimulationRun activeSimRun = simMode.getActiveRun();
			
			RssAlt activeAlt = null;
			if ( activeSimRun instanceof RssSimulationRun ) {
				activeAlt = ((RssSimulationRun)activeSimRun).getRssAlt();
			}
			
			int rowCnt = _altTable.getRowCount();
			for ( int r = 0; r < rowCnt; r++ ) {
				RssAlt alt = (RssAlt)_altTable.getValueAt(r, ALT_COL);
				ManagerProxy proxy = (ManagerProxy)_altTable.getValueAt(r, NETWORK_COL);
				// Rows are compared by system index, so a row whose proxy keeps the current index
				// is left untouched. A null network cell is also skipped.
				if ( proxy != null && alt.getSystemIndex() != proxy.getIndex() ) {
					alt.setSystemIndex( proxy.getIndex() );
					alt.setSystemPath( proxy.getId().getPath() );
					alt.setModified( true );
					
					// The Simulation mode's manager maps are refreshed only when the changed
					// alternative belongs to the active run.
					if ( alt == activeAlt ) {
						simMode.updateManagerMaps();
					}
				}
			}
			
			return true;
		}
		
		// With nothing to save, the caller still treats this as success and closes the dialog.
		return true;
	}

	/**
	 * Compares every pair of rows once by reference. For three rows that is (0,1), (0,2) and
	 * (1,2). The first match shows an error and returns false. Two rows whose network cells are
	 * both null compare equal here too.
	 */
	private boolean validNetworkChoices() {
		int rowCnt = _altTable.getRowCount();
		for ( int r = 0; r < rowCnt; r++ ) {
			ManagerProxy proxy1 = (ManagerProxy)_altTable.getValueAt(r, NETWORK_COL);
			for ( int rr = r + 1; rr < rowCnt; rr++ ) {
				ManagerProxy proxy2 = (ManagerProxy)_altTable.getValueAt(rr, NETWORK_COL);
				if ( proxy1 == proxy2 ) {
					JOptionPane.showMessageDialog(this, "Duplicate Networks selected for " + 
							_altTable.getValueAt(r, ALT_COL) + " and " + _altTable.getValueAt(rr, ALT_COL), 
							"Invalid Network Selection", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Rebuilds the table from scratch. Runs that are not RssSimulationRun are skipped, and each
	 * accepted run is followed directly by its trials that are RssSimulationRun.
	 */
	private void fillForm(Vector simRuns) {
		_altTable.deleteCells();
		
		if ( simRuns == null ) return;
		
		for ( int i = 0; i < simRuns.size(); i++ ) {
			SimulationRun simRun = (SimulationRun)simRuns.get(i);
			
			if ( simRun instanceof RssSimulationRun ) {
				RssSimulationRun rssSimRun = (RssSimulationRun)simRun;
				addRunToTable(rssSimRun);
				
				Vector trials = rssSimRun.getTrials();
				if ( trials != null ) {
					for ( int t = 0; t < trials.size(); t++ ) {
						Object obj = trials.get(t);
						if ( obj instanceof RssSimulationRun ) {
							RssSimulationRun trialRun = (RssSimulationRun)obj;
							addRunToTable(trialRun);
						}
					}
				}
			}
		}
		
		// No rows means nothing can be edited, so Allow Editing is turned off for good.
		if ( _altTable.getRowCount() == 0 ) {
			_allowEditsMenuItem.setEnabled(false);
		}
		
		// Resets the modified flag so that filling the table is not counted as an edit when
		// saveForm checks isModified.
		setModified(false);
	}

	/**
	 * Appends one row whose column order must match the headers array. Trials that are
	 * RssSimTrialRun are labelled "Trial" and every other run is labelled "Run".
	 */
	private void addRunToTable(RssSimulationRun rssSimRun) {
		RssAlt alt = rssSimRun.getRssAlt();
		Vector row = new Vector();
		if ( rssSimRun instanceof RssSimTrialRun ) {
			row.add("Trial");
		} else {
			row.add("Run");
		}
		
		row.add(alt);
		
		// If no manager proxy is found for the system index used by this alt,
		// look up the proxy referred to by the system path instead
		int idx = alt.getSystemIndex();
		ManagerProxy proxy = alt.getProxyList().getManagerProxy(RssSystem.class.getName(), idx);
		if ( proxy == null ) {
			String sysPath = alt.getSystemPath();
			// The stored path is made absolute before lookup because proxies are keyed by an
			// Identifier built from that full path.
			String fullSysPath = alt.makeAbsolutePath(sysPath);
			// No proxy under that path leaves the proxy null, so the network cell shows empty.
			proxy = alt.getProxyList().getManagerProxy(RssSystem.class.getName(), new Identifier(fullSysPath));
		}
		row.add(proxy);
		row.add(alt.getInputITSDataSet());
		List<String> varList = alt.getInputTSVariantNames();
		// A null list leaves the cell empty. Otherwise the list's text form loses its brackets, so
		// a list of a and b shows as "a, b", and an empty list also shows as empty.
		String varNames = "";
		if ( varList != null ) {
			varNames = varList.toString();
			varNames = RMAIO.removeChar(varNames, '[');
			varNames = RMAIO.removeChar(varNames, ']');
		}
		row.add(varNames);
		
		_altTable.appendRow(row);
	}
}
