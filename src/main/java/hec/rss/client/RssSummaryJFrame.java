package hec.rss.client;

import hec.client.ClientApp;
import hec.client.SpecifyTimeDialog;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.model.AbstractSimulation;
import hec.model.ManagerProxyListContainer;
import hec.model.RunInfo;
import hec.model.SimulationRun;
import hec.rss.model.RssRun;
import hec.rss.plugins.model.AltPluginData;

import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * This class is responsible for creating JFrames to display Summary reports.
 */
public class RssSummaryJFrame extends RssReportsJFrame {

	private RssSummaryJPanel	_rsp;
	private int					_reportType	= -1;
	private String _reportTime = null;
	private String _lookbackDateStr;
	private String _startTimeDateStr;
	private String _endTimeDateStr;
	private String[] _titleHeader;
	private List<List<String>> _collectionLists = new ArrayList<List<String>>();
	private String _forecastPath = null;
	private Vector _runNames;
	private List<SimulationRun> _simRuns;
	private String _simulationPath;
	private AbstractSimulation _sim;
	private ManagerProxyListContainer _wksp;
	
	public static final int		REPORT_RESERVOIR	= 0;
	public static final int		REPORT_FLOW			= 1;
	public static final int		REPORT_STAGE		= 2;
	public static final int		REPORT_DECISION		= 0;
	public static final int		REPORT_POWER		= 4;
	public static final int 	REPORT_GATES		= 7;
	public static final int SPECIFIED_TIME_REPORT_RESERVOIR = 8;
	public static final int SPECIFIED_TIME_REPORT_FLOW = 9;
	public static final int SPECIFIED_TIME_REPORT_STAGE = 10;
	public static final int SPECIFIED_TIME_REPORT_POWER = 11;
	public static final int SPECIFIED_TIME_REPORT_GATES = 12;
	
	/**
	 * Every constructor that sets a title indexes this array by report type, so the type must be a
	 * valid index into it.
	 */
	private static String[] _repoTitle   = RssSummaryJPanel._repoTitle;


	/**
	 * Constructor.
	 * @param runNames List of simulation run names
	 * @param folderPath Path to directory containing simulation data
	 * @param reportType Type of report to display
	 * @param wksp Workspace containing simulation data 
	 * @param collections Collections to report
	 */
	public RssSummaryJFrame(Vector runNames, String folderPath, int reportType, ManagerProxyListContainer wksp, String[] collections) {

		super(runNames, folderPath, reportType, wksp);

		_reportType = reportType;
		System.out.println("This is the report type " + reportType);
		setTitle(_repoTitle[reportType]);
		_rsp = new RssSummaryJPanel(runNames, folderPath, reportType, wksp, collections);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		showFailedRunNames(_rsp.getFailedRunNames());
		makeForm(_rsp);
	}

	/** 
	 * Constructor.
	 * @param runNames List of simulation run names
	 * @param forecastPath Path to directory containing simulation data
	 * @param reportType Type of report to display
	 * @param wkspMgr Workspace containing simulation data 
	 */
	public RssSummaryJFrame(Vector runNames, String forecastPath, int reportType, ManagerProxyListContainer wkspMgr) {
		super(runNames, forecastPath, reportType, wkspMgr);

		_reportType = reportType;
		_forecastPath = forecastPath;
		_runNames = runNames;
		_wksp = wkspMgr;
		setTitle(_repoTitle[reportType]);
		_rsp = new RssSummaryJPanel(runNames, forecastPath, reportType, wkspMgr);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		showFailedRunNames(_rsp.getFailedRunNames());
		makeForm(_rsp);
	}
	
	/**
	 * This constructor calls the superclass's no-argument constructor. Report data comes only from
	 * the simulation runs, not from a workspace.
	 */
	public RssSummaryJFrame(List<SimulationRun> runNames, String folderPath, AbstractSimulation simulation, int reportType) {

		_reportType = reportType;
		_simRuns = runNames;
		_sim = simulation;
		_simulationPath = folderPath;
		setTitle(_repoTitle[reportType]);
		_rsp = new RssSummaryJPanel(runNames, simulation, folderPath, reportType);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		showFailedRunNames(_rsp.getFailedRunNames());
		makeForm(_rsp);
	}
	
	public RssSummaryJFrame(Vector runNames, String forecastPath, int reportType, ManagerProxyListContainer wkspMgr, String reportTime) {
		super(runNames, forecastPath, reportType, wkspMgr);
		
		_runNames = runNames;
		_reportType = reportType;
		_reportTime = reportTime;		
		_forecastPath = forecastPath;
		_wksp = wkspMgr;
		setTitle(_repoTitle[reportType]);		
		_rsp = new RssSummaryJPanel(runNames, forecastPath, reportType, wkspMgr, reportTime);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		showFailedRunNames(_rsp.getFailedRunNames());
		makeForm(_rsp);	
	}
	

