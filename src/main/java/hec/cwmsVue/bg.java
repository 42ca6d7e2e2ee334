package hec.cwmsVue;

/**
 * Saves the changed locations of the Locations tab, on the JavaFX thread.
 */
class bg implements Runnable
{
	private final CwmsLocationPanelFX _panel;

	bg(CwmsLocationPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel.saveData();
	}
}
