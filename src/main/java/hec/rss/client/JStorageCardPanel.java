/*
 * Edits a pool's elevation-storage pairs in a table that is built on the first fill. fillPanel
 * loads the pairs only when the node's element has a Storage function. savePanel writes the table
 * back into that same Storage object and passes its elevation-area pairs through as they were.
 */
package hec.rss.client;

import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.Storage;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import rma.swing.RmaJTable;

/**
 * Card of a reservoir pool: its elevation-storage curve.
 */
public class JStorageCardPanel extends PhysicalTreeCardPanel
{
	private JLabel _nameLabel;
	private RmaJTable _table;
	private Storage _storage;

	public JStorageCardPanel()
	{
		super();
	}

	public void createControls()
	{
		// Guard so that a second call does not add a second label and table.
		if (_controlsCreated)
			return;
		setLayout(new BorderLayout());
		_nameLabel = new JLabel();
		_table = new RmaJTable(this);
		PairedValuesTableModel model = new PairedValuesTableModel(new String[] { "Elevation (%S)", "Storage (%S)" }, new boolean[] { true, true });
		model.setShouldAddBlankRows(true);
		_table.setModel(model);
		_table.setUnitsHeaderRenderer();
		add(_nameLabel, BorderLayout.NORTH);
		add(_table.getScrollPane(), BorderLayout.CENTER);
		_controlsCreated = true;
	}

	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		super.fillPanel(res, hold);
		// The controls are built here if no one has built them yet, so fillPanel works on a fresh
		// card.
		if (!_controlsCreated)
			createControls();
		Element el = hold == null ? null : hold.getElement();
		_nameLabel.setText(el == null ? "" : "Pool: " + el.getName());
		// Stays null when the element has no Storage function, and savePanel then writes nothing.
		_storage = el != null && el.getFunction() instanceof Storage ? (Storage)el.getFunction() : null;
		if (_storage != null)
		{
			((PairedValuesTableModel)_table.getModel()).setPairedValues(_storage.getElevationStorageValues());
		}
		// Loading the table is not a user edit, so the flag is cleared last.
		setModified(false);
	}

	/**
	 * Puts the rows of the table into the pool's elevation-storage curve; the areas already held
	 * stay with the rows in their order.
	 */
	public boolean savePanel()
	{
		if (_storage != null)
		{
			// Stops any cell edit in progress so the value being typed reaches the model before
			// storeData reads it.
			if (_table.isEditing())
				_table.getCellEditor().stopCellEditing();
			PairedValues elevStorage = new PairedValues();
			((PairedValuesTableModel)_table.getModel()).storeData(elevStorage);
			// The current elevation-area pairs are passed back unchanged, so only the storage
			// column changes.
			_storage.setCapacityValues(elevStorage, _storage.getElevationAreaValues());
		}
		return super.savePanel();
	}
}
