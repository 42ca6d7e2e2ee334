/*
 * Contract for a view in a tab of the catalog panel. Before another tab is shown, the panel can
 * end the view's edit with commit, check isModified and call save, and pathnameListUpdated tells
 * the view the catalog changed.
 */
package hec.dssgui;

/**
 * A view that can sit in a tab of the catalog panel: it is told of catalog changes, names its
 * data manager, and is asked to commit and save its edits before another tab is shown.
 */
public interface IPanelController
{
	/** @return true when the selection list is shown below the view */
	public boolean showSelectionPanel();

	/** @return true when the view has edits not yet saved */
	public boolean isModified();

	public void save();

	/** Ends any edit in progress */
	public void commit();

	/** The catalog of the data manager changed */
	public void pathnameListUpdated();

	public CombinedDataManager getDataManager();
}
