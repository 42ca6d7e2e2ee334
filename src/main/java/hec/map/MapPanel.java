/*
 * Owns the map canvas and the one scale all glyphs share. Three glyph lists, concatenated, give
 * the drawing order, and the region extents grow as maps are added. Fitting the view to the region
 * waits until the region is valid and the canvas has a size; doLayout retries it. The _fitted flag
 * then stops later growth from refitting the view. Changes to the lists call paintMap, which
 * redraws the maps and repaints the canvas.
 */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;
import hec.model.UserInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A panel that shows maps: a MapCanvas drawing the background, map and manager glyphs, in that
 * order, through one MapScale.
 */
public class MapPanel extends JPanel
{
	protected MapCanvas _canvas;
	protected MapScale _scale = new MapScale();
	protected List _backGroundGlyphs = new Vector();
	protected List _glyphs = new Vector();
	protected List _managerGlyphs = new Vector();
	/** true once the view has been fitted to the region extents */
	protected boolean _fitted = false;

	public MapPanel()
	{
		this(true);
	}

	public MapPanel(boolean drawGrids)
	{
		super(new BorderLayout());
		_canvas = new MapCanvas(this);
		_canvas.setDrawGrids(drawGrids);
		add(_canvas,BorderLayout.CENTER);
	}

	public MapScale scale()
	{
		return _scale;
	}

	public MapScale scale(MapGlyph glyph)
	{
		return _scale;
	}

	public MapCanvas viewport()
	{
		return _canvas;
	}

	public MapMouseAdapter getMapMouseAdapter()
	{
		return _canvas.getMapMouseAdapter();
	}

	/** the nearest enclosing component that is a UserInterface, or null */
	public UserInterface getUserInterface()
	{
		for (Container c = getParent(); c != null; c = c.getParent())
		{
			if (c instanceof UserInterface)
				return (UserInterface)c;
		}
		return null;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
	}

	public List backGroundGlyphList()
	{
		return _backGroundGlyphs;
	}

	public List glyphList()
	{
		return _glyphs;
	}

	public List managerGlyphList()
	{
		return _managerGlyphs;
	}

	/** background, map and manager glyphs, in drawing order */
	public List getCombinedGlyphList()
	{
		// Builds a fresh list on each call, so callers can iterate it while the panel's lists
		// change; the glyph objects themselves are shared.
		List list = new ArrayList(_backGroundGlyphs);
		list.addAll(_glyphs);
		list.addAll(_managerGlyphs);
		return list;
	}

	public List cloneCombinedGlyphList()
	{
		return getCombinedGlyphList();
	}

	/** the glyph's place in the drawing order */
	public int getGlyphLevel(MapGlyph glyph)
	{
		// Returns -1 for a glyph in no list. For example, with two background glyphs and three map
		// glyphs, the first manager glyph is at level 5.
		return getCombinedGlyphList().indexOf(glyph);
	}

	/** the first glyph of the named class or of a subclass of it */
	public MapGlyph findGlyphOfClass(String className)
	{
		Class<?> cls;
		try
		{
			cls = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// An unknown class name gives null instead of an exception.
			return null;
		}
		for (Object o : getCombinedGlyphList())
		{
			if (cls.isInstance(o))
				return (MapGlyph)o;
		}
		return null;
	}

	public MapGlyph findGlyphForMapObjectClass(String className)
	{
		for (Object o : getCombinedGlyphList())
		{
			MapGlyph glyph = (MapGlyph)o;
			// Unlike findGlyphOfClass, this matches the exact class name of the glyph's map, so
			// subclasses do not match; null glyphs and glyphs without a map are skipped.
			if (glyph != null && glyph.getMap() != null && glyph.getMap().getClass().getName().equals(className))
				return glyph;
		}
		return null;
	}

	/** adds a manager's glyph and widens the region to the map's extent */
	public void addManagerMap(MapObjectInterface map,MapGlyph glyph,boolean shown)
	{
		glyph.setShown(shown);
		_managerGlyphs.add(glyph);
		// Only a valid extent widens the region; a map with no extent or an empty one is still
		// added.
		if (map != null && map.getExtent() != null && map.getExtent().isValid())
			growRegionExtents(map.getExtent());
		paintMap();
	}

