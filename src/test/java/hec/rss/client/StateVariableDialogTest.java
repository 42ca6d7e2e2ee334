/*
 * Drives the state-variable and water-account-set editors on the event thread and checks what they
 * write into an RssSystem. Each test builds a dialog and fills it from a fresh network. It then
 * presses buttons by their label through click, edits cells of the JTable found in the content
 * pane, and reads the network back through names. A modal error dialog that holds the event thread
 * is answered from the test thread by press, which polls the open windows. One-element arrays
 * carry dialogs and tables out of the lambdas passed to invokeAndWait.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.rss.model.RssSystem;
import hec.rss.model.StateVariable;
import hec.rss.model.WaterAccountSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edit > State Variables and Water Account Sets: rows added, edited and deleted in the editors
 * become the network's entries; a repeated name is refused.
 */
@Timeout(60)
class StateVariableDialogTest
{
	@Test
	void stateVariablesAreAddedAndDeleted() throws Exception
	{
		RssSystem net = new RssSystem();
		// The one-element array lets the lambdas below assign the dialog, since locals captured by
		// a lambda must be effectively final.
		StateVariableDialog[] dlg = new StateVariableDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new StateVariableDialog(new JFrame(), false);
			dlg[0].fillForm(net);
			dlg[0].setEditable(true);
			dlg[0].setVisible(true);
			// Two Add clicks give rows 0 and 1, and both are then named Snow, so OK meets a
			// repeated name.
			click(dlg[0], "Add");
			click(dlg[0], "Add");
			JTable table = (JTable) ReservoirEditorTest.find(dlg[0].getContentPane(), JTable.class);
			table.setValueAt("Snow", 0, 0);
			table.setValueAt("Elev", 0, 1);
			table.setValueAt("Snow", 1, 0);
		});
		// OK is queued with invokeLater rather than invokeAndWait because the repeated name opens
		// a modal dialog that holds the event thread; press below answers it from the test thread.
		SwingUtilities.invokeLater(() -> click(dlg[0], "OK"));
		press("State Variables", "OK");
		// The refused OK has written no state variables into the network.
		assertEquals(0, net.getStateVariableVector().size());
		SwingUtilities.invokeAndWait(() -> {
			JTable table = (JTable) ReservoirEditorTest.find(dlg[0].getContentPane(), JTable.class);
			// Renaming row 1 clears the duplicate; the expected "Snow Elev, Demand " shows row 1
			// with an empty parameter name.
			table.setValueAt("Demand", 1, 0);
			click(dlg[0], "Apply");
		});
		assertEquals("Snow Elev, Demand ", names(net));
		SwingUtilities.invokeAndWait(() -> {
			JTable table = (JTable) ReservoirEditorTest.find(dlg[0].getContentPane(), JTable.class);
			// With row 0 selected, Delete removes Snow, and OK leaves only Demand in the network.
			table.setRowSelectionInterval(0, 0);
			click(dlg[0], "Delete");
			click(dlg[0], "OK");
		});
		assertEquals("Demand ", names(net));
		assertEquals(1, ((StateVariable) net.getStateVariableVector().get(0)).getIndex());
		SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
	}

	/**
	 * Network > Edit State Variables shown a second time lists the network's variables once, so
	 * a renamed one is kept.
	 */
	@Test
	void stateVariablesAreEditedAgain(@TempDir Path dir) throws Exception
	{
		// The returned path is written back to user.home in the finally block, so the home set up
		// by homeWithWorkspace does not carry over into other tests.
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			RSimNetworkMode mode = RssElementToolsTest.networkMode();
			RssSystem net = new RssSystem();
			net.setName("Net");
			JTable[] table = new JTable[1];
			SwingUtilities.invokeAndWait(() -> {
				mode.setNetwork(net);
				mode.editStateVariables();
				click(mode.stateVariableDialog, "Add");
				click(mode.stateVariableDialog, "Add");
				table[0] = (JTable) ReservoirEditorTest.find(mode.stateVariableDialog.getContentPane(), JTable.class);
				table[0].setValueAt("Snow", 0, 0);
				table[0].setValueAt("Demand", 1, 0);
				click(mode.stateVariableDialog, "OK");
				// Opening the editor a second time must list the two saved variables once, so the
				// table is expected to hold two rows, not four.
				mode.editStateVariables();
			});
			assertEquals(2, table[0].getRowCount());
			SwingUtilities.invokeAndWait(() -> {
				table[0].setValueAt("Melt", 0, 0);
				click(mode.stateVariableDialog, "OK");
				mode.stateVariableDialog.dispose();
			});
			// Melt and Demand, both with empty parameter names: the rename replaced Snow instead
			// of adding a third variable.
			assertEquals("Melt , Demand ", names(net));
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	@Test
	void waterAccountSetIsAdded() throws Exception
	{
		RssSystem net = new RssSystem();
		SwingUtilities.invokeAndWait(() -> {
			WaterAccountSetEditor editor = new WaterAccountSetEditor(new JFrame(), false, net);
			editor.fillForm(net.getWaterAccountSetList(), null);
			editor.setEditable(true);
			// Add creates row 0; column 0 holds the name and column 1 the description, which OK
			// writes into the network's water account set list.
			click(editor, "Add");
			JTable table = (JTable) ReservoirEditorTest.find(editor.getContentPane(), JTable.class);
			table.setValueAt("Irrigation", 0, 0);
			table.setValueAt("farms", 0, 1);
			click(editor, "OK");
			editor.dispose();
		});
		WaterAccountSet set = (WaterAccountSet) net.getWaterAccountSetList().get(0);
		assertEquals("Irrigation farms", set.getName() + " " + set.getDescription());
	}

	/**
	 * Joins each variable's name and parameter name with a space and separates variables with ",
	 * ". The substring drops the last separator, and Math.max turns an empty network into ""
	 * rather than a negative end index.
	 */
	private static String names(RssSystem net)
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : net.getStateVariableVector())
			sb.append(((StateVariable) o).getName()).append(' ').append(((StateVariable) o).getParamName()).append(", ");
		return sb.substring(0, Math.max(0, sb.length() - 2));
	}

	private static void click(Container c, String text)
	{
		// Collects the whole component tree and presses the first button whose text equals the
		// label exactly; the AssertionError names a label that no button carries.
		List<Component> all = new ArrayList<Component>();
		RssSimulationRunTest.collect(c, all);
		for (Component b : all)
			if (b instanceof AbstractButton && text.equals(((AbstractButton) b).getText()))
			{
				((AbstractButton) b).doClick();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/** Presses the button of the modal dialog of the title once it shows. */
	private static void press(String title, String text) throws Exception
	{
		// Polls up to 100 times with a 50 ms sleep, about five seconds, because the dialog opens
		// on the event thread after this method starts; the click itself runs on the event thread
		// through invokeAndWait.
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && title.equals(((Dialog) w).getTitle()))
				{
					SwingUtilities.invokeAndWait(() -> click(w, text));
					return;
				}
		}
		throw new AssertionError("no dialog " + title);
	}
}
