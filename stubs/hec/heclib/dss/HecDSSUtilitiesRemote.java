// Stand-in for hec.heclib.dss.HecDSSUtilitiesRemote of the outside data library: record file utilities served over RMI by the local cache.
package hec.heclib.dss;

import hec.csinterface.DSSManager;

import java.rmi.Naming;

/** Reaches the record file manager that the local cache server binds as "DSSManager". */
public class HecDSSUtilitiesRemote extends HecDSSUtilities {
	private static final String URL = "rmi://localhost/DSSManager";

	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote() {
		return new HecDSSUtilitiesRemote();
	}

	/** The cache's record file manager, or null (reported on the console) when none is bound. */
	public DSSManager getRemoteDSSManager() {
		try {
			return (DSSManager) Naming.lookup(URL);
		} catch (Exception e) {
			System.out.println("getRemoteDSSManager: can't find " + URL + " " + e);
			return null;
		}
	}
}
