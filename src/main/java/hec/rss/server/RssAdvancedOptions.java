package hec.rss.server;

import java.io.Serializable;

/**
 * Advanced workspace options of the reservoir compute, passed between client and server as a
 * whole.
 */
public class RssAdvancedOptions implements Serializable
{
}
