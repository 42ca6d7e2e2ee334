/*
 * Shifts the times of a TimeSeriesContainer from a local standard zone to UTC or to a
 * daylight-saving zone, rewriting its times, start, end and zone fields in place. Both public
 * entry points first relabel a three-letter standard ID such as EST with a fixed GMT-offset ID
 * from getGmtTimeZoneID, so the source zone applies no daylight rule, then call
 * changeDataTimeZone. The daylight path then calls removeDuplicates and convertToPseudo, because
 * the shifted times no longer step evenly.
 */
package hec.plugins.usgs;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;
import java.util.Vector;

/**
 * Converts time series data from local standard time to GMT or to local
 * daylight time. Data converted to daylight time is stored as pseudo-regular
 * (or irregular) data since shifted times no longer fall on a regular interval.
 */
public class SetDataTimeZoneUsgs {
	
	public static TimeSeriesContainer changeLstToGMT(TimeSeriesContainer tsc, TimeZone timeZone) {
		TimeZone gmt = TimeZone.getTimeZone("UTC"); //"UTC" =  "GMT" = "GMT-0:00" 
		String tzId = tsc.timeZoneID.trim(); //e.g. EST
		// Only IDs whose second and third characters are ST are relabelled, and the startsWith
		// check keeps the original ID when the lookup gives a null or non-GMT result.
		if (tzId.substring(1,3).equalsIgnoreCase("ST")) {
			String tzIdGmt = getGmtTimeZoneID(tzId);
			if ((tzIdGmt != null) && (tzIdGmt.startsWith("GMT"))) { 
				tsc.timeZoneID = tzIdGmt;
			}
		}
		TimeSeriesContainer tscUTC = changeDataTimeZone(tsc, gmt);
		return tscUTC;
	}
	
