package hec.rss.client;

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

	public JStorageCardPanel()
	{
		super();
	}

	public void createControls()
	{
		if (_controlsCreated)
			return;
		setLayout(new BorderLayout());
		_nameLabel = new JLabel();
		_table = new RmaJTable(this);
		_table.setModel(new PairedValuesTableModel(new String[] { "Elevation (%S)", "Storage (%S)" }, new boolean[] { false, false }));
		_table.setUnitsHeaderRenderer();
		add(_nameLabel, BorderLayout.NORTH);
		add(_table.getScrollPane(), BorderLayout.CENTER);
		_controlsCreated = true;
	}

	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		super.fillPanel(res, hold);
		if (!_controlsCreated)
			createControls();
		Element el = hold == null ? null : hold.getElement();
		_nameLabel.setText(el == null ? "" : "Pool: " + el.getName());
		if (el != null && el.getFunction() instanceof Storage)
		{
			((PairedValuesTableModel)_table.getModel()).setPairedValues(((Storage)el.getFunction()).getElevationStorageValues());
		}
		setModified(false);
	}
}
