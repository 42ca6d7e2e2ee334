/*
 * Lets code ask any module for its current network.
 */
package hec.rss.client;

import hec.rss.model.RssSystem;

/**
 * A module of the reservoir client that works on one reservoir network.
 */
public interface RSimBaseMode
{
	RssSystem getNetwork();
}
