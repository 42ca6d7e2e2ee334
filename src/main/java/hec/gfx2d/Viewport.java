/*
 * Builds one glyph per layout curve, tied to the Y1 or Y2 scale, and keeps axis ranges in LiveAxis
 * objects that recompute their pixel ends from the current size at every conversion, so resizing
 * needs no rescaling. zoomToAll fits the ranges to data bounds and markers. A left-button drag
 * zooms to the dragged rectangle, a short click fires object selection, a double click asks the
 * panel for a popup plot, and a right press shows the panel's popup menu. Painting draws
 * background, grid and ticks, glyphs, markers, frame, labels and the drag rectangle, in that
 * order.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.Scale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One plot area of a G2dPanel: the glyphs of its curves drawn through the X1 axis and the Y1
 * or Y2 axis, with ticks, grid, labels and marker lines. A time X1 axis shows dates (values are
 * minutes from 31 Dec 1899). Dragging with button 1 zooms in; button 3 zooms to all data.
 */
public class Viewport extends JPanel
{
	/**
	 * Minutes from the axis's zero day to the Java epoch, used to turn axis minutes into Date
	 * milliseconds.
	 */
	static final long MINUTES_TO_1970 = 25568L*1440L;
	/**
	 * Candidate tick spacings in minutes, from one minute to ten years; they must stay ascending,
	 * as drawXTicks takes the first one at least as large as it needs.
	 */
	static final int[] TIME_STEPS = {1,5,15,30,60,120,360,720,1440,2880,7*1440,14*1440,30*1440,91*1440,182*1440,365*1440,
		2*365*1440,5*365*1440,10*365*1440};

	final G2dPanel _panel;
	final ViewportLayout _layout;
	final G2dPlotProp _plotProp;
	/**
	 * Holds G2dGlyph objects; their order is the drawing order, so later glyphs paint over earlier
	 * ones.
	 */
	final Vector _glyphs = new Vector();
	final LiveAxis _x1 = new LiveAxis(0);
	final LiveAxis _y1 = new LiveAxis(1);
	final LiveAxis _y2 = new LiveAxis(2);
	/**
	 * Both scales share the X1 axis, so zooming x moves Y1 and Y2 curves together.
	 */
	final Scale _scale = new Scale(_x1,_y1);
	final Scale _scaleY2 = new Scale(_x1,_y2);
	boolean _timeAxis = false;
	boolean _hasY2 = false;
	/**
	 * Drag rectangle in pixels, non-null only while the left button is held; width and height go
	 * negative when dragging up or left.
	 */
	Rectangle _zoomRect;

	/** an axis that reads its range and pixel ends from this viewport as it is now */
	class LiveAxis extends Axis
	{
		/**
		 * 0 is X1, running left to right; 1 and 2 are Y1 and Y2, which run upward unless their
		 * axis properties are reversed.
		 */
		final int _id;
		double _min = 0;
		double _max = 1;

		LiveAxis(int id)
		{
			// The range is 0 to 1 until zoomToAll sets a real one.
			super(0,1,0,1);
			_id = id;
		}

		public double getActMin()
		{
			return _min;
		}

		public double getActMax()
		{
			return _max;
		}

		int lmin()
		{
			Rectangle a = getPlotArea();
			if (_id == 0)
				return a.x;
			return reversed() ? a.y : a.y + a.height;
		}

		int lmax()
		{
			Rectangle a = getPlotArea();
			if (_id == 0)
				return a.x + a.width;
			return reversed() ? a.y + a.height : a.y;
		}

		boolean reversed()
		{
			G2dAxisProp p = _id == 1 ? _plotProp.y1AxisProp : _plotProp.y2AxisProp;
			return p.isReversed;
		}

