/*
 * getNodes does all the work lazily and keeps it: it filters the graph's elements, links each
 * shown node to the shown nodes reached downstream through hidden ones, gives each node a level,
 * and numbers the nodes of each level into _cells. Every getter calls getNodes first, so any of
 * them may run the layout, then maps a cell to grid x and y by orientation, flow direction and
 * margins. setNodeFilter clears the node list so the next call lays the graph out again.
 */
package hec.rss.client.graph.layout;

import hec.rss.client.graph.filter.NodeFilter;
import hec.rss.model.Element;
import hec.rss.model.ElementGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the nodes of an element graph out on a grid: each node sits one level past the deepest
 * node upstream of it, side by side with the other nodes of its level. Nodes the filter hides
 * are left out, and an edge passes through them to the next shown node downstream.
 */
public class GraphLayout<T extends Element>
{
	private final ElementGraph _graph;
	private final boolean _horizontal;
	private final boolean _flowDown;
	private final int _marginX;
	private final int _marginY;
	private NodeFilter _filter;
	private List<T> _nodes;
	/**
	 * Shown node to the shown nodes it feeds, with hidden nodes skipped over.
	 */
	private final Map<T, List<T>> _edges = new HashMap<T, List<T>>();
	/**
	 * Shown node to {position within its level, level}.
	 */
	private final Map<T, int[]> _cells = new HashMap<T, int[]>();
	private int _levels;
	private int _width;

	/**
	 * @param horizontal levels run left to right instead of top to bottom
	 * @param flowDown the first level is at the top (or left) rather than at the bottom
	 * @param marginX cells left free before the first column
	 * @param marginY cells left free before the first row
	 */
	public GraphLayout(ElementGraph graph, boolean horizontal, boolean flowDown, int marginX, int marginY)
	{
		_graph = graph;
		_horizontal = horizontal;
		_flowDown = flowDown;
		_marginX = marginX;
		_marginY = marginY;
	}

	public void setNodeFilter(NodeFilter filter)
	{
		_filter = filter;
		// Drops the kept node list so the next getter lays out again with the new filter.
		_nodes = null;
	}

	/** The nodes shown, laid out on first use. */
	@SuppressWarnings("unchecked")
	public List<T> getNodes()
	{
		if (_nodes != null)
			return _nodes;
		_nodes = new ArrayList<T>();
		// Node order follows getElements, and that order fixes each node's position within its
		// level.
		for (Element e : _graph.getElements())
			if (_filter == null || _filter.accept(e))
				_nodes.add((T)e);
		for (T node : _nodes)
		{
			List<T> down = new ArrayList<T>();
			// Breadth-first walk downstream: a shown node ends its branch and is recorded, a
			// hidden one is passed through to its own downstream elements. Example: A feeds hidden
			// H, which feeds B and C, so A's edges are B and C.
			List<Element> todo = new ArrayList<Element>(_graph.getDownstream(node));
			List<Element> seen = new ArrayList<Element>();
			while (!todo.isEmpty())
			{
				Element e = todo.remove(0);
				// seen stops a merge of branches, or a cycle through hidden nodes, from being
				// walked twice.
				if (seen.contains(e))
					continue;
				seen.add(e);
				if (_nodes.contains(e))
				{
					if (!down.contains(e))
						down.add((T)e);
				}
				else
					todo.addAll(_graph.getDownstream(e));
			}
			_edges.put(node, down);
		}
		// Each node ends one level past its deepest upstream node: edges A to B, B to C and A to C
		// give A 0, B 1, C 2.
		Map<T, Integer> level = new HashMap<T, Integer>();
		for (T node : _nodes)
			level.put(node, 0);
		// a level only grows, and at most once per node on a path, so the cycle-free graph settles
		for (int pass = 0; pass < _nodes.size(); pass++)
			for (T node : _nodes)
				for (T down : _edges.get(node))
					if (level.get(down) <= level.get(node))
						level.put(down, level.get(node) + 1);
		Map<Integer, Integer> used = new HashMap<Integer, Integer>();
		_levels = 0;
		_width = 0;
		for (T node : _nodes)
		{
			int l = level.get(node);
			// The next free position in the node's level; nodes take positions in list order.
			int column = used.containsKey(l) ? used.get(l) : 0;
			used.put(l, column + 1);
			_cells.put(node, new int[] { column, l });
			// _levels and _width become the level count and the widest level, used for the grid
			// size and for flipping levels.
			_levels = Math.max(_levels, l + 1);
			_width = Math.max(_width, column + 1);
		}
		return _nodes;
	}

	/** The shown nodes that the node feeds. */
	public List<T> getDownstream(T node)
	{
		getNodes();
		List<T> down = _edges.get(node);
		// A node that is not shown gets an empty list.
		return down == null ? new ArrayList<T>() : down;
	}

	/** The grid column of the node, margin included. */
	public int getX(T node)
	{
		getNodes();
		// Horizontal: the level picks the column and the position within the level picks the row;
		// vertical swaps the two.
		return _horizontal ? _marginX + levelCell(node) : _marginX + _cells.get(node)[0];
	}

	/** The grid row of the node, margin included. */
	public int getY(T node)
	{
		getNodes();
		return _horizontal ? _marginY + _cells.get(node)[0] : _marginY + levelCell(node);
	}

	private int levelCell(T node)
	{
		int l = _cells.get(node)[1];
		// Flips the levels when flow is not down: with 3 levels, level 0 goes to cell 2 and level
		// 2 to cell 0.
		return _flowDown ? l : _levels - 1 - l;
	}

	/** The number of grid columns the nodes take, margin included. */
	public int getColumnCount()
	{
		getNodes();
		return _marginX + (_horizontal ? _levels : _width);
	}

	/** The number of grid rows the nodes take, margin included. */
	public int getRowCount()
	{
		getNodes();
		return _marginY + (_horizontal ? _width : _levels);
	}
}
