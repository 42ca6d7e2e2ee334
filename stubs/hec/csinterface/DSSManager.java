// Stand-in for hec.csinterface.DSSManager of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote DSS file manager: reads, writes, catalogs and copies the records of the DSS files
 * of the server's machine.
 */
public interface DSSManager extends ControllableServer, RmiLoginListener
{
	TimeSeriesContainer readTS(DSSIdentifier identifier, boolean trimMissing) throws RemoteException, java.io.FileNotFoundException;

	int write(TimeSeriesContainer tsc) throws RemoteException;

	int write(PairedDataContainer pdc) throws RemoteException;

	TextContainer readTextData(DSSIdentifier identifier) throws RemoteException;

	int writeTextData(DSSIdentifier identifier, String text) throws RemoteException;

	PairedDataContainer readPairedDataContainer(DSSIdentifier identifier) throws RemoteException;

	Vector getGriddedData(DSSIdentifier identifier) throws RemoteException;

	int writeGriddedData(DSSIdentifier identifier, hec.heclib.grid.GridData grid) throws RemoteException;

	HecTime[] getGridTimeRange(DSSIdentifier identifier) throws RemoteException;

	Vector searchDSSPaths(DSSIdentifier identifier) throws RemoteException;

	Vector searchDSSPaths(DSSIdentifier identifier, String pattern) throws RemoteException;

	Vector searchDSSPaths(DSSIdentifier identifier, String aPart, String bPart, String cPart, String dPart,
			String ePart, String fPart) throws RemoteException;

	boolean doesDSSFileExist(String fileName) throws RemoteException;

	String cleanDSSFileName(String fileName) throws RemoteException;

	int numberRecords(String fileName) throws RemoteException;

	void copyRecordsInto(String toFile, String fromFile, Vector pathnames) throws RemoteException;

	void close(String fileName) throws RemoteException;
}