		/**
		 * Linear map from value to pixel. Example: range 0 to 100 over pixels 70 to 570 puts 50 at
		 * 70 + 50*500/100 = 320. Results are clamped to a million pixels either way so values far
		 * outside a deep zoom stay in int range; an empty range maps everything to the start
		 * pixel.
		 */
		public int w2l(double w)
		{
			if (_max == _min)
				return lmin();
			double l = lmin() + (w - _min)*(lmax() - lmin())/(_max - _min);
			return (int)Math.round(Math.max(-1e6,Math.min(1e6,l)));
		}

		public double l2w(int l)
		{
			if (lmax() == lmin())
				return _min;
			// Inverse of w2l; on an upward Y axis a larger pixel row gives a smaller value.
			return _min + (l - lmin())*(_max - _min)/(lmax() - lmin());
		}

		void setRange(double min,double max)
		{
			_min = min;
			_max = max;
			// setChanged comes first so observers of the axis hear of every range change.
			setChanged();
			notifyObservers();
		}
	}

	public Viewport(G2dPanel panel,ViewportLayout layout,G2dPlotProp plotProp)
	{
		_panel = panel;
		_layout = layout;
		_plotProp = plotProp;
		setBackground(PlotDefaultsManager.getDefaults().plotBackground);
		// Type 1 forces a time axis; so does any time series curve, checked in the loop.
		_timeAxis = plotProp.x1AxisProp.type == 1;
		for (ViewportLayout.Curve curve : layout._curves)
		{
			boolean y2 = "Y2".equals(curve.axis);
			_hasY2 |= y2;
			_timeAxis |= curve.data instanceof TimeSeriesDataSet || curve.data instanceof SimpleDSSTimeSeries
				|| curve.data instanceof SimpleDSSTimeSeriesCollection;
			// Y2 curves use the scale built on _y2, and _hasY2 reserves room for that axis.
			G2dGlyph glyph = createGlyph(curve.data,y2 ? _scaleY2 : _scale);
			// Copied into a new list so changes to the glyph's list leave the layout's list alone.
			glyph.getProperties().lineProperties = new java.util.ArrayList<>(curve.lineProperties);
			// A curve with no line properties is styled by its data type when the panel uses line
			// styles, else by a colour chosen from its position among the glyphs.
			if (glyph.getProperties().lineProperties.isEmpty())
				glyph.getProperties().lineProperties.add(panel._useLineStyles
					? DataTypeFactory.getFactory().getLineProperties(curve.data,null,true) : defaultLineProperties(_glyphs.size()));
			_glyphs.add(glyph);
		}
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (SwingUtilities.isLeftMouseButton(e))
					_zoomRect = new Rectangle(e.getX(),e.getY(),0,0);
				else if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					_panel.showThumbnailPopupMenu(Viewport.this,e.getX(),e.getY());
			}

			public void mouseDragged(MouseEvent e)
			{
				if (_zoomRect == null)
					return;
				_zoomRect.setSize(e.getX() - _zoomRect.x,e.getY() - _zoomRect.y);
				repaint();
			}

			public void mouseReleased(MouseEvent e)
			{
				Rectangle r = _zoomRect;
				_zoomRect = null;
				if (r == null)
					return;
				// A drag of more than 4 pixels in both directions zooms; anything smaller counts
				// as a click and selects the object under the pointer.
				if (Math.abs(r.width) > 4 && Math.abs(r.height) > 4)
					zoomTo(r);
				else if (e.getClickCount() == 1)
					_panel.fireObjectSelection(Viewport.this,e.getX(),e.getY());
				repaint();
			}

			public void mouseClicked(MouseEvent e)
			{
				// The release of a double click reaches mouseReleased with a count of 2, so it
				// does not also fire a selection.
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
					_panel.showPopupPlot();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		// Runs last, after every glyph exists, so the first ranges cover every curve.
		zoomToAll();
	}

