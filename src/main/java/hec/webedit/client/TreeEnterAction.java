/*
 * Swing action that, when fired from an RmaJTree whose selection ends in an OpenableFormNode,
 * passes that node to the frame's addForm and refocuses the tree.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import rma.swing.tree.RmaJTree;

public class TreeEnterAction extends AbstractAction
{
	IWebEditNodeActions m_frame;

	public TreeEnterAction(IWebEditNodeActions frame)
	{
		m_frame = frame;
	}

	/**
	 * Always enabled; actionPerformed ignores other sources, an empty selection and other node
	 * types.
	 */
	public boolean isEnabled()
	{
		return true;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (!(source instanceof RmaJTree))
			return;

		RmaJTree tree = (RmaJTree)source;
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return;
		Object node = path.getLastPathComponent();
		if (!(node instanceof OpenableFormNode))
			return;
		OpenableFormNode treeNode = (OpenableFormNode)node;
		m_frame.addForm(treeNode);
		tree.requestFocus();
	}


}
