/*
 * Draws one grid record on a map by filling each cell with a shade of its value, scaled between
 * the least and greatest valid values. getBounds gives the extent of the cells, and draw makes two
 * passes over the values: first for the range, then for the fill.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One grid record drawn on a map: each cell filled with a grey-to-blue shade of its value between
 * the grid's least and greatest values; cells without data are left clear. Cell (i, j) spans
 * i*cellSize to (i+1)*cellSize east and j*cellSize to (j+1)*cellSize north.
 */
public class SingleGrid extends MapGlyph
{
	protected GridData _gridData;
	protected String _pathName;

	public SingleGrid(GridData gridData, String pathName)
	{
		super(null, null);
		_gridData = gridData;
		_pathName = pathName;
	}

	public String getPathName()
	{
		return _pathName;
	}

	public GridData getGridData()
	{
		return _gridData;
	}

	public String getName()
	{
		return _pathName;
	}

	/** the cells' extent, or null without a grid */
	public WorldRect getBounds()
	{
		// Arguments go as west, north, east, south; for example, lower-left cell (10, 20), 3 by 2
		// cells of size 100 gives 1000, 2200, 1300, 2000.
		if (_gridData == null)
			return null;
		GridInfo info = _gridData.getGridInfo();
		double size = info.getCellSize();
		return new WorldRect(info.getLowerLeftCellX() * size, (info.getLowerLeftCellY() + info.getNumberOfCellsY()) * size,
				(info.getLowerLeftCellX() + info.getNumberOfCellsX()) * size, info.getLowerLeftCellY() * size);
	}

	public void draw(Graphics g, MapScale scale)
	{
		if (_gridData == null || !_shown)
			return;
		GridInfo info = _gridData.getGridInfo();
		float[] data = _gridData.getData();
		int nx = info.getNumberOfCellsX();
		int ny = info.getNumberOfCellsY();
		float size = info.getCellSize();
		float nodata = GridInfo.getGridNodataValue();
		// The first pass takes the range over valid values only, skipping the no-data value and
		// NaN.
		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;
		for (int k=0; data != null && k<data.length; k++)
		{
			if (data[k] != nodata && !Float.isNaN(data[k]))
			{
				min = Math.min(min, data[k]);
				max = Math.max(max, data[k]);
			}
		}
		// When all values are equal or none are valid, span is 1, so there is no division by zero
		// and every cell gets f = 0.
		float span = max > min ? max - min : 1f;
		for (int j=0; j<ny; j++)
		{
			for (int i=0; i<nx; i++)
			{
				// Values are stored row by row from the south row; with nx = 4, cell (1, 2) is at
				// k = 9.
				int k = j * nx + i;
				if (data == null || k >= data.length || data[k] == nodata || Float.isNaN(data[k]))
					continue;
				// The cell corners are computed in double so that large cell indices times the
				// cell size keep their precision.
				double west = (info.getLowerLeftCellX() + i) * (double)size;
				double south = (info.getLowerLeftCellY() + j) * (double)size;
				LocalPt ll = scale.wp2lp(new WorldPt(west, south));
				LocalPt ur = scale.wp2lp(new WorldPt(west + size, south + size));
				// f is clamped to 0..1; f = 0 gives white (1, 1, 1), f = 0.5 gives (0.5, 0.7, 1)
				// and f = 1 gives (0, 0.4, 1), each at alpha 0.8.
				float f = Math.max(0f, Math.min(1f, (data[k] - min) / span));
				g.setColor(new Color(1f - f, 1f - f * 0.6f, 1f, 0.8f));
				// Taking the min and abs of the corners covers a scale whose screen y runs
				// opposite to north, and the 1-pixel minimum keeps tiny cells visible.
				g.fillRect(Math.min(ll.x, ur.x), Math.min(ll.y, ur.y), Math.max(1, Math.abs(ur.x - ll.x)), Math.max(1, Math.abs(ur.y - ll.y)));
			}
		}
	}
}
