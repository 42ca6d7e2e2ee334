/*
 * Loads the tree off the Swing event thread in doInBackground, then hands the result to the panel
 * in done, which runs on the event thread. doInBackground builds a new root from the loaded
 * categories only when loading the assigned series succeeds, and otherwise returns the old root.
 * done passes that root, together with the saved map of expanded nodes, to scheduleTreeUpdate.
 */
package hec.cwmsVue;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TreeItem;

import javax.swing.SwingWorker;

/**
 * Reads the time-series groups and their series off the event thread and builds the Time Series
 * Groups tree; the tree then replaces the old one, with the expanded nodes expanded again. When
 * the read fails the old tree is put back.
 */
class TimeSeriesGroupRefreshWorker extends SwingWorker<Object, Object>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final TreeItem _oldRoot;
	private final Map<String, Map> _expandedNodes;

	TimeSeriesGroupRefreshWorker(CwmsTimeSeriesGroupPanelFX panel, TreeItem oldRoot, Map<String, Map> expandedNodes)
	{
		_panel = panel;
		_oldRoot = oldRoot;
		_expandedNodes = expandedNodes;
	}

	@Override
	protected Object doInBackground()
	{
		// When loadAssignedTimeSeries returns false, loadCategories is never called and the old
		// root comes back unchanged.
		return _panel.loadAssignedTimeSeries() ? _panel.buildTree(_panel.loadCategories()) : _oldRoot;
	}

	@Override
	protected void done()
	{
		// A cancelled worker leaves the tree alone; calling get() here would throw
		// CancellationException.
		if (isCancelled())
		{
			return;
		}
		// Starting from _oldRoot means a get() that fails with an exception still hands the
		// previous tree on to the update.
		TreeItem root = _oldRoot;
		try
		{
			root = (TreeItem) get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			Logger.getLogger(CwmsTimeSeriesGroupPanelFX.class.getName()).log(Level.WARNING, "Error loading time series groups", e);
		}
		// The same expanded-node map is passed with either root, so the old or the new tree is
		// expanded again the same way.
		_panel.scheduleTreeUpdate(root, _expandedNodes);
	}
}
