// Stand-in for hec.heclib.dss.HecDataManager of the outside data library: a record file handle.
// Stand-in for the native record store as well: a "DSS file" here is a plain Java serialization
// of a sorted map from upper-case pathname to record container, not the native file format.
package hec.heclib.dss;

import hec.event.HecDssEventType;
import hec.event.HecDssListener;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.heclib.util.HecTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Opens a record file by name. A time series is kept as one record whose pathname has an empty
 * D part, holding all its times; catalogs show it with the D part of its first date.
 */
public class HecDataManager {
	private static final Object LOCK = new Object();
	private static final List<Registration> LISTENERS = new ArrayList<Registration>();

	protected String _dssFileName;
	/** The file last read or written, for a manager given no file. */
	private String _lastFile;

	public HecDataManager() {
	}

	public HecDataManager(String dssFileName) {
		_dssFileName = dssFileName;
	}

	public void setDSSFileName(String dssFileName) {
		_dssFileName = dssFileName;
	}

	/** Sets the file; when mustExist is true a missing file is not taken. @return 0, or -1 for a missing file. */
	public int setDSSFileName(String dssFileName, boolean mustExist) {
		if (mustExist && !new File(dssFileName).exists()) {
			return -1;
		}
		_dssFileName = dssFileName;
		return 0;
	}

	/** Nothing stays open between calls; kept for the callers' open/close pairs. */
	public void close() {
	}

	/**
	 * The pathnames of the file matching a mask whose parts may be "*" (any) or hold "*" as a
	 * wild card; a null or empty mask matches all.
	 */
	public String[] getCatalog(boolean sorted, String pathnameMask) {
		List<String> paths = new ArrayList<String>();
		Pattern[] mask = maskOf(pathnameMask);
		synchronized (LOCK) {
			for (DataContainer dc : load(_dssFileName).values()) {
				String path = catalogName(dc);
				if (matches(mask, path)) {
					paths.add(path);
				}
			}
		}
		if (sorted) {
			java.util.Collections.sort(paths);
		}
		return paths.toArray(new String[0]);
	}

	/** One entry for each series of the file matching the mask: its records over all D parts. */
	public CondensedReference[] getCondensedCatalog(String pathnameMask) {
		java.util.Set<String> series = new java.util.LinkedHashSet<String>();
		for (String path : getCatalog(true, pathnameMask)) {
			DSSPathname p = new DSSPathname(path);
			p.setDPart("");
			series.add(p.getPathname());
		}
		CondensedReference[] refs = new CondensedReference[series.size()];
		for (int i = 0; i < refs.length; i++) {
			refs[i] = new CondensedReference();
		}
		return refs;
	}

	/** The condensed catalog of the whole file. */
	public java.util.Vector<CondensedReference> getCondensedCatalog() {
		return new java.util.Vector<CondensedReference>(java.util.Arrays.asList(getCondensedCatalog(null)));
	}

	/** Tells the listener of every change to the records of this file. */
	public void addHecDssListener(HecDssListener listener) {
		addHecDssListener(listener, null, HecDssEventType.FileChanged);
	}

	/** Tells the listener of changes to the record of the pathname (any D part). */
	public void addHecDssListener(HecDssListener listener, String pathname, HecDssEventType type) {
		synchronized (LISTENERS) {
			LISTENERS.add(new Registration(this, pathname == null ? null : key(pathname), listener));
		}
	}

	/** The file of this manager, else the container's. */
	String fileFor(DataContainer dc) {
		if (_dssFileName != null && _dssFileName.length() > 0) {
			return _dssFileName;
		}
		if (dc != null) {
			_lastFile = dc.fileName;
		}
		return _lastFile;
	}

	/** The record of the pathname (its D part ignored for a time series), or null. */
	protected static DataContainer get(String file, String pathname) {
		synchronized (LOCK) {
			TreeMap<String, DataContainer> records = load(file);
			DataContainer dc = records.get(key(pathname));
			if (dc == null) {
				dc = records.get(seriesKey(pathname));
			}
			return dc == null ? null : dc.clone();
		}
	}

	/**
	 * Stores the record under its pathname, replacing one there.
	 * @return 0, or -1 when the file can't be written or is not of this store's format
	 */
	protected static int put(String file, DataContainer dc) {
		DataContainer copy = dc.clone();
		copy.fileName = file;
		String k = dc instanceof TimeSeriesContainer ? seriesKey(dc.fullName) : key(dc.fullName);
		synchronized (LOCK) {
			TreeMap<String, DataContainer> records = read(file);
			if (records == null || !save(file, records, k, copy)) {
				return -1;
			}
		}
		fire(file, k);
		return 0;
	}