	/** a glyph of the class mapped to the data's class in G2dGlyphFactory, else a G2dGlyph */
	G2dGlyph createGlyph(G2dObject data,Scale scale)
	{
		String glyphClass = G2dGlyphFactory.getGlyphClass(data);
		if (glyphClass != null)
		{
			try
			{
				// Takes the first public constructor whose parameters accept this viewport, the
				// data and exactly a Scale; if none matches or construction fails, a plain
				// G2dGlyph is made instead.
				for (java.lang.reflect.Constructor c : Class.forName(glyphClass).getConstructors())
				{
					Class[] t = c.getParameterTypes();
					if (t.length == 3 && t[0].isInstance(this) && t[1].isInstance(data) && t[2] == Scale.class)
						return (G2dGlyph)c.newInstance(this,data,scale);
				}
			}
			catch (ReflectiveOperationException | ClassCastException e)
			{
				System.out.println("createGlyph:cannot make " + glyphClass + " Error:" + e);
			}
		}
		return new G2dGlyph(this,data,scale);
	}

	static G2dLineProperties defaultLineProperties(int index)
	{
		Color[] colors = {Color.blue,Color.red,new Color(0,128,0),Color.magenta,Color.orange,Color.cyan.darker(),Color.black};
		G2dLineProperties p = new G2dLineProperties();
		// Cycles through seven colours, so index 7 is blue again; the point outline and fill take
		// the line colour.
		p._lineColor = colors[index % colors.length];
		p._pointLineColor = p._lineColor;
		p._pointFillColor = p._lineColor;
		return p;
	}

	public Vector getGlyphVector()
	{
		return _glyphs;
	}

	public void insertG2dGlyph(G2dGlyph glyph,int index)
	{
		// Out-of-range indexes are clamped: a negative index inserts first and a large one
		// appends.
		_glyphs.insertElementAt(glyph,Math.max(0,Math.min(index,_glyphs.size())));
		repaint();
	}

	public Scale getScale()
	{
		return _scale;
	}

	/** the axis "X1", "Y1" or "Y2" */
	public Axis getAxis(String name)
	{
		// Any other name, null included, gives Y1.
		return "X1".equals(name) ? _x1 : "Y2".equals(name) ? _y2 : _y1;
	}

	/** the rectangle inside the axes */
	public Rectangle getPlotArea()
	{
		// Fixed margins: 70 pixels on the left for Y1 labels, 70 on the right only when Y2 shows,
		// 10 at the top, and 5 extra at the bottom for two-line time labels. Width and height
		// never drop below 1, so each axis has a non-zero pixel span.
		int left = 70;
		int right = _hasY2 ? 70 : 15;
		int bottom = _timeAxis ? 45 : 40;
		return new Rectangle(left,10,Math.max(1,getWidth() - left - right),Math.max(1,getHeight() - 10 - bottom));
	}

	/** fits the axes to the data, with 5% room on each side of the y range */
	public void zoomToAll()
	{
		double[] x = {Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY};
		double[] y1 = {Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY};
		double[] y2 = {Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY};
		for (Object o : _glyphs)
		{
			G2dGlyph glyph = (G2dGlyph)o;
			// NoLegend glyphs and glyphs without bounds do not affect the fitted range.
			if (glyph instanceof NoLegend)
				continue;
			hec.geometry.WorldRect b = glyph.getG2dObject().getBounds();
			if (b == null)
				continue;
			// X bounds are shifted by the object's GMT offset before they are combined.
			int offset = glyph.getG2dObject().getGmtOffset();
			x[0] = Math.min(x[0],b.w + offset);
			x[1] = Math.max(x[1],b.e + offset);
			double[] y = glyph._scale == _scaleY2 ? y2 : y1;
			y[0] = Math.min(y[0],b.s);
			y[1] = Math.max(y[1],b.n);
		}
		// Marker values are included so every marker stays in view.
		for (ViewportLayout.Marker m : _layout._markers)
		{
			double[] r = "X1".equals(m.axis) ? x : "Y2".equals(m.axis) ? y2 : y1;
			r[0] = Math.min(r[0],m.value);
			r[1] = Math.max(r[1],m.value);
		}
		// X gets no margin; both Y axes get 5% of their range on each side.
		setRange(_x1,x,0,_plotProp.x1AxisProp);
		setRange(_y1,y1,0.05,_plotProp.y1AxisProp);
		setRange(_y2,y2,0.05,_plotProp.y2AxisProp);
		repaint();
	}