	/** removes the glyphs that draw the map from the map glyphs */
	public boolean removeMap(MapObjectInterface map)
	{
		boolean removed = removeGlyphsOf(_glyphs,map);
		paintMap();
		return removed;
	}

	/** removes the glyphs that draw the map from the manager glyphs */
	public void removeManagerMap(MapObjectInterface map)
	{
		removeGlyphsOf(_managerGlyphs,map);
		paintMap();
	}

	static boolean removeGlyphsOf(List glyphs,MapObjectInterface map)
	{
		// Walks backwards so that removing index i never shifts an entry not yet visited. Every
		// glyph whose map is this very object is removed, and the result is true when at least one
		// was.
		int size = glyphs.size();
		for (int i = glyphs.size() - 1; i >= 0; i--)
		{
			if (((MapGlyph)glyphs.get(i)).getMap() == map)
				glyphs.remove(i);
		}
		return glyphs.size() < size;
	}

	/**
	 * replaces the manager glyphs, a manager by the glyph that MapGlyphFactory makes for it, and
	 * widens the region to their bounds
	 */
	public void resetManagerMaps(Vector glyphs)
	{
		// Cleared before the null check, so passing null leaves no manager glyphs.
		_managerGlyphs.clear();
		if (glyphs == null)
			return;
		for (Object o : glyphs)
		{
			// Entries may be glyphs or map objects. A null entry, or a map object that no provider
			// can draw, ends up null and is skipped.
			MapGlyph glyph = o == null || o instanceof MapGlyph ? (MapGlyph)o : MapGlyphFactory.createGlyph(this,(MapObjectInterface)o);
			if (glyph == null)
				continue;
			_managerGlyphs.add(glyph);
			WorldRect bounds = glyph.getBounds();
			if (bounds != null && bounds.isValid())
				growRegionExtents(bounds);
		}
	}

	/** widens the region extents to take in the rectangle; the first extents are shown whole */
	public void growRegionExtents(WorldRect rect)
	{
		WorldRect ext = _scale.getRegionExtents();
		if (ext.isValid())
			rect = new WorldRect(Math.min(ext.w,rect.w),Math.max(ext.n,rect.n),Math.max(ext.e,rect.e),Math.min(ext.s,rect.s));
		_scale.setRegionExtents(rect);
		// Until the first successful fit, each growth tries to fit the view to the region; after
		// that the current view is left alone.
		if (!_fitted)
			fitToRegion();
	}

	/** shows the rectangle whole, as the region in place of the one before */
	public void setRegionExtents(WorldRect rect)
	{
		_scale.setRegionExtents(rect);
		// Clearing _fitted forces a fit now, or a later one from doLayout if the canvas has no
		// size yet.
		_fitted = false;
		fitToRegion();
	}

	/** lays out the canvas, then shows the whole region if that has not been done yet */
	public void doLayout()
	{
		super.doLayout();
		if (!_fitted)
			fitToRegion();
	}

	/** shows the whole region once the canvas has a size */
	void fitToRegion()
	{
		WorldRect ext = _scale.getRegionExtents();
		// Returns without fitting while the region is invalid or the canvas has no size. _fitted
		// stays false, so doLayout or the next growth tries again.
		if (!ext.isValid() || _canvas.getWidth() <= 0 || _canvas.getHeight() <= 0)
			return;
		// The view rectangle is set to the canvas size first because zoomIn derives its scale from
		// it. For example, an 800x400 canvas and a 100x100 region give a scale of 4.
		_scale.setViewRect(new LocalRect(0,0,_canvas.getWidth(),_canvas.getHeight()));
		_scale.zoomIn(ext);
		_fitted = true;
		paintMap();
	}

	/** draws all maps again */
	public void paintMap()
	{
		_canvas.redrawMaps();
		_canvas.repaint();
	}

	/** called when the canvas has finished a paint pass started with run() */
	public void paintComplete()
	{
		_canvas.repaint();
	}

	/** draws the maps now and returns when the canvas is painted */
	public void waitforPaintComplete()
	{
		_canvas.redrawMaps();
		// paintImmediately paints at once on the calling thread, unlike repaint, which only queues
		// a request; that is why the method returns after painting.
		_canvas.paintImmediately(0, 0, _canvas.getWidth(), _canvas.getHeight());
	}
}
