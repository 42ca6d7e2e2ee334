/*
 * Keeps the dialog so that a queued task can later call setPanelScene with the dialog's _fxPanel
 * as it is at run time.
 */
package hec.rss.client.jfx;

/**
 * Builds the layout plot's scene on the JavaFX thread and puts it in the dialog's panel.
 */
class DialogInitializer implements Runnable
{
	private final ReservoirLayoutPlotDialog _dialog;

	DialogInitializer(ReservoirLayoutPlotDialog dialog)
	{
		_dialog = dialog;
	}

	public void run()
	{
		ReservoirLayoutPlotDialog.setPanelScene(_dialog, _dialog._fxPanel);
	}
}
