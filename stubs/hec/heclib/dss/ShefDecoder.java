// Stand-in for the SHEF text decoder of the outside data library: reads .A messages into time series.
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Decodes SHEF .A messages ({@code .A[R] STATION [YY]YYMMDD|MMDD [zone] /DHhh[nn]/PE value/...},
 * continued by {@code .A1}, ... and ending at ':' comments) into one irregular time series per
 * station and parameter: pathname /SHEF/station/parameter//IR-MONTH/SHEF/, the parameter named
 * for HG, HP, QR, PC and TA (STAGE, ELEV, FLOW, PRECIP, TEMP), else the PE code. Times are kept in the
 * message's zone (Z by default). A value "M" or "-9999" is missing. Lines it can't decode are
 * named in the log, the rest of the file is read on.
 */
public class ShefDecoder {
	private static final double MISSING = -Float.MAX_VALUE;
	/** The parameter (C part) and units, English then SI (after DUS), of a few physical elements */
	private static final Map<String, String[]> ELEMENTS = new TreeMap<String, String[]>();
	static {
		ELEMENTS.put("HG", new String[] {"STAGE", "ft", "m"});
		ELEMENTS.put("HP", new String[] {"ELEV", "ft", "m"});
		ELEMENTS.put("QR", new String[] {"FLOW", "kcfs", "cms"});
		ELEMENTS.put("PC", new String[] {"PRECIP", "in", "mm"});
		ELEMENTS.put("TA", new String[] {"TEMP", "F", "C"});
	}

	/** The values by pathname, then time */
	private final Map<String, TreeMap<Integer, Double>> _values = new TreeMap<String, TreeMap<Integer, Double>>();
	private final Map<String, String[]> _partsOf = new TreeMap<String, String[]>();
	private final StringBuilder _log = new StringBuilder();
	private int _lines;
	private int _errors;

	/** The message being read: station, date (julian), zone and the time last set */
	private String _station;
	private int _julian;
	private String _zone;
	private int _minutes;
	private boolean _si;

	/** Decodes each file. @return the number of values decoded */
	public int decode(File[] files) {
		int count = 0;
		for (File file : files) {
			count += decode(file);
		}
		return count;
	}

