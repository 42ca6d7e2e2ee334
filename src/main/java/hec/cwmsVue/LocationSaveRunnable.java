/*
 * Calls the panel's saveData on the thread that runs it and does nothing else.
 */
package hec.cwmsVue;

/**
 * Saves the changed locations of the Locations tab, on the JavaFX thread.
 */
class LocationSaveRunnable implements Runnable
{
	private final CwmsLocationPanelFX _panel;

	LocationSaveRunnable(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel.saveData();
	}
}
