// Stand-in for rma.swing.MDIDesktopPane (outside widget library): a desktop pane whose internal frames can be cascaded or tiled.
package rma.swing;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class MDIDesktopPane extends JDesktopPane
{
	private static final int CASCADE_STEP = 24;

	public MDIDesktopPane()
	{
		super();
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}

	/**
	 * Places the open frames one below and right of another, each two thirds of the pane.
	 */
	void cascadeFrames()
	{
		JInternalFrame[] frames = openFrames();
		Dimension size = new Dimension(getWidth() * 2 / 3, getHeight() * 2 / 3);
		for (int i = 0; i < frames.length; i++)
		{
			restore(frames[i]);
			int offset = (i * CASCADE_STEP) % Math.max(1, getHeight() - size.height);
			frames[i].setBounds(offset, offset, size.width, size.height);
			frames[i].toFront();
		}
	}

	/**
	 * Shares the pane between the open frames, one above another.
	 */
	void tileFrames()
	{
		JInternalFrame[] frames = openFrames();
		if (frames.length == 0)
		{
			return;
		}
		int height = getHeight() / frames.length;
		for (int i = 0; i < frames.length; i++)
		{
			restore(frames[i]);
			frames[i].setBounds(0, i * height, getWidth(), height);
		}
	}

	JInternalFrame[] openFrames()
	{
		return java.util.Arrays.stream(getAllFrames()).filter(f -> !f.isIcon() && f.isVisible())
				.toArray(JInternalFrame[]::new);
	}

	private static void restore(JInternalFrame frame)
	{
		try
		{
			frame.setMaximum(false);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// a frame that refuses keeps its size
		}
	}
}
