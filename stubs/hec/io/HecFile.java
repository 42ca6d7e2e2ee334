// Stand-in for hec.io.HecFile of the outside data library: a file of the workspace.
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/** A file that hands out a reader or writer and closes them again. */
public interface HecFile extends java.io.Serializable {
	String getPath();

	String getName();

	boolean exists();

	boolean canRead();

	/** A writer that replaces the file, or null when it can't be opened. */
	BufferedWriter getBufferedWriter();

	/** A reader of the file, or null when it can't be opened. */
	BufferedReader getBufferedReader();

	/** Flushes and closes the writer handed out. */
	boolean save();

	/** Closes the reader and writer handed out. */
	void close();
}
