package hec.metvue.client.util;

import hec.metvue.client.TimeSpanParser;
import hec.metvue.client.interfaces.IDateTimeHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * Wildcard matching, word-boundary splitting and expansion of %...% date, sequence and duration
 * placeholders.
 */
public class PatternMatch {
	
	/**
	 * This method takes a String and a pattern and returns true or false
	 * depending on if the String matches the pattern
	 * 
	 * @param pattern
	 *            contains wildcards that are to identify whether this string
	 *            matches the pattern provided
	 * @param string
	 *            String to match to pattern
	 * @return true if this matches pattern
	 */
	public static boolean matches(String pattern, String string) {
		// The regex is anchored, so the whole string must match.
		String regex = getRegexFromWildCards(pattern);
		return string.matches(regex);
	}

	/**
	 * '*' becomes a lazy ".*?" and '?' becomes any single character. Listed regex metacharacters
	 * are escaped, and other characters pass through. For example, "a*.txt" becomes "^a.*?\.txt$".
	 */
	public static String getRegexFromWildCards(String stringWithWildCards) {

		StringBuilder sb = new StringBuilder();
		sb.append("^");
		for (int i = 0; i < stringWithWildCards.length(); i++) {
			char c = stringWithWildCards.charAt(i);
			
			switch(c){
				case '*':
					sb.append(".*?"); break;
				case '.':
				case '\\':
				case '^':
				case '$':
				case '+':
				case '(':
				case ')':
				case '[':
				case ']':
				case '{':
				case '}':
				case '|':				
				case '<':
				case '>':
				case '-':
				case '=':
				case '!':
					sb.append("\\" + c); 
					break;
				case '?':
					sb.append('.');
					break;
				default:
					sb.append(c);
					break;
				
			}
		}
		sb.append("$");
		return sb.toString();
	}

	public static String[] splitOnWordBoundary(String s, int maxSegmentLength) {
		// Leading whitespace yields an empty first element.
		String[] parts = s.split("\\s+");
		
		List<String> partsList = new ArrayList<String>();
		boolean changed = false;
		
		//initialize list
		for (int i=0; i<parts.length; i++) {
			partsList.add(parts[i]);
		}
		//look for any Strings that are each already too long
		for (int i=0; i<partsList.size(); i++) {
			// The remainder is inserted just after and checked on the next pass. With a maximum of
			// 10, a 25-character word becomes 10, 10 and 5.
			if (partsList.get(i).length() > maxSegmentLength) {
				//this part needs to be broken down!
				String s2 = partsList.get(i);
				partsList.set(i, s2.substring(0, maxSegmentLength));
				partsList.add(i+1, s2.substring(maxSegmentLength));
				changed = true;
			}
		}
		//look for any Strings that can be combined and not go over the max  
		for (int i=0; i<partsList.size()-1; i++) {
			//if we can combine them, so be it!
			if (partsList.get(i).length() + partsList.get(i+1).length() + 1 <= maxSegmentLength) {
				partsList.set(i, partsList.get(i)+" "+partsList.get(i+1));
				partsList.remove(i+1);
				changed = true;
			}
		}
			
		//copy back to array if changes occurred
		if (changed) {
			// If nothing was split or combined, the original split array is returned.
			parts = new String[partsList.size()];
			for (int i=0; i<partsList.size(); i++) {
				parts[i] = partsList.get(i);
			}
		}
		return parts;
	}

	/**
	 * Finds the smallest calendar field whose +1 changes the formatted pattern and returns a
	 * duration of one such unit. For example, "%s:yyyyMMdd%" gives one day. It returns null when
	 * no field changes the output, as with a pattern holding only %nnn%.
	 */
	public static Duration getSignificantDurationFromPattern(String pattern) throws Exception {
		// The order runs from smallest to largest field, so the finest unit the pattern shows is
		// chosen.
		final int[] values = {Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR, Calendar.DATE, Calendar.MONTH, Calendar.YEAR};
		int[] inc = {0, 0, 0, 0, 0, 0, 0};
		// Month 1 is February, so the probe date is 1 Feb 2000 01:00.
		Calendar c = new GregorianCalendar(2000, 1, 1, 1, 0, 0);
		long baseMs = c.getTimeInMillis();
		String base = getStringFromPattern(pattern, c.getTime(), c.getTime());
		boolean found = false;
		for (int i=0; i<values.length; i++) {
			c.setTimeInMillis(baseMs);
			c.add(values[i], 1);
			String mod = getStringFromPattern(pattern, c.getTime(), c.getTime());
			if (!mod.equals(base)) {
				found = true;
				inc[i] = 1;
				break;
			}
		}
		if (!found) {
			return null;
		}
		if (inc[0] == 1) {
			// The int overload has no millisecond argument, so 0.001 seconds is passed as a
			// BigDecimal.
			return DatatypeFactory.newInstance().newDuration(true, BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO, new BigDecimal(0.001D));
		}
		return DatatypeFactory.newInstance().newDuration(true, inc[6], inc[5], inc[4], inc[3], inc[2], inc[1]);
	}

