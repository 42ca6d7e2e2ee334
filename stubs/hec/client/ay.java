// Stand-in for hec.client.ay of the outside desktop framework: the DSS file bridge over a
// DSSManager (file access only, no database).
package hec.client;

import hec.csinterface.DSSManager;
import hec.io.DssManagerBridge;

public class ay implements DssManagerBridge
{
	private final DSSManager _dssManager;

	public ay(DSSManager dssManager)
	{
		_dssManager = dssManager;
	}
}
