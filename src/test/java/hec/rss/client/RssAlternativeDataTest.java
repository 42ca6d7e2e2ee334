package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.rss.client.globalvariable.AltGlobalScalarPanel;
import hec.rss.client.globalvariable.AltGlobalTablePanel;
import hec.rss.model.JunctionElement;
import hec.rss.model.NameValuePair;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableConstants;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssNode;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.AltTableGlobalData;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.TableGlobalVariable;
import hec.rss.plugins.ensemble.model.EnsembleAltPluginData;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputScriptVariable;
import hec.rss.plugins.montecarlo.model.MCInputTSMultiplierVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;
import hec.rss.plugins.opsupport.OpSupportPlugin;
import hec.rss.plugins.opsupport.model.OSAltPluginData;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import rma.stats.CorrelationMatrix;
import rma.stats.NormalClipDist;
import rma.swing.ButtonCmdPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * An alternative's own data through the client: its global-variable values, Monte Carlo compute
 * and Operation Support data are kept with it, and read again by a workspace opened anew.
 */
@Timeout(120)
class RssAlternativeDataTest
{
	@TempDir
	Path dir;

	private String _home;
	private ClientWorkspace _wsp;

	/** Starts the client on a new workspace. */
	@BeforeEach
	void start() throws Exception
	{
		_home = RssSimulationRunTest.homeWithWorkspace(dir);
		SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
		_wsp = ClientApp.Workspace();
	}

	@AfterEach
	void stop() throws Exception
	{
		System.setProperty("user.home", _home);
		SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
	}

	/** The alternative of the identifier read by a workspace opened anew on the folder. */
	private RssAlt reread(Identifier altId)
	{
		return AlternativeEditor.openAlternative(new ClientWorkspace(dir.resolve("ws").toString(), "ws"), altId);
	}

