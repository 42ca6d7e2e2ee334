/*
 * Drives the reservoir editor and its panels through Swing as a user would, and checks the
 * reservoir model they leave behind. Tests build a network with network() and open frames or
 * panels on the event thread with invokeAndWait. They then type into tables with enter, or answer
 * modal dialogs with press and answer, which poll from the test thread while a click queued by
 * invokeLater waits on the dialog. Components are found by depth-first walks: find looks only
 * through visible children, findButton goes by button text, and findCombo by the text of an item.
 * Some tests start the client with RSS.main on a temporary home folder, and put the home back and
 * dispose the client frame in finally.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.model.PairedValues;
import hec.model.SeasonalPairedValues;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.ConditionalBlockRef;
import hec.rss.model.DownstreamCntrlOpRule;
import hec.rss.model.DownstreamOptions;
import hec.rss.model.OpController;
import hec.rss.model.OpRuleRef;
import hec.rss.model.OpSet;
import hec.rss.model.PowerPlant;
import hec.rss.model.ReleaseAllocationConditionalBlockRef;
import hec.rss.model.ReleaseAllocationSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirOp;
import hec.rss.model.StorageZone;
import hec.rss.model.Element;
import hec.rss.model.ReservoirDamElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;
import hec.rss.model.ResSystemOpSet;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;
import hec.rss.model.SystemStorageZone;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edit > Reservoirs: the reservoir editor opens on a new reservoir of a network and saves the
 * edit of its label position, the elevation-storage curve typed into its pool's card and the
 * capacity typed into its outlet's card.
 */
