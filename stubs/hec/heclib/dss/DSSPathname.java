// Stand-in for hec.heclib.dss.DSSPathname of the outside data library: a record pathname /A/B/C/D/E/F/.
package hec.heclib.dss;

import java.util.Vector;

/**
 * A record pathname of six parts between delimiters, /A/B/C/D/E/F/. The A to F parts are,
 * by use, group, location, parameter, start date (block or window), interval and version. A
 * collection member's F part starts with "C:" and a six-digit sequence, then "|": C:000001|RUN.
 */
public class DSSPathname implements java.io.Serializable, Cloneable {
	/** The delimiter, the first character of the pathname. */
	public String _delimiter = "/";
	private final String[] _parts = {"", "", "", "", "", ""};
	private boolean _cwmsTsId;

	public DSSPathname() {
	}

	public DSSPathname(String pathname) {
		parse(pathname);
	}

	/**
	 * Sets the parts from a pathname; a pathname of other than six parts leaves the parts empty.
	 * @return 0 when the pathname has six parts, -1 otherwise.
	 */
	public int setPathname(String pathname) {
		return parse(pathname);
	}

	private int parse(String pathname) {
		java.util.Arrays.fill(_parts, "");
		Vector<String> parts = parseDssPath(pathname);
		if (parts.size() != 6) {
			return -1;
		}
		_delimiter = pathname.trim().substring(0, 1);
		_cwmsTsId = isCwmsTsId(pathname.trim());
		for (int i = 0; i < 6; i++) {
			_parts[i] = parts.get(i);
		}
		return 0;
	}

	/** A database time-series id: six parts joined by dots, with no leading "/". */
	private static boolean isCwmsTsId(String p) {
		return !p.startsWith("/") && p.split("\\.", -1).length == 6;
	}

	/**
	 * The parts of a pathname (or of a database time-series id) in order, A first; empty for a
	 * blank pathname.
	 */
	public static Vector<String> parseDssPath(String pathname) {
		Vector<String> parts = new Vector<String>();
		if (pathname == null || pathname.trim().length() < 2) {
			return parts;
		}
		String p = pathname.trim();
		if (isCwmsTsId(p)) {
			parts.addAll(java.util.Arrays.asList(p.split("\\.", -1)));
			return parts;
		}
		String delimiter = p.substring(0, 1);
		int start = 1;
		int end;
		while ((end = p.indexOf(delimiter, start)) >= 0) {
			parts.add(p.substring(start, end));
			start = end + 1;
		}
		return parts;
	}

	/** Shows the pathname as a database time-series id: the parts joined by dots. */
	public void setCwmsTsId(boolean cwmsTsId) {
		_cwmsTsId = cwmsTsId;
	}

	public String getPathname() {
		if (_cwmsTsId) {
			return String.join(".", _parts);
		}
		StringBuilder sb = new StringBuilder(_delimiter);
		for (String part : _parts) {
			sb.append(part).append(_delimiter);
		}
		return sb.toString();
	}

	public String pathname() {
		return getPathname();
	}

	@Override
	public String toString() {
		return getPathname();
	}

	public String aPart() {
		return _parts[0];
	}

	public String bPart() {
		return _parts[1];
	}

	public String cPart() {
		return _parts[2];
	}

	public String dPart() {
		return _parts[3];
	}

	public String ePart() {
		return _parts[4];
	}

	public String fPart() {
		return _parts[5];
	}

	public String getAPart() {
		return _parts[0];
	}

	public String getBPart() {
		return _parts[1];
	}

	public String getCPart() {
		return _parts[2];
	}

	public String getDPart() {
		return _parts[3];
	}

	public String getEPart() {
		return _parts[4];
	}

	public String getFPart() {
		return _parts[5];
	}

	public void setAPart(String part) {
		_parts[0] = part == null ? "" : part;
	}

	public void setBPart(String part) {
		_parts[1] = part == null ? "" : part;
	}

	public void setCPart(String part) {
		_parts[2] = part == null ? "" : part;
	}

	public void setDPart(String part) {
		_parts[3] = part == null ? "" : part;
	}

	public void setEPart(String part) {
		_parts[4] = part == null ? "" : part;
	}

	/** Sets the E part as typed (this stand-in keeps every part as given). */
	public void setRealEPart(String part) {
		setEPart(part);
	}

	public void setFPart(String part) {
		_parts[5] = part == null ? "" : part;
	}

	/** Makes the record a collection member: the F part becomes C:nnnnnn|F. */
	public void setCollectionSequence(int sequence) {
		setCollectionSequence(String.format("%06d", sequence));
	}

	/** Sets the collection sequence as written; null or empty takes the collection prefix off the F part. */
	public void setCollectionSequence(String sequence) {
		String f = _parts[5];
		if (isaCollectionPart(f)) {
			f = f.substring(f.indexOf('|') + 1);
		}
		_parts[5] = sequence == null || sequence.length() == 0 ? f : "C:" + sequence + "|" + f;
	}

