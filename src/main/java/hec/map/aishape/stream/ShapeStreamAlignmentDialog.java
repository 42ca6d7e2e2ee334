/*
 * Builds the stream-alignment variant of the shapefile import dialog on top of the shared base
 * dialog. It adds a reverse-all button, an optional gap tolerance and a replace-existing check
 * box. It also wires each control to an action on the stream table model. The import controls
 * start disabled and are switched on from the table model's first error-free report. Importing
 * goes through the gap-tolerance overload only while the gap box is ticked.
 */
package hec.map.aishape.stream;

import hec.map.aishape.ShapeImport;
import hec.map.importer.AbstractShapeImportDialog;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;

public class ShapeStreamAlignmentDialog extends AbstractShapeImportDialog {	

	private javax.swing.JButton _reverseAllButton;
	/**
	 * Typed reference to the model built in createTableModel, used for stream-specific calls;
	 * other calls go through the inherited _model.
	 */
	private ShapeStreamAlignmentTableModel _tableModel;
	
	RmaJCheckBox _replaceExistingCheckBox;
	RmaJCheckBox _useGapCheckBox;
	/**
	 * Read only when _useGapCheckBox is ticked, and kept disabled otherwise.
	 */
	RmaJDecimalField _gapSizeTextField;
	
	public ShapeStreamAlignmentDialog(Frame frame, boolean modal, Vector<ShapeSource> shapeSources,
			ShapeSource shapeSource, StreamAlignmentGlyph streamAlignmentGlyph, ShapeFileSelector fileSelector) {
		super(frame, modal, shapeSources, shapeSource, streamAlignmentGlyph, fileSelector);
		setTitle("Import Stream Alignment");
	}

	/**
	 * Runs the base layout first, then appends the stream controls to the inherited button and
	 * options panels.
	 */
	protected void buildControls(List<ShapeSource> shapeSources, ShapeSource shapeSource, StreamAlignmentGlyph glyph) {
		super.buildControls(shapeSources, shapeSource, glyph);
		
		//___________________________
		// BUTTON PANEL
		
		// Reverse button.
		_reverseAllButton = new JButton("Reverse Direction");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER closes the grid row, so the next component added to this panel starts a new
		// row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_buttonPanel.add(_reverseAllButton, gbc);
				
		//__________________________
		// OPTIONS PANEL
		
		// Gap tolerance checkbox and field.
		_useGapCheckBox = new RmaJCheckBox("Gap Tolerance:");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// The check box takes one cell and the decimal field fills the rest of the same row.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		_optionsPanel.add(_useGapCheckBox, gbc);
		
		_gapSizeTextField = new RmaJDecimalField(0, 3);
		_gapSizeTextField.setEnabled(false);
		// Rejects negative tolerances.
		_gapSizeTextField.setMinValue(0.0);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Adds 50 pixels of internal width so the field is not drawn at its bare minimum size.
		gbc.ipadx = 50;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		_optionsPanel.add(_gapSizeTextField, gbc);
		
		// Replace existing checkbox.
		_replaceExistingCheckBox = new RmaJCheckBox("Replace Existing Stream Alignment");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// Small nonzero weights let this last cell take the panel's spare space, keeping the
		// options packed toward the top.
		gbc.weightx = .001;
		gbc.weighty = .01;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		_optionsPanel.add(_replaceExistingCheckBox, gbc);

		// Stays off until the table model reports rows without errors through hasErrors.
		setImportEnabled(false);
		
		//__________________________
		// CONFIGURATION FROM MODEL
		
		_replaceExistingCheckBox.setSelected(_model.getReplaceExisting());
		// Applies the model's stored flag to every row's exists error, so _tableModel must already
		// be assigned here.
		replaceExistingCheckboxAction();
	}
	
