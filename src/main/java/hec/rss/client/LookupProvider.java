/*
 * Implementers return the Lookup that other code queries.
 */
package hec.rss.client;

import rma.util.lookup.Lookup;

/**
 * Something (a tree node, a panel) that offers its objects and actions through a Lookup.
 */
public interface LookupProvider
{
	Lookup getLookup();
}