	/**
	 * @return the strings generated for each increment, or null if a part is invalid and failOnInvalidPart is set to true
	 */
	public static List<String> getStringsFromPatternAndDuration(String pattern, Date startDate, Date endDate, Duration increment, int initialSequence, TimeZone tzToUse, boolean failOnInvalidPart) throws Exception {
		List<String> results = new ArrayList<String>();
		if (increment == null) {
			//Can throw an Exception and break out of this method with no results
			increment = getSignificantDurationFromPattern(pattern);
		}
		// With no dates or no usable increment, the pattern is expanded once.
		if (startDate == null || endDate == null || increment == null) {
			String result = getStringFromPattern(pattern, null, null, initialSequence, tzToUse, failOnInvalidPart);
			if (result == null) {
				return null;
			}
			results.add(result);
		} else {
			Date dBeg = new Date(startDate.getTime());
			// The increment's length depends on the date it starts from, such as month lengths, so
			// it is recomputed for each step.
			long msDur = increment.getTimeInMillis(dBeg);
			if (msDur <= 0) {
				throw new Exception("Specified duration not allowed: "+increment.toString());
			}
			long adder = 0;
			Date dEnd;
			// A range shorter than one increment becomes a single interval ending at endDate. The
			// extra millisecond then moves the next start past endDate so the loop stops.
			if (endDate.getTime()-startDate.getTime() < msDur) {
				//less than an increment away from end date, so cheat and make sure 1
				//iteration through this while loop will get it done
				dEnd = new Date(endDate.getTime());
				adder = 1;
			} else {
				dEnd = new Date(dBeg.getTime() + msDur);
			}
			int sequence = initialSequence;
			// The loop includes an interval that starts exactly at endDate.
			while (!dBeg.after(endDate)) {
				String result = getStringFromPattern(pattern, dBeg, dEnd, sequence, tzToUse, failOnInvalidPart);
				if (result == null) {
					return null;
				}
				// Only a repeat of the previous string is dropped, and the sequence advances only
				// for new strings.
				if (results.isEmpty() || !results.get(results.size()-1).equals(result)) {
					//don't put in duplicates, just increase the sequence number
					results.add(result);
					sequence++;
				}
				// Each interval starts where the previous one ended.
				dBeg.setTime(dEnd.getTime()+adder);
				adder = 0;
				msDur = increment.getTimeInMillis(dBeg);
				dEnd.setTime(dBeg.getTime()+msDur);
			}
		}
		return results;
	}

	/**
	 * This method takes a String consisting of place holders for data which
	 * will be delimited by % signs that looks like: %s:ddmmmYYYY% %e:HHdmm% 
	 * where the s and e refer to whether the data should be filled in from 
	 * the start time or the end time and the label after the colon is a 
	 * date/time format which should be known to 
	 * java.text.SimpleDateFormat.format() Returns null if string is not
	 * properly formatted.
	 * 
	 * @param pattern
	 *            pattern to extract data from
	 * @param startDate
	 *            Date used if starting date noted in pattern
	 * @param endDate
	 *            Date used if ending date noted in pattern
	 * @return a String with the start and end values inserted where expected
	 */
	public static String getStringFromPattern(String pattern, Date startDate, Date endDate) {
		// Uses sequence 1, the formatter's default time zone, and null on any invalid part.
		return getStringFromPattern(pattern, startDate, endDate, 1, null, true);
	}

