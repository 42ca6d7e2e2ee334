/*
 * Shows the stations chosen for retrieval in a table whose first column is an editable check box,
 * and opens the search dialog from its button. The table model reads the _stations field on every
 * call, so setStations can swap in a whole new list and then fire a data change to make the table
 * redraw from it. Only the Get column writes back, setting each station's retrieval flag.
 */
package hec.plugins.dssvue.riverGages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The river gages station list of the import window: the stations chosen so far, and "Find
 * Stations..." to choose more from the web service's list.
 */
public class RiverGagesControlPanel extends JPanel
{
	/**
	 * Column order here must match the switch in getValueAt: index 0 is the check box and 1 to 6
	 * are station fields.
	 */
	protected static final String[] COLUMNS = {"Get", "Station", "Parameter", "A Part", "B Part", "C Part", "F Part"};

	protected RiverGagesStationList _stations = new RiverGagesStationList();
	protected AbstractTableModel _model = new AbstractTableModel()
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

		public Class getColumnClass(int col)
		{
			// Reporting Boolean for column 0 makes the table draw and edit that column as a check
			// box.
			return col == 0 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int col)
		{
			return col == 0;
		}

		public void setValueAt(Object value, int row, int col)
		{
			if (col == 0)
				_stations.get(row)._doRetrieveData = Boolean.TRUE.equals(value);
		}

		public Object getValueAt(int row, int col)
		{
			RiverGagesStation s = _stations.get(row);
			switch (col)
			{
				case 0: return Boolean.valueOf(s._doRetrieveData);
				case 1: return s._stationId;
				case 2: return s._parameterCode;
				case 3: return s._partA;
				case 4: return s._partB;
				case 5: return s._partC;
				// Any column index past 5 falls through to the F part.
				default: return s._partF;
			}
		}
	};

	public RiverGagesControlPanel()
	{
		super(new BorderLayout());
		JButton findButton = new JButton("Find Stations...");
		findButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passes this panel so the dialog can reach it; no reference to the dialog is kept
				// here.
				new RiverGagesPopulateTableDialog(RiverGagesControlPanel.this);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(findButton);
		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
	}

	public RiverGagesStationList getStationList()
	{
		return _stations;
	}

	public void setStations(RiverGagesStationList stations)
	{
		_stations = stations;
		_model.fireTableDataChanged();
	}
}
