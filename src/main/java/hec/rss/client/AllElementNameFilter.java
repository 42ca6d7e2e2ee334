/*
 * A filter that passes any non-null node, whatever its name.
 */
package hec.rss.client;

import java.util.function.Predicate;

/**
 * Accepts every node, named or not.
 */
public class AllElementNameFilter implements Predicate<Object>
{
	public boolean test(Object node)
	{
		return node != null;
	}
}
