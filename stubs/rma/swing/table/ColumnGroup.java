// Stand-in for rma.swing.table.ColumnGroup (outside widget library): a header cell spanning several columns (or groups) of a GroupableTableHeader.
package rma.swing.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup
{
	private final List<Object> _members = new ArrayList<>();
	private TableCellRenderer _renderer;
	private String _headerValue;

	public ColumnGroup(String headerValue)
	{
		this(null, headerValue);
	}

	/**
	 * @param renderer draws the group's cell; null for the header's own renderer
	 */
	public ColumnGroup(TableCellRenderer renderer, String headerValue)
	{
		_renderer = renderer;
		_headerValue = headerValue;
	}

	public void add(TableColumn column)
	{
		_members.add(column);
	}

	public void add(ColumnGroup group)
	{
		_members.add(group);
	}

	public void remove(TableColumn column)
	{
		_members.remove(column);
	}

	/**
	 * Removes every column and group.
	 */
	public void clear()
	{
		_members.clear();
	}

	public void setHeaderRenderer(TableCellRenderer renderer)
	{
		_renderer = renderer;
	}

	public void setHeaderValue(String headerValue)
	{
		_headerValue = headerValue;
	}

	public Object getHeaderValue()
	{
		return _headerValue;
	}

	/**
	 * The groups from this one down to the column, outermost first, or null when the column is
	 * not under this group.
	 */
	List<ColumnGroup> pathTo(TableColumn column)
	{
		for (Object member : _members)
		{
			List<ColumnGroup> path = null;
			if (member == column)
			{
				path = new ArrayList<>();
			}
			else if (member instanceof ColumnGroup)
			{
				path = ((ColumnGroup) member).pathTo(column);
			}
			if (path != null)
			{
				path.add(0, this);
				return path;
			}
		}
		return null;
	}

	/**
	 * The summed width of the group's columns.
	 */
	int getWidth()
	{
		int width = 0;
		for (Object member : _members)
		{
			width += member instanceof TableColumn ? ((TableColumn) member).getWidth() : ((ColumnGroup) member).getWidth();
		}
		return width;
	}

	Component getRendererComponent(JTableHeader header, int column)
	{
		TableCellRenderer renderer = _renderer != null ? _renderer : header.getDefaultRenderer();
		JTable table = header.getTable();
		return renderer.getTableCellRendererComponent(table, _headerValue, false, false, -1, column);
	}
}
