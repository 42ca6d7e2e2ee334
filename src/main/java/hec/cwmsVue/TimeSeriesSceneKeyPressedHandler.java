/*
 * On each key press, installs a fresh, unstarted notice thread on the panel, which the selection
 * listener treats as a signal to hold back its notices.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * A key pressed on the Time Series panel: holds the selection notices back until it is released (TimeSeriesSceneKeyReleasedHandler).
 */
class TimeSeriesSceneKeyPressedHandler implements EventHandler<KeyEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesSceneKeyPressedHandler(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(KeyEvent event)
	{
		// A repeated press replaces any earlier unstarted thread, so only the last one is started
		// on release.
		CwmsTimeSeriesPanelFX.setScrollThread(_panel, new TimeSeriesSelectionNoticeThread(_panel));
	}
}
