package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * A key pressed on the Time Series panel: holds the selection notices back until it is released (dq).
 */
class dp implements EventHandler<KeyEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	dp(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(KeyEvent event)
	{
		CwmsTimeSeriesPanelFX.a(_panel, new ez(_panel));
	}
}
