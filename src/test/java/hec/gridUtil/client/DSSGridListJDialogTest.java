/*
 * Checks that a grid preview built from a one-record grid list, with no row selected, shows a
 * label saying there is no grid once its map is updated.
 */
package hec.gridUtil.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class DSSGridListJDialogTest
{
	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void previewWithNoRowSelectedShowsThatThereIsNoGrid() throws Exception
	{
		List<String> labels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			Vector<String> paths = new Vector<>(List.of("/SHG/WEST/PRECIP/01JAN2020:0000/01JAN2020:0100/RADAR/"));
			DSSGridListJDialog list = new DSSGridListJDialog(null, "precip.dss", paths, null);
			// The preview is made from the list just built, before any row is chosen.
			DSSGridListJDialog$GridPreviewDialog preview = new DSSGridListJDialog$GridPreviewDialog(list);
			preview.updateMap();
			for (Component c : preview.getContentPane().getComponents())
				if (c instanceof JLabel)
					labels.add(((JLabel) c).getText());
		});
		// The labels are gathered on the event thread and checked here; the message lists them if
		// absent.
		assertTrue(labels.contains("No Grid to Display"), labels.toString());
	}
}
