package hec.rss.client.globalvariable;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.GlobalVariableType;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

/**
 * Edit > Global Variables: the editor, with its string card, opens on a network and lists the
 * network's variables.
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
			found[0] = contains(tree.getModel(), tree.getModel().getRoot(), "Gate Mode");
			editor.dispose();
		});
		assertTrue(found[0]);
	}

	private static JTree find(java.awt.Container c)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JTree)
				return (JTree) child;
			if (child instanceof java.awt.Container && find((java.awt.Container) child) != null)
				return find((java.awt.Container) child);
		}
		return null;
	}

	private static boolean contains(TreeModel model, Object node, String name)
	{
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