class ReservoirEditorTest
{
	@Test
	void opensOnNewReservoirAndSaves() throws Exception
	{
		RssSystem net = network();
		ReservoirElement res = net.findReservoir("Res");
		// The outlet is the first child of the reservoir's first child, the dam that network()
		// adds.
		Element outlet = res.getChildElementAt(0).getChildElementAt(0);
		net.addNode(res, 1, null, new hec.map.WorldPt(0, 0));
		net.addNode(res, 0, null, new hec.map.WorldPt(0, -10));
		// A one-element array lets the lambda run on the event thread hand back saveForm's result.
		boolean[] saved = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			ReservoirJFrame frame = new ReservoirJFrame(new JFrame(), false);
			assertTrue(frame.initDlg(net));
			frame.setEditable(true);
			frame.selectReservoir("Res");
			// The label position box is taken to be the first combo box holding an item "Left".
			JComboBox combo = findCombo(frame.getContentPane(), "Left");
			combo.setSelectedItem("Left");
			JTree tree = (JTree) find(frame.getContentPane(), JTree.class);
			// Selecting tree row 1 shows the pool's card; enter then types the elevation-storage
			// pairs into its table.
			tree.setSelectionRow(1);
			enter(frame, new double[][] { { 100, 0 }, { 110, 1000 } });
			// The last row of the tree shows the outlet's card, whose table takes the capacity
			// pairs.
			tree.setSelectionRow(tree.getRowCount() - 1);
			enter(frame, new double[][] { { 100, 500 }, { 110, 800 } });
			saved[0] = frame.saveForm();
			frame.dispose();
		});
		assertTrue(saved[0]);
		// The saved label position is an index into POSITION_STRINGS, which must give back "Left".
		assertEquals("Left", hec.map.LabelPositions.POSITION_STRINGS[res.getLabelPosition()]);
		// Between the pairs (100, 0) and (110, 1000), elevation 105 lies halfway, so it gives
		// storage 500.
		assertEquals(500, res.getStorageFunction().getElevationStorageValues().interpolateValue(105), 1e-9);
		// Between (100, 500) and (110, 800), elevation 105 gives 500 + 0.5 × 300 = 650.
		assertEquals(650, ((AdjustableFlow) outlet.getFunction()).getCapacity(105), 1e-9);
	}

	/**
	 * Operations tab: an operation set, its zones (one the guide curve) and a rule of the top zone
	 * are entered through the tab's buttons, a zone with no number for its top is refused, and
	 * all of it is still there in the network read back from its file.
	 */
	@Test
	@Timeout(60)
	void entersOperationSetZonesAndRule(@TempDir Path dir) throws Exception
	{
		RssSystem net = network();
		ReservoirJFrame[] frame = new ReservoirJFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ReservoirJFrame(new JFrame(), false);
			frame[0].initDlg(net);
		});
		JOperationsPanel ops = frame[0].getOperationsPanel();
		// Each press clicks the tab's button and fills the dialog it opens, so the steps here must
		// follow one another in this order.
		press(ops, "New Set...", new String[] {"Ops"}, null);
		press(ops, "New Zone...", new String[] {"Top", "110"}, null);
		// "1o2" is not a number, so this zone is refused and press closes the warning that
		// follows; the zone count below stays at two.
		press(ops, "New Zone...", new String[] {"Conservation", "1o2"}, null);
		// The second Conservation zone is typed with a valid top and has its "Guide curve" check
		// box ticked.
		press(ops, "New Zone...", new String[] {"Conservation", "102"}, "Guide curve");
		// Tree row 0 is selected so that the new rule goes to the top zone.
		SwingUtilities.invokeAndWait(() -> ((JTree) find(ops, JTree.class)).setSelectionRow(0));
		// The rule's text holds two rows, 100 → 10 and 110 → 30.
		press(ops, "New Rule...", new String[] {"Max", "100 10\n110 30"}, null);
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());

		// The network is written to a file and read into a new RssSystem, so the checks below see
		// only what the file kept.
		Identifier id = new Identifier(dir.resolve("net.rsys").toString());
		assertTrue(net.writeFile(id));
		RssSystem read = new RssSystem();
		assertTrue(read.readFile(id));
		OpSet set = read.findReservoir("Res").getReservoirOp().getOperationSet("Ops");
		assertEquals(2, set.getZoneVector().size());
		assertEquals("Conservation", set.getGuideCurveZone().getName());
		StorageZone top = set.getTopZone();
		assertEquals(110, top.getFirstElevation(), 1e-9);
		List rules = new ArrayList();
		set.getRules(rules);
		ReleaseFuncOpRule rule = (ReleaseFuncOpRule) rules.get(0);
		assertEquals("Max", rule.getName());
		// At elevation 105, between 10 at 100 and 30 at 110, the release is 20.
		assertEquals(20, rule.getFunctionRelease().getYValue(105, 0), 1e-9);
		assertEquals(1, rule.getLimitType());
	}

	/**
	 * A downstream rule's own options, opened and confirmed with OK in a client that shows
	 * English units in a workspace of SI units, keep their flow tolerance of 10 cms.
	 */
	@Test
	@Timeout(60)
	void downstreamOptionsKeepToleranceInWorkspaceUnits(@TempDir Path dir) throws Exception
	{
		// The value returned is put back into user.home in the finally block, and the workspace is
		// made under the temporary folder.
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		// This sets the unit system of the workspace itself, separate from the units the client
		// shows.
		Files.writeString(dir.resolve("ws/workspace.properties"), "UnitSystem=2");
		DownstreamCntrlOpRule rule = new DownstreamCntrlOpRule("Min");
		DownstreamOptions options = new DownstreamOptions();
		options.setSpaceAdjType(1);
		options.setLagFlowTolerance(10);
		rule.setDownStreamOptions(options);
		rule.setDefaultDownstreamOptions(new DownstreamOptions());
		// With the default options turned off, the dialog shows and saves the rule's own options
		// object, the one checked below.
		rule.setUseDefaultDSOptions(false);
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				RSS.main(new String[0]);
				DownstreamOptionsDlg dlg = new DownstreamOptionsDlg(new JDialog(), rule);
				((AbstractButton) findButton(dlg.getContentPane(), "OK")).doClick();
				dlg.dispose();
			});
			// After the dialog, the tolerance must still be 10 within 0.01.
			assertEquals(10, options.getLagFlowTolerance(), 0.01);
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/**
	 * System Zones: storage typed for the last reservoir of a system whose middle reservoir was
	 * deleted from the network is saved for that reservoir.
	 */
	@Test
	@Timeout(60)
	void systemZoneSavesStorageAfterDeletedReservoir(@TempDir Path dir) throws Exception
	{
		RssSystem net = network();
		// Two more reservoirs are added; "Gone" sits between "Res" and "Last" in the system's
		// order.
		ReservoirElement gone = (ReservoirElement) net.newElement(ReservoirElement.class, "Gone");
		ReservoirElement last = (ReservoirElement) net.newElement(ReservoirElement.class, "Last");
		ReservoirSysOp sysOp = new ReservoirSysOp();
		sysOp.setRssSystem(net);
		ResSystemOpSet balance = sysOp.createNewSystemOpSet("Balance", "");
		for (ReservoirElement res : new ReservoirElement[] { net.findReservoir("Res"), gone, last })
		{
			// Each reservoir gets a set "Ops" with a single zone "Top", and that set is added to
			// the system set "Balance".
			sysOp.addReservoir(res);
			OpSet set = new OpSet();
			set.setName("Ops");
			StorageZone top = new StorageZone();
			top.setName("Top");
			set.addZone(top);
			res.getReservoirOp().addOperationSet(set);
			balance.addReservoirOpSet(set);
		}
		// Deleting the middle reservoir happens before the system zone is made, so the panel is
		// filled for the shortened network.
		net.deleteReservoir("Gone");
		SystemStorageZone zone = balance.addNewSystemStorageZone("Flood", "");
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				RSS.main(new String[0]);
				JResSysStorageZonePanel panel = new JResSysStorageZonePanel();
				panel.setData(new Vector(List.of(zone)), balance, sysOp);
				panel.fillPanel();
				JTable storage = panel.jSysStorageZoneTabelPanel.getLowerTable();
				// Cell (1, 1) is typed; the test passes only if this lands on index 1 of the last
				// reservoir's storage rather than on the deleted reservoir's place.
				assertTrue(storage.editCellAt(1, 1));
				((JTextField) storage.getEditorComponent()).setText("50");
				storage.getCellEditor().stopCellEditing();
				assertTrue(panel.savePanel());
			});
			// The storage is looked up by the last reservoir's own index, taken after the
			// deletion.
			assertEquals(50, zone.getSystemStorage(last.getIndex()).getStorageValues()[1], 1e-9);
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	/**
	 * Operations tab, release allocation: Add Allocation If Block on an allocation set, with a
	 * name and a description typed, puts the block in the set's place, and the tree shows it.
	 */
	@Test
	@Timeout(60)
	void addsNamedAllocationIfBlock() throws Exception
	{
		RssSystem net = network();
		OpSet set = new OpSet();
		set.setName("Ops");
		net.findReservoir("Res").getReservoirOp().addOperationSet(set);
		// The allocation set "Base" is the set's allocation before the If block is added.
		set.getReleaseAllocationSets().add(new ReleaseAllocationSet("Base", ""));
		ReservoirJFrame[] frame = new ReservoirJFrame[1];
		JTree[] tree = new JTree[1];
		Action[] add = new Action[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ReservoirJFrame(new JFrame(), false);
			frame[0].initDlg(net);
			frame[0].setEditable(true);
			// The tree is taken from the first ReleaseAllocationPanel found under the Operations
			// panel, whether shown or not.
			tree[0] = ReleaseAllocationPanel.getTree(RssAlternativeDataTest.any(frame[0].getOperationsPanel(), ReleaseAllocationPanel.class));
			// Row 0's node must be a LookupProvider; the loop that follows skips null menu items
			// and keeps the action named "Add Allocation If Block".
			LookupProvider node = (LookupProvider) tree[0].getPathForRow(0).getLastPathComponent();
			for (Object a : ((MenuItemProvider) node.getLookup().lookup(MenuItemProvider.class)).getMenuItems())
				if (a != null && "Add Allocation If Block".equals(((Action) a).getValue(Action.NAME)))
					add[0] = (Action) a;
		});
		// The action opens a modal dialog, so it is queued with invokeLater; answer then types the
		// name and the description and presses OK.
		SwingUtilities.invokeLater(() -> add[0].actionPerformed(null));
		answer(new String[] {"Wet", "When wet"}, null, "OK");
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			shown[0] = String.valueOf(tree[0].getPathForRow(0).getLastPathComponent());
			frame[0].dispose();
		});
		// After OK, the set's allocation object is a conditional block reference, and its block
		// carries the typed name and description.
		ConditionalBlock block = ((ReleaseAllocationConditionalBlockRef) set.getReleaseAllocationObject()).getConditionalBlock();
		assertEquals("Wet When wet", block.getName() + " " + block.getDescription());
		assertEquals("Wet", shown[0]);
	}

	/** The first true branch of an allocation If block gives the allocation set it holds. */
	@Test
	void allocationIfBlockGivesItsSet()
	{
		ReleaseAllocationSet wet = new ReleaseAllocationSet("Wet", "");
		ConditionalBlock block = new ConditionalBlock();
		// An anonymous subclass with an instance initializer puts the allocation set into the
		// branch's _conditionalObjects.
		block.addConditional(new Conditional(0) {{ _conditionalObjects.add(wet); }});
		// getActiveReleaseAllocation is called with null and must give back that set.
		assertEquals(wet, new ReleaseAllocationConditionalBlockRef(block).getActiveReleaseAllocation(null));
	}

	/**
	 * Deleting a rule of the dam's controller takes it out of a zone's If block and keeps the
	 * outlet controller's rule of the same index; deleting the outlet controller's references
	 * empties the block.
	 */
	@Test
	void ruleLeavesIfBlockOnlyForItsController()
	{
		ReservoirOp op = network().findReservoir("Res").getReservoirOp();
		// getController() gives the dam's controller, and getController(1) the outlet's; the
		// references below use 0 and 1 for them.
		OpController dam = op.getController();
		OpController outlet = op.getController(1);
		OpRuleRef damRef = new OpRuleRef(op, 0, dam.newRule("A", "ReleaseFuncOpRule", 1).getIndex());
		OpRuleRef outletRef = new OpRuleRef(op, 1, outlet.newRule("B", "ReleaseFuncOpRule", 1).getIndex());
		// One branch holds both references, so deleting by controller can be told apart from
		// deleting by rule index.
		Conditional branch = new Conditional(0) {{ _conditionalObjects.addAll(List.of(damRef, outletRef)); }};
		ConditionalBlock block = new ConditionalBlock();
		block.addConditional(branch);
		OpSet set = new OpSet();
		op.addOperationSet(set);
		StorageZone zone = new StorageZone();
		set.addZone(zone);
		zone.getRuleRefVector().add(new ConditionalBlockRef(zone, block));
		// Deleting the dam's rule must remove only the reference whose controller is 0, even
		// though the outlet's rule may share its index.
		op.deleteOpRule(dam.getRule(damRef.getRuleIndex()));
		assertEquals(List.of(outletRef), branch.getConditionalObjects(false));
		// Removing every reference to controller 1 leaves the branch empty.
		op.deleteControllerReferences(1);
		assertEquals(List.of(), branch.getConditionalObjects(false));
	}

	@Test
	void powerPlantReportPutsEachTableColumnUnderItsName()
	{
		PairedValues capacityByElev = new PairedValues();
		capacityByElev.addPair(100., 5.);
		capacityByElev.addPair(120., 8.);
		PowerPlant plant = new PowerPlant();
		plant.setCapacityMethod(PowerPlant.CAPACITY_BY_ELEV);
		plant.setCapacityByElev(capacityByElev);
		org.jdom.Element xml = new org.jdom.Element("PowerPlant");
		// The report takes a null first argument and writes into the given element; getChildText
		// reads the first "Value" under each named child.
		plant.outputReport(null, xml);
		assertEquals("100.0", xml.getChild("Elevation").getChildText("Value"));
		assertEquals("5.0", xml.getChild("Capacity").getChildText("Value"));
	}

	/**
	 * A release value typed into a rule panel's function table is the rule's once the panel is saved.
	 */
	@Test
	void rulePanelSavesTypedFunction() throws Exception
	{
		ReservoirElement res = network().findReservoir("Res");
		OpController controller = res.getReservoirOp().getController();
		ReleaseFuncOpRule rule = (ReleaseFuncOpRule) controller.newRule("Max", "ReleaseFuncOpRule", 1);
		SeasonalPairedValues limits = new SeasonalPairedValues();
		// The function has a single season, read below with season index 0.
		limits.addPair(100, new double[] { 10 });
		limits.addPair(110, new double[] { 30 });
		rule.setFunctionRelease(limits);
		SwingUtilities.invokeAndWait(() -> {
			RulePanel panel = new RulePanel();
			// The rule reference is set on the field directly, so fillPanel shows this rule.
			panel._currentRuleRef = new OpRuleRef(res.getReservoirOp(), controller.getIndex(), rule.getIndex());
			panel.fillPanel();
			// Only the value at 110 changes, from 30 to 50.
			enter(panel, new double[][] { { 100, 10 }, { 110, 50 } });
			assertTrue(panel.savePanel());
		});
		assertEquals(50, rule.getFunctionRelease().getYValue(110, 0), 1e-9);
	}

	/** A network with a reservoir "Res" as the reservoir tool makes it: a dam with an outlet. */
	static RssSystem network()
	{
		RssSystem net = new RssSystem();
		net.setName("Net");
		ReservoirElement res = (ReservoirElement) net.newElement(ReservoirElement.class, "Res");
		// The reservoir gets a Storage function, which the editor test reads back for its
		// elevation-storage values.
		res.setFunction(new Storage(res));
		Element dam = net.newElement(ReservoirDamElement.class, "Dam", res);
		Element outlet = net.newElement(Element.class, "Outlet", dam);
		// The outlet gets an AdjustableFlow function, whose capacity the editor test checks.
		outlet.setFunction(new AdjustableFlow(outlet));
		OpController controller = res.getReservoirOp().newController();
		// The reservoir's first controller releases through the dam.
		controller.setReleaseElement(dam);
		controller.updateControllerTree(dam);
		return net;
	}

	/**
	 * Presses the button of the panel and, in the dialog it opens, types the texts into its text
	 * fields in order, ticks the check box of the label and presses OK; a warning that follows is
	 * closed.
	 */
	static void press(Container panel, String button, String[] texts, String tick) throws Exception
	{
		// The dialog the button opens is modal, so the click is queued with invokeLater and the
		// dialog is answered from this thread.
		JButton b = (JButton) findButton(panel, button);
		SwingUtilities.invokeLater(() -> b.doClick());
		answer(texts, tick, "OK");
		// After a 300 ms pause, each showing dialog, such as a warning about a refused entry, is
		// answered with OK.
		Thread.sleep(300);
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				answer(null, null, "OK");
		// An empty task waited for on the event thread makes every event queued so far finish
		// before press returns.
		SwingUtilities.invokeAndWait(() -> { });
	}

	static void answer(String[] texts, String tick, String ok) throws Exception
	{
		// Up to 100 tries, 50 ms apart, about five seconds, wait for a showing dialog; only the
		// first one found is answered.
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
			{
				if (w instanceof Dialog && w.isShowing())
				{
					SwingUtilities.invokeAndWait(() -> {
						List<Component> all = new ArrayList<Component>();
						RssSimulationRunTest.collect((Container) w, all);
						int t = 0;
						for (Component c : all)
						{
							// Texts go into the text components in the order they are collected,
							// one each, until the texts run out; a null texts types nothing.
							if (texts != null && c instanceof JTextComponent && t < texts.length)
								((JTextComponent) c).setText(texts[t++]);
							// With a null tick, equals is false for every check box, so none is
							// ticked.
							if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(tick))
								((JCheckBox) c).setSelected(true);
						}
						for (Component c : all)
							if (c instanceof JButton && ok.equals(((JButton) c).getText()))
							{
								((JButton) c).doClick();
								// This return leaves only the lambda; the return after it ends
								// answer once one dialog has been handled.
								return;
							}
					});
					return;
				}
			}
		}
		// If no dialog showed in the tries, the test fails.
		throw new AssertionError("no dialog");
	}

	static Component findButton(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
			// The search is depth-first and gives the first button whose text matches exactly, or
			// null.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return child;
			Component found = child instanceof Container ? findButton((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Types the rows into the table of the card showing, as a user does, cell by cell. */
	static void enter(Container c, double[][] rows)
	{
		JTable table = (JTable) find(c, JTable.class);
		for (int r = 0; r < rows.length; r++)
			for (int col = 0; col < 2; col++)
			{
				// editCellAt must succeed for every cell; String.valueOf on a double types 100 as
				// "100.0".
				assertTrue(table.editCellAt(r, col));
				((JTextField) table.getEditorComponent()).setText(String.valueOf(rows[r][col]));
				// stopCellEditing commits the typed text to the table model before the next cell
				// is opened.
				table.getCellEditor().stopCellEditing();
			}
	}

	static Component find(Container c, Class type)
	{
		for (Component child : c.getComponents())
		{
			// Hidden children are skipped, so the table found is the one on the card that is
			// showing.
			if (!child.isVisible())
				continue;
			if (type.isInstance(child))
				return child;
			Component found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static JComboBox findCombo(Container c, String item)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JComboBox)
			{
				JComboBox combo = (JComboBox) child;
				// Items are compared through String.valueOf, so an item that is not a String
				// matches by its toString text.
				for (int i = 0; i < combo.getItemCount(); i++)
					if (item.equals(String.valueOf(combo.getItemAt(i))))
						return combo;
			}
			if (child instanceof Container && findCombo((Container) child, item) != null)
				return findCombo((Container) child, item);
		}
		return null;
	}
}
