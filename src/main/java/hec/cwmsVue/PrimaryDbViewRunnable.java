/*
 * Runnable that refreshes the main window's selection icons and then its file statistics, for
 * whatever data manager the window holds when it runs.
 */
package hec.cwmsVue;

/**
 * Brings the menus and file labels of the main window up to date after the primary data source
 * changed.
 */
public class PrimaryDbViewRunnable implements Runnable
{
	private final CwmsListSelection _frame;

	public PrimaryDbViewRunnable(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void run()
	{
		_frame.updateSelectionIcons();
		_frame.updateFileStats(_frame.getDataManager());
	}
}