	/** The sequence of a collection member, as written in the F part; "" for others. */
	public String getCollectionSequence() {
		String f = _parts[5];
		return isaCollectionPart(f) ? f.substring(2, f.indexOf('|')) : "";
	}

	public static boolean isaCollectionPath(String pathname) {
		Vector<String> parts = parseDssPath(pathname);
		return parts.size() == 6 && isaCollectionPart(parts.get(5));
	}

	private static boolean isaCollectionPart(String f) {
		return f.regionMatches(true, 0, "C:", 0, 2) && f.indexOf('|') > 2;
	}

	/**
	 * Compares pathnames without regard to case; the D part (the date) counts only when
	 * compareDPart is true.
	 */
	public static boolean areSamePathnames(String pathname1, String pathname2, boolean compareDPart) {
		Vector<String> p1 = parseDssPath(pathname1);
		Vector<String> p2 = parseDssPath(pathname2);
		if (p1.size() != p2.size()) {
			return false;
		}
		for (int i = 0; i < p1.size(); i++) {
			if ((i != 3 || compareDPart) && !p1.get(i).equalsIgnoreCase(p2.get(i))) {
				return false;
			}
		}
		return true;
	}

	/** True when both are members of one collection: alike but for the sequence (and the D part). */
	public static boolean isSameCollection(String pathname1, String pathname2) {
		if (!isaCollectionPath(pathname1) || !isaCollectionPath(pathname2)) {
			return false;
		}
		DSSPathname p1 = new DSSPathname(pathname1);
		DSSPathname p2 = new DSSPathname(pathname2);
		p1.setCollectionSequence((String) null);
		p2.setCollectionSequence((String) null);
		return areSamePathnames(p1.getPathname(), p2.getPathname(), false);
	}

	/**
	 * The time series identifier Location.Parameter.Type.Interval.Duration.Version of a pathname
	 * /A/location/parameter/D/interval/version/ and its data type (INST-VAL, PER-AVER ...).
	 */
	public static String pathnameToTsId(String pathname, String type) {
		DSSPathname p = new DSSPathname(pathname);
		String t = type == null ? "" : type.trim().toUpperCase();
		String parameterType = t.startsWith("PER-AVER") ? "Ave" : t.startsWith("PER-CUM") ? "Total"
			: t.startsWith("PER-MAX") ? "Max" : t.startsWith("PER-MIN") ? "Min" : "Inst";
		String interval = intervalName(HecTimeSeriesBase.getIntervalFromEPart(p.getEPart()));
		String duration = parameterType.equals("Inst") ? "0" : interval;
		return p.getBPart() + "." + p.getCPart() + "." + parameterType + "." + interval + "." + duration + "."
			+ p.getFPart();
	}

	/**
	 * The pathname of a time series identifier Location.Parameter.Type.Interval.Duration.Version;
	 * irregular data ("0" or "~" intervals) gets the IR- block of the minutes between values.
	 */
	public static String tsIdToPathname(String tsId, int minutesBetweenValues) {
		String[] parts = tsId.split("\\.", 6);
		if (parts.length < 6) {
			return tsId;
		}
		int interval = parts[3].startsWith("~") ? 0 : HecTimeSeriesBase.getIntervalFromEPart(parts[3]);
		String ePart;
		if (interval <= 0) {
			ePart = minutesBetweenValues < 15 ? "IR-DAY" : minutesBetweenValues < 1440 ? "IR-MONTH"
				: minutesBetweenValues < 43200 ? "IR-YEAR" : "IR-DECADE";
		} else if (interval < 60) {
			ePart = interval + "MIN";
		} else if (interval < 1440) {
			ePart = interval / 60 + "HOUR";
		} else if (interval < 10080) {
			ePart = interval / 1440 + "DAY";
		} else if (interval < 43200) {
			ePart = "1WEEK";
		} else if (interval < 525600) {
			ePart = "1MON";
		} else {
			ePart = "1YEAR";
		}
		DSSPathname p = new DSSPathname();
		p.setBPart(parts[0]);
		p.setCPart(parts[1]);
		p.setEPart(ePart);
		p.setFPart(parts[5]);
		return p.getPathname();
	}

	/** The identifier's name of an interval in minutes: 0, 15Minutes, 1Hour, 1Day, 1Week, 1Month, 1Year. */
	private static String intervalName(int minutes) {
		if (minutes <= 0) {
			return "0";
		} else if (minutes < 60) {
			return minutes + (minutes == 1 ? "Minute" : "Minutes");
		} else if (minutes < 1440) {
			return minutes / 60 + (minutes == 60 ? "Hour" : "Hours");
		} else if (minutes < 10080) {
			return minutes / 1440 + (minutes == 1440 ? "Day" : "Days");
		} else if (minutes < 43200) {
			return "1Week";
		} else if (minutes < 525600) {
			return "1Month";
		}
		return "1Year";
	}
}
