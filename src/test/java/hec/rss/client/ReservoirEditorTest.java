package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.ReservoirDamElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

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
		RssSystem net = new RssSystem();
		net.setName("Net");
		ReservoirElement res = (ReservoirElement) net.newElement(ReservoirElement.class, "Res");
		res.setFunction(new Storage(res));
		Element dam = net.newElement(ReservoirDamElement.class, "Dam", res);
		Element outlet = net.newElement(Element.class, "Outlet", dam);
		outlet.setFunction(new AdjustableFlow(outlet));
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

	/** Types the rows into the table of the card showing, as a user does, cell by cell. */
	private static void enter(Container c, double[][] rows)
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
