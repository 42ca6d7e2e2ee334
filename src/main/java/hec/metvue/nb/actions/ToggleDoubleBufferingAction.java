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
		// The first call reads the repaint manager's actual buffering state (a frame itself is never
		// double buffered), so that the first toggle flips the real setting.
		if (initPending)
		{
			initPending = false;
			doubleBuffered = RepaintManager.currentManager(WindowManager.getDefault().getMainWindow()).isDoubleBufferingEnabled();
		}
		doubleBuffered = !doubleBuffered;
		RepaintManager.currentManager(WindowManager.getDefault().getMainWindow()).setDoubleBufferingEnabled(doubleBuffered);
	}
}
