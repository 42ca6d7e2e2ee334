/*
 * Shows one row per station, in list order, and matches rows to stations by index. fillPanel loads
 * the table. Editing easting or northing asks the stream provider for the stream and stream
 * station at the new point and fills those two columns, and every user edit fires MODIFIED true.
 * savePanel copies the rows back into the same station objects and fires MODIFIED false. The
 * _filling flag keeps the panel's own table writes from counting as edits.
 */
package hec.watershed.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.map.WorldPt;
import hec.watershed.model.Station;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJPanel;

/**
 * Edits stations in a table: location, elevation, and the stream and station the provider finds
 * for the location. Changes reach the stations on save; a "MODIFIED" property change tells of
 * unsaved edits.
 */
public class StationEditorPanel extends RmaJPanel
{
	private static final String[] COLUMNS = { "Easting", "Northing", "Elevation", "Stream", "Stream Station" };

	private final DefaultTableModel _model;
	private final JTable _table;
	private final JLabel _unitsLabel = new JLabel(" ");
	private List<Station> _stations = new ArrayList<Station>();
	private StationEditorDialog.StreamCoordinateProvider _provider;
	private boolean _editable = true;
	/**
	 * True while the panel writes the table itself, so the model listener ignores those changes.
	 */
	private boolean _filling;

	public StationEditorPanel()
	{
		super(new BorderLayout());
		_model = new DefaultTableModel(COLUMNS, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Only easting, northing and elevation can be typed into; the two stream columns
				// come from the provider.
				return _editable && column < 3;
			}
		};
		_table = new JTable(_model);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_model.addTableModelListener(e -> {
			if (_filling)
			{
				return;
			}
			// A change to either coordinate column relocates the row; an elevation change only
			// marks the panel modified.
			if (e.getColumn() == 0 || e.getColumn() == 1)
			{
				locate(e.getFirstRow());
			}
			firePropertyChange("MODIFIED", Boolean.FALSE, Boolean.TRUE);
		});
		add(new JScrollPane(_table), BorderLayout.CENTER);
		add(_unitsLabel, BorderLayout.SOUTH);
	}

	public void setStreamCoordinateProvider(StationEditorDialog.StreamCoordinateProvider provider)
	{
		_provider = provider;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	/**
	 * @param unitSystem 1 English (elevation in feet), 2 SI (meters)
	 */
	public void fillPanel(List<Station> stations, Station selected, int unitSystem)
	{
		_filling = true;
		// The list is kept, not copied, so savePanel writes into these same stations.
		_stations = stations;
		_model.setRowCount(0);
		for (Station s : stations)
		{
			Point p = s.getGeometry();
			_model.addRow(new Object[] { p.getX(), p.getY(), s.getElevation(), s.getStreamName(), s.getStreamStation() });
		}
		// A selected station that is not in the list, or null, leaves no row selected.
		int row = stations.indexOf(selected);
		if (row >= 0)
		{
			_table.setRowSelectionInterval(row, row);
		}
		// Any value other than 2 is labeled as feet.
		_unitsLabel.setText(unitSystem == 2 ? "Elevation in meters" : "Elevation in feet");
		_filling = false;
	}

	/**
	 * Fills the stream columns of the row from its location.
	 */
	private void locate(int row)
	{
		if (_provider == null || row < 0 || row >= _model.getRowCount())
		{
			return;
		}
		// The provider's array gives the stream station at index 0 and the stream name at index 1,
		// placed in columns 4 and 3; an unreadable coordinate reaches the provider as NaN.
		Object[] info = _provider.computeStreamInformation(new WorldPt(number(row, 0), number(row, 1)));
		// Setting _filling keeps these two writes from re-entering locate and from firing MODIFIED
		// a second time.
		_filling = true;
		_model.setValueAt(info[1], row, 3);
		_model.setValueAt(info[0], row, 4);
		_filling = false;
	}

	private double number(int row, int column)
	{
		Object v = _model.getValueAt(row, column);
		try
		{
			// Cells hold Numbers when filled from stations but may hold strings after typing. Text
			// such as " 12.5 " parses to 12.5, while empty text, "abc" or a null cell (read as
			// "null") give NaN.
			return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v).trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	/**
	 * Writes the table into the stations.
	 * @throws IOException when a number can't be read
	 */
	public void savePanel() throws IOException
	{
		if (_table.isEditing())
		{
			// Commits a cell that is still being typed in, so its value is saved rather than lost.
			_table.getCellEditor().stopCellEditing();
		}
		// Stops at the shorter of the row count and the station count.
		for (int row = 0; row < _model.getRowCount() && row < _stations.size(); row++)
		{
			double x = number(row, 0);
			double y = number(row, 1);
			double z = number(row, 2);
			double station = number(row, 4);
			if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z) || Double.isNaN(station))
			{
				// Rows before the bad one have already been written into their stations when this
				// is thrown; the row number in the message counts from 1.
				throw new IOException("Row " + (row + 1) + " holds a value that is not a number.");
			}
			Station s = _stations.get(row);
			s.setGeometry(new GeometryFactory().createPoint(new Coordinate(x, y)));
			s.setElevation(z);
			// A null stream cell clears the stream name; any other value is stored as its string.
			s.setStreamName(_model.getValueAt(row, 3) == null ? null : String.valueOf(_model.getValueAt(row, 3)));
			s.setStreamStation(station);
		}
		firePropertyChange("MODIFIED", Boolean.TRUE, Boolean.FALSE);
	}
}
