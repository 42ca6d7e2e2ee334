/*
 * Fills a five-column table with one row per time series: office, id, and the counts of values,
 * missing values and flagged values. Each time the frame is shown, refresh rebuilds the table from
 * the database over the last few days. With no data access factory it instead reads every record
 * of the last named file through the record-file bridge. Closing, Exit and Logout all go through
 * closeAction, which disposes the frame and ends the program for a stand-alone summary.
 */
package hec.dataui.summary.awt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.meta.Catalog;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxIllegalArgumentException;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.io.DssManagerBridge;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The data status summary: for each time series of the database, how many values it has over
 * the last days, how many of them are missing and how many carry a quality flag.
 */
public class DataStatusSummary extends JFrame
{
	private static final long serialVersionUID = 1L;
	private static final String DAYS_KEY = "SummaryDays";
	/**
	 * The L keeps the product long, so multiplying it by an int day count stays in long
	 * arithmetic.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final TimeZone _timeZone;
	private final DataAccessFactory _dataAccessFactory;
	private final int _unitSystem;
	private final DssManagerBridge _dataDssBridge;
	private final DssManagerBridge _dssOnlyBridge;
	private final DefaultTableModel _model = new DefaultTableModel(
			new Object[]{"Office", "Time Series", "Values", "Missing", "Flagged"}, 0);
	private final JMenuItem _logoutItem = new JMenuItem("Logout");
	private Preferences _preferences;
	private boolean _standalone;
	private String _lastFileName;

	public DataStatusSummary(Object linkedPivotTable, TimeZone timeZone, DataAccessFactory dataAccessFactory,
			int unitSystem, DssManagerBridge dataDssBridge, DssManagerBridge dssOnlyBridge)
	{
		super("Data Status Summary");
		_timeZone = timeZone;
		_dataAccessFactory = dataAccessFactory;
		_unitSystem = unitSystem;
		_dataDssBridge = dataDssBridge;
		_dssOnlyBridge = dssOnlyBridge;
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem refreshItem = new JMenuItem("Refresh");
		refreshItem.addActionListener(e -> refresh());
		fileMenu.add(refreshItem);
		_logoutItem.addActionListener(e -> logoutAction());
		_logoutItem.setVisible(false);
		fileMenu.add(_logoutItem);
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(e -> closeAction());
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);
		getContentPane().add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
		// The window's close box does nothing by itself; the listener below routes it through
		// closeAction so it behaves like Exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				DataStatusSummary_WindowClosing(e);
			}
		});
		setSize(700, 500);
	}

	public void setPreferences(Preferences preferences)
	{
		_preferences = preferences;
	}

	/** Whether closing the window ends the program. */
	public void setStandalone(boolean standalone)
	{
		_standalone = standalone;
	}

	/** The file last worked on, shown in the title. */
	public void setLastFileName(String fileName)
	{
		_lastFileName = fileName;
		setTitle("Data Status Summary - " + fileName);
	}

	/** Shows the Logout item when show is true, enabled while logged in. */
	public void showLogoutMenu(boolean show, boolean loggedIn)
	{
		_logoutItem.setVisible(show);
		_logoutItem.setEnabled(loggedIn);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Refreshes before the frame appears, so each showing queries again.
			refresh();
		}
		super.setVisible(visible);
	}

	/**
	 * Counts the values of every series of the database over the last days; with no database, all
	 * the values of every time series of the file last worked on.
	 */
	protected void refresh()
	{
		// Old rows go first, so a failed refresh leaves only the rows added before the failure.
		_model.setRowCount(0);
		if (_dataAccessFactory == null)
		{
			refreshFromFile();
			return;
		}
		// Defaults to 7 days when there are no preferences or no stored value. Seven days put
		// start 604,800,000 ms before now.
		int days = _preferences == null ? 7 : _preferences.getInt(DAYS_KEY, 7);
		long end = System.currentTimeMillis();
		long start = end - days * DAY_MILLIS;
		Connection connection = null;
		try
		{
			// One pooled connection serves every series of the catalog and is closed in finally,
			// even when a read fails part way.
			connection = _dataAccessFactory.getPooledConnection();
			Catalog catalog = _dataAccessFactory.getCatalogDao().getTimeSeriesCatalog();
			TimeSeriesDao dao = _dataAccessFactory.getDao(TimeSeriesDao.class, connection);
			int officeColumn = catalog.getColumnIndex("db_office_id");
			int idColumn = catalog.getColumnIndex("cwms_ts_id");
			for (List<String> row : catalog.getRows())
			{
				// A read error for one series ends the whole loop through the catch below.
				_model.addRow(count(dao, row.get(officeColumn), row.get(idColumn), start, end));
			}
		}
		catch (DbIoException | DbConnectionException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (connection != null)
			{
				_dataAccessFactory.closeConnection(connection, true);
			}
		}
	}

	/** Counts the time series of the file last worked on, read through the record-file bridge. */
	private void refreshFromFile()
	{
		if (_lastFileName == null || _dataDssBridge == null)
		{
			return;
		}
		for (String pathname : _dataDssBridge.getCatalog(_lastFileName))
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = pathname;
			// Only a read that returns 0 adds a row, and file rows have an empty office.
			if (_dataDssBridge.read(_lastFileName, tsc) == 0)
			{
				_model.addRow(count("", pathname, tsc));
			}
		}
	}

	private static Object[] count(TimeSeriesDao dao, String officeId, String tsId, long start, long end)
			throws DbIoException
	{
		TimeSeriesContainer tsc = null;
		try
		{
			// The template asks for the series from start to end. When no data comes back the
			// container stays null and the row counts zero.
			DataSetTx data = dao.retrieveDataSetTx(new DataSetTxTemplate(new DescriptionTx(officeId, tsId), start, end));
			tsc = data == null ? null : data.getTimeSeriesContainer();
		}
		catch (DataSetIllegalArgumentException | DataSetTxIllegalArgumentException e)
		{
			// A catalog id that is not a valid description counts nothing.
		}
		return count(officeId, tsId, tsc);
	}

	/** The row of a series: its values, those missing and those with a quality flag. */
	private static Object[] count(String officeId, String tsId, TimeSeriesContainer tsc)
	{
		int values = 0;
		int missing = 0;
		int flagged = 0;
		// For example, values {1, MISSING, 3} with quality {0, 5, 0} give 3 values, 1 missing and
		// 1 flagged. With no quality array nothing counts as flagged.
		for (int ii = 0; tsc != null && ii < tsc.numberValues; ii++)
		{
			values++;
			if (tsc.values[ii] == DataSetTx.MISSING)
			{
				missing++;
			}
			if (tsc.quality != null && tsc.quality[ii] != 0)
			{
				flagged++;
			}
		}
		return new Object[]{officeId, tsId, values, missing, flagged};
	}

	/** Logging out ends the summary. */
	protected void logoutAction()
	{
		// Logout passes closeConsole as true, so a stand-alone summary also ends the program on
		// logout.
		closeAction();
	}

	protected void closeAction()
	{
		closeAction(true);
	}

	/**
	 * Closes the window; a stand-alone summary also ends the program, unless closeConsole is
	 * false, which leaves the ending to whoever holds the session.
	 */
	protected void closeAction(boolean closeConsole)
	{
		dispose();
		if (_standalone && closeConsole)
		{
			System.exit(0);
		}
	}

	protected void DataStatusSummary_WindowClosing(WindowEvent evt)
	{
		// The close box ends a stand-alone program just as Exit does.
		closeAction();
	}
}
