/*
 * Draws the reaches of the glyph's map and finds reaches by name or by map point. Name lookup,
 * creation, deletion and joining go straight to the map, read as a StreamAlignmentIfc. Point
 * lookup measures the distance from the point to each reach's closest station and keeps the
 * nearest; findReach(WorldPt) accepts it only when it lies within HIT_PIXELS of screen distance.
 */
package hec.map.streamAlignment;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Shows a stream alignment (its map must be a StreamAlignmentIfc) and finds reaches by name
 * or location.
 */
public class StreamAlignmentGlyph extends MapGlyph
{
	/** a click within this many pixels of a reach hits it */
	static final int HIT_PIXELS = 5;

	public StreamAlignmentGlyph(MapPanel mapPanel,MapObjectInterface map)
	{
		super(mapPanel,map);
	}

	public StreamAlignmentIfc getStreamAlignment()
	{
		// The cast throws ClassCastException if the map is not a StreamAlignmentIfc.
		return (StreamAlignmentIfc)_map;
	}

	/** marks the downstream end of each reach with its name */
	public void draw(Graphics g,MapScale scale)
	{
		g.setColor(Color.blue);
		for (StreamElement reach : getStreamAlignment().getReaches())
		{
			WorldPt pt = reach.getLocationByStation(0);
			int x = scale.e2x(pt.e);
			int y = scale.n2y(pt.n);
			// Draws a 6 pixel dot centred on the point and places the name 4 pixels to the right
			// and 4 up.
			g.fillOval(x - 3,y - 3,6,6);
			// String.valueOf draws a null name as the text null instead of throwing.
			g.drawString(String.valueOf(reach.getName()),x + 4,y - 4);
		}
	}

	public StreamElement findReach(String name)
	{
		return getStreamAlignment().findReach(name);
	}

	/** the nearest reach when it is within a few pixels of the point, else null */
	public StreamElement findReach(WorldPt pt)
	{
		StreamElement reach = findNearestReach(pt);
		if (reach == null)
			return null;
		// Dividing HIT_PIXELS by the panel's getAvgW2LScale converts pixels to world distance; at
		// 0.5 pixels per world unit, the tolerance is 10 units.
		double tolerance = HIT_PIXELS/_mapPanel.scale().getAvgW2LScale();
		return distance(reach,pt) <= tolerance ? reach : null;
	}

	public StreamElement findNearestReach(WorldPt pt)
	{
		StreamElement nearest = null;
		// Strict less-than keeps the first of equally near reaches, and the result is null when
		// there are no reaches.
		double best = Double.POSITIVE_INFINITY;
		for (StreamElement reach : getStreamAlignment().getReaches())
		{
			double dist = distance(reach,pt);
			if (dist < best)
			{
				best = dist;
				nearest = reach;
			}
		}
		return nearest;
	}

	static double distance(StreamElement reach,WorldPt pt)
	{
		// Asks the reach for its station nearest the point, takes the location at that station,
		// and measures the straight distance from the point to it.
		return pt.distToPoint(reach.getLocationByStation(reach.getStationByLocation(pt)));
	}

	public StreamElement createElement(String name,StreamPolyLine line,int id,boolean reversed)
	{
		return getStreamAlignment().createElement(name,line,id,reversed);
	}

	public void deleteAll()
	{
		getStreamAlignment().deleteAll();
	}

	public void connectAlignment(double gapTolerance)
	{
		getStreamAlignment().connectAlignment(gapTolerance);
	}
}
