/*
 * Contract a level uses for each tile: draw its image with the layer's settings, place it by its
 * upper-left world corner, and sample values, with the no-data value where there are none.
 */
package hec.map.tms.datasource;

import hec.map.tms.TmsGlyphDataRecord;

import java.awt.Image;
import java.io.IOException;

/**
 * One tile of a level: its image, its upper-left world corner and its values.
 */
public interface Tile
{
	Image getImage(TmsGlyphDataRecord record);

	double getUpperLeftX();

	double getUpperLeftY();

	/** the values at the first count points */
	float[] getValues(double[] x,double[] y,int count);

	float getNoDataValue();

	void close() throws IOException;
}
