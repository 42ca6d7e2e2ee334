/*
 * Abstract base for drawing one map object on a MapPanel, holding its visibility, level and a
 * lazily created settings record. Subclasses draw through draw(); the base draws nothing and
 * answers every selection or click query with nothing handled. Helpers convert rectangles and
 * lines between coordinate systems and draw world lines in pixel space. A static flag read by
 * isPaintOk is shared by all glyphs.
 */
package hec.map;

import hec.lang.NamedType;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Draws one map (a MapObjectInterface) on a MapPanel. Painting of all glyphs stops when
 * setPaintOk(false) is called.
 */
public abstract class MapGlyph
{
	/**
	 * Static and volatile, so one flag covers every glyph and a change from another thread is seen
	 * at once.
	 */
	protected static volatile boolean _paintOk = true;

	protected MapPanel _mapPanel;
	protected MapObjectInterface _map;
	/**
	 * Created on demand by getDataRecord, never in the constructor.
	 */
	protected GlyphDataRecord _dataRecord;
	protected boolean _shown = true;
	protected int _glyphLevel = 0;

	/** One selected object of a glyph, and whether it is selected for editing */
	public static class Selection
	{
		public MapGlyph glyph;
		public Object object;
		public boolean editing;

		public Selection(MapGlyph glyph,Object object,boolean editing)
		{
			this.glyph = glyph;
			this.object = object;
			this.editing = editing;
		}
	}

	public MapGlyph(MapPanel mapPanel,MapObjectInterface map)
	{
		_mapPanel = mapPanel;
		_map = map;
		// init runs inside this constructor, before a subclass's own field initialisers, so an
		// override must not rely on subclass fields.
		init();
	}

	protected void init()
	{
	}

	/** draws the map through the scale; a glyph without drawing of its own draws nothing */
	public void draw(Graphics g,MapScale scale)
	{
	}

	public static boolean isPaintOk()
	{
		return _paintOk;
	}

	public static void setPaintOk(boolean paintOk)
	{
		_paintOk = paintOk;
	}

	/** releases the map's data */
	public void close()
	{
		// Without a map, close does nothing.
		if (_map != null)
			_map.unload();
	}

	public String getName()
	{
		// Without a map, the glyph's class name serves as its name.
		return _map != null ? _map.getName() : getClass().getName();
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}

	public void setMap(MapObjectInterface map)
	{
		_map = map;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
	}

	public boolean isShown()
	{
		return _shown;
	}

	public void setShown(boolean shown)
	{
		_shown = shown;
	}

	public void setGlyphLevel(int level)
	{
		_glyphLevel = level;
	}

	/** the map's extent, or null when there is no map */
	public WorldRect getBounds()
	{
		return _map != null ? _map.getExtent() : null;
	}

	public String getToolTipText(WorldPt wpt,MouseEvent e)
	{
		return null;
	}

	public GlyphDataRecord getDefaultDataRecord()
	{
		return new GlyphDataRecord();
	}

	public GlyphDataRecord getDataRecord()
	{
		// The first call creates and keeps the default record; after setDataRecord(null), the next
		// call creates a fresh one.
		if (_dataRecord == null)
			_dataRecord = getDefaultDataRecord();
		return _dataRecord;
	}

	public void setDataRecord(GlyphDataRecord rec)
	{
		_dataRecord = rec;
	}

	public boolean hasChildGlyphs()
	{
		return false;
	}

	public List glyphVector()
	{
		return null;
	}

	/**
	 * The default range is unlimited, from Integer.MIN_VALUE to Integer.MAX_VALUE.
	 */
	public int getMinimumScale()
	{
		return Integer.MIN_VALUE;
	}

	public int getMaximumScale()
	{
		return Integer.MAX_VALUE;
	}

	public NamedType getSelectedObject()
	{
		return null;
	}

	public NamedType[] getSelections()
	{
		// Returns an empty array rather than null, so callers can loop without a null check.
		return new NamedType[0];
	}

	public void clearSelection()
	{
	}

