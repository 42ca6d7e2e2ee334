package hec.metvue.client;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

public class TimeSpanParser {

	private enum Timespan {
		D, // days
		H, // hours
		M, // minutes
		S; // seconds
	}

	/**
	 * Returns null when no form can be parsed.
	 */
	public static Long parseTimespanString(String timespan) {
		return parseTimespanString(timespan, null);
	}

	public static Long parseTimespanString(String timespan, Date dateForLargeTimespans) {
		Long retval = null;
		int multiplier = 1;
		// A leading '-' marks a negative span, and every '-' in the string is then removed.
		if (timespan.trim().startsWith("-")) {
			multiplier = -1;
			timespan = timespan.replace("-", "");
		}

		// Try to parse an actual timespan string. (XML duration format)
		if (retval == null) {
			try {
				// Parse timespan as a W3C duration
				Duration newDuration = DatatypeFactory.newInstance().newDuration(timespan);
				// Years and months in a duration vary in length, so they are measured from the
				// given date, or from now if none is given.
				retval = newDuration.getTimeInMillis(dateForLargeTimespans == null ? new Date() : dateForLargeTimespans);
			} catch (Exception ex) {
				// Expected, not all timespans are in XML duration format
			}
		}

		if (retval == null) {
			// Parse timespan with Hours, Minutes, Seconds (ex: "130:55:22.00")
			Pattern p = Pattern.compile("([\\ ]*[\\-]*[0-9]*[\\.])*([0-9]+)\\:([0-9]+)\\:([0-9]+)[\\s\\S]*");
			Matcher m = p.matcher(timespan);
			long amount = 0;
			if (m.matches()) {
				if (m.groupCount() >= 4) {
					if (m.group(1) != null && m.group(1).length() > 0) {
						// The day group carries its trailing '.' separator
						String days = m.group(1).replace(".", "").trim();
						if (!days.isEmpty())
							amount = Long.parseLong(days);
					}
					amount *= 24L;
					amount += Long.parseLong(m.group(2));
					amount *= 60L;
					amount += Long.parseLong(m.group(3));
					amount *= 60L;
					amount += Long.parseLong(m.group(4));
					amount *= 1000L;
					return multiplier * amount;
				}
			}

			// Parse timespan using a letter schema instead. (ex: "720h")
			p = Pattern.compile("([\\ ]*[\\-]*[0-9]*)([dDhHmMsS]+)([\\s\\S]*)");
			m = p.matcher(timespan);
			while (m.matches()) {
				if (m.groupCount() >= 2) {
					String sAmount = m.group(1);
					Timespan ts = Timespan.valueOf(m.group(2).toUpperCase());
					amount = Long.parseLong(sAmount.trim());
					switch (ts) {
					// *** CAREFUL!! Case fall-throughs intentional! ***
					case D:
						amount *= 24L;
					case H:
						amount *= 60L;
					case M:
						amount *= 60L;
					case S:
						amount *= 1000L;
						break;
					}
					retval = (retval == null ? 0L : retval) + multiplier * amount;
				}
				m = p.matcher(m.group(3));
			}
		}

		
		// If everything else didn't work, try dropping in a text time and continue as normal (xsd rules)
		if (retval == null) {
			try {
				Calendar timeVal = DatatypeConverter.parseTime(timespan);
				if (timeVal != null && timeVal.getTime() != null)
					retval = timeVal.getTimeInMillis() + timeVal.getTimeZone().getRawOffset();
			}
			catch(Exception ex) {
				Logger.getLogger(TimeSpanParser.class.getName()).log(Level.INFO, "Timespan definition string cannot be parsed. it must follow conventions for xsd:time or the W3C duration type or something like '09d66h22m33s'");
			}
		}
		
		return retval;
	}

	/**
	 * Takes an amount of time in milliseconds to a formatted string. Relies on jdk classes.
	 * @param timeInMs time in milliseconds
	 * @return The milliseconds as a string following the w3c duration types.
	 */
	public static String printTimespan(long timeInMs) {
		// Returns null if no DatatypeFactory is available.
		String retval = null;
		try {
			Duration duration = DatatypeFactory.newInstance().newDuration(timeInMs);
			if (duration != null)
				retval = duration.toString();
		} catch (DatatypeConfigurationException e) {
			Logger.getLogger(TimeSpanParser.class.getName()).log(Level.SEVERE, "Unable to get duration for " + timeInMs + "milliseconds.", e);
		}
		return retval;
	}

}
