// Stand-in for hec.io.DssManagerBridge of the outside data library: the access to record files that a view is handed.
package hec.io;

public interface DssManagerBridge {
	/** The pathnames of the record file; none when it can't be read. */
	String[] getCatalog(String fileName);

	/**
	 * Reads all the times of the time series of tsc.fullName from the record file.
	 * @return 0, or -1 when there is no such time series
	 */
	int read(String fileName, TimeSeriesContainer tsc);
}