	/** Decodes the file. @return the number of values decoded */
	public int decode(File file) {
		int count = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				int comment = line.indexOf(':');
				String text = (comment < 0 ? line : line.substring(0, comment)).trim();
				if (text.length() == 0) {
					continue;
				}
				_lines++;
				try {
					count += decodeLine(text);
				} catch (IllegalArgumentException e) {
					_errors++;
					_station = null;
					_log.append(file.getName()).append(" line ").append(number).append(": ").append(e.getMessage())
						.append(": ").append(line.trim()).append('\n');
				}
			}
		} catch (IOException e) {
			_errors++;
			_log.append(file.getName()).append(": ").append(e.getMessage()).append('\n');
		}
		_log.append(file.getName()).append(": ").append(count).append(" values decoded\n");
		return count;
	}

	private int decodeLine(String text) {
		String[] fields = text.split("/", -1);
		String[] head = fields[0].trim().split("\\s+");
		List<String> elements = new ArrayList<String>();
		int first = 1;
		if (head[0].matches("(?i)\\.AR?\\d+")) {
			if (_station == null) {
				throw new IllegalArgumentException("continuation without its .A message");
			}
		} else if (head[0].matches("(?i)\\.AR?")) {
			if (head.length < 3) {
				throw new IllegalArgumentException("no station or date");
			}
			_station = head[1].toUpperCase();
			_julian = date(head[2]);
			_zone = "UTC";
			_minutes = 1440;
			_si = false;
			first = 3;
			if (head.length > 3 && !head[3].toUpperCase().startsWith("D")) {
				_zone = zone(head[3].toUpperCase());
				first = 4;
			}
		} else {
			throw new IllegalArgumentException("not a .A message");
		}
		for (int i = first; i < head.length; i++) {
			elements.add(head[i]);
		}
		for (int i = 1; i < fields.length; i++) {
			elements.add(fields[i]);
		}
		int count = 0;
		for (String field : elements) {
			String element = field.trim();
			if (element.length() == 0) {
				continue;
			}
			String upper = element.toUpperCase();
			if (upper.startsWith("DH")) {
				_minutes = hours(upper.substring(2));
			} else if (upper.startsWith("DN")) {
				_minutes = _minutes / 60 * 60 + number(upper.substring(2), 0, 59);
			} else if (upper.startsWith("DC")) {
				continue; // the creation date leaves the values' times as they are
			} else if (upper.startsWith("DU")) {
				_si = upper.startsWith("DUS");
			} else if (upper.startsWith("D")) {
				throw new IllegalArgumentException("date code " + element + " not decoded");
			} else {
				add(element);
				count++;
			}
		}
		return count;
	}

	/** One "PE[dtsep] value[qualifier]" element */
	private void add(String element) {
		String[] parts = element.split("\\s+");
		if (parts.length != 2 || !parts[0].matches("[A-Za-z]{2}[A-Za-z0-9]{0,5}")) {
			throw new IllegalArgumentException("element " + element + " is not a parameter code and value");
		}
		String pe = parts[0].substring(0, 2).toUpperCase();
		String text = parts[1].replaceAll("[A-LN-Za-ln-z]$", "");
		double value;
		if (text.equalsIgnoreCase("M") || text.equalsIgnoreCase("MM") || text.equals("-9999")) {
			value = MISSING;
		} else {
			try {
				value = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("value " + parts[1] + " is not a number");
			}
		}
		String[] known = ELEMENTS.get(pe);
		String path = "/SHEF/" + _station + "/" + (known == null ? pe : known[0]) + "//IR-MONTH/SHEF/";
		_partsOf.put(path, new String[] {_zone, known == null ? "" : known[_si ? 2 : 1]});
		TreeMap<Integer, Double> values = _values.get(path);
		if (values == null) {
			values = new TreeMap<Integer, Double>();
			_values.put(path, values);
		}
		values.put(_julian * 1440 + _minutes, value);
	}

	/** YYYYMMDD, YYMMDD or MMDD (this year) */
	private static int date(String text) {
		if (!text.matches("\\d{4}|\\d{6}|\\d{8}")) {
			throw new IllegalArgumentException("date " + text + " is not [YY]YYMMDD or MMDD");
		}
		int year;
		if (text.length() == 8) {
			year = Integer.parseInt(text.substring(0, 4));
		} else if (text.length() == 6) {
			year = 2000 + Integer.parseInt(text.substring(0, 2));
		} else {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		int md = Integer.parseInt(text.substring(text.length() - 4));
		int month = md / 100;
		int day = md % 100;
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			throw new IllegalArgumentException("date " + text + " is not a date");
		}
		HecTime time = new HecTime();
		time.setYearMonthDay(year, month, day, 720);
		return time.julian();
	}

	/** hh, hhnn or hhnnss after DH: minutes since midnight (24 ends the day) */
	private static int hours(String text) {
		if (!text.matches("\\d{2}|\\d{4}|\\d{6}")) {
			throw new IllegalArgumentException("hour DH" + text + " is not hh[nn]");
		}
		int hour = number(text.substring(0, 2), 0, 24);
		int minute = text.length() > 2 ? number(text.substring(2, 4), 0, 59) : 0;
		return hour * 60 + minute;
	}

	private static int number(String text, int min, int max) {
		try {
			int n = Integer.parseInt(text);
			if (n >= min && n <= max) {
				return n;
			}
		} catch (NumberFormatException e) {
			// told below
		}
		throw new IllegalArgumentException(text + " is not a number from " + min + " to " + max);
	}

	/** The time zone of a SHEF zone code: Z, or E C M P (local), ES CS MS PS (standard), ED CD MD PD (daylight) */
	private static String zone(String code) {
		String[] codes = {"E", "C", "M", "P"};
		String[] local = {"America/New_York", "America/Chicago", "America/Denver", "America/Los_Angeles"};
		if (code.equals("Z")) {
			return "UTC";
		}
		for (int i = 0; i < codes.length; i++) {
			if (code.equals(codes[i])) {
				return local[i];
			} else if (code.equals(codes[i] + "S")) {
				return "GMT-" + (5 + i);
			} else if (code.equals(codes[i] + "D")) {
				return "GMT-" + (4 + i);
			}
		}
		throw new IllegalArgumentException("time zone " + code + " not decoded");
	}

	/** The series decoded, one per station and parameter */
	public Vector<TimeSeriesContainer> getTimeSeries() {
		Vector<TimeSeriesContainer> list = new Vector<TimeSeriesContainer>();
		for (Map.Entry<String, TreeMap<Integer, Double>> e : _values.entrySet()) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = e.getKey();
			DSSPathname path = new DSSPathname(tsc.fullName);
			tsc.watershed = path.aPart();
			tsc.location = path.bPart();
			tsc.parameter = path.cPart();
			tsc.version = path.fPart();
			tsc.timeZoneID = _partsOf.get(e.getKey())[0];
			tsc.timeZoneRawOffset = java.util.TimeZone.getTimeZone(tsc.timeZoneID).getRawOffset();
			tsc.units = _partsOf.get(e.getKey())[1];
			tsc.type = "INST-VAL";
			List<Integer> times = new ArrayList<Integer>(e.getValue().keySet());
			tsc.numberValues = times.size();
			tsc.times = new int[times.size()];
			tsc.values = new double[times.size()];
			for (int i = 0; i < times.size(); i++) {
				tsc.times[i] = times.get(i);
				tsc.values[i] = e.getValue().get(times.get(i));
			}
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
			list.add(tsc);
		}
		return list;
	}

	/** The lines not decoded, with their reasons, and the values decoded per file */
	public String getLog() {
		return _log.toString();
	}

	/** The number of lines not decoded */
	public int getErrorCount() {
		return _errors;
	}

	/** The number of lines read, comments and blank lines left out */
	public int getLineCount() {
		return _lines;
	}
}
