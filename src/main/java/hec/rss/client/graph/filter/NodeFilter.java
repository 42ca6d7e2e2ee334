/*
 * The first predicate works as an override and the rest as a conjunction; with no predicates every
 * node passes, and with one it alone decides. Example: filters (a, b, c) pass a node when a holds,
 * otherwise only when b and c both hold.
 */
package hec.rss.client.graph.filter;

import java.util.function.Predicate;

/**
 * Picks the nodes of a graph that are drawn: a node passes when the first filter accepts it, or
 * when every other filter does.
 */
public class NodeFilter
{
	private final Predicate<Object>[] _filters;

	@SafeVarargs
	public NodeFilter(Predicate<Object>... filters)
	{
		_filters = filters;
	}

	public boolean accept(Object node)
	{
		if (_filters.length == 0 || _filters[0].test(node))
			return true;
		if (_filters.length == 1)
			return false;
		for (int i = 1; i < _filters.length; i++)
			if (!_filters[i].test(node))
				return false;
		return true;
	}
}
