/*
 * Collects the shapes of one stream reach together with a direction flag and a user name.
 * getStreamPolyLine joins the points of the reach's arc shapes into one line, following the order
 * in which shapes were added and points were stored. Shapes of other kinds are skipped.
 */
package hec.map.aishape.stream;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShape;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.ShapeImport;
import hec.model.StreamPolyLine;

import java.util.List;

/**
 * A stream reach to import: the points of its arcs in file order, optionally reversed, under
 * an optional user name.
 */
public class OrderedShapeStream extends ShapeImport
{
	private String _userName;
	private boolean _backwards = false;

	public OrderedShapeStream(String name)
	{
		super(name);
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	public boolean isBackwards()
	{
		return _backwards;
	}

	/** "Backward" reverses the reach; anything else keeps file order */
	public void setDirection(String direction)
	{
		// Matching ignores case, and null gives forward.
		_backwards = "Backward".equalsIgnoreCase(direction);
	}

	/** a new line through the points of all arcs, in file order */
	public StreamPolyLine getStreamPolyLine()
	{
		ShapeLine line = new ShapeLine();
		for (AiShape shape : getShapes())
		{
			if (!(shape instanceof AiShapeArc))
				continue;
			for (Object o : ((AiShapeArc)shape).getArcLines())
			{
				for (Object p : ((WorldLine)o).pts)
				{
					WorldPt pt = (WorldPt)p;
					List<WorldPt> pts = line.points();
					// A point at zero distance from the last point kept is dropped, so the shared
					// end point of consecutive arcs appears only once. Each point that is kept is
					// copied.
					if (pts.isEmpty() || pts.get(pts.size() - 1).distToPoint(pt) > 0)
						pts.add(new WorldPt(pt));
				}
			}
		}
		return line;
	}

	/**
	 * Exposes StreamPolyLine's _points list so points can be appended to it in place.
	 */
	static class ShapeLine extends StreamPolyLine
	{
		List<WorldPt> points()
		{
			return _points;
		}
	}
}
