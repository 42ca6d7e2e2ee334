/*
 * Shows the rows of the location catalog in a table and maps table selections to and from
 * LocationTemplate office and id pairs. queryCatalog turns office ids into a condition, and load
 * reads the catalog and swaps in its rows and columns. The inner model reads _rows and _catalog
 * directly, so every lookup works on the rows of the last load. Selection, lookup and contains
 * compare the office exactly and the location id ignoring case.
 */
package hec.dataui.location.awt;

import hec.data.location.LocationGroup;
import hec.data.location.LocationTemplate;
import hec.data.meta.Catalog;
import hec.data.meta.Conditional;
import hec.data.meta.ConditionalLeaf;
import hec.data.meta.ConditionalNode;
import hec.db.CatalogDao;
import hec.db.DbIoException;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import rma.swing.event.ReflectMultiListener;

/**
 * The table of the location catalog of the Location Editor, limited to offices. Column 0 holds
 * the office and column 1 the location id.
 */
public class LocationTablePanel extends JPanel
{
	private final CatalogDao _catalogDao;
	private final JTable _table = new JTable();
	private Catalog _catalog;
	/**
	 * Starts empty so the model has no rows before the first load.
	 */
	private List<List<String>> _rows = new java.util.ArrayList<>();

	public LocationTablePanel(CatalogDao catalogDao)
	{
		super(new BorderLayout());
		_catalogDao = catalogDao;
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setModel(new CatalogModel());
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	/** Reads the locations of the offices. */
	public void queryCatalog(String[] officeIds) throws DbIoException
	{
		Conditional condition = null;
		for (String officeId : officeIds)
		{
			ConditionalLeaf leaf = new ConditionalLeaf("db_office_id", "=", officeId);
			// Chains one leaf per office into left-nested ORs, so offices A, B and C give ((A OR
			// B) OR C). An empty array leaves the condition null.
			condition = condition == null ? leaf : new ConditionalNode(condition, "OR", leaf);
		}
		load(condition);
	}

	/**
	 * Reads the locations of the offices of the groups. The location catalog does not tell the
	 * groups of a location, so every location of those offices is shown.
	 */
	public void queryCatalog(LocationGroup[] locationGroups) throws DbIoException
	{
		String[] officeIds = new String[locationGroups.length];
		for (int ii = 0; ii < officeIds.length; ii++)
		{
			officeIds[ii] = locationGroups[ii].getDbOfficeId();
		}
		queryCatalog(officeIds);
	}

	private void load(Conditional condition) throws DbIoException
	{
		_catalog = _catalogDao.getLocation2Catalog();
		_catalog.setConditional(condition);
		// Rows are swapped before the table is told. The structure change makes the table rebuild
		// its columns from the new catalog's column names.
		_rows = _catalog.getRows();
		((AbstractTableModel) _table.getModel()).fireTableStructureChanged();
	}

	public Catalog getCatalog()
	{
		return _catalog;
	}

	public void addListSelectionListener(ListSelectionListener listener)
	{
		_table.getSelectionModel().addListSelectionListener(listener);
	}

	public void clearSelection()
	{
		_table.clearSelection();
	}

	public LocationTemplate[] getSelectedLocationTemplates()
	{
		int[] rows = _table.getSelectedRows();
		LocationTemplate[] templates = new LocationTemplate[rows.length];
		for (int ii = 0; ii < rows.length; ii++)
		{
			// Each view row is converted to a model row so the templates stay correct if a row
			// sorter reorders the table. Columns 0 and 1 give the office and the id.
			List<String> row = _rows.get(_table.convertRowIndexToModel(rows[ii]));
			templates[ii] = new LocationTemplate(row.get(0), row.get(1));
		}
		return templates;
	}

	/** Adds the row of the location to the selection and shows it. */
	public void selectLocationTemplate(LocationTemplate template)
	{
		for (int ii = 0; ii < _rows.size(); ii++)
		{
			List<String> row = _rows.get(ii);
			// Only the first match is selected; with no match the selection is left as it was.
			if (Objects.equals(row.get(0), template.getOfficeId()) && row.get(1).equalsIgnoreCase(template.getLocationId()))
			{
				selectRow(ii);
				return;
			}
		}
	}

	/** The values of the row above the first selected row, or null when there is none. */
	public List getPreviousRow()
	{
		int row = _table.getSelectedRow();
		// Uses the view row above the selection, so row 0 and no selection (-1) both give null.
		return row > 0 ? _rows.get(_table.convertRowIndexToModel(row - 1)) : null;
	}

	/** Adds the row with the office and location id of the values to the selection. */
	public void selectRow(List values)
	{
		selectLocationTemplate(new LocationTemplate((String) values.get(0), (String) values.get(1)));
	}

	private void selectRow(int row)
	{
		int viewRow = _table.convertRowIndexToView(row);
		// Adds to the selection instead of replacing it; call clearSelection first to select a
		// single row.
		_table.addRowSelectionInterval(viewRow, viewRow);
		_table.scrollRectToVisible(_table.getCellRect(viewRow, 0, true));
	}

	/**
	 * Whether the table has the row: with allColumns false only the office and location id are
	 * compared.
	 */
	public boolean contains(List list, boolean allColumns)
	{
		for (List<String> row : _rows)
		{
			// With allColumns the whole row must be equal element by element, including case.
			boolean same = allColumns ? row.equals(list)
					: Objects.equals(row.get(0), list.get(0)) && row.get(1).equalsIgnoreCase((String) list.get(1));
			if (same)
			{
				return true;
			}
		}
		return false;
	}

	/** Adds a right-click menu whose item calls the method of the target. */
	public void createPopupMenu(ReflectMultiListener listener, Object target, String methodName)
	{
		final JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem("Edit Descriptions for Location");
		item.addActionListener(listener.add(target, item, methodName));
		popup.add(item);
		_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// The trigger is checked on both press and release because platforms differ in
				// which event is the popup trigger. The menu shows only when rows are selected.
				if (e.isPopupTrigger() && _table.getSelectedRowCount() > 0)
				{
					popup.show(_table, e.getX(), e.getY());
				}
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				mouseReleased(e);
			}
		});
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_table.setEnabled(enabled);
	}

	private class CatalogModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return _rows.size();
		}

		@Override
		public int getColumnCount()
		{
			// Reports zero columns before the first load, so getColumnName is never asked of a
			// null catalog.
			return _catalog == null ? 0 : _catalog.getColumnNames().length;
		}

		@Override
		public String getColumnName(int column)
		{
			return _catalog.getColumnNames()[column];
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			List<String> values = _rows.get(row);
			// A row shorter than the column count shows empty cells instead of failing.
			return column < values.size() ? values.get(column) : null;
		}
	}
}
