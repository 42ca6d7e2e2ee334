// Stand-in for rma.swing.WindowUtilities (outside widget library): window helpers.
package rma.swing;

import java.awt.Frame;
import java.awt.Window;

public final class WindowUtilities
{
	private WindowUtilities()
	{
	}

	/**
	 * Brings the window in front of the others, restoring it first when iconified; the caller
	 * shows it.
	 */
	public static void toFront(Window window)
	{
		if (window == null)
		{
			return;
		}
		if (window instanceof Frame && (((Frame) window).getExtendedState() & Frame.ICONIFIED) != 0)
		{
			((Frame) window).setExtendedState(((Frame) window).getExtendedState() & ~Frame.ICONIFIED);
		}
		window.toFront();
		window.requestFocus();
	}
}
