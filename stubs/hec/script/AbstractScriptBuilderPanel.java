// Stand-in for hec.script.AbstractScriptBuilderPanel of the outside desktop framework: the base
// of the script builder panels; its tree lets the ScriptTreeNodes be dragged into the script text.
package hec.script;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public abstract class AbstractScriptBuilderPanel extends JPanel
{
	/** A tree whose ScriptTreeNodes drag their script text and show their description. */
	public static class DraggableTree extends JTree
	{
		public DraggableTree()
		{
			setDragEnabled(true);
			setToolTipText("");
			setTransferHandler(new TransferHandler()
			{
				public int getSourceActions(JComponent c)
				{
					return COPY;
				}

				protected Transferable createTransferable(JComponent c)
				{
					TreePath path = getSelectionPath();
					if (path == null || !(path.getLastPathComponent() instanceof ScriptTreeNode))
						return null;
					return new StringSelection(((ScriptTreeNode) path.getLastPathComponent()).getScriptText());
				}
			});
		}

		public String getToolTipText(MouseEvent e)
		{
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path != null && path.getLastPathComponent() instanceof ScriptTreeNode)
				return ((ScriptTreeNode) path.getLastPathComponent()).getDescription();
			return null;
		}
	}
}
