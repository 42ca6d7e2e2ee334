/*
 * Holds the map colours of the reservoir network in one shared instance, made on first use, whose
 * package-visible fields the glyph reads directly. getData makes the instance when none exists,
 * and reset drops it so the next getData builds it again with the default colours.
 */
package hec.rss.client;

import hec.watershed.client.StudyDPData;

import java.awt.Color;

/**
 * Draw properties of the reservoir network on the map: the colours of reservoirs, other
 * elements, selected elements and nodes. One instance is shared until reset, e.g. when the
 * workspace changes.
 */
public class RssSystemDPData extends StudyDPData
{
	private static RssSystemDPData _data;

	Color _reservoirColor;
	Color _elementColor;
	Color _selectedColor;
	Color _nodeColor;

	private RssSystemDPData()
	{
		super();
		// Sets the defaults only if the colours are still unset when super() returns.
		if (_reservoirColor == null)
			setDefaults();
	}

	static RssSystemDPData getData()
	{
		if (_data == null)
			_data = new RssSystemDPData();
		return _data;
	}

	/**
	 * Drops the shared properties; the next use makes them again.
	 */
	public static void reset()
	{
		_data = null;
	}

	public void setDefaults()
	{
		_reservoirColor = Color.BLUE;
		_elementColor = Color.DARK_GRAY;
		_selectedColor = Color.RED;
		_nodeColor = Color.BLACK;
	}
}
