/*
 * Non-modal dialog that shows a copy of a station list and sends the selected rows back to the
 * dialog that owns it. Get Parameters collects the distinct ids of the selected rows, last row
 * first, and asks the owner to expand them. Save marks every selected entry for retrieval and
 * hands those entries to the owner. Selected rows are mapped through the table's view-to-model
 * conversion, so the right stations are picked even when the view order differs.
 */
package hec.plugins.dssvue.riverGages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The station selection window of the river gages list: a table of stations; "Get Parameters"
 * looks up the parameters of the selected stations, "Save" hands the selected entries to the
 * control panel.
 */
public class RiverGagesSelectStations extends JDialog
{
	protected static final String[] COLUMNS = {"Station", "Parameter", "A Part", "B Part", "C Part", "F Part", "Latitude", "Longitude"};

	protected RiverGagesPopulateTableDialog _owner;
	protected RiverGagesStationList _stations = new RiverGagesStationList();
	protected StationTableModel _model = new StationTableModel();
	protected JTable _table = new JTable(_model);

	public RiverGagesSelectStations(RiverGagesPopulateTableDialog owner)
	{
		// A null frame with false makes the dialog non-modal, so other windows stay usable while
		// it is open.
		super((java.awt.Frame)null, "Select Stations", false);
		_owner = owner;
		JButton parametersButton = new JButton("Get Parameters");
		JButton saveButton = new JButton("Save");
		JButton closeButton = new JButton("Close");
		parametersButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Vector<String> ids = new Vector<String>();
				RiverGagesStationList selected = getSelectedStations();
				// bottom row first: expanding a station moves only the rows below it
				for (int i=selected.size()-1; i>=0; i--)
					if (!ids.contains(selected.get(i)._stationId))
						ids.add(selected.get(i)._stationId);
				// With nothing selected the owner is not called.
				if (ids.size() > 0)
					_owner.expandStations(ids);
			}
		});
		saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				RiverGagesStationList selected = getSelectedStations();
				for (int i=0; i<selected.size(); i++)
					selected.get(i)._doRetrieveData = true;
				_owner.saveStations(selected);
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(parametersButton);
		buttons.add(saveButton);
		buttons.add(closeButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(800, 500);
	}

	/** Shows the stations of the list */
	public void populateTable(RiverGagesStationList stations)
	{
		// The list is new, so adding or removing items in the caller's list later doesn't change
		// the rows; the station objects themselves are shared.
		_stations = new RiverGagesStationList();
		_stations.addAll(stations);
		_model.fireTableDataChanged();
	}

	protected RiverGagesStationList getSelectedStations()
	{
		RiverGagesStationList selected = new RiverGagesStationList();
		// These are view indexes in ascending order, so the selected list keeps the table's
		// top-to-bottom order.
		int[] rows = _table.getSelectedRows();
		for (int i=0; i<rows.length; i++)
			selected.add(_stations.get(_table.convertRowIndexToModel(rows[i])));
		return selected;
	}

	/**
	 * Read-only model that reads _stations on every call, so a list replaced by populateTable
	 * shows once the change event fires.
	 */
	protected class StationTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return _stations.size();
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		public String getColumnName(int col)
		{
			return COLUMNS[col];
		}

		public Object getValueAt(int row, int col)
		{
			RiverGagesStation s = _stations.get(row);
			switch (col)
			{
				case 0: return s._stationId;
				case 1: return s._parameterCode;
				case 2: return s._partA;
				case 3: return s._partB;
				case 4: return s._partC;
				case 5: return s._partF;
				case 6: return s._latitude;
				// Any column index past 6 falls through to the longitude.
				default: return s._longitude;
			}
		}
	}
}
