/*
 * Builds the Simulation and Reports menus, routes their commands by action string, and tracks the
 * active run by name. The RssRun is fetched from the workspace each time it is needed rather than
 * held. Creating or selecting a run goes through setActiveRun, which rebuilds the local
 * SimulationPeriod and notifies the active-run listeners. computeRun works on the active run and
 * then notifies the run observers. Plug-ins add menu items, observers and listeners through the
 * public add methods.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec.rss.client.systsplot.SystemTSPlotFrame;
import hec.client.HecClientFrame;
import hec.client.RunObserver;
import hec.event.ActiveRunChangeListener;
import hec.io.Identifier;
import hec.model.RunInfo;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSimulationRun;
import hec.rss.model.RssSystem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import rma.lang.Modifiable;

/**
 * The "Simulation" module of the reservoir client: it lists the workspace's reservoir runs,
 * keeps the active one, and hosts the Simulation and Reports menus the plug-ins add to.
 */
public class RSimSimulationMode extends ClientMode implements RSimBaseMode
{
	public static final String MODE_NAME = "Simulation";
	/**
	 * Model name used for every workspace manager lookup here.
	 */
	static final String MODELNAME = "rss";
	/**
	 * Manager class name used to list, create and save reservoir runs.
	 */
	static final String RUN_CLASSNAME = "hec.rss.model.RssRun";

	private JMenu _simulationMenu = new JMenu("Simulation");
	private JMenu _reportsMenu = new JMenu("Reports");
	private List<RunObserver> _runObservers = new ArrayList<RunObserver>();
	private List<ActiveRunChangeListener> _activeRunListeners = new ArrayList<ActiveRunChangeListener>();
	private SimulationPeriod _simulation;
	/**
	 * Null whenever a run is made active through this module's own menus, which pass no simulation
	 * run.
	 */
	private SimulationRun _activeRun;
	/**
	 * The key to the active run; getRssRun fetches the run from the workspace by this name.
	 */
	private String _activeRunName;
	private boolean _forceRecompute;

	public RSimSimulationMode(HecClientFrame frame)
	{
		super(frame);
		setMenuName(MODE_NAME);
		_simulationMenu.setMnemonic('S');
		_reportsMenu.setMnemonic('R');
		addItem(_simulationMenu, "Edit Alternatives...", "editAlt");
		addItem(_simulationMenu, "Create Simulation Run...", "newRun");
		addItem(_simulationMenu, "Select Active Run...", "selectRun");
		addItem(_simulationMenu, "Compute", "compute");
		addItem(_simulationMenu, "Run Overrides...", "overrides");
		_simulationMenu.addSeparator();
		addItem(_reportsMenu, "Run Reports...", "reports");
		addItem(_reportsMenu, "System Plot...", "plot");
		addMenu(_simulationMenu);
		addMenu(_reportsMenu);
		createFrameToolBar();
	}

