/*
 * Per-layer display settings held in maps keyed by layer name. Each getter falls back to a
 * built-in default when the layer has no entry, so callers never get null except where null itself
 * means none (label background, plot template). The plot template setter also keeps a
 * most-recent-first list of the templates chosen.
 */
package hec.dssmapgui.client;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The display properties of the time series location layers, kept per layer name: icon size and
 * custom icon sizes, labels (shown, overlapping, font, colours), the scales the layer is drawn
 * between and its plot template. A layer with no value of its own gets the default.
 */
public class TSGlobalProperties
{
	/** The medium icon size (as numbered by the location glyph) */
	protected int _defaultIconSize = 1;
	protected Map<String, Integer> _iconSize = new HashMap<String, Integer>();
	protected Map<String, int[]> _thumbSize = new HashMap<String, int[]>();
	protected Map<String, int[]> _colorSize = new HashMap<String, int[]>();
	protected Map<String, int[]> _graphicSize = new HashMap<String, int[]>();
	protected Map<String, Boolean> _drawLabels = new HashMap<String, Boolean>();
	protected Map<String, Boolean> _overlapLabels = new HashMap<String, Boolean>();
	protected Map<String, Font> _font = new HashMap<String, Font>();
	protected Map<String, Color> _labelForeground = new HashMap<String, Color>();
	protected Map<String, Color> _background = new HashMap<String, Color>();
	protected Map<String, Integer> _maximumScale = new HashMap<String, Integer>();
	protected Map<String, Integer> _minimumScale = new HashMap<String, Integer>();
	protected Map<String, String> _plotTemplate = new HashMap<String, String>();
	protected List<String> _userSelectedPlotTemplates = new ArrayList<String>();

	/**
	 * Shared lookup: a missing key and a stored null both yield the default.
	 */
	protected static <T> T get(Map<String, T> map, String layer, T defaultValue)
	{
		T value = map.get(layer);
		return value == null ? defaultValue : value;
	}

	public int getIconSize(String layer)
	{
		return get(_iconSize, layer, _defaultIconSize);
	}

	public void setIconSize(String layer, int size)
	{
		_iconSize.put(layer, size);
	}

	public int getCustomThumbWidth(String layer)
	{
		// Width and height share one two-element array per layer, index 0 then index 1; without an
		// entry a thumbnail is 60 by 40.
		return get(_thumbSize, layer, new int[] {60, 40})[0];
	}

	public int getCustomThumbHeight(String layer)
	{
		return get(_thumbSize, layer, new int[] {60, 40})[1];
	}

	public int getCustomColorWidth(String layer)
	{
		// Colour bars default to 20 wide by 40 high.
		return get(_colorSize, layer, new int[] {20, 40})[0];
	}

	public int getCustomColorHeight(String layer)
	{
		return get(_colorSize, layer, new int[] {20, 40})[1];
	}

	public int getCustomGraphicWidth(String layer)
	{
		// Graphic icons default to a 20 by 20 square.
		return get(_graphicSize, layer, new int[] {20, 20})[0];
	}

	public int getCustomGraphicHeight(String layer)
	{
		return get(_graphicSize, layer, new int[] {20, 20})[1];
	}

	public boolean drawLabels(String layer)
	{
		// Labels default to drawn, and overlapLabels defaults to false.
		return get(_drawLabels, layer, Boolean.TRUE);
	}

	public boolean overlapLabels(String layer)
	{
		return get(_overlapLabels, layer, Boolean.FALSE);
	}

	public Font getFont(String layer)
	{
		// A new Dialog plain 10-point font is built on each call for a layer without its own font.
		return get(_font, layer, new Font("Dialog", Font.PLAIN, 10));
	}

	public Color getLabelForeground(String layer)
	{
		return get(_labelForeground, layer, Color.BLACK);
	}

	/** The label background of the layer; null for none */
	public Color getBackgroundColor(String layer)
	{
		return _background.get(layer);
	}

	/** The largest scale (1:n) the layer is drawn at */
	public int getMaximumScale(String layer)
	{
		// Integer.MAX_VALUE here, together with a minimum of 0, means no scale limit for a layer
		// without its own values.
		return get(_maximumScale, layer, Integer.MAX_VALUE);
	}

	/** The smallest scale (1:n) the layer is drawn at */
	public int getMinimumScale(String layer)
	{
		return get(_minimumScale, layer, 0);
	}

	/** The plot template file of the layer; null for the default plot */
	public String getCustomPlotTemplate(String layer)
	{
		return _plotTemplate.get(layer);
	}

	/** Sets the layer's plot template and keeps it among the templates chosen before */
	public void setCustomPlotTemplate(String layer, String path)
	{
		// A null or empty path removes the layer's template and leaves the chosen list as it was.
		if (path == null || path.length() == 0)
		{
			_plotTemplate.remove(layer);
			return;
		}
		_plotTemplate.put(layer, path);
		// Removing first keeps the list free of duplicates: with [a, b], choosing b gives [b, a].
		_userSelectedPlotTemplates.remove(path);
		_userSelectedPlotTemplates.add(0, path);
	}

	/** The plot templates chosen before, the last chosen first */
	public List getUserSelectedPlotTemplates()
	{
		// Returns the list itself, so changes made by a caller change this object's list.
		return _userSelectedPlotTemplates;
	}
}
