package hec.datastatussummary;

import hec.heclib.dss.HecDataManager;
import hec.io.DssManagerBridge;

/**
 * The access to record files of the summary for data read through a HecDataManager on this
 * machine.
 */
public class c implements DssManagerBridge
{
	private final HecDataManager _dataManager;

	public c(HecDataManager dataManager)
	{
		_dataManager = dataManager;
	}
}
