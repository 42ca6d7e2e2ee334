/*
 * Rejects anything that is not an element, and any element whose name is null or empty.
 */
package hec.rss.client;

import hec.rss.model.Element;

import java.util.function.Predicate;

/**
 * Accepts elements that have a name to show.
 */
public class ElementNameFilter implements Predicate<Object>
{
	public boolean test(Object node)
	{
		return node instanceof Element && ((Element)node).getName() != null && ((Element)node).getName().length() > 0;
	}
}
