/*
 * A plain record with public fields. A new record uses the default and holds a fresh ParamDouble
 * rather than null.
 */
package hec.rss.client;

import hec.data.ParamDouble;

/**
 * Pulse routing option of one release location: whether it uses the default pulse flow, else
 * its own.
 */
public class PulseRoutingOptionsRecord
{
	public String reservoirName;
	public String releaseOutletName;
	public boolean useDefault = true;
	public ParamDouble pulseFlow_pd = new ParamDouble();
}
