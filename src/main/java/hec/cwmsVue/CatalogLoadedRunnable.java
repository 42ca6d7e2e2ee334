/*
 * Runs after a catalog read. It switches the main window to the database as its primary source,
 * builds or refreshes the table view, updates the file statistics and puts the URL in the title.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;

/**
 * Shows the database catalog just read: the database becomes the primary data source of the
 * main window, which builds its database tabs (once for each database shown) and whose title
 * names the database.
 */
public class CatalogLoadedRunnable implements Runnable
{
	private final CwmsListSelection _frame;
	private final CombinedDataManager _dataManager;
	private final String _url;

	public CatalogLoadedRunnable(CwmsListSelection frame, CombinedDataManager dataManager, String url)
	{
		_frame = frame;
		_dataManager = dataManager;
		_url = url;
	}

	@Override
	public void run()
	{
		// the tabs are built when the window does not show this database yet (its title names it);
		// else the catalog shown is brought up to date
		boolean shown = _url != null && _frame.getTitle().endsWith(" - " + _url);
		_frame.setPrimaryDb(true);
		// For example, a title ending " - db1" with a URL of db1 makes shown true, so the tabs are
		// not built again.
		_frame.newTableView(!shown, false, false);
		_frame.updateFileStats(_dataManager);
		if (_url != null)
		{
			// The title is set last, so a later run with the same URL finds it shown; a null URL
			// leaves the title unchanged.
			_frame.setTitle(CwmsListSelection.getProgramName() + " - " + _url);
		}
	}
}