	/**
	 * A value typed in the alternative editor's scalar global variable table is saved in the
	 * alternative's global-variable data set, which the alternative opens again from its path.
	 */
	@Test
	void globalVariableValueIsKept() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		int index = net.newGlobalVariable("Target", GlobalVariableType.SCALAR).getIndex();
		Identifier altId = alternative(wsp, net);
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = editorOnAlt(wsp);
			JTable table = any(any(editor.getContentPane(), AltGlobalScalarPanel.class), JTable.class);
			assertEquals("Target", table.getValueAt(0, 0).toString());
			table.setValueAt("50", 0, 2);
			hourly(editor);
			ok(editor);
		});
		assertEquals("50", reread(altId).getInputGVDataSet().getGlobalVariableData(index).getValue());
	}

	/**
	 * A lookup table global variable of seven rows kept with the alternative shows all seven rows
	 * in the alternative editor's grid, from the first.
	 */
	@Test
	void globalTableShowsAllItsRows() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		TableGlobalVariable curve = curve(net);
		Identifier altId = alternative(wsp, net);
		Object[] shown = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = editorOnAlt(wsp);
			editor.dispose();
			PairedDataContainer table = ((AltTableGlobalData) ((RssAlt) wsp.openManager("rss", altId)).getInputGVDataSet()
					.getGlobalVariableData(curve.getIndex())).getPairedData();
			table.numberOrdinates = 7;
			table.numberCurves = 1;
			table.xOrdinates = new double[] { 1, 2, 3, 4, 5, 6, 7 };
			table.yOrdinates = new double[][] { { 10, 20, 30, 40, 50, 60, 70 } };
			editor = editorOnAlt(wsp);
			AltGlobalTablePanel panel = curveShown(editor);
			JTable grid = any(panel, JTable.class);
			shown[0] = grid.getValueAt(0, 0);
			shown[1] = grid.getRowCount() > 6 ? grid.getValueAt(6, 1) : null;
			editor.dispose();
		});
		assertEquals(1.0, shown[0]);
		assertEquals(70.0, shown[1]);
	}

	/**
	 * Values typed in the table global variable's manual grid after an Apply are kept by OK: the
	 * edits mark the table tab modified, which stores the grid.
	 */
	@Test
	void globalTableEditIsKept() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		TableGlobalVariable curve = curve(net);
		Identifier altId = alternative(wsp, net);
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = editorOnAlt(wsp);
			AltGlobalTablePanel panel = curveShown(editor);
			((javax.swing.AbstractButton) ReservoirEditorTest.findButton(panel, "Manual Entry")).doClick();
			hourly(editor);
			editor.buttonCmdActionPerformed(new ActionEvent(editor, ButtonCmdPanel.APPLY, "Apply"));
			JTable table = any(panel, JTable.class);
			String[][] typed = { { "1", "10" }, { "2", "20" } };
			for (int row = 0; row < 2; row++)
				for (int col = 0; col < 2; col++)
				{
					table.editCellAt(row, col);
					((javax.swing.text.JTextComponent) table.getEditorComponent()).setText(typed[row][col]);
					table.getCellEditor().stopCellEditing();
				}
			ok(editor);
		});
		PairedDataContainer kept = ((AltTableGlobalData) reread(altId).getInputGVDataSet()
				.getGlobalVariableData(curve.getIndex())).getPairedData();
		assertEquals(2, kept.numberOrdinates);
		assertEquals(20.0, kept.yOrdinates[0][1]);
	}

	/**
	 * In the DSS Output tab (Write All Output unticked), a click on a reservoir's output group
	 * unticks it, and OK keeps the group out of the alternative's output.
	 */
	@Test
	void dssOutputChoiceIsKept() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		ReservoirElement res = (ReservoirElement) net.newElement(ReservoirElement.class, "Res");
		Identifier altId = alternative(wsp, net);
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = editorOnAlt(wsp);
			toggleDssOutput(editor, 1, 1);
			hourly(editor);
			ok(editor);
		});
		int vid = hec.rss.model.DssOutputGroups.getVidsForGroupColumn(1, res.getElementType())[0];
		assertFalse(reread(altId).getWriteDSSOutputDataTable().writeRecord(res.getElementType(), res.getIndex(), vid));
	}

	/**
	 * In the DSS Output tab, a click on the All row's cell of a reservoir output group unticks the
	 * group for both reservoirs, and OK keeps it out of their output while the next group stays.
	 */
	@Test
	void dssOutputAllCellTogglesItsGroup() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		ReservoirElement a = (ReservoirElement) net.newElement(ReservoirElement.class, "A");
		ReservoirElement b = (ReservoirElement) net.newElement(ReservoirElement.class, "B");
		Identifier altId = alternative(wsp, net);
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = editorOnAlt(wsp);
			toggleDssOutput(editor, 0, 1);
			hourly(editor);
			ok(editor);
		});
		RssAlt kept = reread(altId);
		for (ReservoirElement res : new ReservoirElement[] { a, b })
		{
			int[] pool = hec.rss.model.DssOutputGroups.getVidsForGroupColumn(1, res.getElementType());
			int[] release = hec.rss.model.DssOutputGroups.getVidsForGroupColumn(2, res.getElementType());
			assertFalse(kept.getWriteDSSOutputDataTable().writeRecord(res.getElementType(), res.getIndex(), pool[0]));
			assertTrue(kept.getWriteDSSOutputDataTable().writeRecord(res.getElementType(), res.getIndex(), release[0]));
		}
	}

	/**
	 * Compute of a run whose alternative computes Monte Carlo runs the iterations of its set, and
	 * its report says so; the settings, the set and the correlation sets come back with the
	 * alternative.
	 */
	@Test
	void monteCarloComputesItsIterations() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		Identifier altId = alternative(wsp, net);
		RssAlt alt = (RssAlt) wsp.openManager("rss", altId);
		MCAltPluginData mc = new MCAltPluginData();
		mc.setUseCompute(true);
		mc.setMaxIterations(3);
		mc.setIterationString("1-2");
		mc.setIterations(new int[] {1, 2});
		mc.setStandaloneSeed(0.25);
		CorrelationMatrix set = new CorrelationMatrix(List.of("TS:A", "TS:B"), "Set 1");
		set.setCorEntry("TS:A", "TS:B", 0.5);
		mc.setCorrelationMap(new HashMap<String, CorrelationMatrix>(Map.of("Set 1", set)));
		alt.addAltPluginData(mc);
		wsp.saveManager("rss", alt);
		RSimSimulationMode sim = run(wsp, altId);
		SwingUtilities.invokeAndWait(() -> sim.computeRun(null, -1, true));
		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		mc.writeReport(writer, sim.getRssRun());
		writer.flush();
		assertTrue(text.toString().startsWith("Monte Carlo: 2 iterations computed, seed 0.25"), text.toString());
		assertFalse(mc.displayHistogram(sim.getRssRun()));

		MCAltPluginData kept = (MCAltPluginData) reread(altId).getAltPluginData(AltPluginDataFactory.MC);
		assertTrue(kept.useCompute());
		assertEquals(3, kept.getMaxIterations());
		assertEquals(0.5, kept.getCorrelationMap().get("Set 1").getCorEntry("TS:A", "TS:B"));
		assertEquals(0, kept.compute(sim.getRssRun()));
		text.getBuffer().setLength(0);
		kept.writeReport(writer, sim.getRssRun());
		writer.flush();
		assertTrue(text.toString().startsWith("Monte Carlo: 2 iterations computed"), text.toString());
	}

	/**
	 * A Monte Carlo compute stopped by a script variable with no main script leaves the global
	 * inflow multiplier, sampled by the variable before it, at the alternative's own value.
	 */
	@Test
	void monteCarloStoppedComputeRestoresInputs() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		Identifier altId = alternative(wsp, network(wsp));
		RssAlt alt = (RssAlt) wsp.openManager("rss", altId);
		MCAltPluginData mc = new MCAltPluginData();
		mc.setUseCompute(true);
		mc.setMaxIterations(2);
		MCInputTSMultiplierVariable multiplier = new MCInputTSMultiplierVariable("GlobalInflowMultiplier", "Flow", 1);
		multiplier.setClipDist(new NormalClipDist(1.5, 0.1));
		MCInputScriptVariable script = new MCInputScriptVariable("Script", "Value", 0, alt);
		multiplier.setActive(true);
		script.setActive(true);
		mc.setInputVaribales(new ArrayList<MCInputVariableImpl>(List.of(multiplier, script)));
		alt.addAltPluginData(mc);
		alt.setGlobalInflowFactor(1.0);
		wsp.saveManager("rss", alt);
		RSimSimulationMode sim = run(wsp, altId);
		SwingUtilities.invokeAndWait(() -> sim.computeRun(null, -1, true));
		assertEquals(1.0, sim.getRssRun().getAlternative().getGlobalInflowFactor(), 1e-9);
	}

	/**
	 * Compute of a run (made by Create Simulation Run) whose alternative computes the ensemble
	 * members 1-2 of its inflow record computes each member: the junction's flow of each is in
	 * the run's record file under the member's F part, the report lists both, and the output data
	 * set lists the records after Save Workspace.
	 */
	@Test
	void ensembleComputesItsMembers() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		JunctionElement junction = net.newJunctionElement("J");
		RssNode inflow = net.addNode(junction, 1, null, new WorldPt(0, 0));
		net.addNode(junction, 0, null, new WorldPt(0, 10));
		Identifier altId = alternative(wsp, net);
		String dss = dir.resolve("ws/in.dss").toString();
		TSDataSet in = (TSDataSet) wsp.newManager("rss", "hec.model.TSDataSet");
		in.setName("Alt");
		RssNetworkComputeTest.record(new TSDataSet(), dss, "J", 0, "/B/J/FLOW//1HOUR/C:000002|OBS/", 200, 0);
		RssNetworkComputeTest.record(in, dss, inflow.getTSProxyName(), 0, "/B/J/FLOW//1HOUR/C:000001|OBS/", 100, 0);
		Identifier inId = wsp.getManagerIdentifier("rss", "hec.model.TSDataSet", "Alt", "fits");
		wsp.saveManagerAs("rss", in, inId);
		RssAlt alt = (RssAlt) wsp.openManager("rss", altId);
		alt.setDataSetPath(wsp.getRelativePath(inId.getPath()));
		EnsembleAltPluginData ensemble = new EnsembleAltPluginData();
		ensemble.setUseCompute(true);
		ensemble.setEnsembleMembersString("1-2");
		alt.addAltPluginData(ensemble);
		wsp.saveManager("rss", alt);
		RSimSimulationMode sim = (RSimSimulationMode) ClientApp.frame().getModeByName(RSimSimulationMode.MODE_NAME);
		SwingUtilities.invokeLater(() -> sim.actionPerformed(new ActionEvent(this, 0, "newRun")));
		ReservoirEditorTest.answer(new String[] {"R", "01Jan2000 0100", "02Jan2000 0100"}, null, "OK");
		SwingUtilities.invokeAndWait(() -> sim.actionPerformed(new ActionEvent(this, 0, "compute")));
		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		ensemble.writeReport(writer, sim.getRssRun());
		writer.flush();
		assertEquals("Ensemble: 2 members computed: 000001, 000002", text.toString().trim());
		for (int member = 1; member <= 2; member++)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = "/Net/J/FLOW-REG//1HOUR/C:00000" + member + "|R/";
			assertEquals(0, new HecTimeSeries(sim.getRssRun().getDSSOutputFile()).read(tsc, false), tsc.fullName);
			assertEquals(100 * member, tsc.values[3], 1e-9);
		}
		assertTrue(ClientApp.app().saveWorkspace());
		assertEquals("/Net/J/FLOW-REG//1HOUR/C:000002|R/", reread(altId).getOutputTSDataSet()
				.getTSRecord("J", RssModelVariableConstants.VID_JUNC_FLOW_REG).getDSSPathname());
	}

	/** An ensemble member range whose first and last numbers are equal gives that one member. */
	@Test
	void ensembleRangeOfOneMember()
	{
		EnsembleAltPluginData ensemble = new EnsembleAltPluginData();
		ensemble.setEnsembleMembersString("2-2");
		assertEquals(List.of("000002"), assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ensemble.getCollectionNumbers(null, null)));
	}

	/**
	 * Opening the Operation Support Interface of a run keeps the records of its input; its tabs
	 * are kept with the alternative and read again.
	 */
	@Test
	void operationSupportKeepsRecordsAndTabs() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		Identifier altId = alternative(wsp, net);
		TSDataSet in = (TSDataSet) wsp.newManager("rss", "hec.model.TSDataSet");
		in.setName("Alt");
		in.createTSRecord("Res", 0, "").setDSSPathname("/B/RES/FLOW-IN//1HOUR/OBS/");
		in.createTSRecord("Res", 14, "").setDSSPathname("/B/RES/ELEV//1HOUR/OBS/");
		Identifier inId = wsp.getManagerIdentifier("rss", "hec.model.TSDataSet", "Alt", "fits");
		wsp.saveManagerAs("rss", in, inId);
		RssAlt alt = (RssAlt) wsp.openManager("rss", altId);
		alt.setDataSetPath(wsp.getRelativePath(inId.getPath()));
		wsp.saveManager("rss", alt);
		RSimSimulationMode sim = run(wsp, altId);
		SwingUtilities.invokeAndWait(() -> {
			OpSupportPlugin.openOSI(sim.getRssRun()).dispose();
			OSAltPluginData data = (OSAltPluginData) sim.getRssRun().getAlternative().getAltPluginData("Operation Support");
			data.getOSConfig().addTab("Tab1").addModelVariable("Var1");
		});
		assertEquals(2, sim.getRssRun().getInputTSData().getTSRecords().size());
		wsp.saveManager("rss", alt);

		OSAltPluginData kept = (OSAltPluginData) reread(altId).getAltPluginData("Operation Support");
		assertEquals("Tab1", kept.getOSConfig().getTabConfigList().get(0).getName());
	}

	/**
	 * The tooltip of a date and time variable's value cell in the alternative editor shows its
	 * minimum.
	 */
	@Test
	void dateTimeLimitShowsInTooltip() throws Exception
	{
		ClientWorkspace wsp = _wsp;
		RssSystem net = network(wsp);
		hec.rss.model.globalvariable.ScalarGlobalVariable due = (hec.rss.model.globalvariable.ScalarGlobalVariable) net
				.newGlobalVariable("Due", GlobalVariableType.SCALAR);
		due.setDataType(hec.rss.model.globalvariable.ScalarDataType.DATEANDTIME);
		due.setMinLimit("01Jan2000 0100");
		due.setIsMinSelected(true);
		alternative(wsp, net);
		String[] tip = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = editorOnAlt(wsp);
			JTable table = any(any(editor.getContentPane(), AltGlobalScalarPanel.class), JTable.class);
			java.awt.Rectangle cell = table.getCellRect(0, 2, true);
			tip[0] = table.getToolTipText(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0,
					cell.x + 1, cell.y + 1, 0, false));
			editor.dispose();
		});
		assertEquals("<html>Min: 01Jan2000, 0100<br>", tip[0]);
	}

	/** The alternative editor on the workspace's alternative "Alt". */
	private static AlternativeEditor editorOnAlt(ClientWorkspace wsp)
	{
		AlternativeEditor editor = new AlternativeEditor(ClientApp.frame(), false);
		editor.fillForm(wsp);
		editor.setSelectedAlternative("Alt");
		return editor;
	}

	/** The table global variable "Curve" of the network, one independent and one dependent. */
	private static TableGlobalVariable curve(RssSystem net)
	{
		TableGlobalVariable curve = (TableGlobalVariable) net.newGlobalVariable("Curve", GlobalVariableType.TABLE);
		curve.getIndependentList().add(new NameValuePair<String>("Elev", "ft"));
		curve.getDependentList().add(new NameValuePair<String>("Flow", "cfs"));
		return curve;
	}

	/** The table global variable tab of the editor, with "Curve" selected in its tree. */
	private static AltGlobalTablePanel curveShown(AlternativeEditor editor)
	{
		AltGlobalTablePanel panel = any(editor.getContentPane(), AltGlobalTablePanel.class);
		JTree tree = any(panel, JTree.class);
		for (int r = 0; r < tree.getRowCount(); r++)
			if ("Curve".equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
				tree.setSelectionRow(r);
		return panel;
	}

	/** Picks the 1 Hour time step in the editor's run control. */
	private static void hourly(AlternativeEditor editor)
	{
		((JComboBox) ReservoirEditorTest.find(editor.getRunControlPanel(), JComboBox.class)).setSelectedItem("1 Hour");
	}

	/** Presses the editor's OK and closes it. */
	private static void ok(AlternativeEditor editor)
	{
		editor.buttonCmdActionPerformed(new ActionEvent(editor, ButtonCmdPanel.OK, "OK"));
		editor.dispose();
	}

	/** Clicks the cell of the editor's DSS Output table, as its check box editor takes a click. */
	private static void toggleDssOutput(AlternativeEditor editor, int row, int col)
	{
		JTable table = any(any(any(editor.getContentPane(), AltDssOutputPanel.class), DssOutputPanel.class), JTable.class);
		assertTrue(table.editCellAt(row, col));
		((javax.swing.AbstractButton) table.getEditorComponent()).doClick();
		table.getCellEditor().stopCellEditing();
	}

	/** The first component of the type in the container, shown or not. */
	static <T> T any(java.awt.Container c, Class<T> type)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof java.awt.Container ? any((java.awt.Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static RssSystem network(ClientWorkspace wsp)
	{
		RssSystem net = (RssSystem) wsp.newManager("rss", "hec.rss.model.RssSystem");
		net.setName("Net");
		return net;
	}

	/** Saves the network and an alternative "Alt" of it; returns the alternative's identifier. */
	private static Identifier alternative(ClientWorkspace wsp, RssSystem net)
	{
		Identifier netId = wsp.getManagerIdentifier("rss", "hec.rss.model.RssSystem", net.getName(), "rsys");
		wsp.saveManagerAs("rss", net, netId);
		RssAlt alt = (RssAlt) wsp.newManager("rss", AlternativeEditor.ALT_CLASSNAME);
		alt.setName("Alt");
		alt.setSystemPath(wsp.getRelativePath(netId.getPath()));
		Identifier altId = wsp.getManagerIdentifier("rss", AlternativeEditor.ALT_CLASSNAME, "Alt", "ralt");
		wsp.saveManagerAs("rss", alt, altId);
		return altId;
	}

	/** Saves a run "R" of the alternative over a day and makes it the active run. */
	private static RSimSimulationMode run(ClientWorkspace wsp, Identifier altId) throws Exception
	{
		saveRun(wsp, altId);
		RSimSimulationMode sim = (RSimSimulationMode) ClientApp.frame().getModeByName(RSimSimulationMode.MODE_NAME);
		SwingUtilities.invokeAndWait(() -> sim.setActiveRun(null, "R"));
		return sim;
	}

	/** Saves a run "R" of the alternative from 01Jan2000 0100 to 2400 by hours. */
	static void saveRun(ClientWorkspace wsp, Identifier altId)
	{
		RssRun run = (RssRun) wsp.newManager("rss", RSimSimulationMode.RUN_CLASSNAME);
		run.setName("R");
		run.setAltPath(wsp.getRelativePath(altId.getPath()));
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		start.set("01Jan2000 0100");
		end.set("01Jan2000 2400");
		RunTimeWindow rtw = new RunTimeWindow(start, end, start);
		rtw.setTimeStep(1, 2);
		run.setRunTimeWindow(rtw);
		wsp.saveManagerAs("rss", run, wsp.getManagerIdentifier("rss", RSimSimulationMode.RUN_CLASSNAME, "R", "rrun"));
	}
}
