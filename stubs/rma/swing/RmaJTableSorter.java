// Stand-in for rma.swing.RmaJTableSorter (outside widget library): the older name of the sorting table model.
package rma.swing;

import javax.swing.table.TableModel;

import rma.swing.table.RmaTableSorter;

public class RmaJTableSorter extends RmaTableSorter
{
	public RmaJTableSorter(TableModel model)
	{
		super(model);
	}
}
