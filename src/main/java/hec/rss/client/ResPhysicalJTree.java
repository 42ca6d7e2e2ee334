package hec.rss.client;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Tree of a reservoir's physical elements in the reservoir editor.
 */
public class ResPhysicalJTree extends JTree
{
	private ReservoirJFrame _frame;

	public ResPhysicalJTree(ReservoirJFrame frame)
	{
		super(new PhysicalTreeModel());
		_frame = frame;
	}

	public void setResPhysicalModel(PhysicalTreeModel model)
	{
		setModel(model);
	}

	public void expandAllTreeNodes()
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			expandRow(i);
		}
	}

	/**
	 * The actions of the node's element menu; a node without a menu has none.
	 */
	public Vector getElementActions(ElementHolder holder)
	{
		return holder.getMenuName() == null ? null : new Vector();
	}

	/**
	 * The names of the path's nodes, joined by " - ".
	 */
	public String getFullNameForPath(TreePath path)
	{
		StringBuilder sb = new StringBuilder();
		Object[] nodes = path.getPath();
		for (int i = 0; i < nodes.length; i++)
		{
			if (sb.length() > 0)
				sb.append(" - ");
			sb.append(nodes[i]);
		}
		return sb.toString();
	}
}
