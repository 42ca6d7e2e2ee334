// Stand-in for hec.heclib.dss.HecDss of the outside data library: a record file opened for reading and writing (on the stand-in store of HecDataManager).
package hec.heclib.dss;

import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

public class HecDss extends HecDataManager {
	private HecDss(String dssFileName) {
		super(dssFileName);
	}

	/** Opens a record file, created on the first write when missing. */
	public static HecDss open(String dssFileName) {
		// Only keeps the name and opens or checks nothing, so a bad path shows up only as -1 or
		// null from later calls, unlike the library, where open itself opens the file.
		return new HecDss(dssFileName);
	}

	/**
	 * The record of the identifier's pathname; a time series within the identifier's time
	 * window when it has one. Null when there is no such record.
	 */
	public DataContainer get(DSSIdentifier id) {
		DataContainer dc = get(_dssFileName, id.getDSSPath());
		if (dc instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = id.getDSSPath();
			HecTimeSeries ts = new HecTimeSeries(_dssFileName);
			if (id.getStartTime() != null && id.getEndTime() != null && id.getStartTime().isDefined()
				&& id.getEndTime().isDefined()) {
				tsc.startTime = id.getStartTime().value();
				tsc.endTime = id.getEndTime().value();
			} else {
				ts.setRetrieveAllTimes(true);
			}
			ts.read(tsc, false);
			return tsc;
		}
		return dc;
	}

	/**
	 * Writes the record (a time series, paired data or text) under its pathname, replacing one there.
	 * @return 0, or -1 when the file can't be written
	 */
	public int put(DataContainer dc) {
		return dc instanceof TimeSeriesContainer ? new HecTimeSeries(_dssFileName).write((TimeSeriesContainer) dc)
			: put(_dssFileName, dc);
	}
}
