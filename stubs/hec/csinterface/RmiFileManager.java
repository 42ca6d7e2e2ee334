// Stand-in for hec.csinterface.RmiFileManager of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.io.FileLock;
import hec.io.FileOffsets;
import hec.io.Identifier;
import hec.io.ProcessOutput;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The remote file manager: opens, creates, copies, locks, lists and zips the files of the
 * server's machine for its clients, and runs commands there.
 */
public interface RmiFileManager extends ControllableServer
{
	List checkForFileChanges() throws RemoteException;

	boolean copyDirectory(Identifier oldDirectory, Identifier newDirectory) throws RemoteException;

	boolean copyDirectory(Identifier oldDirectory, Identifier newDirectory, boolean flag) throws RemoteException;

	int copyDirectory(Identifier oldDirectory, Identifier newDirectory, String[] partNames) throws RemoteException;

	boolean copyFile(Identifier srcFile, Identifier destFile) throws RemoteException;

	boolean deleteDirectory(String dirName) throws RemoteException;

	boolean deleteFile(String fileName) throws RemoteException;

	String[] directoryListing(String dirName) throws RemoteException;

	boolean exec(String cmdLine) throws RemoteException;

	int execute(String cmd) throws RemoteException;

	ProcessOutput executeProcess(String cmd) throws RemoteException;

	ProcessOutput executeProcess(String[] cmd) throws RemoteException;

	boolean fileExists(Identifier file) throws RemoteException;

	boolean fileExists(String file) throws RemoteException;

	boolean filesEqual(String file1, String file2) throws RemoteException;

	String[] getAllFileNames(String dir, String pattern) throws RemoteException;

	byte[] getCompressedFileNamesAndInfo(String drive, String folder, String[] fileNames) throws RemoteException;

	String getEditLockedBy(Identifier fileId) throws RemoteException;

	Vector getFileWrappers() throws RemoteException;

	Hashtable getFileWrappersTable() throws RemoteException;

	int getLocked(String lockType, Identifier fileId) throws RemoteException;

	String getLockedBy(Identifier fileId) throws RemoteException;

	List getLockedFiles(int style) throws RemoteException;

	Vector getLockers(Identifier fileId) throws RemoteException;

	FileOffsets getLogfileTimeOffsets(String drive, String folder, String logFileName) throws RemoteException;

	Vector getRemoteDriveIDList(String pattern) throws RemoteException;

	Vector getRemoteFileIDList(String drive, String folder, String fileMask) throws RemoteException;

	Vector getRemoteFileIDList(String drive, String fileTypes, Vector lettersParts) throws RemoteException;

	Vector getRemoteFileIDList(String path, String filter, Vector parts, boolean flag) throws RemoteException;

	Vector getRemoteObjects() throws RemoteException;

	boolean isDirectory(String path) throws RemoteException;

	String[] list(String path) throws RemoteException;

	String[] list(String path, String filter) throws RemoteException;

	boolean lockFile(Identifier identifier, FileLock fileLock) throws RemoteException;

	Identifier newFile(String clientId, Identifier identifier) throws RemoteException;

	Identifier openAndLockFile(Identifier identifier, FileLock fileLock) throws RemoteException;

	Identifier openFile(String clientId, Identifier identifier) throws RemoteException;

	boolean removeFile(String clientId, Identifier identifier) throws RemoteException;

	boolean removeReference(Identifier identifier, String clientId) throws RemoteException;

	Identifier renameFile(String clientId, Identifier oldId, Identifier newId) throws RemoteException;

	boolean startListeningForFileChanges(String path) throws RemoteException;

	boolean stopListeningForFileChanges(String path) throws RemoteException;

	void unlockAll(String userId) throws RemoteException;

	boolean unlockFile(Identifier identifier, FileLock fileLock) throws RemoteException;

	List unzipFile(String zipFile, String directory) throws RemoteException;

	Identifier zipFiles(String zipFile, boolean flag, String baseDirectory, List files, boolean flag2) throws RemoteException;
}
