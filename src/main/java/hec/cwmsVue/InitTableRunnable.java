/*
 * Runs the group panel's setup in a fixed order: build its components, bring back the saved column
 * layout, then load the tree's data.
 */
package hec.cwmsVue;

/**
 * Builds the Location Groups table on the JavaFX thread the first time the panel is shown, brings
 * back its last column layout and reads its data.
 */
class InitTableRunnable implements Runnable
{
	private final CwmsLocationGroupPanelFX _panel;

	InitTableRunnable(CwmsLocationGroupPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void run()
	{
		_panel.buildComponents();
		_panel.setLastColumnLayout();
		_panel.refreshTree();
	}
}
