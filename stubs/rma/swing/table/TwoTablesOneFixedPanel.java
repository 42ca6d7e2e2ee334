// Stand-in for rma.swing.table.TwoTablesOneFixedPanel (outside widget library): a fixed one-row table above a scrolling table, their columns kept aligned.
package rma.swing.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import rma.swing.RmaJTable;

public class TwoTablesOneFixedPanel extends JPanel
{
	private final RmaJTable _upperTable = new RmaJTable(this);
	private final RmaJTable _lowerTable = new RmaJTable(this);

	public TwoTablesOneFixedPanel()
	{
		super(new GridBagLayout());
		JScrollPane upper = _upperTable.getScrollPane();
		JScrollPane lower = _lowerTable.getScrollPane();
		upper.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		upper.getHorizontalScrollBar().setModel(lower.getHorizontalScrollBar().getModel());
		_upperTable.getColumnModel().addColumnModelListener(new TableColumnModelListener()
		{
			@Override
			public void columnMarginChanged(ChangeEvent e)
			{
				for (int col = 0; col < _upperTable.getColumnCount() && col < _lowerTable.getColumnCount(); col++)
				{
					_lowerTable.getColumnModel().getColumn(col).setPreferredWidth(
							_upperTable.getColumnModel().getColumn(col).getWidth());
				}
			}

			@Override
			public void columnAdded(TableColumnModelEvent e)
			{
			}

			@Override
			public void columnRemoved(TableColumnModelEvent e)
			{
			}

			@Override
			public void columnMoved(TableColumnModelEvent e)
			{
			}

			@Override
			public void columnSelectionChanged(ListSelectionEvent e)
			{
			}
		});
		add(upper, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(lower, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * The fixed table on top.
	 */
	public RmaJTable getUpperTable()
	{
		return _upperTable;
	}

	/**
	 * The scrolling table below.
	 */
	public RmaJTable getLowerTable()
	{
		return _lowerTable;
	}
}