	public RssSummaryJFrame(Vector rn, int rt) {
		super(rn, rt);
		_runNames = rn;
		_reportType = rt;
		setTitle(_repoTitle[rt]);
		_rsp = new RssSummaryJPanel(rn, rt);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		showFailedRunNames(_rsp.getFailedRunNames());
		makeForm(_rsp);
	}

	public RssSummaryJFrame(String[] columnHeaders, String[] headerDates, Object[][] tableData, String[] rowNames,
			int[] rowSpacers, boolean enableRowHeaders){

		// This constructor sets no title and leaves _reportType at -1, so makeForm does not add
		// the Specify Time item for it.
		super(columnHeaders, headerDates, enableRowHeaders);
		_rsp = new RssSummaryJPanel(columnHeaders, headerDates, tableData, rowNames, rowSpacers, enableRowHeaders);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_titleHeader = columnHeaders;
		makeForm(_rsp);
	}

	/**
	 * Updates the RssReportJFrame with new data.
	 * @param columnHeaders String array of column headings.
	 * @param columnHeaders2 String array of column headings for the additional title line 
	 * @param data Object[][] array containing report data.
	 * @param footers String array of footnote lines.
	 * @param rowSpacers int array with spacer row indeces.
	 * @param enableRowHeaders whether row headers are enabled.
	 */
	public void updateReport(String[] columnHeaders, String[] columnHeaders2, Object[][] data, 
            String[] footers, int[] rowSpacers, boolean enableRowHeaders){
		
		updateReport(columnHeaders, columnHeaders2, enableRowHeaders);
		// The old panel is emptied and replaced instead of being updated in place, and makeForm
		// runs again on the new panel.
		_rsp.removeAll();
		_rsp = new RssSummaryJPanel(columnHeaders, columnHeaders2, data, footers, rowSpacers, enableRowHeaders);
		_rsp.rTbl_table.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_titleHeader = columnHeaders;
		makeForm(_rsp);

	}

	/**
	 * Adds an additional row below the final row of 
	 * table data or footnotes indicating the target power generation.
	 * @param targetPower double target power generation value
	 */
	public void addTargetFootNotes(double targetPower) {
		RmaJTable table = super.getTable();
		// An empty row is added first so the target value stands apart from the rows above it.
		table.appendRow();
		Vector row = new Vector(2);
		row.add("Target Power /nGeneration: ");
		row.add(new ParamDouble(targetPower, Parameter.PARAMID_POWER, super.getUnitDisplaySystem()));
		table.appendRow(row);
	}

	/**
	 * Lists the location names in the current run's table.
	 */
	public void listLocations() {
		_rsp.listLocations();
	}

	/** 
	 * Informs the user of runs whose files could not be opened.
	 * @param failedNames List of runs whose files could not be opened
	 * @return true if there are no failed runs; false otherwise.
	 */
	private boolean showFailedRunNames(List failedNames){
		// An empty list shows no dialog. With names, each one goes on its own HTML line, and the
		// wording switches to plural when n > 1.
		int i, n = failedNames.size();
		if (n == 0)
			return true;
		String failedNameStr = "";
		for (i = 0; i < n; i++)
			failedNameStr = failedNameStr.concat("<br>").concat((String)failedNames.get(i));
		// Inform user that the run file does not exist.
		JOptionPane.showMessageDialog(ClientApp.frame(), 
				"<html>Failed to open ResSim Run file" + (n > 1 ? "s" : "") + " for:" + "<br>" + failedNameStr +
				"<br><br>"	+ "<hr>" + "Alternative" + (n > 1 ? "s" : "") + " probably "	+ (n > 1 ? "haven't" : "hasn't") +
				" been computed.</html>", "Missing Run File", JOptionPane.WARNING_MESSAGE);
		return false;
	}
	
