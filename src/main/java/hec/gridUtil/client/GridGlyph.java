/*
 * Paints a GridContainerManager's current grid as filled rectangles, one per cell, coloured
 * through the data record's ColorContour, and answers value queries at map points. Each draw,
 * bounds request or query first refreshes the workspace and grid coordinate systems. When their
 * types differ, cell corners are moved from grid to map coordinates and query points from map to
 * grid. draw reads the grid info, data and record from the manager, then walks the rows northward
 * from the lower-left cell. getBounds maps the manager's extent the same way as the cells.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridSet;
import hec.heclib.grid.GridInfo;
import hec.map.ElevationGlyph;
import hec.map.GridGlyphDataRecord;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ValidElevationRect;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransform;
import hec.model.GridContainerManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import rma.util.ColorContour;

/**
 * Draws the current grid of a grid manager cell by cell in the colors of its contour. Grid
 * coordinates are those of the manager's coordinate system; the map's are the workspace's.
 */
public class GridGlyph extends MapGlyph implements ElevationGlyph
{
	/** The position of the grid last drawn. */
	protected int _tsPosition = -1;
	protected ModelDrawingAttributeSet _gridDas;
	/**
	 * Coordinate systems of the workspace map and of the grid. updateCoordinates refreshes them
	 * before each use, and either can be null.
	 */
	protected CoordinateInfo _wkspCi;
	protected CoordinateInfo _gridSetCi;
	/** Whether map and grid coordinates differ. */
	protected boolean _doTransform;
	/** Whether the image is drawn transformed, cell by cell. */
	protected boolean _transformImage = true;

	public GridGlyph(MapPanel panel, GridContainerManager manager)
	{
		// The manager is stored as the glyph's map object, and manager() casts it back.
		super(panel, (hec.map.MapObjectInterface) manager);
	}

	protected GridContainerManager manager()
	{
		return (GridContainerManager) _map;
	}

	/**
	 * Takes the manager's and workspace's coordinate systems before a draw; subclasses also
	 * follow the manager's changes.
	 */
	protected void getReadyToDraw(GridContainerManager gridManager, GridGlyphDataRecord dataRecord)
	{
	}

	private void updateCoordinates()
	{
		// With no workspace there is no map coordinate system, which turns transforms off.
		_wkspCi = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getCoordSys();
		_gridSetCi = manager().getCoordinateInfo();
		// Transforms run only when both systems are known and their types differ. Systems of equal
		// type are treated as the same coordinates.
		_doTransform = _wkspCi != null && _gridSetCi != null && !_wkspCi.getType().equals(_gridSetCi.getType());
	}

	protected float[] getData()
	{
		return manager().getData();
	}

	public void draw(Graphics g, MapScale ms)
	{
		GridContainerManager gcm = manager();
		GridGlyphDataRecord record = gcm.getDataRecord();
		updateCoordinates();
		getReadyToDraw(gcm, record);
		GridInfo gi = gcm.getGridInfo();
		float[] data = getData();
		// getReadyToDraw runs before this check, so it is called even on draws that paint nothing.
		// Nothing is painted while the glyph is hidden or when the grid info, data or record is
		// missing.
		if (!_shown || gi == null || data == null || record == null)
		{
			return;
		}
		ColorContour contour = record.getColorContour();
		double cs = gi.getCellSize();
		int nx = gi.getNumberOfCellsX();
		// Row r is the r-th row up from the lower-left cell, and cells are stored row by row, so
		// cell (r, c) is at index r * nx + c. The loop stops early once _paintOk is false.
		for (int r = 0; r < gi.getNumberOfCellsY() && _paintOk; r++)
		{
			for (int c = 0; c < nx; c++)
			{
				float v = cellValue(data, r * nx + c);
				// Skips NaN, values at or below -9998.5, and the grid no-data value.
				if (Float.isNaN(v) || v <= -9999.0f + 0.5f || v == GridInfo.getGridNodataValue())
				{
					continue;
				}
				// Cell edges in grid units. For example, cell size 2000 with lower-left cell X 10
				// and c = 3 gives west 26000 and east 28000.
				double w = (gi.getLowerLeftCellX() + c) * cs;
				double s = (gi.getLowerLeftCellY() + r) * cs;
				WorldPt sw = toMap(new WorldPt(w, s));
				WorldPt ne = toMap(new WorldPt(w + cs, s + cs));
				// The corners are reordered with min and max because a transform may swap them.
				// Each rectangle is at least one pixel wide and high, so very small cells still
				// show.
				int x0 = ms.e2x(Math.min(sw.e, ne.e));
				int x1 = ms.e2x(Math.max(sw.e, ne.e));
				int y0 = ms.n2y(Math.max(sw.n, ne.n));
				int y1 = ms.n2y(Math.min(sw.n, ne.n));
				// Without a contour every cell is gray.
				g.setColor(contour == null ? Color.gray : contour.getColor(v));
				g.fillRect(x0, y0, Math.max(1, x1 - x0), Math.max(1, y1 - y0));
			}
		}
	}

