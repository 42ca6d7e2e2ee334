package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Edit > Reservoirs: the reservoir editor opens on a new reservoir of a network and saves the
 * edit of its label position into the reservoir.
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
			saved[0] = frame.saveForm();
			frame.dispose();
		});
		assertTrue(saved[0]);
		assertEquals("Left", hec.map.LabelPositions.POSITION_STRINGS[res.getLabelPosition()]);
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
