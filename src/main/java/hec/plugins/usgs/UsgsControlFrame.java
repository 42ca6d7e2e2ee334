/*
 * Window for fetching web station data into a record file. Stations come from the table, where
 * they are typed in or added from a station file. Retrieve takes the list the table model gives,
 * builds a UsgsDataRetrieval that writes progress to the message area, and runs it in one of two
 * modes chosen by the combo box: daily values over a parsed time window, or real-time values for a
 * whole number of days back. Afterwards the table is redrawn, observers get an importComplete
 * event, and a warning follows if any station failed. The record file name comes from
 * setCurrentDirectory and also sets the file chooser's starting folder.
 */
package hec.plugins.usgs;

import hec.dssgui.ListSelection;
import hec.dssgui.ObservableClass;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Observer;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The web station import window: a table of stations (typed in or read from a station file),
 * the kind of data (daily values in a time window, or real-time values of the last days) and
 * Retrieve, which writes the checked stations' records to the open record file. Observers are
 * told "importComplete" after each retrieval.
 */
public class UsgsControlFrame extends JFrame
{
	protected ListSelection _listSelection;
	/**
	 * Path of the record file that retrieved data is written to; its parent folder is where the
	 * station file chooser opens.
	 */
	protected String _dssFilename;
	/**
	 * Holds the observers added through addObserver; they receive an ActionEvent whose command is
	 * importComplete.
	 */
	protected ObservableClass _observable = new ObservableClass();
	protected UsgsTableModel _tableModel;
	/**
	 * Index 0 selects daily values and index 1 real-time values; retrieve depends on this order.
	 */
	protected JComboBox _modeChoice = new JComboBox(new String[] {"Daily values", "Real-time values"});
	/**
	 * Days back for real-time mode, 7 by default; it must parse as a whole number.
	 */
	protected JTextField _daysBackField = new JTextField("7", 4);
	/**
	 * Time window text that retrieve parses for daily mode.
	 */
	protected JTextField _timeWindowField = new JTextField(24);
	protected JTextArea _messageArea = new JTextArea(5, 40);

	public UsgsControlFrame(ListSelection listSelection)
	{
		super("USGS Web Data Retrieval");
		_listSelection = listSelection;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		String[] colNames = {"Get", "Station ID", "A Part (Stream)", "B Part (Station)", "F Part",
			"Start Date", "End Date", "Latitude", "Longitude"};
		// One flag per column name: only Get, the id and the three pathname parts can be edited,
		// while dates and coordinates are for display.
		boolean[] editable = {true, true, true, true, true, false, false, false, false};
		_tableModel = new UsgsTableModel(colNames, editable);
		// Starts the table at ten rows.
		_tableModel.setNumRows(10);
		JTable table = new JTable(_tableModel);
		// Cells whose column class is UsgsStation are edited as plain text.
		table.setDefaultEditor(UsgsStation.class, new DefaultCellEditor(new JTextField()));

		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		options.add(_modeChoice);
		options.add(new JLabel("Days back:"));
		options.add(_daysBackField);
		options.add(new JLabel("Time window:"));
		options.add(_timeWindowField);

		JButton readButton = new JButton("Read Station File...");
		JButton retrieveButton = new JButton("Retrieve");
		JButton closeButton = new JButton("Close");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(readButton);
		buttons.add(retrieveButton);
		buttons.add(closeButton);
		readButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				readStationFile();
			}
		});
		retrieveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				retrieve();
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		_messageArea.setEditable(false);
		JPanel south = new JPanel(new BorderLayout());
		south.add(options, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(_messageArea));
		// The table takes 80% of any extra height and the messages 20%.
		split.setResizeWeight(0.8);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(800, 500);
	}

	/** Sets the record file the data goes to */
	public void setCurrentDirectory(String dssFilename)
	{
		_dssFilename = dssFilename;
	}

	public void addObserver(Observer observer)
	{
		_observable.addObserver(observer);
	}

	protected void readStationFile()
	{
		// With no record file set, a null folder lets the chooser start in its default directory.
		JFileChooser chooser = new JFileChooser(_dssFilename == null ? null : new File(_dssFilename).getAbsoluteFile().getParentFile());
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		UsgsStationList list = new UsgsStationList();
		// On a read failure the list is discarded, together with any stations read before the
		// error, and the table is left unchanged.
		if (!list.readFile(chooser.getSelectedFile()))
		{
			JOptionPane.showMessageDialog(this, "Unable to read " + chooser.getSelectedFile(), "Station File", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Only a file read to the end reaches the table.
		_tableModel.addUsgsStations(list);
	}

	/** Retrieves the checked stations not yet retrieved and tells the observers */
	protected void retrieve()
	{
		UsgsStationList stations = _tableModel.getStationList(true, true);
		// A null list and an empty list are both treated as nothing selected, and nothing is
		// retrieved.
		if (stations == null || stations.size() == 0)
		{
			JOptionPane.showMessageDialog(this, "No stations selected", "Retrieve", JOptionPane.WARNING_MESSAGE);
			return;
		}
		UsgsDataRetrieval retrieval = new UsgsDataRetrieval(this, _messageArea);
		boolean success;
		if (_modeChoice.getSelectedIndex() == 0)
		{
			HecTime start = new HecTime();
			HecTime end = new HecTime();
			// start and end are filled in place from the text; if either stays undefined, no
			// retrieval runs.
			HecTime.getTimeWindow(_timeWindowField.getText(), start, end);
			if (!start.isDefined() || !end.isDefined())
			{
				JOptionPane.showMessageDialog(this, "Please enter a time window", "Retrieve", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The retrieval formats these dates as yyyy-MM-dd in GMT, so only the calendar day is
			// sent.
			success = retrieval.retrieve(UsgsDataRetrieval.DAILY, start.getJavaDate(0), end.getJavaDate(0), _dssFilename, stations);
		}
		else
		{
			int daysBack;
			try
			{
				// Example: text 7 gives daysBack 7, sent as a period of P7D; blank or non-integer
				// text stops here with a warning.
				daysBack = Integer.parseInt(_daysBackField.getText().trim());
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "Please enter the number of days back", "Retrieve", JOptionPane.WARNING_MESSAGE);
				return;
			}
			success = retrieval.retrieve(UsgsDataRetrieval.REAL_TIME, daysBack, _dssFilename, stations);
		}
		// The redraw runs whether or not every station succeeded, so the table reflects whatever
		// the retrieval changed on the station objects.
		_tableModel.fireTableDataChanged();
		// Observers hear of the import even when some stations failed; the failure warning comes
		// after.
		_observable.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "importComplete"));
		if (!success)
			JOptionPane.showMessageDialog(this, "Some stations were not retrieved; see the messages.", "Retrieve", JOptionPane.WARNING_MESSAGE);
	}
}
