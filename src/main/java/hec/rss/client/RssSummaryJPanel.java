/*
 * Builds a summary report panel from simulation runs. The constructors open runs by name through
 * the workspace into _runvec. fillReport then walks each run's regulated output records and keeps
 * those whose DSS C part starts with one of the report type's parameters and whose F part holds a
 * wanted collection. Each kept record is loaded from the run window's lookback time to its end and
 * becomes a row of extremes or of the value at a given time. The report type indexes both the
 * title and parameter arrays, so their order must match; one constructor instead shows rows
 * supplied by the caller.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.AbstractSimulation;
import hec.model.ManagerProxyListContainer;
import hec.model.RunInfo;
import hec.model.SimulationRun;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.rss.model.RssRun;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Summary report of runs: a row per output time series of the report's parameter (pool elevation
 * and storage, flow, stage, power or gate), with its maximum and minimum and their times, or,
 * for a report at a specified time, its value at that time. Runs are opened by name from the
 * workspace; a run that does not open is listed in the failed run names.
 */
public class RssSummaryJPanel extends RssReportsJPanel
{
	/** window titles by report type */
	public static String[] _repoTitle =
		{
			"Reservoir Summary", "Flow Summary", "Stage Summary", "Summary", "Power Summary", "Summary",
			"Summary", "Gate Summary", "Reservoir Report at Specified Time", "Flow Report at Specified Time",
			"Stage Report at Specified Time", "Power Report at Specified Time", "Gate Report at Specified Time"
		};

	/** DSS C parts reported, by report type */
	private static final String[][] PARAMETERS =
		{
			{"ELEV", "STOR"}, {"FLOW"}, {"STAGE"}, {}, {"POWER"}, {}, {}, {"GATE"},
			{"ELEV", "STOR"}, {"FLOW"}, {"STAGE"}, {"POWER"}, {"GATE"}
		};

	/** the collection the reports show (set by SummaryReportCollectionOptionsEditor); null for all */
	static String _collection;

	/**
	 * Names or RunInfo objects of the runs to report. The list-of-runs constructor fills it after
	 * construction.
	 */
	private Vector _runNames;
	private String _wkspPath;
	private ManagerProxyListContainer _wksp;

	public RssSummaryJPanel(Vector runNames, String folderPath, int reportType, ManagerProxyListContainer wksp,
		String[] collections)
	{
		this(runNames, folderPath, wksp);
		fillReport(reportType, collections, null);
	}

	public RssSummaryJPanel(Vector runNames, String forecastPath, int reportType, ManagerProxyListContainer wksp)
	{
		this(runNames, forecastPath, wksp);
		fillReport(reportType, null, null);
	}

	public RssSummaryJPanel(Vector runNames, String forecastPath, int reportType, ManagerProxyListContainer wksp,
		String reportTime)
	{
		this(runNames, forecastPath, wksp);
		// An empty report time counts as none and gives the extremes report.
		fillReport(reportType, null, reportTime == null || reportTime.isEmpty() ? null : reportTime);
	}

	public RssSummaryJPanel(Vector runNames, int reportType)
	{
		this(runNames, null, null);
		fillReport(reportType, null, null);
	}

	public RssSummaryJPanel(List<SimulationRun> runs, AbstractSimulation simulation, String folderPath, int reportType)
	{
		// Starts with an empty name list so the private constructor skips opening; the runs are
		// opened once their names are added.
		this(new Vector(), folderPath, null);
		for (SimulationRun run : runs)
			_runNames.add(run.getName());
		openRuns();
		fillReport(reportType, null, null);
	}

	/**
	 * A table of the given rows; with row headers the names lead the rows, otherwise they are
	 * footnote lines under the rows.
	 */
	public RssSummaryJPanel(String[] columnHeaders, String[] columnHeaders2, Object[][] data, String[] names,
		int[] rowSpacers, boolean enableRowHeaders)
	{
		// With row headers, an empty leading heading makes room for the name column that fillTable
		// puts first.
		if (enableRowHeaders && names != null)
			fillTable(prepend("", columnHeaders), columnHeaders2 == null ? null : prepend("", columnHeaders2), data,
				names, rowSpacers, null, true);
		else
			fillTable(columnHeaders, columnHeaders2, data, null, rowSpacers, names, enableRowHeaders);
	}

	private RssSummaryJPanel(Vector runNames, String wkspPath, ManagerProxyListContainer wksp)
	{
		_runNames = runNames;
		_wkspPath = wkspPath;
		_wksp = wksp;
		if (!runNames.isEmpty())
			openRuns();
	}

