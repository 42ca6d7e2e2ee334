// Stand-in for rma.swing.tree.RmaJTree (outside widget library): a JTree that can expand or collapse all its nodes.
package rma.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class RmaJTree extends JTree
{
	public RmaJTree(TreeModel model)
	{
		super(model);
	}

	/**
	 * Expands every node, or collapses every node below the root.
	 */
	public void expandAll(boolean expand)
	{
		if (expand)
		{
			for (int row = 0; row < getRowCount(); row++)
			{
				expandRow(row);
			}
		}
		else
		{
			for (int row = getRowCount() - 1; row > 0; row--)
			{
				collapseRow(row);
			}
		}
	}
}