	/**
	 * @return null if pattern has an invalid part and failOnInvalidPart is set to true
	 */
	public static String getStringFromPattern(String pattern, Date startDate, Date endDate, int sequence, TimeZone tzToUse, boolean failOnInvalidPart) {
		StringBuilder sb = new StringBuilder();
		try {
			List<StringParts> parts = parseStringAndIdentifyWildcards(pattern);
			for (StringParts part : parts) {
				if (part._isWildCard) {
					//%nnn% is the sequence number zero-padded to the count of n's
					if (part._part.matches("[n]+")) {
						try {
							int cnt = part._part.length();
							String format = "%0"+cnt+"d";
							// For example, %nnn% with sequence 7 gives "007".
							sb.append(String.format(format, sequence));
						} catch (Exception e) {
							if (failOnInvalidPart) {
								return null;
							} else {
								sb.append("#invalid#");
							}
						}
				    } else if (part._part.equals("t")) {
				    	//temp directory, ending in a separator as the default patterns expect
				    	String tmp = System.getProperty("java.io.tmpdir");
				    	sb.append(tmp.endsWith(java.io.File.separator) ? tmp : tmp + java.io.File.separator);
					} else if (part._part.equals("durfmt1")) {
						try {
							// A null date throws here and is handled as an invalid part.
							long timeMs = endDate.getTime() - startDate.getTime();
							String s = IDateTimeHelper.DURATIONCHOICES.toPrettyFormat(timeMs).toUpperCase().replace(" ", "");
							sb.append(s);
						} catch (Exception e) {
							if (failOnInvalidPart) {
								return null;
							} else {
								sb.append("#invalid#");
							}
						}
					} else if (part._part.equals("durfmt2")) {
						try {
							long timeMs = endDate.getTime() - startDate.getTime();
							sb.append(TimeSpanParser.printTimespan(timeMs));
						} catch (Exception e) {
							if (failOnInvalidPart) {
								return null;
							} else {
								sb.append("#invalid#");
							}
						}
					} else {
					    //start with default of end date
						String dateStr = part._part;
						// A format without an s: or e: prefix uses the end date.
						Date dateToUse = endDate;
						if (dateStr.startsWith("s:")) {
							dateStr = dateStr.substring(2);
							dateToUse = startDate;
						} else if (dateStr.startsWith("e:")) {
							dateStr = dateStr.substring(2);
						} 
						try {
							SimpleDateFormat sdf = new SimpleDateFormat(dateStr);
							if (tzToUse != null) {
								sdf.setTimeZone(tzToUse);
							}
							sb.append(sdf.format(dateToUse));
						} catch (Exception e) {
							if (failOnInvalidPart) {
								return null;
							} else {
								sb.append("#invalid#");
							}
						}
					}
				} else {
					sb.append(part._part);
				}
			}
		} catch (Exception exception) {
			if (failOnInvalidPart) {
				return null;
			} else {
				// A parse failure replaces the whole output, not just one part, with #invalid#.
				sb.setLength(0);
				sb.append("#invalid#");
			}
		}
		return sb.toString();
	}

	/**
	 * Splits the text into literal parts and the parts between % pairs. For example, "a%s:yyyy%b"
	 * gives "a", the wildcard "s:yyyy" and "b". An unclosed % throws.
	 */
	public static List<StringParts> parseStringAndIdentifyWildcards(String s) throws Exception {
		List<StringParts> parts = new ArrayList<StringParts>();
		s = cleanUpDoublePercentsWhenNotStrippedByOperatingSystem(s);
		StringBuilder sbPart = new StringBuilder();
		boolean foundWildCard = false;
		int wildCardLoc = -1;  //used if error is thrown because entire % % pattern isn't found
		for (int i=0; i<s.length(); i++) {
			//read until wildcard is found or we run out
			char c1 = s.charAt(i);
			if (c1 != '%') {
				//we are not at wildcard yet building up a part that is not a wildcard
				sbPart.append(c1);
			} else {
				//this is a % so we will build up a wildcard section
				if (sbPart.length() > 0) {
					//did we have a prior non-wildcard section?
					
					//if so close it off
					parts.add(new StringParts(foundWildCard, sbPart.toString()));
					//reset sb and keep going
					sbPart.setLength(0);
				}
				foundWildCard = true;
				wildCardLoc = i;  //used only if error occurs that entire % % pattern not found
				for (int j=i+1; j<s.length(); j++) {
					char c2 = s.charAt(j);
					if (c2 == '%') {
						//deal with situation where doubled up percents warrant a replacement of this 
						//no-longer-a-wildcard phrase with single %
						if (j == i+1) {
							// A doubled "%%" stays a literal % and does not open a wildcard.
							sbPart.append(c2); //add a single % to our output
						} else if (sbPart.length() > 0) {
							//we have an ending % but the end of this wildcard had been delayed until we figured out if it is a single % or double %
							parts.add(new StringParts(foundWildCard, sbPart.toString()));
							sbPart.setLength(0);
						}
						//break out of inner loop 
						//but need to remember where we are for outer loop and that we are no longer in a wildcard
						i=j;
						foundWildCard = false;
						break;
					} else {
						sbPart.append(c2);
					}
				}
			}
		}
		// Text after an unmatched % was never closed.
		if (foundWildCard) {
			throw new Exception("Invalid String. % delimiter unbalanced. Extra delimiter found at position "+wildCardLoc);
		} else {
			if (sbPart.length() > 0) {
				parts.add(new StringParts(foundWildCard, sbPart.toString()));
				sbPart.setLength(0);
			}
		}
		return parts;
	}

	private static String cleanUpDoublePercentsWhenNotStrippedByOperatingSystem(String s) {
		if (!s.contains("%")) {
			return s;
		}
		// Only the first % decides. If it is directly followed by another %, every "%%" in the
		// string collapses, so "%%s:yyyy%%" becomes "%s:yyyy%".
		int index = s.indexOf("%");
		if (s.length() > index+1) {
			if (s.charAt(index+1) == '%') {
				//%% left unescaped by the shell is collapsed to a single %
				s = s.replaceAll("%%", "%");
			}
		}
		return s;
	}


	/**
	 * _isWildCard is true for text that was between % delimiters, without the delimiters.
	 */
	public static class StringParts {
		public final boolean _isWildCard;
		public final String _part;
		public StringParts(boolean isWildCard, String part) {
			_isWildCard = isWildCard;
			_part = part;
		}
	}
}
