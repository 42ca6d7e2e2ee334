/*
 * Implements DssManagerBridge on a HecDataManager held by this object. getCatalog points that
 * shared manager at the file before cataloging it, while read opens a new HecTimeSeries on the
 * file for each call and fills the given container.
 */
package hec.datastatussummary;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hec.io.DssManagerBridge;

/**
 * The access to record files of the summary for data read through a HecDataManager on this
 * machine.
 */
public class LocalDssManagerBridge implements DssManagerBridge
{
	private final HecDataManager _dataManager;

	public LocalDssManagerBridge(HecDataManager dataManager)
	{
		_dataManager = dataManager;
	}

	public String[] getCatalog(String fileName)
	{
		// The manager is shared by every call, so the file name has to be set each time, before
		// the catalog is asked for.
		_dataManager.setDSSFileName(fileName);
		return _dataManager.getCatalog(true, null);
	}

	public int read(String fileName, TimeSeriesContainer tsc)
	{
		HecTimeSeries timeSeries = new HecTimeSeries(fileName);
		timeSeries.setRetrieveAllTimes(true);
		return timeSeries.read(tsc, false);
	}
}
