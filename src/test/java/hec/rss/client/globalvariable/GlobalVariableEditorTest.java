/*
 * Checks GlobalVariableEditor against an RssSystem whose global variables are made with
 * newGlobalVariable. Each test builds the editor on the event thread, fills it from the network,
 * finds its JTree and selects variables by matching the text of the tree's rows. It then reads the
 * network or the editor's panels back. Private helpers search the Swing component tree depth first
 * for a tree, a button, a menu item or any component that passes a predicate. press answers a
 * confirmation dialog from the test thread while the event thread waits on that dialog.
 */
package hec.rss.client.globalvariable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.ScalarDataType;
import hec.rss.model.globalvariable.ScalarGlobalVariable;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

/**
 * Edit > Global Variables: the editor, with its string card, opens on a network and lists the
 * network's variables, and deletes them.
 */
class GlobalVariableEditorTest
{
	@Test
	void opensOnNetworkWithItsVariables() throws Exception
	{
		RssSystem net = new RssSystem();
		net.setName("Net");
		net.newGlobalVariable("Gate Mode", GlobalVariableType.STRING);
		boolean[] found = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			GlobalVariableEditor editor = new GlobalVariableEditor(new JFrame());
			editor.fillForm(net);
			JTree tree = find(editor.getContentPane());
			// contains matches by substring on each node's text, so the variable is found at
			// whatever depth it sits in the tree.
			found[0] = contains(tree.getModel(), tree.getModel().getRoot(), "Gate Mode");
			editor.dispose();
		});
		assertTrue(found[0]);
	}

	/**
	 * Global Variable > Delete, answered Yes, then OK takes the variable out of the network; the
	 * folders of the tree are drawn with their labels.
	 */
	@Test
	void deleteTakesVariableOutOfNetwork() throws Exception
	{
		RssSystem net = new RssSystem();
		net.setName("Net");
		net.newGlobalVariable("Low", GlobalVariableType.SCALAR);
		net.newGlobalVariable("High", GlobalVariableType.SCALAR);
		GlobalVariableEditor[] editor = new GlobalVariableEditor[1];
		String[] folder = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = new GlobalVariableEditor(new JFrame());
			editor[0].fillForm(net);
			editor[0].setVisible(true);
			JTree tree = find(editor[0].getContentPane());
			// getRowCount is read again on every pass, so rows revealed by an earlier expansion
			// are expanded too.
			for (int r = 0; r < tree.getRowCount(); r++)
				tree.expandRow(r);
			// Renders row 1 through the tree's own renderer and reads the label text; the cast
			// assumes that renderer returns a JLabel.
			folder[0] = ((javax.swing.JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
					tree.getPathForRow(1).getLastPathComponent(), false, true, false, 1, false)).getText();
			// Selecting High makes the Delete below remove it, which leaves Low.
			for (int r = 0; r < tree.getRowCount(); r++)
				if ("High".equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
					tree.setSelectionRow(r);
		});
		assertEquals("Scalar Variables", folder[0]);
		// Delete is queued with invokeLater because it opens a confirmation dialog that holds the
		// event thread until press clicks Yes.
		SwingUtilities.invokeLater(() -> item(editor[0].getJMenuBar().getMenu(0), "Delete").doClick());
		press("Delete Global Variable", "Yes");
		// The deletion reaches the network only on OK; the assertions then find Low alone.
		SwingUtilities.invokeAndWait(() -> button(editor[0].getContentPane(), "OK").doClick());
		assertEquals(1, net.getGlobalVariableList().size());
		assertEquals("Low", net.getGlobalVariableList().get(0).getName());
		SwingUtilities.invokeAndWait(() -> editor[0].dispose());
	}

	/**
	 * A scalar's limits stay after OK when a string variable was selected after it.
	 */
	@Test
	void scalarLimitsAreKeptOnOk() throws Exception
	{
		RssSystem net = new RssSystem();
		net.setName("Net");
		// The scalar gets the input flag, a double data type and string limits; after OK the
		// limits read back as "10.0" and "1000.0", formatted as doubles.
		ScalarGlobalVariable cap = (ScalarGlobalVariable) net.newGlobalVariable("Flow Cap", GlobalVariableType.SCALAR);
		cap.setInput(true);
		cap.setDataType(ScalarDataType.DOUBLE);
		cap.setMinLimit("10");
		cap.setMaxLimit("1000");
		net.newGlobalVariable("Gate Mode", GlobalVariableType.STRING);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting Flow Cap and then Gate Mode leaves the string card showing, so OK must
			// still keep the scalar's limits entered while Flow Cap was selected.
			GlobalVariableEditor editor = shownWith(net, "Flow Cap", "Gate Mode");
			button(editor.getContentPane(), "OK").doClick();
			editor.dispose();
		});
		ScalarGlobalVariable kept = (ScalarGlobalVariable) net.getGlobalVariableList().get(0);
		assertEquals("10.0 1000.0", kept.getMinLimitAsString() + " " + kept.getMaxLimitAsString());
	}

	/**
	 * Switching a scalar's data type back and forth shows the type's selection rows once: the
	 * seven days, not those of every earlier switch as well.
	 */
	@Test
	void selectionListIsRefilledOnTypeSwitch() throws Exception
	{
		RssSystem net = new RssSystem();
		net.setName("Net");
		ScalarGlobalVariable day = (ScalarGlobalVariable) net.newGlobalVariable("Day", GlobalVariableType.SCALAR);
		day.setInput(true);
		day.setDataType(ScalarDataType.DOUBLE);
		int[] rows = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			GlobalVariableEditor editor = shownWith(net, "Day");
			ScalarVariablePanel panel = any(editor.getContentPane(), ScalarVariablePanel.class, p -> true);
			// The data-type combo is told apart from other combos by its first item being a
			// ScalarDataType.
			javax.swing.JComboBox type = any(panel, javax.swing.JComboBox.class, b -> b.getItemAt(0) instanceof ScalarDataType);
			// DAYOFWEEK, DOUBLE, DAYOFWEEK selects day-of-week twice; rows appended on each switch
			// would give 14, and 7 is expected.
			for (ScalarDataType t : new ScalarDataType[] { ScalarDataType.DAYOFWEEK, ScalarDataType.DOUBLE, ScalarDataType.DAYOFWEEK })
				type.setSelectedItem(t);
			rows[0] = any(panel, javax.swing.JTable.class, t -> true).getRowCount();
			editor.dispose();
		});
		assertEquals(7, rows[0]);
	}

	/** The editor on the network, shown with its tree expanded and each named variable selected in turn. */
	private static GlobalVariableEditor shownWith(RssSystem net, String... names)
	{
		GlobalVariableEditor editor = new GlobalVariableEditor(new JFrame());
		editor.fillForm(net);
		editor.setVisible(true);
		JTree tree = find(editor.getContentPane());
		for (int r = 0; r < tree.getRowCount(); r++)
			tree.expandRow(r);
		// The names are selected in the order given, so the last one is left selected after each
		// earlier one has been shown.
		for (String name : names)
			for (int r = 0; r < tree.getRowCount(); r++)
				if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
					tree.setSelectionRow(r);
		return editor;
	}

	/** The first component of the class inside the container that passes the test, depth first. */
	private static <T> T any(java.awt.Container c, Class<T> type, java.util.function.Predicate<T> test)
	{
		// Each child is tested before the search descends into it, so a matching container wins
		// over matches inside it; null when nothing in the tree matches.
		for (java.awt.Component child : c.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			T found = child instanceof java.awt.Container ? any((java.awt.Container) child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static javax.swing.JMenuItem item(javax.swing.JMenu menu, String text)
	{
		// Only the menu's direct items are searched; getItem gives null for entries that are not
		// JMenuItems, such as separators, and these are skipped.
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		return null;
	}

	private static javax.swing.AbstractButton button(java.awt.Container c, String text)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
				return (javax.swing.AbstractButton) child;
			// Same depth-first order as any; null when no button has the text, in which case a
			// caller's doClick throws NullPointerException.
			javax.swing.AbstractButton found = child instanceof java.awt.Container ? button((java.awt.Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Presses the button of the dialog of the title once it shows. */
	private static void press(String title, String text) throws Exception
	{
		// Polls about five seconds (100 times 50 ms); unlike the press in the state-variable test,
		// the dialog need not be modal.
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle()))
				{
					SwingUtilities.invokeAndWait(() -> button(w, text).doClick());
					return;
				}
		}
		throw new AssertionError("no dialog " + title);
	}

	private static JTree find(java.awt.Container c)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JTree)
				return (JTree) child;
			// find runs twice on the matching child, once to test it and once to return the
			// result; null when the container holds no JTree.
			if (child instanceof java.awt.Container && find((java.awt.Container) child) != null)
				return find((java.awt.Container) child);
		}
		return null;
	}

	private static boolean contains(TreeModel model, Object node, String name)
	{
		// String.valueOf gives the node's toString, and the children are visited through the model
		// rather than through components.
		if (String.valueOf(node).contains(name))
			return true;
		for (int i = 0; i < model.getChildCount(node); i++)
		{
			if (contains(model, model.getChild(node, i), name))
				return true;
		}
		return false;
	}
}
