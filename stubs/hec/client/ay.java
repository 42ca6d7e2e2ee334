// Stand-in for hec.client.ay of the outside desktop framework: the DSS file bridge over a
// DSSManager (file access only, no database).
package hec.client;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.DssManagerBridge;
import hec.io.TimeSeriesContainer;

public class ay implements DssManagerBridge
{
	private final DSSManager _dssManager;

	public ay(DSSManager dssManager)
	{
		_dssManager = dssManager;
	}

	/** The pathnames of the record file of the DSSManager; none without one or when it fails. */
	public String[] getCatalog(String fileName)
	{
		try
		{
			return _dssManager == null ? new String[0]
					: (String[]) _dssManager.searchDSSPaths(new DSSIdentifier(fileName, "")).toArray(new String[0]);
		}
		catch (java.rmi.RemoteException e)
		{
			return new String[0];
		}
	}

	public int read(String fileName, TimeSeriesContainer tsc)
	{
		try
		{
			TimeSeriesContainer read = _dssManager == null ? null
					: _dssManager.readTS(new DSSIdentifier(fileName, tsc.fullName), false);
			if (read == null)
			{
				return -1;
			}
			tsc.times = read.times;
			tsc.values = read.values;
			tsc.quality = read.quality;
			tsc.numberValues = read.numberValues;
			return 0;
		}
		catch (java.rmi.RemoteException | java.io.FileNotFoundException e)
		{
			return -1;
		}
	}
}
