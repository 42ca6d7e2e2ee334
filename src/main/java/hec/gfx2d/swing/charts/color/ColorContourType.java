/*
 * Lists the colour contour choices, each with the text shown for it. toString returns that text,
 * so a combo box of these constants shows the labels.
 */
package hec.gfx2d.swing.charts.color;

/**
 * The kinds of colour contour that can be chosen.
 */
public enum ColorContourType
{
	LINEAR("Linear"),
	TWO_COLOR("Two Color"),
	BANDED("Banded"),
	TERRAIN("Terrain"),
	PRECIP("Precipitation"),
	RGB("RGB"),
	GRAY("Grayscale"),
	DEPTH("Water Depth");

	private final String _label;

	ColorContourType(String label)
	{
		_label = label;
	}

	public String toString()
	{
		return _label;
	}
}