	private static String[] prepend(String first, String[] rest)
	{
		String[] all = new String[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	/** opens the named runs (RunInfo or String) into _runvec */
	private void openRuns()
	{
		_runvec.clear();
		for (Object o : _runNames)
		{
			// A plain name is wrapped in a new RunInfo. A given RunInfo is reused, and its run
			// field is set when the run opens.
			RunInfo info = o instanceof RunInfo ? (RunInfo)o : new RunInfo();
			if (!(o instanceof RunInfo))
				info.runName = String.valueOf(o);
			// With no workspace, every run fails and is listed by name.
			RssRun run = ClientApp.Workspace() == null ? null
				: (RssRun)ClientApp.Workspace().openManager(RSimSimulationMode.MODELNAME, info.runName);
			if (run == null)
			{
				_failedRunNames.add(info.runName);
				continue;
			}
			info.run = run;
			_runvec.add(info);
		}
	}

	/**
	 * Fills the table from the opened runs: only paths holding one of the collections when they
	 * are given, the value at reportTime when it is given.
	 */
	private void fillReport(int reportType, String[] collections, String reportTime)
	{
		// Report types 3, 5 and 6 have no parameters, so their tables stay empty. A type outside
		// the array's range throws.
		String[] params = PARAMETERS[reportType];
		// Explicit collections override the shared static one, which applies to every panel built
		// after it is set.
		if (collections == null && _collection != null)
			collections = new String[] {_collection};
		HecTime time = reportTime == null ? null : new HecTime(reportTime);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object o : _runvec)
		{
			RssRun run = (RssRun)((RunInfo)o).run;
			TSDataSet out = run.getRegOutputTSData();
			// Runs without regulated output add no rows.
			if (out == null)
				continue;
			for (TSRecord rec : out.getTSRecords())
			{
				String path = rec.getDSSPathname();
				if (path == null || !isReported(new DSSPathname(path), params, collections))
					continue;
				// Records that fail to load or load empty are skipped, so the extremes always have
				// at least one value.
				if (!rec.loadTSData(run.getRunTimeWindow().getLookbackTime(), run.getRunTimeWindow().getEndTime()))
					continue;
				TimeSeriesContainer tsc = rec.getTimeSeriesContainer();
				if (tsc == null || tsc.numberValues == 0)
					continue;
				rows.add(time == null ? extremes(run, rec, tsc) : valueAt(run, rec, tsc, time));
			}
		}
		String[] headers = time == null
			? new String[] {"Run", "Location", "Parameter", "Maximum", "Time of Maximum", "Minimum", "Time of Minimum"}
			: new String[] {"Run", "Location", "Parameter", time.dateAndTime(104)};
		fillTable(headers, null, rows.toArray(new Object[0][]), null, null, null, false);
	}

	private static boolean isReported(DSSPathname path, String[] params, String[] collections)
	{
		boolean param = false;
		for (String p : params)
			param |= path.cPart().toUpperCase().startsWith(p);
		// With no collections given, every parameter match is reported.
		if (!param || collections == null || collections.length == 0)
			return param;
		for (String c : collections)
			if (path.fPart().contains(c))
				return true;
		return false;
	}

	private static Object[] extremes(RssRun run, TSRecord rec, TimeSeriesContainer tsc)
	{
		// Both indexes start at 0. A value replaces the current extreme when it is strictly
		// greater or smaller, or when the current one is NaN, so ties keep the earliest time. For
		// values 3, 7, 7, 1 the maximum is 7 at index 1 and the minimum is 1 at index 3.
		int max = 0, min = 0;
		for (int i = 1; i < tsc.numberValues; i++)
		{
			if (tsc.values[i] > tsc.values[max] || Double.isNaN(tsc.values[max]))
				max = i;
			if (tsc.values[i] < tsc.values[min] || Double.isNaN(tsc.values[min]))
				min = i;
		}
		return new Object[] {run.getName(), rec.getName(), tsc.parameter, tsc.values[max],
			new HecTime(tsc.times[max]).dateAndTime(104), tsc.values[min], new HecTime(tsc.times[min]).dateAndTime(104)};
	}

	private static Object[] valueAt(RssRun run, TSRecord rec, TimeSeriesContainer tsc, HecTime time)
	{
		Object value = null;
		// Needs an exact time match; with none, the value cell stays null, and with repeated times
		// the last one wins.
		for (int i = 0; i < tsc.numberValues; i++)
			if (tsc.times[i] == time.value())
				value = tsc.values[i];
		return new Object[] {run.getName(), rec.getName(), tsc.parameter, value};
	}

	/** shows the location names of the table */
	public void listLocations()
	{
		Set<Object> names = new LinkedHashSet<Object>();
		// Column 1 holds the location. The LinkedHashSet drops repeats and keeps the order in
		// which names are first seen.
		for (int r = 0; r < rTbl_table.getRowCount(); r++)
			if (rTbl_table.getColumnCount() > 1 && rTbl_table.getCell(r, 1) != null)
				names.add(rTbl_table.getCell(r, 1));
		JOptionPane.showMessageDialog(this, names.toArray(), "Locations", JOptionPane.INFORMATION_MESSAGE);
	}

	public Vector getRunNames()
	{
		return _runNames;
	}

	public String getWkspPath()
	{
		return _wkspPath;
	}

	public ManagerProxyListContainer getWorkspace()
	{
		return _wksp;
	}
}
