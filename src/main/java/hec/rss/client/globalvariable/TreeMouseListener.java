/*
 * Shows a tree node's popup menu on right click. Both press and release are checked because
 * isPopupTrigger is true on press on some platforms and on release on others. showPopup ignores
 * clicks off a node or on a node that is not a GlobalVariableTreeNodeInterface, and selects the
 * node first so the menu acts on the clicked one.
 */
package hec.rss.client.globalvariable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Right click on a folder or variable of the global variable tree selects it and shows its
 * popup menu.
 */
class TreeMouseListener extends MouseAdapter
{
	private GlobalVariableEditor _editor;

	TreeMouseListener(GlobalVariableEditor editor)
	{
		_editor = editor;
	}

	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !(e.getComponent() instanceof JTree))
		{
			return;
		}
		JTree tree = (JTree)e.getComponent();
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof GlobalVariableTreeNodeInterface))
		{
			return;
		}
		tree.setSelectionPath(path);
		((GlobalVariableTreeNodeInterface)path.getLastPathComponent()).displayPopupMenu(e);
	}
}
