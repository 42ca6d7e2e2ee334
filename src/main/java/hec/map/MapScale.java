/*
 * Holds the region, view rectangle, origin and scale, and derives every conversion from them.
 * Easting grows to the right and northing grows upward, so y conversions subtract from the
 * origin's northing. computeScaling and zoomIn both keep the x and y scales equal, and zoom is the
 * current scale divided by the fit scale. Getters return copies and setters copy into the held
 * objects, so outside objects never share its fields.
 */
package hec.map;

/**
 * Converts between world and local (pixel) coordinates. The origin is the world point at the
 * top-left corner of the view rectangle; xScale and yScale are pixels per world unit. A zoom of
 * 1 fits the region extents into the view.
 */
public class MapScale implements java.io.Serializable
{
	WorldRect _regionExtents = new WorldRect();
	/**
	 * The default origin (0,1), 1x1 view and scale 1 show the world square from (0,0) to (1,1).
	 */
	WorldPt _origin = new WorldPt(0,1);
	LocalRect _viewRect = new LocalRect(0,0,1,1);
	double _zoom = 1.0;
	double _xScale = 1.0;
	double _yScale = 1.0;

	public MapScale()
	{
	}

	public MapScale(MapScale scale)
	{
		_regionExtents.init(scale._regionExtents);
		_origin.init(scale._origin);
		_viewRect.init(scale._viewRect);
		_zoom = scale._zoom;
		_xScale = scale._xScale;
		_yScale = scale._yScale;
	}

	/** sets the scale from the zoom so that at zoom 1 the whole region fits the view */
	public void computeScaling()
	{
		_xScale = fitScale()*_zoom;
		_yScale = _xScale;
	}

	/** pixels per world unit that fit the region into the view, or 1 without a region */
	double fitScale()
	{
		// For example, an 800x600 view and a region 400 wide and 100 high give min(2, 6) = 2
		// pixels per unit. An empty region divides by zero and yields infinity or NaN, which falls
		// back to 1.
		double scale = Math.min(_viewRect.width()/_regionExtents.width(),_viewRect.height()/_regionExtents.height());
		return Double.isNaN(scale) || Double.isInfinite(scale) || scale <= 0 ? 1.0 : scale;
	}

	public WorldRect getRegionExtents()
	{
		return new WorldRect(_regionExtents.w,_regionExtents.n,_regionExtents.e,_regionExtents.s);
	}

	public void setRegionExtents(WorldRect rect)
	{
		_regionExtents.init(rect);
	}

	public WorldPt getOrigin()
	{
		return new WorldPt(_origin);
	}

	public void setOrigin(WorldPt origin)
	{
		_origin.init(origin);
	}

	public LocalRect getViewRect()
	{
		return new LocalRect(_viewRect.l,_viewRect.t,_viewRect.r,_viewRect.b);
	}

	/** a new view size keeps the scale, so a larger window shows more of the map */
	public void setViewRect(LocalRect rect)
	{
		_viewRect.init(rect);
	}

	/** a view of the given size at the top-left corner, fitted to the world area shown before */
	public void setViewRect(java.awt.Dimension size)
	{
		// The shown world rectangle is read before the view changes, so the same area is refitted
		// into the new size.
		WorldRect shown = getWorldRect();
		_viewRect.init(0,0,size.width,size.height);
		zoomIn(shown);
	}

	public double getZoom()
	{
		return _zoom;
	}

	public void setZoom(Double zoom)
	{
		_zoom = zoom.doubleValue();
	}

	public double getXScale()
	{
		return _xScale;
	}

	public double getYScale()
	{
		return _yScale;
	}

	public double getAvgW2LScale()
	{
		return (_xScale + _yScale)/2.0;
	}

	/** the world rectangle shown in the view; a new object each call */
	public WorldRect getWorldRect()
	{
		return new WorldRect(x2e(_viewRect.l),y2n(_viewRect.t),x2e(_viewRect.r),y2n(_viewRect.b));
	}

	public boolean contains(WorldPt pt)
	{
		return getWorldRect().contains(pt);
	}

	/** shows the rectangle, centred, as large as the view allows */
	public void zoomIn(WorldRect rect)
	{
		if (rect == null || rect.width() <= 0 || rect.height() <= 0)
			return;
		// Takes the smaller ratio so the whole rectangle fits, and the other axis shows extra
		// area. For example, an 800x400 view and a 100x100 rectangle give a scale of 4, showing
		// 200x100 world units.
		double scale = Math.min(_viewRect.width()/rect.width(),_viewRect.height()/rect.height());
		if (scale <= 0)
			return;
		_xScale = scale;
		_yScale = scale;
		// Zoom is measured against the fit scale, so zooming to exactly the region gives a zoom of
		// 1.
		_zoom = scale/fitScale();
		double cx = (rect.w + rect.e)/2.0;
		double cy = (rect.n + rect.s)/2.0;
		// The origin is the top-left world point: half the view, in world units, left of and above
		// the centre. For example, centre (50,50), an 800x400 view and scale 4 give origin
		// (-50,100).
		_origin.init(cx - _viewRect.width()/2.0/scale,cy + _viewRect.height()/2.0/scale);
	}

	public int e2x(double e)
	{
		// Rounds to the nearest pixel, and x2e inverts this up to that rounding. For example,
		// origin easting -50, scale 4 and view left 0 map easting 50 to x 400.
		return _viewRect.l + (int)Math.round((e - _origin.e)*_xScale);
	}

	public int n2y(double n)
	{
		// The northing is subtracted from the origin's because screen y grows downward.
		return _viewRect.t + (int)Math.round((_origin.n - n)*_yScale);
	}

	public double x2e(int x)
	{
		return _origin.e + (x - _viewRect.l)/_xScale;
	}

	public double y2n(int y)
	{
		return _origin.n - (y - _viewRect.t)/_yScale;
	}

	public LocalPt wp2lp(WorldPt wpt)
	{
		return new LocalPt(e2x(wpt.e),n2y(wpt.n));
	}

	public void wp2lp(WorldPt wpt,LocalPt lpt)
	{
		lpt.init(e2x(wpt.e),n2y(wpt.n));
	}

	public WorldPt lp2wp(LocalPt lpt)
	{
		return new WorldPt(x2e(lpt.x),y2n(lpt.y));
	}

	public LocalRect wr2lr(WorldRect rect)
	{
		return new LocalRect(e2x(rect.w),n2y(rect.n),e2x(rect.e),n2y(rect.s));
	}

	public WorldRect lr2wr(LocalRect rect)
	{
		return new WorldRect(x2e(rect.l),y2n(rect.t),x2e(rect.r),y2n(rect.b));
	}

	public String toString()
	{
		return "MapScale[" + getWorldRect() + "]";
	}
}
