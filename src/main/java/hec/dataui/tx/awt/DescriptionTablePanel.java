/*
 * Shows catalog rows in a JTable whose CatalogModel reads the shared _catalog and _rows fields.
 * Every queryCatalog overload reduces to office ids, reads one catalog per office and merges it
 * into the first. show then replaces both fields and fires a structure change, so the columns and
 * rows are rebuilt. The selection methods map between view and model rows and turn rows into
 * DescriptionTx through DescriptionTxCatalogQuery. Matching compares the office in column 0
 * exactly and column 2 with the description's text, ignoring case.
 */
package hec.dataui.tx.awt;

import hec.data.location.Location;
import hec.data.location.LocationGroup;
import hec.data.meta.Catalog;
import hec.data.meta.ConditionalLeaf;
import hec.data.meta.DescriptionTxCatalogQuery;
import hec.data.tx.DescriptionTx;
import hec.data.tx.TsGroup;
import hec.db.CatalogDao;
import hec.db.DbIoException;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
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
 * The table of the time-series catalog of the Description Editor, limited to offices and, when
 * given, to the series of one location. Column 0 holds the office and column 1 the id.
 */
public class DescriptionTablePanel extends JPanel
{
	private final CatalogDao _catalogDao;
	private final String _baseLocationId;
	private final JTable _table = new JTable();
	private Catalog _catalog;
	private List<List<String>> _rows = new ArrayList<>();

	public DescriptionTablePanel(CatalogDao catalogDao)
	{
		this(catalogDao, null);
	}

	public DescriptionTablePanel(CatalogDao catalogDao, Location location)
	{
		super(new BorderLayout());
		_catalogDao = catalogDao;
		// Only the base location id is kept; it later becomes a condition on the catalog.
		_baseLocationId = location == null ? null : location.getBaseLocationId();
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setModel(new CatalogModel());
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	/** Reads the time series of the offices. */
	public void queryCatalog(String[] officeIds) throws DbIoException
	{
		Catalog catalog = null;
		for (String officeId : officeIds)
		{
			// Only the office argument is given; the other arguments are passed as null.
			Catalog officeCatalog = _catalogDao.getTimeSeriesCatalog(null, null, null, null, null, officeId);
			// The first office's catalog receives the merges of the rest. With an empty array the
			// catalog stays null, and show empties the table.
			if (catalog == null)
			{
				catalog = officeCatalog;
			}
			else
			{
				catalog.merge(officeCatalog);
			}
		}
		show(catalog);
	}

	/**
	 * Reads the time series of the offices of the groups. The catalog does not tell the groups of
	 * a series, so every series of those offices is shown.
	 */
	public void queryCatalog(TsGroup[] tsGroups) throws DbIoException
	{
		String[] officeIds = new String[tsGroups.length];
		for (int ii = 0; ii < officeIds.length; ii++)
		{
			officeIds[ii] = tsGroups[ii].getDbOfficeId();
		}
		queryCatalog(officeIds);
	}

	/** As for time-series groups, the offices of the location groups are read. */
	public void queryCatalog(LocationGroup[] locationGroups) throws DbIoException
	{
		String[] officeIds = new String[locationGroups.length];
		for (int ii = 0; ii < officeIds.length; ii++)
		{
			officeIds[ii] = locationGroups[ii].getDbOfficeId();
		}
		queryCatalog(officeIds);
	}

	private void show(Catalog catalog)
	{
		_catalog = catalog;
		// The location condition is set only when the catalog has none, so a condition already
		// present is left unchanged.
		if (_catalog != null && _baseLocationId != null && _catalog.getConditional() == null)
		{
			_catalog.setConditional(new ConditionalLeaf("base_location_id", "=", _baseLocationId));
		}
		// A null catalog gives an empty row list, so the model reports zero rows instead of
		// failing.
		_rows = _catalog == null ? new ArrayList<>() : _catalog.getRows();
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

	/** The descriptions of the selected rows; null when none is selected. */
	public DescriptionTx[] getSelectedDescriptions()
	{
		List<DescriptionTx> list = new ArrayList<>();
		for (int row : _table.getSelectedRows())
		{
			// Selected rows are view indexes, so each is mapped back to its _rows index. Rows that
			// convert to null are left out.
			DescriptionTx desc = DescriptionTxCatalogQuery.convertToDescription(_rows.get(_table.convertRowIndexToModel(row)));
			if (desc != null)
			{
				list.add(desc);
			}
		}
		// Returns null rather than an empty array, so callers must check for null.
		return list.isEmpty() ? null : list.toArray(new DescriptionTx[0]);
	}

	/** Adds the row of the description to the selection and shows it. */
	public void selectDescription(DescriptionTx description)
	{
		for (int ii = 0; ii < _rows.size(); ii++)
		{
			List<String> row = _rows.get(ii);
			// Only the first matching row is selected, and it is added to the current selection
			// without clearing it.
			if (Objects.equals(row.get(0), description.getOfficeId()) && description.toString().equalsIgnoreCase(row.get(2)))
			{
				// The model index is mapped to the view index so that the visible row is the one
				// selected and scrolled to.
				int viewRow = _table.convertRowIndexToView(ii);
				_table.addRowSelectionInterval(viewRow, viewRow);
				_table.scrollRectToVisible(_table.getCellRect(viewRow, 0, true));
				return;
			}
		}
	}

	/** The values of the row above the first selected row, or null when there is none. */
	public List getPreviousRow()
	{
		int row = _table.getSelectedRow();
		// getSelectedRow gives the first selected view row, or -1. If it is view row 3, view row 2
		// is mapped to its model row; view row 0 or no selection gives null.
		return row > 0 ? _rows.get(_table.convertRowIndexToModel(row - 1)) : null;
	}

	/** Adds the row with the office and id of the values to the selection. */
	public void selectRow(List values)
	{
		DescriptionTx description = DescriptionTxCatalogQuery.convertToDescription(values);
		if (description != null)
		{
			selectDescription(description);
		}
	}

	/**
	 * Whether the table has the row: with allColumns false only the office and id are compared.
	 */
	public boolean contains(List list, boolean allColumns)
	{
		for (List<String> row : _rows)
		{
			// With allColumns true, List.equals compares every value in order, including case.
			boolean same = allColumns ? row.equals(list)
					: Objects.equals(row.get(0), list.get(0)) && row.get(2).equalsIgnoreCase((String) list.get(2));
			if (same)
			{
				return true;
			}
		}
		return false;
	}

	/** Adds a right-click menu: edit the location of the series, and edit the series' data. */
	public void createPopupMenu(ReflectMultiListener listener, Object locationTarget, String locationMethod,
			Object dataTarget, String dataMethod)
	{
		final JPopupMenu popup = new JPopupMenu();
		JMenuItem locationItem = new JMenuItem("Edit Location");
		locationItem.addActionListener(listener.add(locationTarget, locationItem, locationMethod));
		popup.add(locationItem);
		JMenuItem dataItem = new JMenuItem("Edit Data");
		dataItem.addActionListener(listener.add(dataTarget, dataItem, dataMethod));
		popup.add(dataItem);
		_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Platforms differ on whether the popup trigger comes with the press or the
				// release, so a press is also routed here. The menu opens only when some row is
				// selected.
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
			// With no catalog there are no columns, so getColumnName is never asked for a name.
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
			// A row shorter than the column count gives null cells instead of throwing.
			return column < values.size() ? values.get(column) : null;
		}
	}
}
