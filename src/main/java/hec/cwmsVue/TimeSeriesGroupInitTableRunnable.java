/*
 * Builds the panel's components, applies the last column layout, then refreshes the tree, in that
 * order, so the layout and the data go onto components that already exist.
 */
package hec.cwmsVue;

/**
 * Builds the Time Series Groups table on the JavaFX thread the first time the panel is shown, brings
 * back its last column layout and reads its data.
 */
class TimeSeriesGroupInitTableRunnable implements Runnable
{
	private final CwmsTimeSeriesGroupPanelFX _panel;

	TimeSeriesGroupInitTableRunnable(CwmsTimeSeriesGroupPanelFX panel)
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
