/*
 * On key release, takes the pending notice thread from the panel, clears the field, and starts the
 * thread so one delayed selection notice goes out.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * A key released on the Time Series panel: sends the selection notice held back since it was pressed (TimeSeriesSceneKeyPressedHandler).
 */
class TimeSeriesSceneKeyReleasedHandler implements EventHandler<KeyEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesSceneKeyReleasedHandler(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(KeyEvent event)
	{
		TimeSeriesSelectionNoticeThread scrollThread = CwmsTimeSeriesPanelFX.getScrollThread(_panel);
		// The field is cleared before the thread starts, so selection changes after release go
		// back to immediate notices.
		CwmsTimeSeriesPanelFX.setScrollThread(_panel, (TimeSeriesSelectionNoticeThread) null);
		// A release with no matching press finds null and sends nothing.
		if (scrollThread != null)
		{
			scrollThread.start();
		}
	}
}
