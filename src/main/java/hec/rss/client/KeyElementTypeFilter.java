/*
 * Any other object fails, including other Element kinds and null, since instanceof is false for
 * null.
 */
package hec.rss.client;

import hec.rss.model.DiversionElement;
import hec.rss.model.JunctionElement;

import java.util.function.Predicate;

/**
 * Accepts the key kinds of element: junctions, where flows join, and diversions, where they part.
 */
public class KeyElementTypeFilter implements Predicate<Object>
{
	public boolean test(Object node)
	{
		return node instanceof JunctionElement || node instanceof DiversionElement;
	}
}
