/*
 * Background refresh of the Location Groups tree. doInBackground loads the catalogs and builds a
 * new root. done then hands that root, or the old one if anything failed, to the panel together
 * with the saved map of expanded nodes. The panel applies the root later, so the caller only has
 * to build the worker with the current root and expansion state and execute it.
 */
package hec.cwmsVue;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TreeItem;

import javax.swing.SwingWorker;

/**
 * Reads the location groups and their locations off the event thread and builds the Location
 * Groups tree; the tree then replaces the old one, with the expanded nodes expanded again. When
 * the read fails the old tree is put back.
 */
class RefreshWorker extends SwingWorker<Object, Object>
{
	private final CwmsLocationGroupPanelFX _panel;
	private final TreeItem _oldRoot;
	private final Map<String, Map> _expandedNodes;

	RefreshWorker(CwmsLocationGroupPanelFX panel, TreeItem oldRoot, Map<String, Map> expandedNodes)
	{
		_panel = panel;
		_oldRoot = oldRoot;
		_expandedNodes = expandedNodes;
	}

	@Override
	protected Object doInBackground()
	{
		// If loadCatalogs reports failure, no new tree is built and the old root comes back.
		return _panel.loadCatalogs() ? _panel.buildTreeRoot() : _oldRoot;
	}

	@Override
	protected void done()
	{
		// A cancelled refresh applies nothing, so the current tree stays as it is.
		if (isCancelled())
		{
			return;
		}
		TreeItem root = _oldRoot;
		try
		{
			// get rethrows any exception from doInBackground as an ExecutionException.
			root = (TreeItem) get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			// After a logged failure, root is still _oldRoot, so the previous tree is restored.
			Logger.getLogger(CwmsLocationGroupPanelFX.class.getName()).log(Level.WARNING, "Error loading location groups", e);
		}
		_panel.applyRootLater(root, _expandedNodes);
	}
}
