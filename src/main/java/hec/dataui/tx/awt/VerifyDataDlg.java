/*
 * Each non-null series of the list is cloned, converted when a unit system is given, and wrapped
 * in a SeriesModel that keeps its list index and a modified flag. Tables edit only these copies.
 * save passes each modified copy to the list's store at its index and clears the flag when the
 * store succeeds. close, which the window's close button also reaches, offers to save and disposes
 * the dialog only when nothing is left modified.
 */
package hec.dataui.tx.awt;

import hec.data.tx.DataSetTx;
import hec.dataui.tx.DataSourceList;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The data editor: one tab per series of the list, a table of times, values and quality flags
 * in which the values can be changed. Save stores the changed series through the list.
 */
public class VerifyDataDlg extends JDialog
{
	private final DataSourceList _dataSourceList;
	private final int _unitSystem;
	private final List<SeriesModel> _models = new ArrayList<>();

	public VerifyDataDlg(DataSourceList dataSourceList)
	{
		// A unit system of 0 means the series are shown without conversion.
		this(dataSourceList, 0);
	}

	public VerifyDataDlg(DataSourceList dataSourceList, int unitSystem)
	{
		setTitle("Edit Data");
		_dataSourceList = dataSourceList;
		_unitSystem = unitSystem;
		JTabbedPane tabs = new JTabbedPane();
		for (int ii = 0; ii < dataSourceList.size(); ii++)
		{
			TimeSeriesContainer tsc = dataSourceList.getTimeSeries(ii);
			if (tsc == null)
			{
				// Null entries get no tab. Each model keeps the list index, so if entry 0 is null
				// the first tab still stores to index 1.
				continue;
			}
			// Edits go to the copy, leaving the list's series unchanged until Save.
			TimeSeriesContainer copy = tsc.clone();
			if (unitSystem != 0)
			{
				try
				{
					// The conversion is applied through a DataSetTx built around the copy.
					new DataSetTx(null, copy).changeUnitSystem(unitSystem);
				}
				catch (Exception e)
				{
					// The series is shown in its own units when it cannot be converted.
				}
			}
			SeriesModel model = new SeriesModel(ii, copy);
			_models.add(model);
			tabs.addTab(copy.fullName, new JScrollPane(new JTable(model)));
		}
		JButton saveButton = new JButton("Save");
		saveButton.addActionListener(e -> save());
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> close());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(saveButton);
		buttons.add(closeButton);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing from the window manager does nothing by itself, so close can ask about unsaved
		// changes before disposing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				close();
			}
		});
		pack();
	}

	/** Stores every changed series; a series that fails is reported and stays changed. */
	private void save()
	{
		for (SeriesModel model : _models)
		{
			if (model._modified)
			{
				// The copy is stored as shown, in the unit system chosen for display.
				if (_dataSourceList.store(model._index, model._tsc))
				{
					model._modified = false;
				}
				else
				{
					JOptionPane.showMessageDialog(this, "Unable to save " + model._tsc.fullName, getTitle(),
							JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/** Closes the editor, asking first when changes are not saved. */
	private void close()
	{
		for (SeriesModel model : _models)
		{
			if (model._modified)
			{
				int answer = JOptionPane.showConfirmDialog(this, "Save changes before closing?", getTitle(),
						JOptionPane.YES_NO_CANCEL_OPTION);
				// Cancel or dismissing the question keeps the dialog open with its edits.
				if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				{
					return;
				}
				if (answer == JOptionPane.YES_OPTION)
				{
					// A failed store leaves its flag set, so this check keeps the dialog open.
					save();
					if (_models.stream().anyMatch(m -> m._modified))
					{
						return;
					}
				}
				// One question covers every series: Yes saves all of them and No drops all edits.
				break;
			}
		}
		dispose();
	}

	/** The rows of one series: time, value and, when the series has them, quality flags. */
	private static class SeriesModel extends AbstractTableModel
	{
		private final int _index;
		private final TimeSeriesContainer _tsc;
		private boolean _modified;

		SeriesModel(int index, TimeSeriesContainer tsc)
		{
			_index = index;
			_tsc = tsc;
		}

		@Override
		public int getRowCount()
		{
			return _tsc.numberValues;
		}

		@Override
		public int getColumnCount()
		{
			// The quality column appears only when the series has a quality array.
			return _tsc.quality == null ? 2 : 3;
		}

		@Override
		public String getColumnName(int column)
		{
			return column == 0 ? "Date/Time" : column == 1 ? "Value (" + _tsc.units + ")" : "Quality";
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			switch (column)
			{
				case 0:
					return new HecTime(_tsc.times[row]).dateAndTime(4);
				case 1:
					// A missing value shows as an empty cell, and setValueAt turns an empty entry
					// back into MISSING, so the two match.
					return _tsc.values[row] == DataSetTx.MISSING ? "" : Double.toString(_tsc.values[row]);
				default:
					return _tsc.quality[row];
			}
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return column == 1;
		}

		/** An empty or unreadable entry makes the value missing. */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			String text = value == null ? "" : value.toString().trim();
			double number;
			try
			{
				number = text.isEmpty() ? DataSetTx.MISSING : Double.parseDouble(text);
			}
			catch (NumberFormatException e)
			{
				number = DataSetTx.MISSING;
			}
			// An entry equal to the current value is no change; typing 5.0 over 5.0 leaves the
			// series unmodified.
			if (number != _tsc.values[row])
			{
				_tsc.values[row] = number;
				_modified = true;
				fireTableCellUpdated(row, column);
			}
		}
	}
}
