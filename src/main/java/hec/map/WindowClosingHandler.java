/*
 * Forwards only the window-closing event to the selector's onWindowClosing; other window events
 * keep WindowAdapter's empty handlers.
 */
package hec.map;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Asks the layer selector what to do with changes when its window is closed.
 */
class WindowClosingHandler extends WindowAdapter
{
	final JLayerSelector _selector;

	WindowClosingHandler(JLayerSelector selector)
	{
		_selector = selector;
	}

	public void windowClosing(WindowEvent e)
	{
		_selector.onWindowClosing(e);
	}
}
