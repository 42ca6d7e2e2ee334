// Stand-in for hec.heclib.dss.HecTimeSeries of the outside data library: time series record I/O (on the stand-in store of HecDataManager).
package hec.heclib.dss;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Reads and writes time series by pathname; the D part of the pathname is not needed. */
public class HecTimeSeries extends HecTimeSeriesBase {
	/** The value that marks a missing value: -Float.MAX_VALUE, as the library's float records read back. */
	private static final double MISSING = -Float.MAX_VALUE;
	/** Values at or below the library's -3.402823466E38 are read back as MISSING. */
	private static final double MISSING_BOUND = -3.402823466E38;
	private boolean _retrieveAllTimes;

	public HecTimeSeries() {
	}

	public HecTimeSeries(String dssFileName) {
		super(dssFileName);
	}

	/** When true, reads ignore the container's time window. */
	public void setRetrieveAllTimes(boolean retrieveAllTimes) {
		_retrieveAllTimes = retrieveAllTimes;
	}

	/**
	 * Fills the container with the record of its fullName, from the manager's file (else the
	 * container's), within its startTime to endTime when endTime is after startTime and not all
	 * times are asked for (the window is kept); otherwise startTime and endTime become the
	 * first and last times read.
	 * @param trimMissing drop missing values at the start and end
	 * @return 0, or -1 when there is no such time series
	 */
	public int read(TimeSeriesContainer tsc, boolean trimMissing) {
		DataContainer dc = get(fileFor(tsc), tsc.fullName);
		if (!(dc instanceof TimeSeriesContainer)) {
			return -1;
		}
		TimeSeriesContainer rec = (TimeSeriesContainer) dc;
		int n = rec.times == null ? 0 : rec.times.length;
		int first = 0;
		int last = n - 1;
		boolean window = !_retrieveAllTimes && tsc.endTime > tsc.startTime;
		if (window) {
			while (first < n && rec.times[first] < tsc.startTime) {
				first++;
			}
			while (last >= first && rec.times[last] > tsc.endTime) {
				last--;
			}
		}
		if (trimMissing) {
			while (first <= last && isMissing(rec.values[first])) {
				first++;
			}
			while (last >= first && isMissing(rec.values[last])) {
				last--;
			}
		}
		int count = Math.max(0, last - first + 1);
		tsc.times = new int[count];
		tsc.values = new double[count];
		System.arraycopy(rec.times, first, tsc.times, 0, count);
		System.arraycopy(rec.values, first, tsc.values, 0, count);
		for (int i = 0; i < count; i++) {
			if (tsc.values[i] <= MISSING_BOUND) {
				tsc.values[i] = MISSING;
			}
		}
		if (rec.quality != null) {
			tsc.quality = new int[count];
			System.arraycopy(rec.quality, first, tsc.quality, 0, count);
		} else {
			tsc.quality = null;
		}
		tsc.numberValues = count;
		if (count > 0 && !window) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[count - 1];
		}
		tsc.fileName = rec.fileName;
		tsc.interval = rec.interval;
		tsc.parameter = rec.parameter;
		tsc.units = rec.units;
		tsc.type = rec.type;
		tsc.timeZoneID = rec.timeZoneID;
		tsc.timeZoneRawOffset = rec.timeZoneRawOffset;
		tsc.precision = rec.precision;
		tsc.coordinateSystem = rec.coordinateSystem;
		tsc.xOrdinate = rec.xOrdinate;
		tsc.yOrdinate = rec.yOrdinate;
		tsc.location = rec.location;
		tsc.version = rec.version;
		tsc.watershed = rec.watershed;
		return 0;
	}

	/**
	 * Writes the container's numberValues values under its fullName: the stored values from its
	 * first to its last time are replaced, those outside are kept.
	 * @return 0, or -1 when the file can't be written
	 */
	public int write(TimeSeriesContainer tsc) {
		String file = fileFor(tsc);
		int n = Math.min(tsc.numberValues, tsc.times == null ? 0 : tsc.times.length);
		TreeMap<Integer, double[]> merged = new TreeMap<Integer, double[]>();
		DataContainer dc = get(file, tsc.fullName);
		if (dc instanceof TimeSeriesContainer && n > 0) {
			TimeSeriesContainer old = (TimeSeriesContainer) dc;
			for (int i = 0; old.times != null && i < old.times.length; i++) {
				if (old.times[i] < tsc.times[0] || old.times[i] > tsc.times[n - 1]) {
					merged.put(old.times[i], new double[] {old.values[i], old.quality == null ? 0 : old.quality[i]});
				}
			}
		}
		for (int i = 0; i < n; i++) {
			merged.put(tsc.times[i], new double[] {tsc.values[i], tsc.quality == null ? 0 : tsc.quality[i]});
		}
		TimeSeriesContainer rec = tsc.clone();
		rec.numberValues = merged.size();
		rec.times = new int[rec.numberValues];
		rec.values = new double[rec.numberValues];
		rec.quality = tsc.quality == null ? null : new int[rec.numberValues];
		int i = 0;
		for (java.util.Map.Entry<Integer, double[]> e : merged.entrySet()) {
			rec.times[i] = e.getKey();
			rec.values[i] = e.getValue()[0];
			if (rec.quality != null) {
				rec.quality[i] = (int) e.getValue()[1];
			}
			i++;
		}
		if (rec.numberValues > 0) {
			rec.startTime = rec.times[0];
			rec.endTime = rec.times[rec.numberValues - 1];
		}
		return put(file, rec);
	}

	/**
	 * The collection sequences in the file of the members of the pathname's collection (all
	 * parts alike but the D part and the F part's sequence).
	 */
	public String[] getCollectionSequenceList(String pathname) {
		DSSPathname target = new DSSPathname(pathname);
		target.setCollectionSequence((String) null);
		List<String> sequences = new ArrayList<String>();
		for (String path : getCatalog(true, null)) {
			if (!DSSPathname.isaCollectionPath(path)) {
				continue;
			}
			DSSPathname p = new DSSPathname(path);
			String sequence = p.getCollectionSequence();
			p.setCollectionSequence((String) null);
			if (DSSPathname.areSamePathnames(p.getPathname(), target.getPathname(), false)
				&& !sequences.contains(sequence)) {
				sequences.add(sequence);
			}
		}
		return sequences.toArray(new String[0]);
	}

	private static boolean isMissing(double value) {
		return Double.isNaN(value) || value <= MISSING_BOUND;
	}
}