	/**
	 * Returns null when the series has no zone ID, when no daylight zone is found or when the
	 * conversion fails; otherwise it returns the shifted, de-duplicated series marked as
	 * pseudo-regular or irregular.
	 */
	public static TimeSeriesContainer changeLstToDST(TimeSeriesContainer tsc, TimeZone toTtimeZone) {
		if (tsc == null || (tsc.timeZoneID == null) || (tsc.timeZoneID.isEmpty())) return null;
		TimeZone tzDaylight = toTtimeZone;
		// With no target zone given, EST yields the search keys EST and EDT, which match a
		// combined ID such as EST5EDT; if nothing matches, tzDaylight stays null and the method
		// returns null.
		if (toTtimeZone == null) {
			String tzId = tsc.timeZoneID.trim(); //e.g. EST
			TimeZone tzDst = null;
			if (tzId.length() == 3 && tzId.substring(1,3).equalsIgnoreCase("ST")) {
				//try to get the daylight
				String tzIdLst = tzId;
				String tzIdDst = tzId.substring(0, 1) + "DT";
				String tzId_local_and_daylight = getDstTimeZoneID(tzIdLst, tzIdDst);
				if (!tzId_local_and_daylight.isEmpty()) tzDst = TimeZone.getTimeZone(tzId_local_and_daylight);
			}
			if (tzDst != null) tzDaylight = tzDst;
		}
		String tzId = tsc.timeZoneID.trim(); //e.g. EST
		// Relabelling comes after the daylight lookup because that lookup needs the original
		// three-letter ID.
		if (tzId.substring(1,3).equalsIgnoreCase("ST")) {
			String tzIdGmt = getGmtTimeZoneID(tzId);
			if ((tzIdGmt != null) && (tzIdGmt.startsWith("GMT"))) { 
				tsc.timeZoneID = tzIdGmt;
			}
		}
		if (tzDaylight != null) {
			//local to daylight
			TimeSeriesContainer tscDst = changeDataTimeZone(tsc, tzDaylight);
			if (tscDst == null) return null;
			
		    // Drops any time that lands on or before its predecessor after the shift, so the
		    // series stays strictly increasing.
		    removeDuplicates(tscDst);
			
			//shifted times are no longer regular
			TimeSeriesContainer tscPsuedoreg = convertToPseudo(tscDst);
			if (tscPsuedoreg != null) return tscPsuedoreg;
		}
		return null;
	}
	
	
	/**
	 * Keeps only times strictly greater than the last kept one, with the first value at each time:
	 * times 60, 120, 120, 180 become 60, 120, 180. The count, start and end are reset from the
	 * array either way.
	 */
	protected static void removeDuplicates(TimeSeriesContainer tsc) {
		int[] times = tsc.times;
		double[] values = tsc.values;
		
		new HecTime(11);
		boolean duplicateTimes = false; 
		for (int i=1; i<times.length; i++) {
			if (times[i]-times[i-1] < 1) {
				duplicateTimes = true;
				break;
			}
		}
		if (duplicateTimes) {
			//remove duplicates times
			int[] tmpTimes = new int[times.length];
			double[] tmpVals = new double[times.length];
			int icnt=0;
			tmpTimes[0] = times[0]; 
			tmpVals[0] = values[0];
			for (int i=1; i<times.length; i++) {
				if ( times[i] > tmpTimes[icnt] ) {
					icnt = icnt+1;
					tmpTimes[icnt] = times[i];
					tmpVals[icnt] = values[i];
				}
			}
			//make arrays just big enough
			times = new int[icnt + 1];
			values = new double[icnt + 1];
			System.arraycopy(tmpTimes, 0, times, 0, icnt + 1);
			System.arraycopy(tmpVals, 0, values, 0, icnt + 1);
		}
		//set fields of tsc
		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = times.length;
		tsc.startTime = times[0];
		tsc.endTime = tsc.times[times.length-1];
	}
	
	
	/**
	 * Writes the converted times back into the same container it returns. It returns null and
	 * leaves the input untouched when the series has no zone ID.
	 */
	public static TimeSeriesContainer changeDataTimeZone(TimeSeriesContainer tscIn, TimeZone timeZone) {
		
		Vector<String> errors = new Vector<String>();
		Vector<String> warnings = new Vector<String>();
		
		if ( tscIn.timeZoneID == null || tscIn.timeZoneID.length() == 0 ) {
			errors.add(tscIn.timeZoneID + "   " + tscIn.fullName);
		}
		if (errors.size() > 0) {
			return null;
		}
		TimeSeriesContainer tsc = tscIn;
		
		TimeZone fromTimeZone =  TimeZone.getTimeZone(tsc.timeZoneID );
		for (int j = 0; j < tsc.times.length; j++) {
			HecTime time = HecTime.convertToTimeZone( tsc.times[j], fromTimeZone, timeZone);
			tsc.times[j]= time.value();
		}
		HecTime time = HecTime.convertToTimeZone( tsc.startTime, fromTimeZone, timeZone);
		tsc.startTime = time.value();
	
		time = HecTime.convertToTimeZone( tsc.endTime, fromTimeZone, timeZone);
		tsc.endTime = time.value();

		tsc.timeZoneID = timeZone.getID();
		tsc.timeZoneRawOffset = timeZone.getRawOffset();
		
		StringBuffer errorWarningDetails = new StringBuffer();
		boolean err = false;
		
		return tsc;
	}
	
	
	//example  CST ->  CST CDT (central standard time) / central daylight time
	public static String getDstTimeZoneID(String lstID, String dstPart) {
		// Only IDs that share the standard zone's raw offset are searched; the first one
		// containing both strings wins, and an empty string means no match.
		TimeZone timeZoneStd = TimeZone.getTimeZone(lstID); //i.e., CST -06:00
		String[] tzIds = TimeZone.getAvailableIDs(timeZoneStd.getRawOffset());
		//get daylight time
		for (String tzid : tzIds) {
			if (tzid.contains(lstID) && tzid.contains(dstPart)) {
				return tzid;
			}
		}
		return "";
	}
	
	
	/**
	 * CST's raw offset of -21600000 ms gives -6 and so GMT-6, which the lookup normalises to
	 * GMT-06:00. A plus sign is added only for positive offsets because Integer.toString already
	 * supplies the minus.
	 */
	public static String getGmtTimeZoneID(String lstID) {
		//get offet for local standard time
		TimeZone timeZoneStd = TimeZone.getTimeZone(lstID); //i.e., CST -06:00
		//convert from milliseconds to hours
		int hoursOffset = timeZoneStd.getRawOffset()/3600000;
		String tzTmp = "GMT" + (hoursOffset > 0 ? "+" : "") + Integer.toString(hoursOffset).trim();
		String finalId = TimeZone.getTimeZone(tzTmp).getID();
		return finalId;
	}
	

	/**
	 * Intervals below 1 return unchanged. From DSS version 6 with third version character U or
	 * later, or any later major version, the E part gains a tilde (1HOUR becomes ~1HOUR). Earlier
	 * versions get an irregular block chosen by interval, for example 15 gives IR-DAY and 1440
	 * gives IR-YEAR. The interval then becomes -1.
	 */
	public static  TimeSeriesContainer convertToPseudo(TimeSeriesContainer tsc) {
		if (tsc.interval < 1) return tsc;
		boolean prePseudo = true;
		DSSPathname path = new DSSPathname(tsc.fullName);
		stringContainer alpha = new stringContainer();
		//pseudo-regular E parts are available from DSS version 6-U on
    	int[] ivers= new int[1]; 
    	Heclib.zquery("VERS", alpha, ivers);
    	if (ivers[0] == 6) {
    		char c = alpha.string.charAt(2);    		
    		if (c >= 'U') prePseudo = false;
    	} else if (ivers[0] > 6) {
    		prePseudo = false;
    	}
		if (prePseudo ) {
			//older versions: irregular block size by interval
			if (tsc.interval < 21) {
				path.setEPart("IR-DAY");
			}
			else if (tsc.interval < 61) {
				path.setEPart("IR-MONTH");
			}
			else if (tsc.interval < 1441) {
				path.setEPart("IR-YEAR");
			}
			else if (tsc.interval < 44641) {
				path.setEPart("IR-DECADE");
			}
			else {
				path.setEPart("IR-CENTURY");
			}
		} else {
			path.setEPart("~"+path.ePart() );
		}
		tsc.fullName =  path.pathname();
		tsc.interval = -1;
		return tsc;
	}

}