	public void addListeners() {
		super.addListeners();

		// Reverse all rows listener
		_reverseAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				reverseAllAction();
			}
		});
		
		// Replace existing checkbox listener
		_replaceExistingCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				replaceExistingCheckboxAction();
			}
		});
		
		// Name Field
		_availableFieldsComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				availableFieldsAction();
			}
		});
		
		_table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				thisListSelectionListener(evt);
			}
		});
		
		_useGapCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gapSizeCheckBoxAction();
			}
		});
	
	}
	
	/**
	 * Clears first, then enables if any row has column 1 or 2 editable or set to true. For
	 * example, one row with only its reverse cell checked is enough to enable importing.
	 */
	private void updateImportEnabled() {
		
		setImportEnabled(false);
		
		for (int r=0; r<_table.getRowCount(); r++) {
			if (_table.isCellEditable(r, 1) || _table.getValueAt(r, 1).equals(true)) {
				setImportEnabled(true);
			}
			if (_table.isCellEditable(r, 2) || _table.getValueAt(r, 2).equals(true)) {
				setImportEnabled(true);
			}
		}
	}
	
	private void setImportEnabled(boolean enable) {
		_importAllButton.setEnabled(enable);
		_importButton.setEnabled(enable);
		
		_reverseAllButton.setEnabled(enable);
		
		_importMenuItem.setEnabled(enable);
		_flagAllMenuItem.setEnabled(enable);
		_clearAllMenuItem.setEnabled(enable);
	}
	

	/**
	 * Ticked removes every row's exists error. Unticked rechecks each row against the current
	 * alignment and refreshes the table.
	 */
	protected void replaceExistingCheckboxAction() {
		int nRows = _tableModel.getRowCount();
		boolean checked = _replaceExistingCheckBox.isSelected();
		
		for (int r=0; r<nRows; r++) {
			ShapeImport si = _tableModel.getShapeImport(r);
			OrderedShapeStream br = (OrderedShapeStream)si;
			if (checked) {
				br.removeExistsError();
			}
			else {
				_tableModel.checkExistance(si);
				_tableModel.fireTableDataChanged();
			}
		}
	
	}
	
	public void gapSizeCheckBoxAction() {	
		if (_useGapCheckBox.isSelected()) {
			_gapSizeTextField.setEnabled(true);
		} else {
			_gapSizeTextField.setEnabled(false);
		}
	}

	/**
	 * Sets every row's reverse cell to true rather than toggling it, so a second press leaves all
	 * rows backward. Each value passes through the table model's setValueAt.
	 */
	public void reverseAllAction() {
		int nRows = _table.getNumRows();
		for (int i = 0; i < nRows; i++) {
			_table.setValueAt(true, i, 2);
		}
		
		// With no rows this fires an update for the range 0 to -1.
		_model.fireTableRowsUpdated(0, nRows-1);
	}
	
	public void replaceExistingChanged() {
		_model.setReplaceExisting(_replaceExistingCheckBox.isSelected());
	}
	
	/**
	 * A false result leaves the dialog open with no message.
	 */
	public void importShapes() {
		boolean success = false;
		if (_useGapCheckBox.isSelected()) {
			success = _tableModel.importShapes(_gapSizeTextField.getValue());
		} else {
			// Without a gap tolerance, the import is delegated to the inherited model's default
			// import.
			success = _model.importShapes();
		}
		
		if (success) {
			JOptionPane.showMessageDialog(this, "Stream Alignment imported successfully.");
			closeDialog();
		}
	}
	
	protected ShapeStreamAlignmentTableModel createTableModel(RmaJTable table) {
		// Anonymous subclass so the model can report back when its rows are first found free of
		// errors.
		_tableModel = new ShapeStreamAlignmentTableModel(_table) {
			boolean _firstTime = true;
			@Override
			protected void hasErrors(boolean hasErrors) {
				// Error reports never consume the first-time flag, so a later clean report can
				// still enable importing.
				if (hasErrors) {
					return;
				}
				if (!_firstTime) {
					return;
				}
				// Deferred to the event thread because the button state and the repaint must
				// happen there.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						updateImportEnabled();
						_table.repaint(); // paint when the GUI is on the EDT
					}
				});
				// Set right after scheduling, so later clean reports do not schedule another
				// update.
				_firstTime = false;
			}
		};
		return _tableModel;
	}
	
	protected String getTypeString() {
		return "Streams";
	}
	
}
