// Stand-in for rma.swing.RmaImage (outside widget library): loads images from the class path.
package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public final class RmaImage
{
	private static final Map<String, ImageIcon> _icons = new HashMap<>();

	private RmaImage()
	{
	}

	/**
	 * The icon at the class-path resource path ("Images/Open.gif"), or null when there is none.
	 */
	public static synchronized ImageIcon getImageIcon(String path)
	{
		if (path == null)
		{
			return null;
		}
		if (_icons.containsKey(path))
		{
			return _icons.get(path);
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = RmaImage.class.getClassLoader().getResource(name);
		if (url == null)
		{
			url = Thread.currentThread().getContextClassLoader() == null ? null
					: Thread.currentThread().getContextClassLoader().getResource(name);
		}
		ImageIcon icon = url == null ? null : new ImageIcon(url);
		_icons.put(path, icon);
		return icon;
	}

	/**
	 * The fully loaded image at the class-path resource path, or null when there is none. The
	 * component is the one the image is meant for; loading does not depend on it.
	 */
	public static Image loadURLImage(Component comp, String path)
	{
		ImageIcon icon = getImageIcon(path);
		return icon == null ? null : icon.getImage();
	}
}
