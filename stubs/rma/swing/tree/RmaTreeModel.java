// Stand-in for rma.swing.tree.RmaTreeModel (outside widget library): the library's tree model.
package rma.swing.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class RmaTreeModel extends DefaultTreeModel
{
	public RmaTreeModel(TreeNode root)
	{
		super(root);
	}
}
