/*
 * Wraps another table cell renderer. It lets the delegate draw the cell first and then, only for
 * the set named "Default Allocation Set", gives the cell the disabled text-field background and
 * the panel's explanatory tooltip.
 */
package hec.rss.client;

import hec.rss.model.ReleaseAllocationSet;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders an allocation table through another renderer; the cells of the default allocation
 * set, which cannot be edited, are drawn as disabled with the panel's explanation.
 */
class ReleaseCellRenderer implements TableCellRenderer
{
	private ReleaseAllocationPanel _panel;
	private ReleaseAllocationSet _set;
	private TableCellRenderer _renderer;

	ReleaseCellRenderer(ReleaseAllocationPanel panel, ReleaseAllocationSet set, TableCellRenderer renderer)
	{
		_panel = panel;
		_set = set;
		_renderer = renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		Component c = _renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The default set is recognised only by its exact name, and a null set is never treated as
		// the default.
		boolean isDefault = _set != null && "Default Allocation Set".equals(_set.getName());
		if (isDefault)
		{
			c.setBackground(UIManager.getColor("TextField.disabledBackground"));
		}
		if (c instanceof JComponent)
		{
			((JComponent)c).setToolTipText(isDefault ? ReleaseAllocationPanel.getDisabledDefaultAllocationTooltip() : null);
		}
		return c;
	}
}