	static void setRange(LiveAxis axis,double[] r,double margin,G2dAxisProp prop)
	{
		// Fixed limits from the axis properties override the data.
		if (!prop.isDefaultLimits)
		{
			axis.setRange(prop.min,prop.max);
			return;
		}
		// Bounds still infinite mean no data, so the range falls back to 0 to 1.
		if (r[0] > r[1])
		{
			r[0] = 0;
			r[1] = 1;
		}
		// A flat range is widened by 1 each way: all values 5 give 4 to 6 before padding.
		if (r[0] == r[1])
		{
			r[0] -= 1;
			r[1] += 1;
		}
		// Example: data from 10 to 30 with margin 0.05 gives pad 1 and a range of 9 to 31.
		double pad = (r[1] - r[0])*margin;
		axis.setRange(r[0] - pad,r[1] + pad);
	}

	/** shows the x and y1 (and y2) ranges inside the pixel rectangle */
	void zoomTo(Rectangle r)
	{
		Rectangle n = new Rectangle(r);
		// Turns a drag made up or left into a rectangle of positive size.
		if (n.width < 0)
		{
			n.x += n.width;
			n.width = -n.width;
		}
		if (n.height < 0)
		{
			n.y += n.height;
			n.height = -n.height;
		}
		double x0 = _x1.l2w(n.x), x1 = _x1.l2w(n.x + n.width);
		// Pixel rows grow downward, so the top row gives the larger value on an upward axis; min
		// and max put each range back in order.
		double a0 = _y1.l2w(n.y), a1 = _y1.l2w(n.y + n.height);
		double b0 = _y2.l2w(n.y), b1 = _y2.l2w(n.y + n.height);
		_x1.setRange(Math.min(x0,x1),Math.max(x0,x1));
		_y1.setRange(Math.min(a0,a1),Math.max(a0,a1));
		// Y2 is zoomed by the same rectangle even when no Y2 curve exists.
		_y2.setRange(Math.min(b0,b1),Math.max(b0,b1));
	}

	/** the text of an axis label, with %S replaced by the units of the axis's first curve */
	String axisLabel(String axis,G2dAxisProp prop)
	{
		String label = _layout.getAxisLabel(axis);
		// The layout's label comes first, then the axis property label, then the axis name.
		if (label == null || label.isEmpty())
			label = prop.label != null && !prop.label.isEmpty() ? prop.label : prop.name;
		if (label == null)
			return "";
		String units = "";
		for (ViewportLayout.Curve c : _layout._curves)
		{
			// Units come from the first curve on this axis whose data is G2dData; X1 takes its x
			// units, the Y axes its y units.
			if (c.axis.equals(axis) && c.data instanceof G2dData)
			{
				units = "X1".equals(axis) ? ((G2dData)c.data).xunits : ((G2dData)c.data).yunits;
				break;
			}
		}
		// Example: "Stage (%S)" with units "ft" becomes "Stage (ft)"; line breaks become spaces.
		return label.replace("%S",units == null ? "" : units).replace('\n',' ');
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		PlotDefaults defaults = PlotDefaultsManager.getDefaults();
		g2.setFont(defaults.axisFont);
		Rectangle area = getPlotArea();
		g2.setColor(defaults.plotBackground);
		g2.fill(area);
		// Grid and ticks go first, then glyphs over them, then markers, frame and labels, so grid
		// lines never hide data.
		drawXTicks(g2,area,defaults);
		drawYTicks(g2,area,_y1,area.x,-1,defaults);
		if (_hasY2)
			drawYTicks(g2,area,_y2,area.x + area.width,1,defaults);
		for (Object o : _glyphs)
			((G2dGlyph)o).draw(g2);
		for (ViewportLayout.Marker m : _layout._markers)
			drawMarker(g2,area,m);
		g2.setColor(Color.black);
		g2.draw(area);
		FontMetrics fm = g2.getFontMetrics();
		String xLabel = axisLabel("X1",_plotProp.x1AxisProp);
		// A time axis appends the panel's time zone id, dropping the label when it is only the
		// placeholder "X1".
		if (_timeAxis && _panel._timeZone != null)
			xLabel = ("X1".equals(xLabel) ? "" : xLabel + " ") + "(" + _panel._timeZone.getID() + ")";
		// A label still equal to "X1" is a placeholder and is not drawn.
		if (_plotProp.hasX1Label && !"X1".equals(xLabel))
			g2.drawString(xLabel,area.x + (area.width - fm.stringWidth(xLabel))/2,getHeight() - 3);
		drawRotated(g2,axisLabel("Y1",_plotProp.y1AxisProp),12,area.y + area.height/2);
		if (_hasY2)
			drawRotated(g2,axisLabel("Y2",_plotProp.y2AxisProp),getWidth() - 4,area.y + area.height/2);
		if (_zoomRect != null)
		{
			g2.setColor(Color.gray);
			Rectangle r = new Rectangle(_zoomRect);
			// Drawn from the smaller corner so negative drag sizes still show as a rectangle.
			g2.drawRect(Math.min(r.x,r.x + r.width),Math.min(r.y,r.y + r.height),Math.abs(r.width),Math.abs(r.height));
		}
	}

