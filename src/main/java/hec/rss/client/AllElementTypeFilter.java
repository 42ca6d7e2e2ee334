/*
 * A filter that passes any model Element and rejects everything else, including null.
 */
package hec.rss.client;

import hec.rss.model.Element;

import java.util.function.Predicate;

/**
 * Accepts elements of every kind.
 */
public class AllElementTypeFilter implements Predicate<Object>
{
	public boolean test(Object node)
	{
		return node instanceof Element;
	}
}
