/*
 * Tests the client's plug-ins, both through real Swing windows and through their model classes
 * alone. The window tests first point user.home at a temporary directory and start the application
 * with RSS.main. Their finally block then puts user.home back and disposes the frame, so a failed
 * assertion still restores the process-wide state that ClientApp holds. All work on components
 * runs inside invokeAndWait, so the checks that follow see the finished state. The private helpers
 * save an empty manager, search component trees for a button or tabbed pane, and flatten menus
 * into slash-joined paths.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.ParseableDSSIdentifier;
import hec.model.PairedValues;
import hec.model.PairedValuesTableModel;
import hec.model.SeasonalRecord;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;
import hec.rss.plugins.alternativeReport.AlternativeReport;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.montecarlo.client.CorrelationMatrixDialog;
import hec.rss.plugins.montecarlo.client.DiscreteSeasonalPanel;
import hec.rss.plugins.montecarlo.client.MCInputPanel;
import hec.rss.plugins.montecarlo.client.MCOutputPanel;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputClippedDataVariable;
import hec.rss.plugins.montecarlo.model.MCInputTSMultiplierVariable;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;
import hec.rss.plugins.montecarlo.model.SeasonalDiscreteDistribution;
import hec.rss.plugins.montecarlo.client.OutputVarWizardDialog;
import hec.rss.plugins.montecarlo.model.SeasonalClipData;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;
import hec.rss.plugins.opsupport.OpSupportPlugin;
import hec.rss.plugins.opsupport.client.OpSupportFrame;
import hec.rss.plugins.opsupport.client.OpSupportVariableEditor;
import hec.rss.plugins.opsupport.model.OSAltPluginData;
import hec.rss.plugins.opsupport.model.OSVariableTSRef;
import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import rma.stats.AbstractContDist;
import rma.stats.CorrelationMatrix;
import rma.stats.LogNormalClipDist;
import rma.stats.NormalClipDist;
import rma.swing.ButtonCmdPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start's plug-ins: the simulation module holds the Operation Support item and the Monte
 * Carlo and Alternative Report report menus, and the alternative editor the Monte Carlo and
 * ensemble tabs.
 */
class RssPluginsTest
{
	/**
	 * JUnit gives each test a fresh directory, which serves as the application's home for settings
	 * and workspace.
	 */
	@TempDir
	Path dir;

