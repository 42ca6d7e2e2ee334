/*
 * Base dialog that imports map elements from a shape source into a table model. The constructor
 * builds the controls, wires the listeners and packs; subclasses supply the table model, the type
 * word for the source label, and the import itself. Choosing a source reloads the name fields and
 * rows through sourceChanged, and choosing a field renames the rows. The buttons and the popup
 * tick or clear the import column before importShapes runs. The table model holds the highlight
 * state, which closeDialog clears.
 */
package hec.map.importer;

import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import rma.swing.RmaJTable;

/**
 * Imports elements from shapes: pick a source and the field that names the elements, tick the
 * rows to import, then Import. Selected rows are highlighted on the map.
 */
public abstract class AbstractShapeImportDialog extends JDialog
{
	protected RmaJTable _table;
	/**
	 * Created by the subclass through createTableModel in buildControls; every row action goes
	 * through it.
	 */
	protected ShapeImportTableModel _model;
	/**
	 * Added empty to the south panel; nothing here puts components into this panel or the button
	 * panel.
	 */
	protected JPanel _optionsPanel = new JPanel(new GridBagLayout());
	protected JPanel _buttonPanel = new JPanel(new GridBagLayout());
	protected JComboBox _sourceComboBox = new JComboBox();
	protected JComboBox _availableFieldsComboBox = new JComboBox();
	protected JButton _importAllButton = new JButton("Import All");
	protected JButton _importButton = new JButton("Import");
	protected JButton _openButton = new JButton("Open Shapefile...");
	protected JButton _closeButton = new JButton("Close");
	protected JMenuItem _importMenuItem = new JMenuItem("Import");
	protected JMenuItem _flagAllMenuItem = new JMenuItem("Flag All");
	protected JMenuItem _clearAllMenuItem = new JMenuItem("Clear All");
	/**
	 * May be null, and the open button is then disabled.
	 */
	protected ShapeFileSelector _fileSelector;

	public AbstractShapeImportDialog(Frame frame,boolean modal,Vector<ShapeSource> shapeSources,
		ShapeSource shapeSource,StreamAlignmentGlyph glyph,ShapeFileSelector fileSelector)
	{
		super(frame,modal);
		// Set before buildControls, because buildControls reads it to enable the open button.
		_fileSelector = fileSelector;
		buildControls(shapeSources,shapeSource,glyph);
		// Listeners are added after buildControls, so filling the source list and selecting the
		// first source fire no events; buildControls calls sourceChanged itself instead.
		addListeners();
		pack();
	}

	protected abstract ShapeImportTableModel createTableModel(RmaJTable table);

	/** "Streams", etc. */
	protected abstract String getTypeString();

	public abstract void importShapes();

	protected void buildControls(List<ShapeSource> shapeSources,ShapeSource shapeSource,StreamAlignmentGlyph glyph)
	{
		_table = new RmaJTable(this);
		// The model must exist before any source is loaded, because sourceChanged works through
		// it.
		_model = createTableModel(_table);
		_model.setStreamAlignmentGlyph(glyph);
		_table.setModel(_model);
		for (ShapeSource source : shapeSources)
			_sourceComboBox.addItem(source);
		// With no initial source, the combo box keeps its default selection: the first source
		// added, or none if the list is empty.
		if (shapeSource != null)
			_sourceComboBox.setSelectedItem(shapeSource);
		_openButton.setEnabled(_fileSelector != null);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(getTypeString() + " from:"));
		top.add(_sourceComboBox);
		top.add(_openButton);
		top.add(new JLabel("Name Field:"));
		top.add(_availableFieldsComboBox);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_importButton);
		buttons.add(_importAllButton);
		buttons.add(_closeButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_optionsPanel,BorderLayout.WEST);
		south.add(_buttonPanel,BorderLayout.CENTER);
		south.add(buttons,BorderLayout.SOUTH);

		JPopupMenu popup = new JPopupMenu();
		popup.add(_importMenuItem);
		popup.add(_flagAllMenuItem);
		popup.add(_clearAllMenuItem);
		_table.setComponentPopupMenu(popup);

		getContentPane().add(top,BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_table),BorderLayout.CENTER);
		getContentPane().add(south,BorderLayout.SOUTH);
		// Loads the fields and rows for the source selected now, since no listener is attached
		// yet.
		sourceChanged();
	}

	public void addListeners()
	{
		_sourceComboBox.addActionListener(e -> sourceChanged());
		_availableFieldsComboBox.addActionListener(e -> availableFieldsAction());
		_openButton.addActionListener(e -> openShapefile());
		_importButton.addActionListener(e -> importShapes());
		_importMenuItem.addActionListener(e -> importShapes());
		// Ticks every editable row before importing; rows that cannot be edited keep their current
		// value.
		_importAllButton.addActionListener(e -> { setAllImport(true); importShapes(); });
		_flagAllMenuItem.addActionListener(e -> setAllImport(true));
		_clearAllMenuItem.addActionListener(e -> setAllImport(false));
		_closeButton.addActionListener(e -> closeDialog());
	}

	void openShapefile()
	{
		// Runs only with a selector, because the button is disabled without one; a null result
		// leaves the list unchanged.
		ShapeSource source = _fileSelector.selectShapeSource(this);
		if (source != null)
		{
			_sourceComboBox.addItem(source);
			// Selecting the new source fires the source box listener, which loads the source
			// through sourceChanged.
			_sourceComboBox.setSelectedItem(source);
		}
	}

	/** fills the field list and the rows from the selected source */
	void sourceChanged()
	{
		ShapeSource source = (ShapeSource)_sourceComboBox.getSelectedItem();
		// Old highlights are cleared before the model switches to the new source.
		_model.clearHighlights(false);
		_model.setShapeSource(source);
		// Emptying the field list leaves no selection, and availableFieldsAction ignores that
		// case.
		_availableFieldsComboBox.removeAllItems();
		if (source != null)
		{
			for (Object desc : source.getFieldDescriptors())
				_availableFieldsComboBox.addItem(desc);
		}
		// A null source, as with an empty list, still reaches fillModel.
		_model.fillModel();
	}

	void setAllImport(boolean importShapes)
	{
		for (int r = 0; r < _model.getRowCount(); r++)
		{
			// Column 1 is the import tick column; the model's isCellEditable decides which rows it
			// is allowed to change.
			if (_model.isCellEditable(r,1))
				_model.setValueAt(importShapes,r,1);
		}
	}

	/** names the rows by the chosen field */
	public void availableFieldsAction()
	{
		int index = _availableFieldsComboBox.getSelectedIndex();
		// With no selection, as while the list is being emptied, the model is left as it is.
		if (index < 0)
			return;
		// A field's position in the combo box equals its index in the source's field descriptor
		// list, because sourceChanged adds the fields in that order.
		_model.setNameFieldIndex(index);
		_model.fillModel();
	}

	/** highlights the shapes of the selected rows */
	public void thisListSelectionListener(ListSelectionEvent evt)
	{
		// Waits for the selection to settle, so dragging across rows highlights only once, at the
		// end.
		if (!evt.getValueIsAdjusting())
			_model.highlightRows(_table.getSelectedRows());
	}

	public void closeDialog()
	{
		// Highlights are cleared before the dialog is disposed, so none stay on the map.
		_model.clearHighlights(false);
		setVisible(false);
		dispose();
	}
}
