/*
 * Declares what a plot reads from a data set: names, curve arrays, bounds, and load and unload
 * hooks.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

/**
 * Data a plot can draw: one or more curves of x and y values, with the names of the axes they
 * go on. Time series give times in minutes as x values.
 */
public interface G2dObject
{
	String getName();

	String getXAxisName();

	String getYAxisName();

	int getYParameterId();

	/** minutes to add to the x values (times) to show them in the wanted time zone */
	int getGmtOffset();

	/**
	 * G2dPanel reads curves 0 to getCurveCount() - 1 and pairs x and y values only up to the
	 * shorter array.
	 */
	int getCurveCount();

	double[] getXValues(int curve);

	double[] getYValues(int curve);

	String getLineStyleName();

	WorldRect getBounds();

	void load();

	void unload();
}
