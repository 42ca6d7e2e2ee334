package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * A key released on the Time Series panel: sends the selection notice held back since it was pressed (dp).
 */
class dq implements EventHandler<KeyEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;

	dq(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(KeyEvent event)
	{
		ez scrollThread = CwmsTimeSeriesPanelFX.a(_panel);
		CwmsTimeSeriesPanelFX.a(_panel, (ez) null);
		if (scrollThread != null)
		{
			scrollThread.start();
		}
	}
}