	static void drawRotated(Graphics2D g2,String text,int x,int y)
	{
		// Placeholder names such as "Y1" or "X2" are not drawn.
		if (text == null || text.isEmpty() || text.matches("[XY][12]"))
			return;
		// Drawn on a copy so the rotation does not stay on the caller's graphics.
		Graphics2D g = (Graphics2D)g2.create();
		// A quarter turn counterclockwise about (x, y): text reads bottom to top, centred on y.
		g.rotate(-Math.PI/2,x,y);
		g.setColor(Color.black);
		g.drawString(text,x - g.getFontMetrics().stringWidth(text)/2,y);
		g.dispose();
	}

	void drawMarker(Graphics2D g2,Rectangle area,ViewportLayout.Marker m)
	{
		G2dMarkerProperties p = m.properties;
		Graphics2D g = (Graphics2D)g2.create();
		// Clipped to the plot area so markers outside the current zoom do not cross the axes.
		g.clip(area);
		// A pattern is used only when its second entry, the gap, is non-zero; otherwise the line
		// is solid.
		float[] dash = p._lineStylePattern == null || p._lineStylePattern.length < 2 || p._lineStylePattern[1] == 0 ? null : p._lineStylePattern;
		g.setStroke(new BasicStroke(p._lineWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10f,dash,0f));
		g.setColor(p._lineColor);
		if ("X1".equals(m.axis))
		{
			int x = _x1.w2l(m.value);
			g.drawLine(x,area.y,x,area.y + area.height);
			if (p.drawLabel)
				g.drawString(p.markerLabel,x + 3,area.y + 12);
		}
		else
		{
			int y = ("Y2".equals(m.axis) ? _y2 : _y1).w2l(m.value);
			g.drawLine(area.x,y,area.x + area.width,y);
			if (p.drawLabel)
				g.drawString(p.markerLabel,area.x + 3,y - 3);
		}
		g.dispose();
	}

	static double niceStep(double range,int count)
	{
		double raw = range/Math.max(1,count);
		double mag = Math.pow(10,Math.floor(Math.log10(raw)));
		double f = raw/mag;
		// Rounds to 1, 2, 5 or 10 times a power of ten. Example: range 97 in 5 steps gives raw
		// 19.4, magnitude 10 and factor 1.94, so a step of 20.
		return (f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10)*mag;
	}

