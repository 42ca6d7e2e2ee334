/*
 * Hands every selection change in the release allocation tree to
 * ReleaseAllocationPanel.onTreeSelection, together with the panel this listener was made for.
 */
package hec.rss.client;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows the editor of the node selected in the release allocation tree.
 */
class TreeSelectionHandler implements TreeSelectionListener
{
	private ReleaseAllocationPanel _panel;

	TreeSelectionHandler(ReleaseAllocationPanel panel)
	{
		_panel = panel;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		ReleaseAllocationPanel.onTreeSelection(_panel, e);
	}
}
