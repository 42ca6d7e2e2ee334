/*
 * Puts the given pathnames in a read-only two-column table, numbering the rows from 1. Preview
 * builds a DSSGridListJDialog$GridPreviewDialog over this dialog, calls updateMap and shows it.
 * getTable and getSingleGrid expose the table and a row's grid. getSingleGrid turns a row's
 * pathname into a DSS identifier, using a time window parsed from that pathname, and asks the DSS
 * manager for the gridded data.
 */
package hec.gridUtil.client;

import hec.csinterface.DSSManager;
import hec.dssgui.SingleGrid;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJDialog;

/**
 * Lists the grid records of a DSS file, a row each, with a preview of the selected grid.
 */
public class DSSGridListJDialog extends RmaJDialog
{
	private final JTable _table;
	private final String _dssFile;
	private final DSSManager _dssManager;

	public DSSGridListJDialog(Frame owner, String dssFile, Vector pathnames, DSSManager dssManager)
	{
		super(owner, true);
		setTitle("Grids in " + dssFile);
		_dssFile = dssFile;
		_dssManager = dssManager;
		// Overriding isCellEditable keeps every cell read-only.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Row", "Pathname" }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		for (int i = 0; i < pathnames.size(); i++)
		{
			// The Row column is 1-based, so the first pathname shows as row 1.
			model.addRow(new Object[] { Integer.valueOf(i + 1), pathnames.get(i) });
		}
		_table = new JTable(model);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton preview = new JButton("Preview");
		preview.addActionListener(e -> {
			DSSGridListJDialog$GridPreviewDialog dlg = new DSSGridListJDialog$GridPreviewDialog(this);
			dlg.updateMap();
			dlg.setVisible(true);
		});
		JPanel buttons = new JPanel();
		buttons.add(preview);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	static JTable getTable(DSSGridListJDialog dialog)
	{
		return dialog._table;
	}

	public String getPathname(int row)
	{
		// A negative row, such as the -1 that JTable.getSelectedRow gives when nothing is
		// selected, returns null. Column 1 holds the pathname.
		return row < 0 ? null : (String) _table.getValueAt(row, 1);
	}

	/**
	 * The grid of the row read through the DSS manager, or null.
	 */
	public SingleGrid getSingleGrid(int row)
	{
		String path = getPathname(row);
		if (path == null || _dssManager == null)
		{
			return null;
		}
		DSSIdentifier id = new DSSIdentifier(_dssFile, path);
		// The start and end are parsed from the pathname into HecTime objects and become the
		// identifier's time window.
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		GridInfo.getStartTimeFromPath(path, start);
		GridInfo.getEndTimeFromPath(path, end);
		id.setTimeWindow(start, end);
		try
		{
			Vector v = _dssManager.getGriddedData(id);
			// The reply must hold at least two elements. The element at index 1 is taken as the
			// GridData; a null or shorter reply gives null.
			return v == null || v.size() < 2 ? null : new SingleGrid((GridData) v.get(1), path);
		}
		catch (RemoteException e)
		{
			// A remote failure is printed and turned into null, so callers see it the same way as
			// a missing grid.
			System.out.println("getSingleGrid: " + e);
			return null;
		}
	}
}
