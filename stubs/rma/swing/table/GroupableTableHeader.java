// Stand-in for rma.swing.table.GroupableTableHeader (outside widget library): a table header with cells spanning groups of columns above the column headers.
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeader extends JTableHeader
{
	private final List<ColumnGroup> _groups = new ArrayList<>();
	private boolean _drawColumnHeaders = true;
	private String[] _toolTips = new String[0];

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI()
	{
		setUI(new GroupableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup group)
	{
		_groups.add(group);
		resizeAndRepaint();
	}

	public void removeAllColumnGroups()
	{
		_groups.clear();
		resizeAndRepaint();
	}

	/**
	 * Whether the columns' own header cells are drawn below the groups.
	 */
	public void setDrawTableColumnHeaders(boolean draw)
	{
		_drawColumnHeaders = draw;
		resizeAndRepaint();
	}

	/**
	 * The tool tip of each column's header, by column.
	 */
	public void setToolTipStrings(String[] toolTips)
	{
		_toolTips = toolTips == null ? new String[0] : toolTips.clone();
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		int column = columnAtPoint(e.getPoint());
		if (column >= 0 && column < _toolTips.length && _toolTips[column] != null)
		{
			return _toolTips[column];
		}
		return super.getToolTipText(e);
	}

	/**
	 * The groups above the column, outermost first.
	 */
	private List<ColumnGroup> groupsOf(TableColumn column)
	{
		if (_groups == null)
		{
			return new ArrayList<>();
		}
		for (ColumnGroup group : _groups)
		{
			List<ColumnGroup> path = group.pathTo(column);
			if (path != null)
			{
				return path;
			}
		}
		return new ArrayList<>();
	}

	private Component columnRenderer(int col)
	{
		TableColumn column = getColumnModel().getColumn(col);
		TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getDefaultRenderer();
		return renderer.getTableCellRendererComponent(getTable(), _drawColumnHeaders ? column.getHeaderValue() : "",
				false, false, -1, col);
	}

	/**
	 * Paints each group once, over its columns, and the column header cells below them.
	 */
	private class GroupableHeaderUI extends BasicTableHeaderUI
	{
		@Override
		public void paint(Graphics g, JComponent c)
		{
			TableColumnModel model = getColumnModel();
			if (model.getColumnCount() == 0)
			{
				return;
			}
			CellRendererPane pane = rendererPane;
			int height = getSize().height;
			Map<ColumnGroup, Boolean> painted = new IdentityHashMap<>();
			int x = 0;
			for (int col = 0; col < model.getColumnCount(); col++)
			{
				TableColumn column = model.getColumn(col);
				int y = 0;
				List<ColumnGroup> groups = groupsOf(column);
				for (int i = 0; i < groups.size(); i++)
				{
					ColumnGroup group = groups.get(i);
					Component comp = group.getRendererComponent(GroupableTableHeader.this, col);
					int groupHeight = i == groups.size() - 1 && !_drawColumnHeaders ? height - y : comp.getPreferredSize().height;
					if (!painted.containsKey(group))
					{
						painted.put(group, Boolean.TRUE);
						Rectangle cell = new Rectangle(x, y, group.getWidth(), groupHeight);
						pane.paintComponent(g, comp, c, cell.x, cell.y, cell.width, cell.height, true);
					}
					y += groupHeight;
				}
				if (y < height)
				{
					pane.paintComponent(g, columnRenderer(col), c, x, y, column.getWidth(), height - y, true);
				}
				x += column.getWidth();
			}
			pane.removeAll();
		}

		@Override
		public Dimension getPreferredSize(JComponent c)
		{
			TableColumnModel model = getColumnModel();
			int height = 0;
			for (int col = 0; col < model.getColumnCount(); col++)
			{
				int columnHeight = _drawColumnHeaders || groupsOf(model.getColumn(col)).isEmpty()
						? columnRenderer(col).getPreferredSize().height : 0;
				for (ColumnGroup group : groupsOf(model.getColumn(col)))
				{
					columnHeight += group.getRendererComponent(GroupableTableHeader.this, col).getPreferredSize().height;
				}
				height = Math.max(height, columnHeight);
			}
			return new Dimension(model.getTotalColumnWidth(), height);
		}
	}
}
