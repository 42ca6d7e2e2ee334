/*
 * Shows the controlled outlet held by the card and edits its capacity as pairs of elevation and
 * maximum flow. fillPanel reads the outlet's AdjustableFlow function into the table. savePanel
 * writes the table back into a new PairedValuesExt on that same function. Any other function
 * leaves the card with nothing to save.
 */
package hec.rss.client;

import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJTable;

/**
 * Card of a controlled outlet of a reservoir: the outlet, its release function and its capacity
 * (maximum flow at a pool elevation).
 */
public class JControllerCardPanel extends PhysicalTreeCardPanel
{
	private JLabel _nameLabel = new JLabel();
	private JLabel _functionLabel = new JLabel();
	private RmaJTable _table;
	private AdjustableFlow _flow;

	public JControllerCardPanel()
	{
		JPanel info = new JPanel(new GridLayout(0, 2, 5, 5));
		info.add(new JLabel("Controlled Outlet:"));
		info.add(_nameLabel);
		info.add(new JLabel("Function:"));
		info.add(_functionLabel);
		setLayout(new BorderLayout());
		add(info, BorderLayout.NORTH);
		_table = new RmaJTable(this);
		PairedValuesExtTableModel model = new PairedValuesExtTableModel(new String[] { "Elevation (%S)", "Max Capacity (%S)" }, new boolean[] { true, true });
		// Blank rows are offered so that new pairs can be typed at the end of the table.
		model.setShouldAddBlankRows(true);
		_table.setModel(model);
		add(_table.getScrollPane(), BorderLayout.CENTER);
		// Flag of the superclass, set once the controls exist.
		_controlsCreated = true;
	}

	/**
	 * Puts the rows of the table into the outlet's capacity table.
	 */
	public boolean savePanel()
	{
		if (_flow != null)
		{
			// A cell edit still open is committed first so it becomes part of the stored data.
			if (_table.isEditing())
				_table.getCellEditor().stopCellEditing();
			PairedValuesExt capacity = new PairedValuesExt();
			((PairedValuesExtTableModel)_table.getModel()).storeData(capacity);
			_flow.setCapacityValues(capacity);
		}
		return super.savePanel();
	}

	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		super.fillPanel(res, hold);
		Element el = hold == null ? null : hold.getElement();
		_nameLabel.setText(el == null ? "" : el.getName());
		_functionLabel.setText(el == null || el.getFunction() == null ? "" : el.getFunction().getClass().getSimpleName());
		// Null unless the element's function is an AdjustableFlow; a null value also makes
		// savePanel skip storing.
		_flow = el != null && el.getFunction() instanceof AdjustableFlow ? (AdjustableFlow)el.getFunction() : null;
		((PairedValuesExtTableModel)_table.getModel()).setPairedValues(_flow == null ? new PairedValuesExt() : _flow.getCapacityValues());
		// Filling is not an edit, so the modified flag is cleared.
		setModified(false);
	}
}
