package hec.metvue.client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DateParser 
{
	public static final String TIMEZONE_SEPARATOR = "::";
	
	static String[] DateFormats =  new String[] {
		"yyyyMMddHHmmss","yyMMddHHmmss","ddMMMyy,HHmmss","ddMMMyyyy,HHmmss","yy/MM/dd,HH:mm:ss","yyyy/MM/dd,HH:mm:ss","yyyyMMdd","yyMMdd","ddMMMyy","ddMMMyyyy","yy/MM/dd","yyyy/MM/dd"
	};

	public static Date parseDateString(String dateString)
	{
		return parseDateString(dateString,null,null);
	}
	/**
	 * Parse a string into a date object
	 * @param dateString The string containing a time or relative time
	 * @param tz a TimeZone object for setting the timezone
	 * @param anchorDateForRelativeDates the sentinel date to anchor any relative time off of. Optional.
	 * @return the parsed date, or null if no format matches
	 */
	public static Date parseDateString(String dateString,TimeZone tz,Date anchorDateForRelativeDates)
	{
		// Quotes are removed anywhere in the string, so quoted and unquoted values parse the same.
		if(dateString.contains("\""))
			dateString = dateString.replace("\"","");
		// A value may carry a zone name after "::", which replaces the tz argument for this call
		// only.
		if(dateString.contains(TIMEZONE_SEPARATOR)) {
			String[] dateTimeAndTimeZone = dateString.split(TIMEZONE_SEPARATOR);
			TimeZone dateSpecifiedTimeZone = TimeZone.getTimeZone(dateTimeAndTimeZone[1]);
			if(dateSpecifiedTimeZone == null) {
				Logger.getLogger(DateParser.class.getName()).log(Level.WARNING, "Unable to parse time zone: "+dateTimeAndTimeZone[1]);
			} else {
				tz = dateSpecifiedTimeZone;
			}
			dateString = dateTimeAndTimeZone[0];
		}
		// A null dateString throws before this point. An empty string after trimming throws
		// StringIndexOutOfBoundsException at the next check.
		dateString = dateString.trim();
		// Strings starting with T are tried as relative times first. If that returns null, they
		// still go on to the absolute formats below.
		if(dateString.charAt(0)=='t'||dateString.charAt(0)=='T')
		{
			Date d = parseRelativeDate(dateString,anchorDateForRelativeDates);
			if(d != null)
				return d;
		}
	    // The formatter is local to each call because SimpleDateFormat keeps mutable state.
	    SimpleDateFormat sdf = new SimpleDateFormat();
		if(tz != null)
			sdf.setTimeZone(tz);
	    // The first pattern that parses wins. parse(String) need not consume the whole text, so
	    // patterns with a time must stay ahead of the date-only ones. Otherwise "yyyyMMdd" would
	    // match "20200102120000" and drop the time.
	    for(String fmt:DateFormats)
	    {
	    	try {
	    		sdf.applyPattern(fmt);
	    		return sdf.parse(dateString);
	    	}
	    	catch(ParseException ex) {//Expected parse exceptions up to successful parse, nothing to handle here.
	    	}
	    }
	    return null;
	}
	/**
	 * Parse the given date string according to the formatting definitions below. Anchor the relative time based on the given date. 
	 * Outputs a new date object.
	 * <br></br>Formatting involves:
	 * <br></br>1. <span> Start with a 'T' or 't' character.</span>
	 * <br></br>2. <span> If only 1 char exists, use the anchor date (current system time if none is given).</span>
	 * <br></br>3. <span> Else adjust time based on part 1: [sign||operator][number][unit] for relative time.</span>
	 * <br></br>4. <span> Else adjust time and date based on part 2: [@] followed by up to six numeric fields separated by non-digits (year, month, day, hour, minute, second); fewer fields set only the trailing ones.</span>
	 * @param dateString the relative date string
	 * @param sentinelDateForRelativeDates the date to anchor the relative time off of. Optional.
	 * @return the resulting date, or null if the string cannot be parsed as a relative time
	 */
	public static Date parseRelativeDate(String dateString, Date sentinelDateForRelativeDates)
	{
		// Calendar arithmetic below uses the JVM default time zone, not the tz passed to
		// parseDateString.
		if(sentinelDateForRelativeDates==null)
			sentinelDateForRelativeDates = new Date();
		if(dateString.contains("\""))
			dateString = dateString.replace("\"","");
		dateString = dateString.toUpperCase().trim();
		if(dateString.charAt(0)!='T')
			return null;
		if(dateString.length()==1)
			return new Date(sentinelDateForRelativeDates.getTime());
		Date newDate = null;
		// Text before '@' shifts the anchor and text after it sets fields. Either part may be
		// empty, so "T@10:15:00" only sets fields.
		String[] parts = dateString.substring(1).split("@");
		try {
			if(!parts[0].isEmpty()) {							// 1. check for sign
				int i,mult,lastDigit=0,value;
				long offset = 0L;
				// The first character after T is read as the sign. Anything other than '+' or '-'
				// makes mult 0, which cancels the offset.
				switch(parts[0].charAt(0)) {
				case '+':
					mult = 1;
					break;
				case '-':
					mult = -1;
					break;
				default:
					mult = 0;
				}
				for(i = 1; i < parts[0].length(); i++) {		// 2. check for offset number
					switch(parts[0].charAt(i)) {
			        case '0':
				        value = 0;
			        	break;
					case '1':
				        value = 1;
				        break;
					case '2':
						value = 2;
						break;
					case '3':
						value = 3;
						break;
					case '4':
						value = 4;
						break;
					case '5':
						value = 5;
						break;
					case '6':
						value = 6;
						break;
					case '7':
						value = 7;
						break;
					case '8':
						value = 8;
						break;
					case '9':
						value = 9;
						break;
					default:
						value = -1;
					}
					if(value < 0)
						break;
					lastDigit = i;
					offset = 10L * offset + (long)value;					
				}
				// Example: "T-2D" gives mult -1, offset 2 and lastDigit 1, so timeUnits is "D".
				// The millisecond offset becomes -2*24*60*60*1000 = -172800000.
				offset *= (long)mult;
				
				// Determine date-adjusting part!
				String timeUnits = parts[0].substring(lastDigit + 1);
				// Years and months go through the calendar because their lengths vary. The offset
				// is cast to int.
				if(timeUnits.startsWith("Y")) {
					GregorianCalendar c = new GregorianCalendar();
		    		c.setTime(sentinelDateForRelativeDates);
		    		c.add(Calendar.YEAR,(int)offset);
					newDate = c.getTime();
				}
				else {
					// "MO" must be tested before the switch, where a bare 'M' means minutes.
					if(timeUnits.startsWith("MO")) {
				    	GregorianCalendar c = new GregorianCalendar();
			    		c.setTime(sentinelDateForRelativeDates);
			    		c.add(Calendar.MONTH,(int)offset);
						newDate = c.getTime();
					}
					else {
						// An empty unit, as in "T+5", throws here; the catch below turns that into
						// null.
						switch(timeUnits.charAt(0)) {
						// *** CAREFUL!! Case fall-throughs intentional! ***
						case 'D':
							offset *= 24L;
						case 'H':
							offset *= 60L;
						case 'M':
							offset *= 60L;
						case 'S':
							break;
						default:
							return null;
						}
						offset *= 1000L;
						newDate = new Date(sentinelDateForRelativeDates.getTime()+offset);
					}
				}
			}
			else {
				newDate = new Date(sentinelDateForRelativeDates.getTime());
			}
			
			// Determine date-fixing part!
			if(parts.length > 1 && !parts[1].isEmpty()) {
				// Fields are split on any non-digit. Fewer fields set only the trailing ones, so
				// "T@10:15:00" sets hour 10, minute 15 and second 0.
				String[] partsFixed = parts[1].split("[^0-9]");
				// More than six fields, or a field that is not a number, ends in the catch and
				// returns null.
				if(partsFixed.length > 6)
					throw new Exception("Relative time value following @ has too many parts to parse correctly");

	    		GregorianCalendar c = new GregorianCalendar();
	    		c.setTime(newDate);
	    		int nextField = 0;
	    		switch(partsFixed.length) {
	    		// *** CAREFUL!! Case fall-throughs intentional! ***
		    	case 6:
		    		c.set(Calendar.YEAR,Integer.parseInt(partsFixed[nextField++]));
		    	case 5:
		    		int month = Integer.parseInt(partsFixed[nextField++]);
		    		// Input months are 1-based. 0 or below maps to January.
		    		month = (month > 0 ? month-1 : 0);
		    		c.set(Calendar.MONTH,month);
		    	case 4:
		    		c.set(Calendar.DATE,Integer.parseInt(partsFixed[nextField++]));
		    	case 3:
		    		c.set(Calendar.HOUR_OF_DAY,Integer.parseInt(partsFixed[nextField++]));
		    	case 2:
		    		c.set(Calendar.MINUTE,Integer.parseInt(partsFixed[nextField++]));
		    	case 1:
		    		c.set(Calendar.SECOND,Integer.parseInt(partsFixed[nextField++]));
		    	}
				newDate.setTime(c.getTimeInMillis());
			}
		}
		catch(Exception ex) {
			Logger.getLogger(DateParser.class.getName()).log(Level.INFO, "Could not parse string as relative time.", ex);
			return null;
		}
		return newDate;
	}
}
