/*
 * Plain public fields that the compute framework fills in and a launcher reads: the alternative
 * name, the remote UI wrapper, the forecast path and the run time window.
 */
package hec.rss.compute;

import hec.model.RunTimeWindow;
import hec.server.RemoteWrapper;

/**
 * What the compute framework tells a launcher about the compute it asks for.
 */
public class ComputeInfo {

	public String			modelAltname;
	public RemoteWrapper	uiWrapper;
	public String			forecastpath;
	public RunTimeWindow	runTimeWindow;
}