	private static float cellValue(float[] data, int i)
	{
		// An index past the end of a short data array reads as NaN, so that cell is skipped
		// instead of throwing.
		return i < data.length ? data[i] : Float.NaN;
	}

	private WorldPt transform(WorldPt pt, CoordinateInfo from, CoordinateInfo to)
	{
		double[] x = { pt.e };
		double[] y = { pt.n };
		double[] xo = new double[1];
		double[] yo = new double[1];
		// A nonzero status from CoordinateTransform returns the input point untransformed instead
		// of failing.
		if (CoordinateTransform.transform(x, y, from, xo, yo, to) != 0L)
		{
			return pt;
		}
		return new WorldPt(xo[0], yo[0]);
	}

	private WorldPt toMap(WorldPt gridPt)
	{
		// Transforms only when both _doTransform and _transformImage are true. With
		// _transformImage false, cells and bounds use grid coordinates as they are.
		return _doTransform && _transformImage ? transform(gridPt, _gridSetCi, _wkspCi) : gridPt;
	}

	/**
	 * A map point in the grid's coordinates.
	 */
	public WorldPt convertPointToGridCoord(WorldPt pt)
	{
		updateCoordinates();
		// Refreshes the coordinate systems first and ignores _transformImage. Queries therefore
		// follow the coordinate systems even when drawing does not transform.
		return _doTransform ? transform(pt, _wkspCi, _gridSetCi) : new WorldPt(pt);
	}

	public WorldRect getBounds()
	{
		WorldRect ext = manager().getExtent();
		if (ext == null)
		{
			return null;
		}
		updateCoordinates();
		WorldPt a = toMap(new WorldPt(ext.w, ext.s));
		WorldPt b = toMap(new WorldPt(ext.e, ext.n));
		// Only the south-west and north-east corners are mapped. They are then sorted with min and
		// max so the rectangle stays ordered after a transform: westmost, northmost, eastmost,
		// southmost.
		return new WorldRect(Math.min(a.e, b.e), Math.max(a.n, b.n), Math.max(a.e, b.e), Math.min(a.n, b.n));
	}

	/**
	 * The value of the grid at a map point, negative infinity where there is none.
	 */
	public double getElevation(WorldPt p)
	{
		GridContainerManager gcm = manager();
		float v = GridSet.getValueAtPt(gcm.getGridInfo(), getData(), gcm.getExtent(), convertPointToGridCoord(p));
		return v == Float.NEGATIVE_INFINITY ? Double.NEGATIVE_INFINITY : v;
	}

	public float getElevationAt(int x, int y)
	{
		// The panel scale turns the pixel into a map point, which is then looked up as in
		// getElevation.
		return (float) getElevation(_mapPanel.scale().lp2wp(new LocalPt(x, y)));
	}

	public String convertValueToString(double value)
	{
		if (Double.isInfinite(value) || Double.isNaN(value))
		{
			// Infinite or NaN values, including the negative infinity that getElevation gives
			// where there is no value, return null rather than text.
			return null;
		}
		// Two decimals, e.g. 3.14159 becomes "3.14". String.format uses the default locale, so the
		// decimal mark can differ.
		return String.format("%.2f", value);
	}

	public String convertValueToString(float value)
	{
		return convertValueToString((double) value);
	}

	public double getMaximumElevation()
	{
		GridContainerManager gcm = manager();
		// NaN when the manager has no grid set; getMinimumElevation below works the same way.
		return gcm.getGridSet() == null ? Double.NaN : gcm.getGridSet().getMaximumElevation();
	}

	public double getMinimumElevation()
	{
		GridContainerManager gcm = manager();
		return gcm.getGridSet() == null ? Double.NaN : gcm.getGridSet().getMinimumElevation();
	}

	public double getNoDataValue()
	{
		return GridInfo.getGridNodataValue();
	}

	public void drawElevationStats(Graphics g, ValidElevationRect goodClip)
	{
	}

	/**
	 * Redraws the map when an image it draws has loaded.
	 */
	public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height)
	{
		// Repaints the whole map once a complete image or a new frame has arrived.
		if ((flags & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0)
		{
			_mapPanel.paintMap();
		}
		// Returns false once the image is complete or has aborted, which tells AWT that no more
		// updates are wanted.
		return (flags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0;
	}
}
