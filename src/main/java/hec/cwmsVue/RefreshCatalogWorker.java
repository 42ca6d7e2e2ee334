/*
 * Reloads the database catalog on a worker thread, showing the wait cursor on the main window from
 * construction until the work ends.
 */
package hec.cwmsVue;

import java.awt.Cursor;

import javax.swing.SwingWorker;

/**
 * Reads the database catalog again, off the event thread. The wait cursor shows meanwhile.
 */
public class RefreshCatalogWorker extends SwingWorker<Object, Object>
{
	private final CwmsListSelection _frame;

	public RefreshCatalogWorker(CwmsListSelection frame)
	{
		_frame = frame;
		// The wait cursor is set in the constructor, on the thread that builds the worker, so
		// build it on the event thread.
		_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	@Override
	protected Object doInBackground()
	{
		return _frame.getCwmsCatalog();
	}

	@Override
	protected void done()
	{
		// done runs on the event thread even when the read throws, so the cursor always goes back
		// to the default.
		_frame.setCursor(Cursor.getDefaultCursor());
	}
}
