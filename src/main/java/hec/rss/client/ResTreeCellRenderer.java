/*
 * Tree renderer for the reservoir editors. It keeps the default label, icon and colours, but shows
 * the name of a named model object held by a DefaultMutableTreeNode.
 */
package hec.rss.client;

import hec.lang.NamedType;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer of the reservoir editors: a node holding a named model object shows its name.
 */
public class ResTreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		// The superclass sets the icon, the colours and toString-based text, which stand when no
		// name applies.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object uo = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)value).getUserObject() : null;
		// Other nodes, and named objects with a null name, keep the toString text.
		if (uo instanceof NamedType && ((NamedType)uo).getName() != null)
		{
			setText(((NamedType)uo).getName());
		}
		// DefaultTreeCellRenderer is itself the label, so returning this returns the configured
		// component.
		return this;
	}
}
