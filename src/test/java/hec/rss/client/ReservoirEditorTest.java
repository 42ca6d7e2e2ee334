package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.Identifier;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.OpController;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.StorageZone;
import hec.rss.model.Element;
import hec.rss.model.ReservoirDamElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import javax.swing.JComboBox;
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
		Element outlet = res.getChildElementAt(0).getChildElementAt(0);
		net.addNode(res, 1, null, new hec.map.WorldPt(0, 0));
		net.addNode(res, 0, null, new hec.map.WorldPt(0, -10));
		boolean[] saved = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			ReservoirJFrame frame = new ReservoirJFrame(new JFrame(), false);
			assertTrue(frame.initDlg(net));
			frame.setEditable(true);
			frame.selectReservoir("Res");
			JComboBox combo = findCombo(frame.getContentPane(), "Left");
			combo.setSelectedItem("Left");
			JTree tree = (JTree) find(frame.getContentPane(), JTree.class);
			tree.setSelectionRow(1);
			enter(frame, new double[][] { { 100, 0 }, { 110, 1000 } });
			tree.setSelectionRow(tree.getRowCount() - 1);
			enter(frame, new double[][] { { 100, 500 }, { 110, 800 } });
			saved[0] = frame.saveForm();
			frame.dispose();
		});
		assertTrue(saved[0]);
		assertEquals("Left", hec.map.LabelPositions.POSITION_STRINGS[res.getLabelPosition()]);
		assertEquals(500, res.getStorageFunction().getElevationStorageValues().interpolateValue(105), 1e-9);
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
		press(ops, "New Set...", new String[] {"Ops"}, null);
		press(ops, "New Zone...", new String[] {"Top", "110"}, null);
		press(ops, "New Zone...", new String[] {"Conservation", "1o2"}, null);
		press(ops, "New Zone...", new String[] {"Conservation", "102"}, "Guide curve");
		SwingUtilities.invokeAndWait(() -> ((JTree) find(ops, JTree.class)).setSelectionRow(0));
		press(ops, "New Rule...", new String[] {"Max", "100 10\n110 30"}, null);
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());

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
		assertEquals(20, rule.getFunctionRelease().getYValue(105, 0), 1e-9);
		assertEquals(1, rule.getLimitType());
	}

	/** A network with a reservoir "Res" as the reservoir tool makes it: a dam with an outlet. */
	static RssSystem network()
	{
		RssSystem net = new RssSystem();
		net.setName("Net");
		ReservoirElement res = (ReservoirElement) net.newElement(ReservoirElement.class, "Res");
		res.setFunction(new Storage(res));
		Element dam = net.newElement(ReservoirDamElement.class, "Dam", res);
		Element outlet = net.newElement(Element.class, "Outlet", dam);
		outlet.setFunction(new AdjustableFlow(outlet));
		OpController controller = res.getReservoirOp().newController();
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
		JButton b = (JButton) findButton(panel, button);
		SwingUtilities.invokeLater(() -> b.doClick());
		answer(texts, tick, "OK");
		Thread.sleep(300);
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				answer(null, null, "OK");
		SwingUtilities.invokeAndWait(() -> { });
	}

	static void answer(String[] texts, String tick, String ok) throws Exception
	{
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
							if (texts != null && c instanceof JTextComponent && t < texts.length)
								((JTextComponent) c).setText(texts[t++]);
							if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(tick))
								((JCheckBox) c).setSelected(true);
						}
						for (Component c : all)
							if (c instanceof JButton && ok.equals(((JButton) c).getText()))
							{
								((JButton) c).doClick();
								return;
							}
					});
					return;
				}
			}
		}
		throw new AssertionError("no dialog");
	}

	static Component findButton(Container c, String text)
	{
		for (Component child : c.getComponents())
		{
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
				assertTrue(table.editCellAt(r, col));
				((JTextField) table.getEditorComponent()).setText(String.valueOf(rows[r][col]));
				table.getCellEditor().stopCellEditing();
			}
	}

	static Component find(Container c, Class type)
	{
		for (Component child : c.getComponents())
		{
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
