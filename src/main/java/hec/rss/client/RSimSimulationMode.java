package hec.rss.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.RunObserver;
import hec.event.ActiveRunChangeListener;
import hec.io.Identifier;
import hec.model.RunInfo;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

/**
 * The "Simulation" module of the reservoir client: it lists the workspace's reservoir runs,
 * keeps the active one, and hosts the Simulation and Reports menus the plug-ins add to.
 */
public class RSimSimulationMode extends ClientMode implements RSimBaseMode
{
	public static final String MODE_NAME = "Simulation";
	static final String MODELNAME = "rss";
	static final String RUN_CLASSNAME = "hec.rss.model.RssRun";

	private JMenu _simulationMenu = new JMenu("Simulation");
	private JMenu _reportsMenu = new JMenu("Reports");
	private List<RunObserver> _runObservers = new ArrayList<RunObserver>();
	private List<ActiveRunChangeListener> _activeRunListeners = new ArrayList<ActiveRunChangeListener>();
	private SimulationPeriod _simulation;
	private SimulationRun _activeRun;
	private String _activeRunName;
	private boolean _forceRecompute;

	public RSimSimulationMode(HecClientFrame frame)
	{
		super(frame);
		setMenuName(MODE_NAME);
		_simulationMenu.setMnemonic('S');
		_reportsMenu.setMnemonic('R');
		JMenuItem selectItem = new JMenuItem("Select Active Run...");
		selectItem.setActionCommand("selectRun");
		selectItem.addActionListener(this);
		_simulationMenu.add(selectItem);
		_simulationMenu.addSeparator();
		addMenu(_simulationMenu);
		addMenu(_reportsMenu);
		createFrameToolBar();
	}

	public void actionPerformed(ActionEvent e)
	{
		if ("selectRun".equals(e.getActionCommand()))
		{
			selectActiveRun();
		}
	}

	/**
	 * Asks for one of the workspace's runs and makes it the active run.
	 */
	private void selectActiveRun()
	{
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
		_activeRun = simRun;
		_activeRunName = rssRunName;
		ChangeEvent evt = new ChangeEvent(this);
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
			if (onlyActive && !name.equals(_activeRunName))
				continue;
			RunInfo info = new RunInfo();
			info.runName = name;
			info.simRunName = _activeRun == null ? null : _activeRun.getName();
			runs.add(info);
		}
		return runs;
	}

	public RssRun getRssRun(String runName)
	{
		if (runName == null || ClientApp.Workspace() == null)
			return null;
		return (RssRun)ClientApp.Workspace().openManager(MODELNAME, runName);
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
		return run == null || run.getAlternative() == null ? null : run.getAlternative().getSystem();
	}

	/**
	 * Whether the next compute must start from scratch; reading it clears it.
	 */
	public boolean getForceRecompute()
	{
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
		_simulationMenu.add(item);
	}

	public void addMenuToReports(JMenuItem item)
	{
		_reportsMenu.add(item);
	}

	public void addRunObserver(RunObserver observer)
	{
		if (!_runObservers.contains(observer))
			_runObservers.add(observer);
	}

	public void removeRunObserver(RunObserver observer)
	{
		_runObservers.remove(observer);
	}

	public void addActiveRunChangedListener(ActiveRunChangeListener listener)
	{
		if (!_activeRunListeners.contains(listener))
			_activeRunListeners.add(listener);
	}

	/**
	 * Computes the active reservoir run over its whole window (lastStep -1) and tells the run
	 * observers. The simulation run and the force flag are those of the caller's request.
	 */
	public void computeRun(SimulationRun simRun, int lastStep, boolean force)
	{
		RssRun run = getRssRun();
		if (run == null)
		{
			JOptionPane.showMessageDialog(_frame, "No active run to compute.", "Compute", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_frame.setWaitCursor();
		try
		{
			run.call();
		}
		finally
		{
			_frame.setDefaultCursor();
		}
		for (RunObserver o : new ArrayList<RunObserver>(_runObservers))
		{
			o.runComplete(run);
		}
	}

	/**
	 * Saves the modified active run, as the module does before its data are reread.
	 */
	public void updateManagerMaps()
	{
		RssRun run = getRssRun();
		if (run != null && run.isModified())
		{
			ClientApp.Workspace().saveManager(MODELNAME, run);
		}
	}
}
