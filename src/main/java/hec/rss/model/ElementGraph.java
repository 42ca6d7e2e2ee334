/*
 * Builds a downstream adjacency map over a system's elements, lets callers walk it in either
 * direction, and can prune it to the part reachable from chosen reservoirs. The constructor first
 * registers every element as a key and then links each one to the elements its downstream nodes
 * feed, so every edge points at a registered element. getUpstream has no reverse index and scans
 * every list. trimGraphToContaining changes the shared map in place, so all later lookups see only
 * the kept part.
 */
package hec.rss.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A graph of the elements of a network, for laying them out: each element points to the
 * elements its outflow nodes feed.
 */
public class ElementGraph {

	/**
	 * Keys keep the system's element order; each list holds distinct downstream elements, and each
	 * of them is also a key.
	 */
	private final Map<Element, List<Element>>	_downstream	= new LinkedHashMap<Element, List<Element>>();

	public ElementGraph(RssSystem system) {
		Vector elements = system.getElementVector();
		for (int i = 0; i < elements.size(); i++)
			_downstream.put((Element) elements.elementAt(i), new ArrayList<Element>());
		// This is a second pass so that an element later in the vector is already a key when an
		// earlier element links to it.
		for (Element element : _downstream.keySet()) {
			List nodes = element.getDownstreamNodes(null);
			for (int n = 0; n < nodes.size(); n++) {
				Element down = ((RssNode) nodes.get(n)).getDownstreamElement();
				// Skips nodes that end the network, elements outside the graph, and a second node
				// feeding the same element.
				if (down != null && _downstream.containsKey(down) && !_downstream.get(element).contains(down))
					_downstream.get(element).add(down);
			}
		}
	}

	public List<Element> getElements() {
		return new ArrayList<Element>(_downstream.keySet());
	}

	public List<Element> getDownstream(Element element) {
		List<Element> list = _downstream.get(element);
		// An unknown element gets a fresh empty list, and edits to it are lost; a known element
		// gets its live list.
		return list == null ? new ArrayList<Element>() : list;
	}

	public List<Element> getUpstream(Element element) {
		List<Element> list = new ArrayList<Element>();
		for (Map.Entry<Element, List<Element>> e : _downstream.entrySet())
			if (e.getValue().contains(element))
				list.add(e.getKey());
		return list;
	}

	/**
	 * Keeps only the reservoirs and the elements downstream of them.
	 */
	public void trimGraphToContaining(ReservoirElement[] reservoirs) {
		List<Element> keep = new ArrayList<Element>();
		List<Element> todo = new ArrayList<Element>();
		if (reservoirs != null)
			for (ReservoirElement res : reservoirs)
				if (res != null)
					todo.add(res);
		while (!todo.isEmpty()) {
			Element e = todo.remove(0);
			// The visited check keeps a cycle from looping forever, and elements not in the graph
			// are dropped.
			if (keep.contains(e) || !_downstream.containsKey(e))
				continue;
			keep.add(e);
			todo.addAll(_downstream.get(e));
		}
		// Removing through keySet deletes whole entries, and then every list loses its edges to
		// removed elements.
		_downstream.keySet().retainAll(keep);
		for (List<Element> list : _downstream.values())
			list.retainAll(keep);
	}
}
