/*
 * Tile with no image, its upper-left corner at 0,0, and the no-data value at every sampled point,
 * so a level can treat a missing tile like any other.
 */
package hec.map.tms.datasource;

import hec.map.tms.TmsGlyphDataRecord;

import java.awt.Image;
import java.util.Arrays;

/**
 * Stands for a tile position with no file: no image and no values.
 */
public class EmptyTile implements Tile
{
	public EmptyTile()
	{
	}

	public Image getImage(TmsGlyphDataRecord record)
	{
		return null;
	}

	public double getUpperLeftX()
	{
		return 0;
	}

	public double getUpperLeftY()
	{
		return 0;
	}

	public float[] getValues(double[] x,double[] y,int count)
	{
		// One no-data value is returned for each of the first count points, whatever the
		// coordinates.
		float[] values = new float[count];
		Arrays.fill(values,getNoDataValue());
		return values;
	}

	public float getNoDataValue()
	{
		return TmsLevel.NO_DATA_VALUE;
	}

	public void close()
	{
	}
}
