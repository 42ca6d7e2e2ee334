// Stand-in for hec.script.FolderNode of the outside desktop framework: a folder of the script
// builder's tree for one object (e.g. a network element), labelled by it.
package hec.script;

import javax.swing.tree.DefaultMutableTreeNode;

public class FolderNode extends DefaultMutableTreeNode
{
	public FolderNode(Object obj)
	{
		super(obj, true);
	}
}
