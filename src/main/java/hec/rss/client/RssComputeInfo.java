/*
 * Static helpers show a run's reservoir compute state. They find the run's "rss" model alternative
 * and open it from the workspace, compare a compute time with the run's last change, and format
 * that time. Both text methods treat a compute time of zero or less as never computed.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ModelAlt;
import hec.model.SimulationRun;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The compute state of the reservoir alternative of a simulation run, for the run details.
 */
public class RssComputeInfo
{
	private RssComputeInfo()
	{
	}

	/**
	 * Returns the name and index of the run's reservoir alternative, or null when it has none or
	 * it cannot be opened.
	 */
	public static AltItem getAltItem(SimulationRun run)
	{
		ModelAlt modelAlt = run.getModelAlt("rss");
		// Any missing link from the model alternative to its reference id gives null before the
		// workspace is asked to open anything.
		if (modelAlt == null || modelAlt.getModelRef() == null || modelAlt.getModelRef().newId == null)
			return null;
		Manager alt = ClientApp.Workspace().openManager("rss", modelAlt.getModelRef().newId);
		return alt == null ? null : new AltItem(alt.getName(), alt.getIndex());
	}

	/**
	 * "Not Computed" without a compute time, "Out of Date" (red) when the run changed since, else
	 * "Computed".
	 */
	public static String getComputeStatusText(SimulationRun run, long computeTime)
	{
		if (computeTime <= 0)
			return "Not Computed";
		// A run modified after the compute is flagged: modified at 2000 ms against a compute at
		// 1000 ms is out of date. Equal times count as computed.
		if (run.getLastModifiedTime() > computeTime)
			return "<font color=red>Out of Date</font>";
		return "Computed";
	}

	/**
	 * The compute time as date and time, empty without one.
	 */
	public static String getComputeTimeString(long computeTime)
	{
		return computeTime <= 0 ? "" : new SimpleDateFormat("ddMMMyyyy HH:mm:ss").format(new Date(computeTime));
	}
}
