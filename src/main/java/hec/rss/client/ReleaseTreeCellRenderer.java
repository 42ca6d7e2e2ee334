/*
 * Wraps another tree cell renderer and sets the panel's disabled-default tooltip on the node whose
 * string form is "Default Allocation Set". It clears the tooltip on every other node.
 */
package hec.rss.client;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders the release allocation tree through another renderer; the default allocation set,
 * which cannot be edited, says so in its tooltip.
 */
class ReleaseTreeCellRenderer implements TreeCellRenderer
{
	private ReleaseAllocationPanel _panel;
	private TreeCellRenderer _renderer;

	ReleaseTreeCellRenderer(ReleaseAllocationPanel panel, TreeCellRenderer renderer)
	{
		_panel = panel;
		_renderer = renderer;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		// The delegate draws the node first; only the tooltip is changed afterwards.
		Component c = _renderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (c instanceof JComponent)
		{
			((JComponent)c).setToolTipText("Default Allocation Set".equals(String.valueOf(value))
					? ReleaseAllocationPanel.getDisabledDefaultAllocationTooltip() : null);
		}
		return c;
	}
}
