package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.RepaintManager;

import org.openide.windows.WindowManager;

public final class ToggleDoubleBufferingAction implements ActionListener
{
	private static boolean doubleBuffered;
	private static boolean initPending = true;

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The first call reads the main window's actual buffering state, so that the first toggle
		// flips the real setting rather than the field default of false.
		if (initPending)
		{
			initPending = false;
			doubleBuffered = WindowManager.getDefault().getMainWindow().isDoubleBuffered();
		}
		doubleBuffered = !doubleBuffered;
		RepaintManager.currentManager(WindowManager.getDefault().getMainWindow()).setDoubleBufferingEnabled(doubleBuffered);
	}
}