	@Override
	protected void makeForm(RssReportsJPanel comp) {
		// Every plugin on every run that computes adds its collection list. Runs with no plugin
		// data add nothing.
		super.makeForm(comp);
		List collectionNums = null;
		if(_rsp._runvec != null) {
			for(int i = 0; i < _rsp._runvec.size(); i++) {
				RssRun run = (RssRun) ((RunInfo) _rsp._runvec.get(i)).run;
				if(run != null) {
					List<AltPluginData> apdList = run.getAlternative().getPluginDataList();
					if(apdList != null && !apdList.isEmpty()) {
						for(int j = 0; j < apdList.size(); j++) {
							AltPluginData apd = (AltPluginData) apdList.get(j);
							if (apd.useCompute()) {
								collectionNums = apd.getCollectionNumbers(run.getAlternative(), run.getRunTimeWindow().getStartTime());
								_collectionLists.add(collectionNums);
							}
						}
					}
				}
			}
		}
		// This check uses only the last collected list, not _collectionLists. A type of -1, or a
		// type above 7, with no such list ends setup here.
		if ((_reportType == -1 || _reportType > 7) && (collectionNums == null || collectionNums.size() <= 0)) {
			return;
		}
		if (_reportType != -1 && _reportType <= 7) {
			JMenuItem under = new JMenuItem("Specify Time", (int)'S');
			under.addActionListener(new SpecifyTimeAction(this));
			JMenu timeMenu = new JMenu("Time");
			timeMenu.setMnemonic('T');
			timeMenu.add(under);
			getJMenuBar().add(timeMenu);
		}
		// The Options menu is added only when at least one collection list was found.
		if (_collectionLists != null && _collectionLists.size() > 0) {
			JMenu underMenu = new JMenu("Options");
			underMenu.setMnemonic('O');
			JMenuItem under = new JMenuItem("Set Collection Run", (int) 'C');
			underMenu.add(under);
			under.addActionListener(new SetCollectionRunAction(this));
			getJMenuBar().add(underMenu);
		}

	}
	void specifyReportTime()
	{
		SpecifyTimeDialog dialog = new SpecifyTimeDialog(this, true);
		TimeZone timeZone = ClientApp.Workspace().getWatershedTimeZone();
		// The dialog starts at the first run's start time. With no runs, it starts at a newly
		// constructed HecTime.
		if (_rsp._runvec != null && _rsp._runvec.size() > 0) {// need to pick run start time
			RssRun run = (RssRun) ((RunInfo) _rsp._runvec.get(0)).run;
			if(run != null) {
				dialog.setDateTime(run.getRunTimeWindow().getStartTime(), timeZone);
			}
		} else {// need to pick default time
			HecTime startTime = new HecTime();
			dialog.setDateTime(startTime, timeZone);
		}
		dialog.setTitle("Specify Report Time");
		dialog.setVisible(true);
		// A cancelled dialog opens no report.
		if(dialog.isCanceled()) {
			return;
		}
		HecTimeArray times = dialog.getTimeArray();
		// The chosen time opens a new frame. This frame keeps its current report.
		RssSummaryJFrame ssr = new RssSummaryJFrame(_rsp.getRunNames(), _rsp.getWkspPath(), 
				_reportType == REPORT_GATES ? SPECIFIED_TIME_REPORT_GATES : _reportType == REPORT_POWER ? SPECIFIED_TIME_REPORT_POWER : _reportType + 8,
				_rsp.getWorkspace(), times.element(0).dateAndTime(104));
		ssr.setLocationRelativeTo(ClientApp.frame());
		ssr.setVisible(true);
	}
	
	public void selectCollectionRun() {
		// The panel is rebuilt from whichever source this frame was made with: run names first,
		// then simulation runs. With neither, the emptied panel is reused.
		new SummaryReportCollectionOptionsEditor(this, _rsp._runvec, _collectionLists).setVisible(true);
		
		_rsp.removeAll();
		
		if (_runNames != null) {
			_rsp = new RssSummaryJPanel(_runNames, _forecastPath, _reportType,	_wksp, "");
		} else if (_simRuns != null) {
			_rsp = new RssSummaryJPanel(_simRuns, _sim, _simulationPath,
					_reportType);
		}
		
		_rsp.rTbl_table
				.setDisplayUnitsSystem(ClientApp.frame()
						.getDisplayUnitSystem());

		makeForm(_rsp);
		setVisible(true);
	}

	/* Update display with named time zone */
	@Override
	public boolean updateTimeZone(Container source) {
		boolean changed = super.updateTimeZone(source);
		// Only a change aimed at this frame rewrites headers. Other sources get only the
		// superclass update.
		if(source == this) {
			// For specified-time reports, column 1's header is the report time shown in the
			// frame's time zone.
			if(_reportType > 7 && _reportTime != null) {
				TimeZone tz = ClientApp.Workspace().getWatershedTimeZone();
				HecTime ht = new HecTime(_reportTime);
				int javaRawTZ =  tz.getRawOffset();
				// The raw offset is in milliseconds and is passed in minutes. For example,
				// -28,800,000 ms gives -480.
				Date dt = ht.getJavaDate(javaRawTZ/60000);
				// The "kk" pattern gives hours 1 to 24, so midnight shows as 24:00.
				SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy kk:mm");
				fmt.setTimeZone(RmaJFrame.getTimeZone());
				String colHdrStr = fmt.format(dt);
				_rsp.getTable().getColumnModel().getColumn(1).setHeaderValue(colHdrStr);
			}
			if(_reportType == REPORT_RESERVOIR && _titleHeader != null && _titleHeader.length >= 3 && _lookbackDateStr != null
					&& _startTimeDateStr != null && _endTimeDateStr != null) {
			}
		}
		return changed;
	}


	public void setDateStrings(String lookbackDateStr, String startTimeStr,	String endTimeStr) {
		_lookbackDateStr = lookbackDateStr;
		_startTimeDateStr = startTimeStr;
		_endTimeDateStr = endTimeStr;
	}
}
