/*
 * Lets the default renderer set colors, selection and default icons first, then replaces only the
 * text for variable nodes and the icon for folders that carry one; every other node keeps the
 * default look.
 */
package hec.rss.client.globalvariable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows variables of the global variable tree by name, folders by their label and with their icon.
 */
class GlobalVariableCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		// Must run first: it sets the text and icon that the lines below then replace.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof GlobalVariableTreeNode)
		{
			setText(((GlobalVariableTreeNodeInterface)value).getName());
		}
		if (value instanceof GlobalVarTreeFolder && ((GlobalVarTreeFolder)value).getIcon() != null)
		{
			setIcon(((GlobalVarTreeFolder)value).getIcon());
		}
		return this;
	}
}
