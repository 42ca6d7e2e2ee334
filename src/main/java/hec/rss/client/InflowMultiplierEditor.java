/*
 * Edits the inflow multipliers of an alternative in two places: a global factor field and a table
 * with one row per junction local flow. The form is filled from the alternative on construction
 * and again on cancel, which throws away the edits. OK only marks the dialog modified; the caller
 * must call saveForm to copy the form back into the alternative.
 */
package hec.rss.client;

import hec.rss.model.InflowLocationFactor;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssAlt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Multipliers of an alternative's inflows: one for all inflows, and one per local flow of each
 * junction. OK keeps the edits; saveForm writes them into the alternative.
 */
public class InflowMultiplierEditor extends RmaJDialog implements ButtonCmdPanelListener
{
	private RssAlt _alternative;
	private RmaJDecimalField _globalField = new RmaJDecimalField(1.0, 3);
	private RmaJTable _table;
	private boolean _canceled = true;

	public InflowMultiplierEditor(AlternativeEditor editor, RssAlt alternative)
	{
		super(editor, "Inflow Multipliers", true);
		_alternative = alternative;
		getContentPane().setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Multiplier of All Inflows:"));
		_globalField.setColumns(8);
		top.add(_globalField);
		getContentPane().add(top, BorderLayout.NORTH);
		// The junction and local flow columns are read-only; only the multiplier column takes
		// numbers.
		_table = new RmaJTable(this, new String[] { "Junction", "Local Flow", "Multiplier" });
		_table.setColumnEnabled(false, 0);
		_table.setColumnEnabled(false, 1);
		_table.setDoubleCellEditor(2);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmd = new ButtonCmdPanel(12);
		cmd.addCmdPanelListener(this);
		getContentPane().add(cmd, BorderLayout.SOUTH);
		fillForm();
		setSize(450, 350);
		setLocationRelativeTo(editor);
	}

	/**
	 * A row per local flow of each junction of the alternative's network, with its multiplier
	 * (1 when none is stored).
	 */
	private void fillForm()
	{
		_globalField.setValue(_alternative.getGlobalInflowFactor());
		_table.deleteCells();
		Vector elements = _alternative.getSystem() == null ? new Vector() : _alternative.getSystem().getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			if (!(elements.get(i) instanceof JunctionElement))
				continue;
			JunctionElement junction = (JunctionElement)elements.get(i);
			// The first string of each local flow entry is its name, and it keys the row together
			// with the junction name.
			for (String[] flow : junction.getLocalFlowVector())
			{
				Vector row = new Vector();
				row.add(junction.getName());
				row.add(flow[0]);
				row.add(factorOf(junction.getName(), flow[0]));
				_table.appendRow(row);
			}
		}
		// Loading is not an edit, so the modified flag is cleared after filling.
		setModified(false);
	}

	/**
	 * Searches the stored factors in order. With no factor stored for a junction and local flow,
	 * the row shows 1.0.
	 */
	private double factorOf(String junctionId, String localFlow)
	{
		for (InflowLocationFactor f : _alternative.getLocationInflowFactors())
		{
			if (f.getJunctionId().equals(junctionId) && f.getLocalFlowName().equals(localFlow))
				return f.getFactor();
		}
		return 1.0;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Writes the multipliers into the alternative; only those other than 1 are kept per location.
	 */
	public void saveForm()
	{
		// Finishes any cell still being edited so its value is read below.
		_table.commitEdit(true);
		_alternative.setGlobalInflowFactor(_globalField.getValue());
		List<InflowLocationFactor> factors = new ArrayList<InflowLocationFactor>();
		for (int row = 0; row < _table.getRowCount(); row++)
		{
			Object cell = _table.getCell(row, 2);
			double factor;
			try
			{
				// An empty or unparsable cell counts as 1.0. For example, 1.25 is kept as a
				// location factor while 1.0 is left out, and the new list replaces every stored
				// one.
				factor = cell == null ? 1.0 : Double.parseDouble(cell.toString());
			}
			catch (NumberFormatException e)
			{
				factor = 1.0;
			}
			if (factor != 1.0)
				factors.add(new InflowLocationFactor((String)_table.getCell(row, 0), (String)_table.getCell(row, 1), factor));
		}
		_alternative.setLocationInflowFactors(factors);
		setModified(false);
	}

	/**
	 * Whether the alternative's inflows are multiplied at all.
	 */
	public boolean hasDefaultInflows()
	{
		return _alternative.isUsingInflowFactors();
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Any button other than OK counts as cancel and refills the form from the alternative.
		_canceled = e.getID() != ButtonCmdPanel.OK;
		if (!_canceled)
		{
			setModified(true);
		}
		else
		{
			fillForm();
		}
		setVisible(false);
	}
}