	void drawYTicks(Graphics2D g2,Rectangle area,LiveAxis axis,int x,int side,PlotDefaults defaults)
	{
		double min = Math.min(axis._min,axis._max);
		double max = Math.max(axis._min,axis._max);
		// About one tick per 40 pixels of height, never fewer than 2.
		double step = niceStep(max - min,Math.max(2,area.height/40));
		FontMetrics fm = g2.getFontMetrics();
		// Starts at the first multiple of step not below min; the small tolerance keeps max itself
		// when repeated additions fall just short of it.
		for (double v = Math.ceil(min/step)*step; v <= max + step*1e-9; v += step)
		{
			int y = axis.w2l(v);
			// Only the left (Y1) axis draws grid lines, so Y2 ticks do not add a second grid.
			if (defaults.drawGrid && side < 0)
			{
				g2.setColor(defaults.gridColor);
				g2.drawLine(area.x,y,area.x + area.width,y);
			}
			g2.setColor(Color.black);
			g2.drawLine(x,y,x + 4*side,y);
			// Values within rounding noise of zero show as 0 instead of a tiny negative such as
			// -0.00.
			String s = format(Math.abs(v) < step*1e-9 ? 0 : v,step);
			int sx = side < 0 ? x - 6 - fm.stringWidth(s) : x + 6;
			g2.drawString(s,sx,y + fm.getAscent()/2 - 1);
		}
	}

	static String format(double v,double step)
	{
		// Enough decimals for the step: 0.05 gives 2, 0.5 gives 1, 20 gives 0; the comma flag adds
		// grouping separators.
		int decimals = (int)Math.max(0,Math.ceil(-Math.log10(step)));
		return String.format("%,." + decimals + "f",v);
	}

	void drawXTicks(Graphics2D g2,Rectangle area,PlotDefaults defaults)
	{
		double min = _x1._min;
		double max = _x1._max;
		FontMetrics fm = g2.getFontMetrics();
		int bottom = area.y + area.height;
		double step;
		SimpleDateFormat dayFormat = new SimpleDateFormat("ddMMMyyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
		TimeZone utc = TimeZone.getTimeZone("UTC");
		// UTC, so labels show the axis minutes as they are, with no shift for the local zone.
		dayFormat.setTimeZone(utc);
		timeFormat.setTimeZone(utc);
		if (_timeAxis)
		{
			// Aims at one time label per 90 pixels. Example: 10 days (14400 minutes) over 450
			// pixels wants 2880 minutes, which is in the table, so ticks fall every 2 days; a
			// spacing larger than the table holds falls back to ten years.
			double wanted = (max - min)/Math.max(2,area.width/90);
			step = TIME_STEPS[TIME_STEPS.length - 1];
			for (int s : TIME_STEPS)
			{
				if (s >= wanted)
				{
					step = s;
					break;
				}
			}
		}
		else
			step = niceStep(max - min,Math.max(2,area.width/80));
		for (double v = Math.ceil(min/step)*step; v <= max + step*1e-9; v += step)
		{
			int x = _x1.w2l(v);
			if (defaults.drawGrid)
			{
				g2.setColor(defaults.gridColor);
				g2.drawLine(x,area.y,x,bottom);
			}
			g2.setColor(Color.black);
			g2.drawLine(x,bottom,x,bottom + 4);
			if (_timeAxis)
			{
				// Axis minutes are shifted to the epoch, then converted to milliseconds.
				Date date = new Date(((long)v - MINUTES_TO_1970)*60000L);
				String day = dayFormat.format(date);
				// Below a day, each tick shows the clock time with the date under it; otherwise it
				// shows the date alone.
				if (step < 1440)
				{
					String time = timeFormat.format(date);
					g2.drawString(time,x - fm.stringWidth(time)/2,bottom + 4 + fm.getAscent());
					g2.drawString(day,x - fm.stringWidth(day)/2,bottom + 4 + 2*fm.getAscent());
				}
				else
					g2.drawString(day,x - fm.stringWidth(day)/2,bottom + 4 + fm.getAscent());
			}
			else
			{
				String s = format(Math.abs(v) < step*1e-9 ? 0 : v,step);
				g2.drawString(s,x - fm.stringWidth(s)/2,bottom + 4 + fm.getAscent());
			}
		}
	}
}