	/**
	 * Removes the record of the pathname (a time series by any D part), rewrites the file and
	 * tells the listeners.
	 * @return 0, or -1 when there is no such record or the file can't be written
	 */
	public int delete(String pathname) {
		String file = fileFor(null);
		String k = key(pathname);
		synchronized (LOCK) {
			TreeMap<String, DataContainer> records = read(file);
			if (records == null) {
				return -1;
			}
			if (!records.containsKey(k)) {
				k = seriesKey(pathname);
			}
			if (records.remove(k) == null) {
				return -1;
			}
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
				out.writeObject(records);
			} catch (IOException e) {
				return -1;
			}
		}
		fire(file, k);
		return 0;
	}

	private static void fire(String file, String changedKey) {
		List<Registration> told = new ArrayList<Registration>();
		String fk = fileKey(file);
		synchronized (LISTENERS) {
			for (Registration r : LISTENERS) {
				if (fileKey(r._manager.fileFor(null)).equals(fk) && (r._pathname == null || r._pathname.equals(changedKey)
					|| seriesKey(r._pathname).equals(changedKey))) {
					told.add(r);
				}
			}
		}
		for (Registration r : told) {
			r._listener.hecDssChanged(new EventObject(file));
		}
	}

	/** The records of the file, none for a missing file; null for a file not of this store's format. */
	@SuppressWarnings("unchecked")
	private static TreeMap<String, DataContainer> read(String file) {
		File f = file == null ? null : new File(file);
		if (f == null || !f.isFile() || f.length() == 0) {
			return new TreeMap<String, DataContainer>();
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return (TreeMap<String, DataContainer>) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			return null;
		}
	}

	/** The records of the file; none when it can't be read. */
	private static TreeMap<String, DataContainer> load(String file) {
		TreeMap<String, DataContainer> records = read(file);
		return records == null ? new TreeMap<String, DataContainer>() : records;
	}

	/** Writes the records with the record of the key put in. */
	private static boolean save(String file, TreeMap<String, DataContainer> records, String key, DataContainer dc) {
		if (file == null) {
			return false;
		}
		records.put(key, dc);
		File f = new File(file);
		File parent = f.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(records);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The pathname a catalog shows: a time series gets the date of its first value as D part. */
	private static String catalogName(DataContainer dc) {
		if (dc instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			DSSPathname p = new DSSPathname(tsc.fullName);
			if (tsc.times != null && tsc.times.length > 0) {
				HecTime t = new HecTime(tsc.times[0]);
				t.showTimeAsBeginningOfDay(true);
				p.setDPart(t.date(4).toUpperCase());
			}
			return p.getPathname();
		}
		return dc.fullName;
	}

	private static Pattern[] maskOf(String mask) {
		if (mask == null || mask.trim().length() == 0) {
			return null;
		}
		List<String> parts = DSSPathname.parseDssPath(mask);
		Pattern[] patterns = new Pattern[parts.size()];
		for (int i = 0; i < patterns.length; i++) {
			String regex = Pattern.quote(parts.get(i)).replace("*", "\\E.*\\Q");
			patterns[i] = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		}
		return patterns;
	}

	private static boolean matches(Pattern[] mask, String pathname) {
		if (mask == null) {
			return true;
		}
		List<String> parts = DSSPathname.parseDssPath(pathname);
		if (parts.size() != mask.length) {
			return false;
		}
		for (int i = 0; i < mask.length; i++) {
			if (!mask[i].matcher(parts.get(i)).matches()) {
				return false;
			}
		}
		return true;
	}

	private static String key(String pathname) {
		return pathname == null ? "" : pathname.trim().toUpperCase();
	}

	/** The key of a time series: the pathname without its D part. */
	private static String seriesKey(String pathname) {
		DSSPathname p = new DSSPathname(key(pathname));
		p.setDPart("");
		return p.getPathname();
	}

	private static String fileKey(String file) {
		if (file == null) {
			return "";
		}
		try {
			return new File(file).getCanonicalPath();
		} catch (IOException e) {
			return new File(file).getAbsolutePath();
		}
	}

	private static final class Registration {
		final HecDataManager _manager;
		final String _pathname;
		final HecDssListener _listener;

		Registration(HecDataManager manager, String pathname, HecDssListener listener) {
			_manager = manager;
			_pathname = pathname;
			_listener = listener;
		}
	}
}
