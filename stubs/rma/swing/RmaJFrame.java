// Stand-in for rma.swing.RmaJFrame (outside widget library): a JFrame with a modified flag and the application's default icon.
package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.util.TimeZone;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
	private static Image _defaultIconImage;

	private boolean _modified;
	private boolean _ignoreModifiedEvents;

	public RmaJFrame()
	{
		this("");
	}

	public RmaJFrame(String title)
	{
		super(title);
		if (_defaultIconImage != null)
		{
			setIconImage(_defaultIconImage);
		}
	}

	/**
	 * The icon that frames and dialogs of this library created afterwards show.
	 */
	public static void setDefaultIconImage(Image image)
	{
		_defaultIconImage = image;
	}

	static Image getDefaultIconImage()
	{
		return _defaultIconImage;
	}

	/**
	 * The time zone in which the frames show times.
	 */
	public static TimeZone getTimeZone()
	{
		return TimeZone.getDefault();
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	/**
	 * Centers the frame on the screen.
	 */
	public void setLocation()
	{
		setLocationRelativeTo(null);
	}

	public void setDefaultSize(int width, int height)
	{
		setSize(width, height);
	}

	/**
	 * Lays out and redraws comp, whose controls were built after the window, so they show with
	 * the window's current settings.
	 */
	public void updateUnitSystem(Component comp)
	{
		comp.invalidate();
		validate();
		comp.repaint();
	}
}