	private void addItem(JMenu menu, String text, String command)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		// This mode listens to every item, so actionPerformed receives all of their commands.
		item.addActionListener(this);
		menu.add(item);
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("selectRun".equals(cmd))
		{
			selectActiveRun();
		}
		else if ("editAlt".equals(cmd) && ClientApp.Workspace() != null)
		{
			// Reached only when a workspace is open; otherwise the command is ignored.
			AlternativeEditor editor = new AlternativeEditor(_frame, false);
			editor.fillForm(ClientApp.Workspace());
			editor.setLocationRelativeTo(_frame);
			editor.setVisible(true);
		}
		else if ("newRun".equals(cmd))
		{
			createRun();
		}
		else if ("compute".equals(cmd))
		{
			// Compute asks for no confirmation, and computeRun itself warns when there is no
			// active run.
			computeRun(_activeRun, -1, true);
		}
		else if ("overrides".equals(cmd) || "reports".equals(cmd) || "plot".equals(cmd))
		{
			// These three commands share the active-run check in showRunWindow.
			showRunWindow(cmd);
		}
	}

	/**
	 * Asks the name, alternative and time window of a new run, saves it and makes it active.
	 */
	private void createRun()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		// A null workspace gives an empty list, so the warning below also covers that case.
		Vector alts = ws == null ? new Vector() : ws.getManagerIDList(MODELNAME, AlternativeEditor.ALT_CLASSNAME);
		if (alts.isEmpty())
		{
			JOptionPane.showMessageDialog(_frame, "Make an alternative first (Simulation > Edit Alternatives).",
					"Create Simulation Run", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The default name counts the existing runs, so with two runs it suggests "Run 3".
		JTextField name = new JTextField("Run " + (getRssRunNames(false).size() + 1));
		JComboBox alt = new JComboBox(alts);
		JTextField start = new JTextField("01Jan2000 0100");
		JTextField end = new JTextField("01Jan2000 2400");
		JTextField step = new JTextField("1");
		Object[] fields = {"Name:", name, "Alternative:", alt, "Start:", start, "End:", end, "Time step (hours):", step};
		if (JOptionPane.showConfirmDialog(_frame, fields, "Create Simulation Run", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		int hours;
		try
		{
			hours = Integer.parseInt(step.getText().trim());
		}
		catch (NumberFormatException ex)
		{
			// A non-number becomes 0, which the check below rejects.
			hours = 0;
		}
		// set returns nonzero when the text cannot be parsed. The end must be strictly later than
		// the start, and the step must be at least one hour.
		if (startTime.set(start.getText()) != 0 || endTime.set(end.getText()) != 0 || endTime.value() <= startTime.value()
				|| hours < 1 || name.getText().trim().isEmpty())
		{
			JOptionPane.showMessageDialog(_frame, "Give a name, a start before the end (as 01Jan2000 0100) and a whole number of hours.",
					"Create Simulation Run", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// ws is non-null here, because a null workspace already returned at the empty-alternatives
		// check.
		RssRun run = (RssRun)ws.newManager(MODELNAME, RUN_CLASSNAME);
		run.setName(name.getText().trim());
		RunTimeWindow rtw = new RunTimeWindow(startTime, endTime, startTime);
		rtw.setTimeStep(hours, 2);
		run.setRunTimeWindow(rtw);
		Identifier altId = (Identifier)alt.getSelectedItem();
		// Stores the alternative's path relative to the workspace; getRssRun later turns that path
		// back into an Identifier to open the alternative.
		run.setAltPath(ws.getRelativePath(altId.getPath()));
		Identifier id = ws.getManagerIdentifier(MODELNAME, RUN_CLASSNAME, run.getName(), "rrun");
		// The output file is the run file's path up to the last dot plus ".dss", so "w/Run 3.x"
		// becomes "w/Run 3.dss".
		run.setDSSOutputFile(id.getPath().substring(0, id.getPath().lastIndexOf('.')) + ".dss");
		if (!ws.saveManagerAs(MODELNAME, run, id))
		{
			JOptionPane.showMessageDialog(_frame, "Failed to save run " + run.getName(), "Create Simulation Run",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The run becomes active only after a successful save, and with no simulation run.
		setActiveRun(null, run.getName());
	}

	/**
	 * Shows the run overrides, the run's reports or the system plot of the active run.
	 */
	private void showRunWindow(String cmd)
	{
		// Fetches the active run; with none, the command only warns.
		RssRun run = getRssRun();
		if (run == null)
		{
			JOptionPane.showMessageDialog(_frame, "Select an active run first.", "Simulation", JOptionPane.WARNING_MESSAGE);
			return;
		}
		java.awt.Window window;
		if ("overrides".equals(cmd))
		{
			RssSpecifyOverridesDialog dlg = new RssSpecifyOverridesDialog(_frame, false);
			dlg.setRun(run);
			window = dlg;
		}
		else if ("reports".equals(cmd))
		{
			Vector names = new Vector();
			names.add(run.getName());
			window = new RssSummaryJFrame(names, 0);
		}
		else
		{
			SystemTSPlotFrame plot = new SystemTSPlotFrame(_frame, "System Plot - " + run.getName());
			if (run.getAlternative() != null)
			{
				// the plot reads the results of the system's run, which a later session has not computed
				run.getAlternative().getSystem().setRssRun(run);
				plot.setSystem(run.getAlternative().getSystem(), run.getRunTimeWindow());
			}
			window = plot;
		}
		// All three windows are placed relative to the frame and shown at once.
		window.setLocationRelativeTo(_frame);
		window.setVisible(true);
	}

	/**
	 * Asks for one of the workspace's runs and makes it the active run.
	 */
	private void selectActiveRun()
	{
		// Lists every run, not only the active one.
		Vector<RunInfo> runs = getRssRunNames(false);
		if (runs.isEmpty())
		{
			JOptionPane.showMessageDialog(_frame, "The workspace has no reservoir runs.", "Select Active Run",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String[] names = new String[runs.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = runs.get(i).runName;
		// The current active name is preselected; Cancel returns null and changes nothing.
		Object choice = JOptionPane.showInputDialog(_frame, "Active run:", "Select Active Run",
				JOptionPane.QUESTION_MESSAGE, null, names, _activeRunName);
		if (choice != null)
		{
			setActiveRun(null, choice.toString());
		}
	}

	/**
	 * Makes a run active and tells the listeners; the simulation run may be null when the run is
	 * not part of a watershed simulation.
	 */
	public void setActiveRun(SimulationRun simRun, String rssRunName)
	{
		// Both fields are replaced on every call, so a null simRun clears any earlier simulation
		// run.
		_activeRun = simRun;
		_activeRunName = rssRunName;
		// the simulation of local use: the workspace's runs that have an alternative
		_simulation = new SimulationPeriod();
		for (RunInfo info : getRssRunNames(false))
		{
			// Each LocalRun fetches its run and alternative to decide whether it joins, so this
			// loop opens every run in the workspace.
			LocalRun run = new LocalRun(info.runName);
			if (run.getRssAlt() != null)
				_simulation.getSimulationRuns().add(run);
		}
		ChangeEvent evt = new ChangeEvent(this);
		// Iterates over a copy so that a listener may add another listener while being notified.
		for (ActiveRunChangeListener l : new ArrayList<ActiveRunChangeListener>(_activeRunListeners))
		{
			l.activeRunChanged(evt);
		}
	}

	public SimulationRun getActiveRun()
	{
		return _activeRun;
	}

	public SimulationPeriod getSimulation()
	{
		return _simulation;
	}

	/**
	 * The workspace's reservoir runs; with onlyActive, just the active one.
	 */
	public Vector<RunInfo> getRssRunNames(boolean onlyActive)
	{
		Vector<RunInfo> runs = new Vector<RunInfo>();
		Vector ids = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getManagerIDList(MODELNAME, RUN_CLASSNAME);
		for (int i = 0; ids != null && i < ids.size(); i++)
		{
			String name = ((Identifier)ids.get(i)).getName();
			// With onlyActive, every run whose name differs from the active name is skipped, so
			// having no active run gives an empty list.
			if (onlyActive && !name.equals(_activeRunName))
				continue;
			RunInfo info = new RunInfo();
			info.runName = name;
			// Every entry carries the active simulation run's name, or null, whichever run the
			// entry describes.
			info.simRunName = _activeRun == null ? null : _activeRun.getName();
			runs.add(info);
		}
		return runs;
	}

	public RssRun getRssRun(String runName)
	{
		if (runName == null || ClientApp.Workspace() == null)
			return null;
		// Asked of the workspace by name on every call.
		RssRun run = (RssRun)ClientApp.Workspace().openManager(MODELNAME, runName);
		if (run != null && run.getAlternative() == null && run.getAltPath() != null)
			run.setAlternative(AlternativeEditor.openAlternative(ClientApp.Workspace(), new Identifier(run.getAltPath())));
		return run;
	}

	/**
	 * The active reservoir run, or null.
	 */
	public RssRun getRssRun()
	{
		return getRssRun(_activeRunName);
	}

	public RssSystem getNetwork()
	{
		RssRun run = getRssRun();
		// Null when there is no active run or its alternative could not be attached.
		return run == null || run.getAlternative() == null ? null : run.getAlternative().getSystem();
	}

	/**
	 * Whether the next compute must start from scratch; reading it clears it.
	 */
	public boolean getForceRecompute()
	{
		// Read once: a second call right after returns false.
		boolean force = _forceRecompute;
		_forceRecompute = false;
		return force;
	}

	/**
	 * Name under which scripts are registered for this module.
	 */
	public String getScriptableName()
	{
		return "ResSim " + MODE_NAME;
	}

	public void addMenuToSimulation(JMenuItem item)
	{
		// Items added here land below the separator, after the built-in Simulation items.
		_simulationMenu.add(item);
	}

	public void addMenuToReports(JMenuItem item)
	{
		_reportsMenu.add(item);
	}

	public void addRunObserver(RunObserver observer)
	{
		// A duplicate observer is ignored, so each observer is told once per compute.
		if (!_runObservers.contains(observer))
			_runObservers.add(observer);
	}

	public void removeRunObserver(RunObserver observer)
	{
		_runObservers.remove(observer);
	}

	public void addActiveRunChangedListener(ActiveRunChangeListener listener)
	{
		// The same duplicate rule applies to active-run listeners.
		if (!_activeRunListeners.contains(listener))
			_activeRunListeners.add(listener);
	}

	/**
	 * Computes the active reservoir run over its whole window (lastStep -1), by the plug-in its
	 * alternative computes with when there is one, and tells the run observers. The simulation
	 * run and the force flag are those of the caller's request.
	 */
	public void computeRun(SimulationRun simRun, int lastStep, boolean force)
	{
		// The run is the active one, fetched again by name.
		RssRun run = getRssRun();
		if (run == null)
		{
			JOptionPane.showMessageDialog(_frame, "No active run to compute.", "Compute", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_frame.setWaitCursor();
		try
		{
			hec.rss.plugins.model.AltPluginData plugin = null;
			// Takes the first plug-in data, in list order, whose useCompute is true; a run without
			// an alternative uses none.
			for (hec.rss.plugins.model.AltPluginData data : run.getAlternative() == null
					? new ArrayList<hec.rss.plugins.model.AltPluginData>() : run.getAlternative().getPluginDataList())
				if (plugin == null && data.useCompute())
					plugin = data;
			// the plug-in chosen in the alternative's run control (Monte Carlo, ensemble) computes the run
			if (plugin != null)
				plugin.compute(run);
			else
				run.call();
		}
		finally
		{
			// In finally so the cursor is restored even when the compute throws. Observers are
			// told only after a compute that returns normally.
			_frame.setDefaultCursor();
		}
		// A copy is iterated so an observer may add or remove observers during runComplete.
		for (RunObserver o : new ArrayList<RunObserver>(_runObservers))
		{
			o.runComplete(run);
		}
	}

	/**
	 * A reservoir run of the workspace as a run of the simulation.
	 */
	private class LocalRun extends SimulationRun implements RssSimulationRun
	{
		LocalRun(String name)
		{
			// The name is the only state; everything else is looked up through the enclosing mode.
			setName(name);
		}

		public RssAlt getRssAlt()
		{
			// Fetches the run by name through the enclosing mode on each call, so the result
			// follows the workspace's current run.
			RssRun run = getRssRun(getName());
			return run == null ? null : run.getAlternative();
		}

		public RssSystem getRssSystem()
		{
			RssAlt alt = getRssAlt();
			return alt == null ? null : alt.getSystem();
		}

		/**
		 * Empty, so modification of a local run is not tracked here.
		 */
		public void modifiedStateChanged(Modifiable m, boolean modified)
		{
		}
	}

	/**
	 * Saves the modified active run, as the module does before its data are reread.
	 */
	public void updateManagerMaps()
	{
		RssRun run = getRssRun();
		// A run returned by getRssRun means a workspace is open, so Workspace() is non-null here.
		if (run != null && run.isModified())
		{
			ClientApp.Workspace().saveManager(MODELNAME, run);
		}
	}
}
