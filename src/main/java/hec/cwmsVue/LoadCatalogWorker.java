/*
 * Reads the main window's catalog off the event thread, with the wait cursor shown from
 * construction until done.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;

import java.awt.Cursor;

import javax.swing.SwingWorker;

/**
 * Reads the database catalog after the database was opened, off the event thread. The wait cursor shows meanwhile.
 */
public class LoadCatalogWorker extends SwingWorker<Object, Object>
{
	private final CwmsListSelection _frame;

	public LoadCatalogWorker(CwmsListSelection frame, CombinedDataManager dataManager)
	{
		_frame = frame;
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
		// SwingWorker calls done on the event thread after doInBackground ends, also when it threw
		// or was cancelled, so the cursor is always reset.
		_frame.setCursor(Cursor.getDefaultCursor());
	}
}
