/*
 * Predicate that is true only for ReservoirElement instances.
 */
package hec.rss.client;

import hec.rss.model.ReservoirElement;

import java.util.function.Predicate;

/**
 * Accepts the reservoirs of a network.
 */
public class ReservoirFilter implements Predicate<Object>
{
	public boolean test(Object node)
	{
		// A null node fails the instanceof test and yields false.
		return node instanceof ReservoirElement;
	}
}