	/** returns true when the glyph showed a popup menu for the point */
	public boolean objectPopupMenu(LocalPt pt,int modifiers)
	{
		return false;
	}

	/** returns the object selected at the point, or null */
	public NamedType objectSelect(LocalPt pt,int modifiers)
	{
		return null;
	}

	public boolean objectDoubleClick(LocalPt pt,int modifiers)
	{
		return false;
	}

	/** the transform between two systems; a missing one leaves points as they are */
	protected Transform transformLookup(CoordinateReferenceSystem from,CoordinateReferenceSystem to)
	{
		try
		{
			return CRS.getDefault().findTransform(from,to);
		}
		catch (CRSException e)
		{
			// On failure the message is printed and the identity transform is returned, so points
			// pass through unchanged.
			System.out.println("transformLookup:" + e.getMessage());
			return Transform.IDENTITY;
		}
	}

	/** the bounding rectangle of a rectangle's corners in another system */
	protected WorldRect transformRect(WorldRect rect,CoordinateReferenceSystem from,CoordinateReferenceSystem to)
	{
		// The corners are listed north-west, north-east, south-east, south-west, and both arrays
		// are transformed in place.
		double[] x = {rect.w,rect.e,rect.e,rect.w};
		double[] y = {rect.n,rect.n,rect.s,rect.s};
		try
		{
			transformLookup(from,to).transform(x,y,0,x,y,0,4);
		}
		catch (CRSException e)
		{
			// If the transform fails, the rectangle comes back untransformed as a new object.
			return new WorldRect(rect.w,rect.n,rect.e,rect.s);
		}
		// Each side uses only its own two corners: with transformed x = {10,20,21,9}, west is
		// min(10,9)=9 and east is max(20,21)=21.
		return new WorldRect(Math.min(x[0],x[3]),Math.max(y[0],y[1]),Math.max(x[1],x[2]),Math.min(y[2],y[3]));
	}

	/**
	 * Draws a world line with the given width and colour; a dash pattern, a closing segment,
	 * a transform from the line's system and vertex marks of the given size are optional.
	 */
	protected void drawLine(Graphics g,WorldLine line,MapScale scale,double width,Color color,
		float[] dash,boolean closed,Transform transform,int vertexSize)
	{
		int size = line.pts.size();
		// A line with no points draws nothing and leaves the graphics state untouched.
		if (size == 0)
			return;
		double[] x = new double[size];
		double[] y = new double[size];
		for (int i = 0; i < size; i++)
		{
			WorldPt pt = (WorldPt)line.pts.elementAt(i);
			x[i] = pt.e;
			y[i] = pt.n;
		}
		// A null transform means the points are already in the display system.
		if (transform != null)
		{
			try
			{
				transform.transform(x,y,0,x,y,0,size);
			}
			catch (CRSException e)
			{
				// If the transform fails, the whole line is skipped rather than drawn in the wrong
				// place.
				return;
			}
		}
		int[] xs = new int[size];
		int[] ys = new int[size];
		for (int i = 0; i < size; i++)
		{
			xs[i] = scale.e2x(x[i]);
			ys[i] = scale.n2y(y[i]);
		}
		Color oldColor = g.getColor();
		Stroke oldStroke = null;
		// Width and dash need Graphics2D; a plain Graphics draws with its current stroke.
		if (g instanceof Graphics2D)
		{
			oldStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(new BasicStroke((float)width,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,10f,dash,0f));
		}
		g.setColor(color);
		// A closed line adds the segment from the last point back to the first.
		if (closed)
			g.drawPolygon(xs,ys,size);
		else
			g.drawPolyline(xs,ys,size);
		// Marks are centred on each vertex: size 5 at (100,50) fills the 5 by 5 square starting at
		// (98,48).
		for (int i = 0; vertexSize > 0 && i < size; i++)
			g.fillRect(xs[i] - vertexSize/2,ys[i] - vertexSize/2,vertexSize,vertexSize);
		// The caller's colour and stroke are restored so that later drawing is unaffected.
		g.setColor(oldColor);
		if (oldStroke != null)
			((Graphics2D)g).setStroke(oldStroke);
	}
}
