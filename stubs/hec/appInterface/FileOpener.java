// Stand-in for hec.appInterface.FileOpener of the outside HEC library (not served by any registry).
package hec.appInterface;

import hec.io.FileLock;
import hec.io.Identifier;
import java.util.List;

/**
 * Opens, creates, locks and lists the files of an application, locally or through a server.
 */
public interface FileOpener
{
	/**
	 * Returns the identifier of the opened file, or null when it cannot be opened.
	 */
	Identifier openFile(Identifier fileId, boolean useIdentifierString);

	Identifier createFile(Identifier fileId);

	boolean lockFile(Identifier fileId, FileLock lock);

	boolean unlockFile(Identifier fileId, FileLock lock);

	List getFileList(String folder, String extension);

	List getDriveList();
}
