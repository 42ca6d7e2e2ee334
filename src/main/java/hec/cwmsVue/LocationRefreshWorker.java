/*
 * Loads the catalogs and builds a new tree in doInBackground. Then done, on the event thread,
 * hands that tree, or the old root if loading failed, to updateTreeAsync together with the saved
 * expanded nodes. A cancelled worker changes nothing.
 */
package hec.cwmsVue;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TreeItem;

import javax.swing.SwingWorker;

/**
 * Reads the location lists and catalog off the event thread and builds the Locations tree; the
 * tree then replaces the old one, with the nodes that were expanded expanded again. When the
 * read fails the old tree is put back.
 */
class LocationRefreshWorker extends SwingWorker<TreeItem, TreeItem>
{
	private final CwmsLocationPanelFX _panel;
	private final TreeItem _oldRoot;
	private final Map _expandedNodes;

	LocationRefreshWorker(CwmsLocationPanelFX panel, TreeItem oldRoot, Map expandedNodes)
	{
		_panel = panel;
		_oldRoot = oldRoot;
		_expandedNodes = expandedNodes;
	}

	@Override
	protected TreeItem doInBackground()
	{
		_panel.loadCatalogs();
		return _panel.buildTree();
	}

	@Override
	protected void done()
	{
		// get would throw CancellationException after a cancel, so a cancelled refresh returns
		// early and leaves the tree as it is.
		if (isCancelled())
		{
			return;
		}
		TreeItem tree = _oldRoot;
		try
		{
			tree = get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName()).log(Level.WARNING, "Error loading locations", e);
		}
		_panel.updateTreeAsync(tree, _expandedNodes);
	}
}