	/**
	 * Starts the application with a bare home and checks that the simulation mode's menus carry
	 * the plug-in entries and that the alternative editor carries the plug-in tabs.
	 */
	@Test
	void pluginsJoinTheSimulationModule() throws Exception
	{
		// The .rss folder is made before user.home is swapped, so the start finds its settings
		// folder under the temporary home.
		Files.createDirectories(dir.resolve(".rss"));
		// The old value is held here and written back in the finally block.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
		try
		{
			// invokeAndWait blocks until main returns on the event thread, so the frame exists
			// when the mode is looked up.
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			RSimSimulationMode sim = (RSimSimulationMode) ClientApp.frame().getModeByName(RSimSimulationMode.MODE_NAME);
			// collect turns each item into a path such as "Simulation/Operation Support
			// Interface"; a submenu with no items becomes a path of its own, which is how
			// "Reports/Monte Carlo" shows up while no run is active.
			List<String> items = new ArrayList<String>();
			for (JMenu menu : sim.getMenus())
				collect(menu, menu.getText(), items);
			// The collected list is the failure message, so a missing entry shows every path that
			// was found.
			assertTrue(items.contains("Simulation/Operation Support Interface"), items.toString());
			assertTrue(items.contains("Reports/Advanced/Alternative Report..."), items.toString());
			assertTrue(items.contains("Reports/Monte Carlo"), items.toString());

			// The list is filled inside the event-thread lambda and read after invokeAndWait
			// returns.
			List<String> tabs = new ArrayList<String>();
			SwingUtilities.invokeAndWait(() -> {
				AlternativeEditor editor = new AlternativeEditor(ClientApp.frame(), false);
				// The first tabbed pane found depth-first is taken; if none is found, the next
				// line throws a NullPointerException.
				JTabbedPane pane = find(editor.getContentPane());
				for (int i = 0; i < pane.getTabCount(); i++)
					tabs.add(pane.getTitleAt(i));
				editor.dispose();
			});
			assertTrue(tabs.contains("Monte Carlo") && tabs.contains("Ensemble"), tabs.toString());
		}
		finally
		{
			// The home is restored before the frame is disposed, and both run even when an
			// assertion above fails.
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/**
	 * The alternative editor saves the Monte Carlo choice of a new alternative, and a run made
	 * active gives the simulation its runs: the Monte Carlo menu lists the reports of the run, and the Alternative Report lists the run with
	 * its alternative and network and, once editing is allowed, points the alternative at another
	 * network; the Operation Support frame of the run shows the tabs and variables of its
	 * alternative.
	 */
	@Test
	@Timeout(120)
	void pluginsWorkOnTheActiveRun() throws Exception
	{
		// The shared helper prepares a home with a workspace and returns the previous user.home,
		// which the finally block restores.
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			ClientWorkspace wsp = ClientApp.Workspace();
			// Two empty networks are saved so that the report can later move the alternative from
			// Net to Net2.
			Identifier netId = save(wsp, "hec.rss.model.RssSystem", "Net", "rsys");
			Identifier net2Id = save(wsp, "hec.rss.model.RssSystem", "Net2", "rsys");
			// The alternative points at Net both by relative path and by the index of its opened
			// manager, and is then saved as Alt.
			RssAlt alt = (RssAlt) wsp.newManager("rss", AlternativeEditor.ALT_CLASSNAME);
			alt.setName("Alt");
			alt.setSystemPath(wsp.getRelativePath(netId.getPath()));
			alt.setSystemIndex(wsp.openManager("rss", netId).getIndex());
			Identifier altId = wsp.getManagerIdentifier("rss", AlternativeEditor.ALT_CLASSNAME, "Alt", "ralt");
			wsp.saveManagerAs("rss", alt, altId);
			// The shared helper saves a run of this alternative, which the simulation later makes
			// active.
			RssAlternativeDataTest.saveRun(wsp, altId);

			// the alternative editor's Monte Carlo choice is saved with the alternative
			SwingUtilities.invokeAndWait(() -> {
				AlternativeEditor editor = new AlternativeEditor(ClientApp.frame(), false);
				editor.fillForm(wsp);
				editor.setSelectedAlternative("Alt");
				// Picks the Monte Carlo plug-in and sets the first combo box of the run control
				// panel to "1 Hour", and then the OK event makes the editor save.
				editor.getRunControlPanel().selectPluginRadioButton(AltPluginDataFactory.MC);
				((JComboBox) ReservoirEditorTest.find(editor.getRunControlPanel(), JComboBox.class)).setSelectedItem("1 Hour");
				editor.buttonCmdActionPerformed(new ActionEvent(editor, ButtonCmdPanel.OK, "OK"));
				editor.dispose();
			});
			// The alt object is read directly, so this passes only if the editor worked on the
			// same loaded instance that the workspace holds.
			assertTrue(alt.getAltPluginData(AltPluginDataFactory.MC).useCompute());

			RSimSimulationMode sim = (RSimSimulationMode) ClientApp.frame().getModeByName(RSimSimulationMode.MODE_NAME);
			// Once a run is active, the Monte Carlo menu gains a submenu for that run with its
			// report items, in place of the empty leaf seen before.
			SwingUtilities.invokeAndWait(() -> sim.setActiveRun(null, "R"));
			List<String> items = new ArrayList<String>();
			for (JMenu menu : sim.getMenus())
				collect(menu, menu.getText(), items);
			assertTrue(items.contains("Reports/Monte Carlo/R/Histograms"), items.toString());

			// A one-element array lets the event-thread lambda hand the dialog back to the test
			// thread.
			AlternativeReport[] report = new AlternativeReport[1];
			SwingUtilities.invokeAndWait(() -> report[0] = new AlternativeReport(ClientApp.frame(), sim.getSimulation().getSimulationRuns()));
			JTable table = (JTable) ReservoirEditorTest.find(report[0].getContentPane(), JTable.class);
			assertEquals(1, table.getRowCount());
			// Columns 0 to 2 hold the run, the alternative and the network, joined here with
			// spaces.
			assertEquals("Run Alt Net", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " " + table.getValueAt(0, 2));
			SwingUtilities.invokeAndWait(() -> {
				((AbstractButton) report[0].getJMenuBar().getMenu(0).getItem(0)).doClick();
				table.editCellAt(0, 2);
				((JComboBox) table.getEditorComponent()).setSelectedItem(alt.getProxyList().getManagerProxy(net2Id));
				find(report[0].getContentPane(), "OK").doClick();
			});
			// Column 1 holds the RssAlt itself, so its system path shows whether the edit reached
			// the model; it is compared to Net2's full path, not the relative one.
			RssAlt reread = (RssAlt) table.getValueAt(0, 1);
			assertEquals(net2Id.getPath(), reread.getSystemPath());
			SwingUtilities.invokeAndWait(() -> report[0].dispose());

			// the operation support frame of the active run shows a tab with a variable column
			SwingUtilities.invokeAndWait(() -> {
				// Opens the frame for the active run, then adds a tab with one variable to that
				// run's configuration and refills the form from it.
				OpSupportFrame osf = OpSupportPlugin.openOSI(sim.getRssRun());
				OSAltPluginData data = (OSAltPluginData) sim.getRssRun().getAlternative().getAltPluginData("Operation Support");
				data.getOSConfig().addTab("Tab1").addModelVariable("Var1");
				osf.fillForm(data.getOSConfig());
				JTable vars = (JTable) ReservoirEditorTest.find(osf.getContentPane(), JTable.class);
				// The column name and row count are joined so that one message reports both; the
				// first column is Var1 with 24 rows.
				assertEquals("Var1 24", vars.getColumnName(0) + " " + vars.getRowCount());
				osf.dispose();
			});
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/**
	 * The Monte Carlo tab's Output Variables > Add opens the wizard on the locations of the
	 * alternative's network read from its file, each named in the location column, so the pools
	 * of the two reservoirs can be told apart.
	 */
	@Test
	@Timeout(60)
	void outputVariableWizardNamesLocations() throws Exception
	{
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			ClientWorkspace wsp = ClientApp.Workspace();
			RssSystem net = (RssSystem) wsp.newManager("rss", "hec.rss.model.RssSystem");
			net.setName("Net");
			// Each reservoir gets a Storage function, which the locations read back later carry as
			// POOL_ELEV.
			for (String name : new String[] {"Upper", "Lower"})
			{
				ReservoirElement res = (ReservoirElement) net.newElement(ReservoirElement.class, name);
				res.setFunction(new Storage(res));
			}
			// the locations' record proxies, as a compute makes them, are saved with the network
			net.updateTSProxyList();
			Identifier netId = wsp.getManagerIdentifier("rss", "hec.rss.model.RssSystem", "Net", "rsys");
			wsp.saveManagerAs("rss", net, netId);
			RssAlt alt = (RssAlt) wsp.newManager("rss", AlternativeEditor.ALT_CLASSNAME);
			alt.setName("Alt");
			alt.setSystemPath(wsp.getRelativePath(netId.getPath()));
			// The alternative also gets a saved time series data set, which is needed along with
			// the network for the editor to load it.
			alt.setDataSetPath(wsp.getRelativePath(save(wsp, "hec.model.TSDataSet", "Alt", "fits").getPath()));
			wsp.saveManagerAs("rss", alt, wsp.getManagerIdentifier("rss", AlternativeEditor.ALT_CLASSNAME, "Alt", "ralt"));
			// The network is unloaded so that the editor has to read it back from its file.
			wsp.unloadManager("rss", netId);
			List<String> locations = new ArrayList<String>();
			SwingUtilities.invokeAndWait(() -> {
				AlternativeEditor editor = new AlternativeEditor(ClientApp.frame(), false);
				editor.fillForm(wsp);
				editor.setSelectedAlternative("Alt");
				List<Component> all = new ArrayList<Component>();
				RssSimulationRunTest.collect(editor.getContentPane(), all);
				// Add is clicked on every output panel found anywhere in the editor's component
				// tree.
				for (Component c : all)
					if (c instanceof MCOutputPanel)
						find((MCOutputPanel) c, "Add").doClick();
				// Each showing wizard is then found among all open windows, and its location table
				// is read and the wizard disposed.
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof OutputVarWizardDialog && w.isShowing())
					{
						List<Component> wizard = new ArrayList<Component>();
						RssSimulationRunTest.collect(((OutputVarWizardDialog) w).getLocationPanel(), wizard);
						for (Component c : wizard)
							for (int r = 0; c instanceof JTable && r < ((JTable) c).getRowCount(); r++)
								locations.add(((JTable) c).getValueAt(r, 0) + " " + ((JTable) c).getValueAt(r, 2));
						w.dispose();
					}
				editor.dispose();
			});
			assertTrue(locations.contains("Upper POOL_ELEV") && locations.contains("Lower POOL_ELEV"), locations.toString());
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/**
	 * With the output table filtered to the active variables, Remove on the one row shown takes
	 * out that variable and keeps the hidden inactive one.
	 */
	@Test
	void outputVariableRemovedUnderFilter() throws Exception
	{
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			MCOutputVariable hidden = new MCOutputVariable("Upper", 0, 0);
			MCOutputVariable shown = new MCOutputVariable("Lower", 0, 0);
			// Only the Lower variable is made active, so the Active filter leaves a single visible
			// row.
			shown.setActive(true);
			MCAltPluginData data = new MCAltPluginData();
			data.setOutputVariables(new ArrayList<MCOutputVariable>(List.of(hidden, shown)));
			RssAlt alt = new RssAlt();
			alt.setSystem(new RssSystem());
			SwingUtilities.invokeAndWait(() -> {
				MCOutputPanel panel = new MCOutputPanel(null, null);
				panel.fillPanel(data, alt);
				showActiveOnly(panel);
				JTable table = (JTable) ReservoirEditorTest.find(panel, JTable.class);
				assertEquals(1, table.getRowCount());
				// View row 0 is model row 1, so Remove must map the view index to the model list;
				// using the raw index would delete Upper instead.
				table.setRowSelectionInterval(0, 0);
				panel.removeButtonAction();
			});
			// The data's own list must have lost Lower and kept Upper, which shows that the panel
			// edits that list.
			assertEquals(List.of(hidden), data.getOutputVariables());
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/** Picks "Active" in the panel's activity filter. */
	private static void showActiveOnly(Container panel)
	{
		List<Component> all = new ArrayList<Component>();
		RssSimulationRunTest.collect(panel, all);
		for (Component c : all)
			if (c instanceof JComboBox && ((JComboBox) c).getItemCount() > 1 && "Active".equals(((JComboBox) c).getItemAt(1)))
				((JComboBox) c).setSelectedItem("Active");
	}

	/**
	 * With the input table filtered to the active variables while none is, a variable the wizard
	 * adds goes after the hidden inactive one, which stays.
	 */
	@Test
	void inputVariableAddedUnderAFilterThatShowsNoRow() throws Exception
	{
		MCInputTSVariable hidden = new MCInputTSVariable("Upper", "Flow", 0, true);
		MCInputTSVariable added = new MCInputTSVariable("Lower", "Flow", 0, true);
		MCAltPluginData data = new MCAltPluginData();
		// Upper starts in the list but is inactive, so the Active filter shows no rows at all.
		data.setInputVaribales(new ArrayList<>(List.of(hidden)));
		RssAlt alt = new RssAlt();
		alt.setSystem(new RssSystem());
		SwingUtilities.invokeAndWait(() -> {
			MCInputPanel panel = new MCInputPanel(null);
			panel.fillPanel(data, alt);
			showActiveOnly(panel);
			// With no visible row to insert at, -1 must add the variable at the end of the model
			// list, at index 1 after the hidden one.
			panel.addVariable(-1, added);
		});
		assertEquals(List.of(hidden, added), data.getInputVariables());
	}

	/**
	 * A seasonal discrete time series variable taken twice from its panel ends its weights with
	 * one end-of-year point, each time.
	 */
	@Test
	void discreteSeasonalWeightsEndTheYearOnce() throws Exception
	{
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			List<int[]> times = new ArrayList<int[]>();
			SwingUtilities.invokeAndWait(() -> {
				SeasonalRecord weight = new SeasonalRecord();
				// Seasonal times are in minutes, as shown by the day numbers times 1440 used in a
				// later test, so the two weight points fall within the year.
				weight.setArrays(new int[] {1440, 262080}, new double[] {1, 2});
				ParseableDSSIdentifier id = new ParseableDSSIdentifier();
				id.setFileName("a.dss");
				id.setDSSPath("/A/B/FLOW/01JAN2000/1DAY/F/");
				SeasonalDiscreteDistribution<ParseableDSSIdentifier> dist = new SeasonalDiscreteDistribution<ParseableDSSIdentifier>();
				dist.add(weight, id);
				DiscreteSeasonalPanel panel = new DiscreteSeasonalPanel();
				panel.setDiscreteDis(dist);
				// The same panel is read twice; if the end-of-year point were added to the panel's
				// own record, the second time array would grow to four entries.
				for (int i = 0; i < 2; i++)
				{
					MCInputTSVariable var = (MCInputTSVariable) panel.getDistributions(new MCInputTSVariable("Loc", "Flow", 0, true));
					times.add(((SeasonalDiscreteDistribution<ParseableDSSIdentifier>) var.getDiscreteDist()).getWeightRecord(0).getTimeArray());
				}
			});
			// Each result has the two given times and one appended 525600, which is 365 days of
			// 1440 minutes.
			assertArrayEquals(new int[] {1440, 262080, 525600}, times.get(0));
			assertArrayEquals(new int[] {1440, 262080, 525600}, times.get(1));
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/** A season whose weights are all zero gets probabilities of zero. */
	@Test
	void discreteSeasonWithoutWeightsHasZeroProbability() throws Exception
	{
		SeasonalRecord weight = new SeasonalRecord();
		// With a single distribution, its weight at the first time is the whole total, so the
		// probability there would be 0 over 0; it must come out as 0.0, not NaN.
		weight.setArrays(new int[] {1440, 262080}, new double[] {0, 2});
		SeasonalDiscreteDistribution<ParseableDSSIdentifier> dist = new SeasonalDiscreteDistribution<ParseableDSSIdentifier>();
		dist.add(weight, new ParseableDSSIdentifier());
		Object[] prob = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			DiscreteSeasonalPanel panel = new DiscreteSeasonalPanel();
			panel.setDiscreteDis(dist);
			prob[0] = ((JTable) ReservoirEditorTest.find(panel, JTable.class)).getValueAt(0, 1);
		});
		// The value is checked both in the panel's table, column 1, and in the distribution's own
		// probability record.
		assertEquals(0.0, prob[0]);
		assertEquals(0.0, dist.getProbRecord(0).getDataArray()[0]);
	}

	/**
	 * Closing the prompt of Delete Set with the window's close control, without an answer, keeps
	 * the correlation set.
	 */
	@Test
	@Timeout(60)
	void correlationSetKeptWhenDeletePromptClosed() throws Exception
	{
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			RssAlt alt = new RssAlt();
			alt.setSystem(new RssSystem());
			MCAltPluginData data = new MCAltPluginData();
			Map<String, CorrelationMatrix> sets = new HashMap<String, CorrelationMatrix>();
			// One correlation set over A and B is stored, so the set combo box starts with one
			// item.
			sets.put("Set 1", new CorrelationMatrix(List.of("A", "B"), "Set 1"));
			data.setCorrelationMap(sets);
			alt.addAltPluginData(data);
			int[] count = new int[1];
			SwingUtilities.invokeAndWait(() -> {
				CorrelationMatrixDialog dlg = new CorrelationMatrixDialog(new JDialog(), new MCInputPanel(null), "Correlation", alt);
				// A repeating Timer still fires while the modal confirm blocks doClick, because
				// the modal dialog keeps dispatching events; it sends a closing event to any
				// showing dialog whose first content component is a JOptionPane.
				Timer close = new Timer(200, e -> {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
							w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				});
				close.start();
				find(dlg.getContentPane(), "Delete Set").doClick();
				// The timer is stopped once the prompt has closed and doClick has returned, so it
				// cannot close later dialogs.
				close.stop();
				// A count of 1 means the set survived the prompt being closed without an answer.
				count[0] = ((JComboBox) ReservoirEditorTest.find(dlg.getContentPane(), JComboBox.class)).getItemCount();
				dlg.dispose();
			});
			assertEquals(1, count[0]);
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/**
	 * The variable editor turned from a variable with a supporting series to a new variable, then
	 * applied, leaves the series with the first variable only.
	 */
	@Test
	void variableEditorKeepsSupportingSeriesApart() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			RssSystem net = new RssSystem();
			OpSupportConfig config = new OpSupportConfig();
			config.setRssSystem(net);
			OpSupportTabConfig tab = config.addTab("Tab1");
			OpSupportModelVariable var1 = tab.addModelVariable("Var1");
			OpSupportModelVariable var2 = tab.addModelVariable("Var2");
			// Only Var1 gets an element and a supporting series, so any series found on Var2
			// afterwards was carried over by the editor.
			var1.setElement(net.newJunctionElement("J"));
			var1.getSupportingTSRefList().add(new OSVariableTSRef(var1, "Supporting TS", 5));
			// The dialog is never made visible, so the modal flag does not block the event thread
			// here.
			OpSupportVariableEditor editor = new OpSupportVariableEditor(new JFrame(), true);
			editor.setTabConfig(tab);
			// Switching from Var1 to Var2 before Apply checks that the form's supporting series is
			// not written into the newly selected variable.
			editor.selectVariable(var1);
			editor.selectVariable(var2);
			editor.buttonCmdActionPerformed(new ActionEvent(editor, ButtonCmdPanel.APPLY, "Apply"));
			assertEquals(1, var1.getSupportingTSRefList().size());
			assertTrue(var2.getSupportingTSRefList().isEmpty());
			editor.dispose();
		});
	}

	/** A word typed into a number cell leaves the cell blank, and a blank pair is not stored. */
	@Test
	void pairedValuesCellTakesNoWord()
	{
		PairedValuesTableModel model = new PairedValuesTableModel(new String[] {"x", "y"}, new boolean[] {true, true});
		// The "abc" fails to parse as a number, so the y cell of row 0 stays null instead of
		// keeping the text.
		model.setValueAt("1", 0, 0);
		model.setValueAt("abc", 0, 1);
		assertNull(model.getValueAt(0, 1));
		model.setValueAt("2.5", 1, 0);
		model.setValueAt("4", 1, 1);
		PairedValues values = new PairedValues();
		// Row 0 has x 1 and a blank y, so it is left out, while row 1 (2.5, 4) is stored, which
		// gives a size of 1 and a y value of 4.
		model.storeData(values);
		assertEquals(1, values.size());
		assertEquals(4, values.getYValue(0), 1e-9);
	}

	/**
	 * A Monte Carlo seasonal minimum given on the distribution's dates, 1 Jan and 1 Jul, keeps
	 * them: it is 180 on 1 Jul and runs back towards the 1 Jan value by the end of the year.
	 */
	@Test
	void seasonalClipLimitKeepsItsDates()
	{
		List<HecTime> times = new ArrayList<HecTime>(List.of(new HecTime("01Jan2000"), new HecTime("01Jul2000")));
		List<AbstractContDist> dists = new ArrayList<AbstractContDist>(List.of(new NormalClipDist(100, 10), new NormalClipDist(200, 10)));
		// The clip data comes from the seasonal distribution built on 1 Jan and 1 Jul 2000.
		SeasonalClipData clip = (SeasonalClipData) new SeasonalContinuousDistribution(times, dists).getClipData();
		SeasonalRecord min = new SeasonalRecord();
		// The minimum is dated in 1900, as day number times 1440, but is read at 2000 dates, so
		// only the day of the year counts.
		min.setArrays(new int[] {HecTime.iymdjl(1900, 1, 1) * 1440, HecTime.iymdjl(1900, 7, 1) * 1440}, new double[] {80, 180});
		clip.setMinVal(min);
		// On 1 Jul the given value of 180 must come back exactly, which shows that the record kept
		// its own dates.
		assertEquals(180, clip.getMinValRecord().interpolate(new HecTime("01Jul2000")), 1e-9);
		double october = clip.getMinValRecord().interpolate(new HecTime("01Oct2000"));
		// On 1 Oct the value lies strictly between 180 and 80, as it runs from the 1 Jul value
		// back towards the 1 Jan one across the end of the year.
		assertTrue(october > 80 && october < 180, "1 Oct: " + october);
	}

	/** A seasonal distribution made from parameter records clips by the limits given with them. */
	@Test
	void seasonalDistributionFromRecordsTakesGivenClip()
	{
		NormalClipDist normal = new NormalClipDist(100, 10);
		// The given distribution carries a maximum clip of 200, which the new distribution should
		// take over.
		normal.getClipData().setMaxVal(200);
		SeasonalContinuousDistribution given = new SeasonalContinuousDistribution(new ArrayList<HecTime>(List.of(new HecTime("01Jan2000"))), new ArrayList<AbstractContDist>(List.of(normal)));
		SeasonalRecord mean = new SeasonalRecord();
		mean.setArrays(new int[] {1440, 525600}, new double[] {100, 100});
		SeasonalRecord sd = new SeasonalRecord();
		sd.setArrays(new int[] {1440, 525600}, new double[] {10, 10});
		// The new distribution is built from flat mean and standard deviation records of 100 and
		// 10, plus the given distribution's names, type and time step.
		SeasonalContinuousDistribution dist = new SeasonalContinuousDistribution(new NormalClipDist(100, 10), List.of(mean, sd), given, given.getParamNames(), given.getType(), given.getRunTimeStep());
		// With mean 100 and standard deviation 10, the mass above 200 is far below the tolerance,
		// so the CDF at the mean stays 0.5 under that clip.
		assertEquals(0.5, dist.getCDF(100), 1e-9);
	}

	/** A time series multiplier whose inflow factor the network lacks gets a warning. */
	@Test
	void multiplierWithoutNetworkFactorWarns()
	{
		RssAlt alt = new RssAlt();
		alt.setSystem(new RssSystem());
		MCInputTSMultiplierVariable var = new MCInputTSMultiplierVariable("Upper", "Local", 0);
		var.setClipDist(new NormalClipDist(1, 0.1));
		// A one-element array serves as an out parameter for the warning text.
		String[] warning = {""};
		// An empty network has no Local inflow factor at Upper, so the check returns false and
		// names "Local at Upper" in the text.
		assertFalse(var.checkWarnings(warning, alt));
		assertTrue(warning[0].contains("Local at Upper"), warning[0]);
	}

	/**
	 * Turning a log-normal clipped variable relative to 200 and back to absolute with the same 200
	 * must leave its parameters 3 and 0.5 unchanged, to 1e-9.
	 */
	@Test
	void logNormalTurnedRelativeAndBackKeepsItsParameters()
	{
		MCInputClippedDataVariable var = new MCInputClippedDataVariable("Res", "Pool", 0);
		var.setClipDist(new LogNormalClipDist(3., 0.5));
		var.convertToRelative(200.);
		var.convertToAbsolute(new Double[] {200.});
		assertArrayEquals(new double[] {3., 0.5}, var.getDist().getParamVals(), 1e-9);
	}

	/**
	 * Makes an empty manager of the given class in the rss module, names it, and saves it under an
	 * identifier built from name and extension; only the identifier is returned.
	 */
	private static Identifier save(ClientWorkspace wsp, String className, String name, String ext)
	{
		hec.model.Manager m = wsp.newManager("rss", className);
		m.setName(name);
		Identifier id = wsp.getManagerIdentifier("rss", className, name, ext);
		wsp.saveManagerAs("rss", m, id);
		return id;
	}

	/**
	 * Searches the tree depth-first for a button whose text matches exactly and returns the first
	 * one found, or null when there is none, in which case a caller's doClick throws.
	 */
	private static AbstractButton find(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			AbstractButton found = child instanceof Container ? find((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Adds the path for a submenu with no items, recurses into submenus with "/" joins, and skips
	 * the null entries that JMenu returns for separators.
	 */
	private static void collect(JMenu menu, String path, List<String> items)
	{
		if (menu.getItemCount() == 0)
			items.add(path);
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu)
				collect((JMenu) item, path + "/" + item.getText(), items);
			else if (item != null)
				items.add(path + "/" + item.getText());
		}
	}

	/**
	 * Depth-first search for the first JTabbedPane inside the container; returns null when there
	 * is none.
	 */
	private static JTabbedPane find(Container c)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTabbedPane)
				return (JTabbedPane) child;
			if (child instanceof Container && find((Container) child) != null)
				return find((Container) child);
		}
		return null;
	}
}
