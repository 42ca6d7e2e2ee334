/*
 * Non-elements and unnamed elements fail. Because matches needs the whole name to fit, "Reach 12"
 * fails while "Reach 12a" or "Upper Reach" passes.
 */
package hec.rss.client;

import hec.rss.model.Element;

import java.util.function.Predicate;

/**
 * Accepts elements the user named: a default name ("Junction 3") marks an element as not key.
 */
public class KeyElementNameFilter implements Predicate<Object>
{
	public boolean test(Object node)
	{
		if (!(node instanceof Element) || ((Element)node).getName() == null)
			return false;
		return !((Element)node).getName().matches("(Junction|Reach|Diversion|Reservoir) \\d+");
	}
}
