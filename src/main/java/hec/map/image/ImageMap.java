/*
 * Base for maps drawn as one image: subclasses supply the image, and unload only clears the loaded
 * flag.
 */
package hec.map.image;

import hec.map.MapObject;

import java.awt.Image;

/**
 * A map that is one image spread over its extent.
 */
public abstract class ImageMap extends MapObject
{
	public ImageMap(String path)
	{
		super(path);
	}

	public abstract Image getImage();

	public void unload()
	{
		_loaded = false;
	}
}
