/*
 * Converts one WaterML 1.1 series (site info, variable info and timed values) into an HEC
 * TimeSeriesContainer with a DSS pathname. createTimeSeries does the whole conversion.
 * splitSiteName turns the site name into the A and B parts. getInputTimeZone resolves the zone
 * that timestamps without an offset are read in. Each value time becomes an integer time that the
 * code handles as minutes, with 1440 per day. The series is then shifted if daily, de-duplicated
 * in local time, and possibly put on a regular grid by convertToRegularInterval. getUsgsParam and
 * getUsgsStatCode match the variable's codes against UsgsCodes to choose the parameter name, units
 * and data type.
 */
package hec.plugins.dssvue.waterML11;

import hec.plugins.waterML11.UsgsCodes;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.cuahsi.waterml.GeogLocationType;
import org.cuahsi.waterml.LatLonPointType;
import org.cuahsi.waterml.MethodType;
import org.cuahsi.waterml.Option;
import org.cuahsi.waterml.Options;
import org.cuahsi.waterml.QualifierType;
import org.cuahsi.waterml.SiteInfoType;
import org.cuahsi.waterml.TsValuesSingleVariableType;
import org.cuahsi.waterml.UnitsType;
import org.cuahsi.waterml.ValueSingleVariable;
import org.cuahsi.waterml.VariableInfoType;

public class WmlTimeSeriesContainer {

	public enum TZoneType {
		TZ_GMT("GMT"),
		TZ_LOCAL("Local Time"),
		TZ_LST("LST");
		
		String type;
		
		TZoneType(String type) { this.type = type; }
		
		/**
		 * Matches the label case-insensitively, so "gmt" and "Local time" both work; any other
		 * string, including an empty one, gives null.
		 */
		public static TZoneType getType(String typeStr) {
			if (typeStr.equalsIgnoreCase(TZ_GMT.type)) return TZ_GMT;
			if (typeStr.equalsIgnoreCase(TZ_LOCAL.type)) return TZ_LOCAL;
			if (typeStr.equalsIgnoreCase(TZ_LST.type)) return TZ_LST;
			return null;
		}
		
		public String getTypeName() {
			return type;
		}

	}




	protected TZoneType _selectedTimeZoneType = TZoneType.TZ_LST;

	public WmlTimeSeriesContainer() {
		System.out.println("WaterML Import, developmental version 1.0");
	}

    /**
     * Creates a time-series for storage in DSS.
     */
    public static TimeSeriesContainer createTimeSeries(TsValuesSingleVariableType tsValuesList
    		, SiteInfoType stationInfo, VariableInfoType varInfo
    		, TZoneType selectedTimeZoneType
    		, int[] stats, stringContainer errorMessage) {

		// Marker for an unknown coordinate; convertToRegularInterval writes the same number into
		// grid slots that have no data.
		double undef = -3.4028234663852886E38;

        String stationName = stationInfo.getSiteName();
    	
        GeogLocationType geolocation =stationInfo.getGeoLocation().getGeogLocation();
        double latitude = undef;
        double longitude = undef;
        // Latitude and longitude stay at the marker unless the location is a lat/lon point.
        if ( geolocation instanceof LatLonPointType) {
        	latitude = ((LatLonPointType) geolocation).getLatitude();
        	longitude = ((LatLonPointType) geolocation).getLongitude();
        }
        
        String modifierString = "";
        // Only the first method's description is used; it is later appended to the B part.
        List<org.cuahsi.waterml.MethodType> methodList = tsValuesList.getMethod();
        if ( methodList.size() > 0) {
        	MethodType method = methodList.get(0);
        	modifierString = method.getMethodDescription();
        }

        String agency = "";
        String usgsStationId = "";
        if ( stationInfo.getSiteCode() != null && stationInfo.getSiteCode().get(0) != null) {
        	agency = stationInfo.getSiteCode().get(0).getAgencyCode();
        	usgsStationId = stationInfo.getSiteCode().get(0).getValue();
        }

        
        String qualifierCode = "";
        String qualifierDescription = "";
        List<QualifierType> qualifierList = tsValuesList.getQualifier();
        if ( qualifierList.size() > 0) {
        	QualifierType qualifierType = qualifierList.get(0);
        	qualifierCode = qualifierType.getQualifierCode();
        	qualifierDescription = qualifierType.getQualifierDescription();
        }

        // Each variable code is looked up in turn, and the result from the last code is kept, even
        // when that last lookup returns null.
        List<org.cuahsi.waterml.VariableInfoType.VariableCode> varCodeList = varInfo.getVariableCode();
        int numVars = varCodeList.size();
        VariableInfoType.VariableCode[] params = new VariableInfoType.VariableCode[numVars];
        UsgsCodes usgsParam = null;
        for ( int iparam = 0; iparam < numVars; iparam++) {
        	VariableInfoType.VariableCode vcode = varCodeList.get(iparam);
        	usgsParam = getUsgsParam( vcode );
        }
        
        UsgsCodes usgsStat = getUsgsStatCode( varInfo );
        
        // Unit text falls back from the name to the abbreviation to the code, skipping null or
        // empty values; a matched USGS parameter later replaces it with its own units.
        String unitsMLStr = "";
        UnitsType varUnits = varInfo.getUnit();
        if ( varUnits != null ) {
        	String unitName = varUnits.getUnitName();
        	String unitCode = varUnits.getUnitCode();
        	if ( unitName != null && !unitName.isEmpty()) {
        		unitsMLStr = unitName;
        	}
        	else if ( varUnits.getUnitAbbreviation() != null && !varUnits.getUnitAbbreviation().isEmpty()) {
        		unitsMLStr = varUnits.getUnitAbbreviation();
        	}
        	else if ( unitCode != null && !unitCode.isEmpty()) {
        		unitsMLStr = unitCode;
        	}

        }

        String verticalDatum = stationInfo.getVerticalDatum ();
    	
        DSSPathname pathname = new DSSPathname();


        String nameParts[] = new String[2];
        // A part is the stream name and B part is the place (see splitSiteName), for example "BIG
        // RIVER" and "SMALLTOWN".
        nameParts = splitSiteName(stationName);
        
        pathname.setAPart(nameParts[0]);
        pathname.setBPart(nameParts[1]);

		if ( modifierString != null && !modifierString.isEmpty() ) {
			String bpart = pathname.getBPart();
			bpart += " " + modifierString;
			pathname.setBPart(bpart);
		}



        org.cuahsi.waterml.SiteInfoType.TimeZoneInfo tzInfo = stationInfo.getTimeZoneInfo();
        // realZone reads timestamps that carry no offset and supplies the ID for local output;
        // lstZone comes from the same-named class in the other package and is used for the LST
        // choice.
        TimeZone realZone = getInputTimeZone( tzInfo );
        TimeZone lstZone = hec.plugins.waterML11.WmlTimeSeriesContainer.getStandardTimeZone( tzInfo, realZone );
		
		List<ValueSingleVariable> valuesXml = tsValuesList.getValue();
		int npts = valuesXml.size();
		// The caller's stats array must have at least two slots; slot 1 receives the raw value
		// count before any de-duplication or gap filling.
		stats[1] = npts;
		// Returning null here means every later step can rely on times[0] existing.
		if ( npts < 1 ) {
			System.out.println ( "WaterMlImport.storeTimeSeries() :  NO Data read");
			return null;
		}
		int[] times = new int[ npts ];
		double[] values = new double[ npts ];
		
		HecTime htim = new HecTime( 1 );
		HecTime endTime = new HecTime( 1 );

		
		int totalValid = 0;
		
		GregorianCalendar gmtCalendar = new GregorianCalendar( TimeZone.getTimeZone("GMT-00:00") );

		long timeInMillis0;
		
		String displayTz = "";
		
		boolean debug = false;
		
		int ipt = 0;
		while (true  ) {
			if ( ipt < npts ) {
				ValueSingleVariable valueLine = valuesXml.get(ipt);
				XMLGregorianCalendar gcalendar = valueLine.getDateTime();
				//Note, returns -2147483648 when no time zone offset specified.
				int tzoffset = gcalendar.getTimezone();
				
				// NOTE ***** The offset gets applied when toGregorianCalendar is called
				GregorianCalendar gregorianCalendar = null;
				// The comment above refers to DatatypeConstants.FIELD_UNDEFINED: with no offset in
				// the XML, the time is read as wall-clock time in realZone; otherwise the XML
				// offset fixes the instant.
				if ( tzoffset == Integer.MIN_VALUE) {
					gregorianCalendar = gcalendar.toGregorianCalendar(realZone, null ,null);
				}
				else {
					gregorianCalendar = gcalendar.toGregorianCalendar();
				}
				
				timeInMillis0 = gregorianCalendar.getTimeInMillis();
				if ( debug) System.out.println ( gregorianCalendar.getTime() + "   " + gregorianCalendar.getTimeZone().getID() );
				
				// setTimeZone keeps the instant and recomputes the calendar fields in the new
				// zone, so the same instant yields different clock times for GMT, LST and local
				// output.
				if ( selectedTimeZoneType == TZoneType.TZ_GMT ) {
					gregorianCalendar.setTimeZone(TimeZone.getTimeZone("GMT-0:00") );
				}
				else if ( selectedTimeZoneType == TZoneType.TZ_LST ) {
					gregorianCalendar.setTimeZone(lstZone);
				}
				else if ( selectedTimeZoneType == TZoneType.TZ_LOCAL ) {
					// calendar keeps the zone it was read in
				}
				
				htim.set( gregorianCalendar );
				double val = valueLine.getValue().doubleValue();
				valueLine.getQualifiers();
				
                
                if ( debug) System.out.println ( htim + "  " + val + "  " + displayTz);
                
                times[ipt] = htim.value();
				values[ipt] = val;
				
				ipt++;
				
			}
			else {
				break;
			}
		}

		
		// isDaily checks only the first step; when it is a day or more, every time moves forward
		// 1440, for example 00:00 on the 5th becomes 00:00 on the 6th.
		if ( isDaily( times )) {
			for ( int i=0; i<times.length; i++) {
				times[i] += 1440;
			}
		}
		
		
		//Remove duplicate times: Only for local time
		if ( selectedTimeZoneType == TZoneType.TZ_LOCAL ) {
			boolean duplicateTimes = false;
			for ( int i=1; i<times.length; i++) {
				if ( times[i] - times[i-1] < 1 ) {
					duplicateTimes = true;
					break;
				}
			}
			if ( duplicateTimes ) {
				int[] tmpTimes = new int[ times.length ];
				double[] tmpVals = new double[ times.length ];
				int icnt = 0;
				tmpTimes[0] = times[0];
				tmpVals[0] = values[0];
				// A point is kept only if it is later than the last kept one, so the first value
				// at a repeated time wins; times 60,120,60,120,180 reduce to 60,120,180.
				for ( int i=1; i<times.length; i++) {
					if ( times[i] > tmpTimes[icnt] ) {
						icnt++;
						tmpTimes[icnt] = times[i];
						tmpVals[icnt] = values[i];
					}
				}
				
				// The scratch arrays are trimmed to the icnt + 1 points actually kept.
				times = new int[icnt + 1];
				values = new double[icnt + 1];
				System.arraycopy ( tmpTimes, 0, times, 0, icnt + 1 );
				System.arraycopy ( tmpVals, 0, values, 0, icnt + 1 );
			}

		}

		String ePartReg = HecTimeSeries.getAppropriateRegularEPart(times);
		String ePart = HecTimeSeries.getAppropriateEPart(times);
		boolean isRegular = HecTimeSeries.isRegular( times );
		int interval = HecTimeSeries.getIntervalFromEPart(ePart);
		int intervalReg = HecTimeSeries.getIntervalFromEPart(ePartReg);
		
		// Regularizing is tried only for irregular series whose candidate regular interval is
		// above 1 and at most 1440 (one day).
		if ( !isRegular && intervalReg > 1 && intervalReg <= 1440) {
			Object[] objs = new Object[2];
			
			intArrayContainer newTimes = new intArrayContainer();
			doubleArrayContainer newValues = new doubleArrayContainer();
			boolean nowRegular = convertToRegularInterval( times, values, newTimes, newValues );
			if ( nowRegular ) {
				times = newTimes.array;
				values = newValues.array;
				isRegular = HecTimeSeries.isRegular( times );
				ePart = HecTimeSeries.getAppropriateEPart(times);
				// On success, interval is taken from the regular E part candidate computed before
				// the conversion.
				interval = HecTimeSeries.getIntervalFromEPart(ePartReg);
			}
		}
		
		
		String dssParamName = "";
		String units = unitsMLStr;
        	if ( usgsParam != null ) {
        		dssParamName = usgsParam.getDssParameterName();
        		units = usgsParam.getUnits();
        	}
		String variableName = varInfo.getVariableName();
		String variableDescription = varInfo.getVariableDescription();

        // Without a USGS parameter match, the variable description becomes the C part.
        if ( dssParamName.isEmpty() ) {
	    	dssParamName = variableDescription;
		}
		
		String dataType = "";
		String statName = "";
		// A statistic name is appended with a hyphen, so parameter P with statistic S becomes
		// "P-S"; the data type defaults to INST-VAL when no statistic code matched or its type is
		// empty.
		if ( usgsStat != null ) {
			statName = usgsStat.getStatName();
            if ( ! statName.isEmpty() ) {
        		dssParamName += ("-" + statName );
            }
			dataType = usgsStat.getDataType();
			 
		}
        if ( dataType.isEmpty() ) {
        	dataType = "INST-VAL";
         }
		
    	 TimeSeriesContainer tsc = new TimeSeriesContainer();
    	 
         // Skipped when no lat/lon point was found, because latitude then still holds the marker.
         if ( latitude != undef && latitude != undef ) {
        	 tsc.setLatLong(latitude, longitude);
         }
         
         tsc.parameter = dssParamName;
         tsc.units = units;
         tsc.interval = interval;
         tsc.type = dataType;
         pathname.setCPart ( dssParamName );
         pathname.setEPart ( ePart );
         // The F part is set only from a non-empty agency code of the first site code.
         if ( agency != null && !agency.isEmpty()) pathname.setFPart(agency);

         if ( selectedTimeZoneType == TZoneType.TZ_GMT) {
        	 tsc.timeZoneID = "GMT";
        	 tsc.timeZoneRawOffset = 0;
         }
         else if ( selectedTimeZoneType == TZoneType.TZ_LST) {
        	 // LST output carries no zone ID and a zero raw offset, the same offset used for GMT.
        	 tsc.timeZoneID = "";
        	 tsc.timeZoneRawOffset = 0;
         }
         else if ( selectedTimeZoneType == TZoneType.TZ_LOCAL) {
        	 tsc.timeZoneID = realZone.getID();
        	 // getRawOffset is the zone's standard offset in milliseconds and excludes any
        	 // daylight-saving shift.
        	 tsc.timeZoneRawOffset = realZone.getRawOffset();
         }
         
         tsc.fullName = pathname.getPathname();

         tsc.times = times;
         tsc.values = values;
         // times holds at least one entry here, so times[0] and the last element are valid.
         tsc.numberValues = times.length;
         tsc.startTime = times[0];
         tsc.endTime = tsc.times[times.length-1];
         return tsc;
         

    }

    public static TimeZone getInputTimeZone( org.cuahsi.waterml.SiteInfoType.TimeZoneInfo tzInfo ) {
        // Without time zone info, the JVM default zone is returned.
        TimeZone realZone = TimeZone.getDefault();
    	if ( tzInfo != null ) {
        	Boolean siteUsesDaylightSavingsTime = tzInfo.isSiteUsesDaylightSavingsTime();
 
    		
    		if ( siteUsesDaylightSavingsTime != null && siteUsesDaylightSavingsTime == true ) {
        		SiteInfoType.TimeZoneInfo.DefaultTimeZone defaultTimeZone = tzInfo.getDefaultTimeZone();

        		
        		String zoneStdOffset = defaultTimeZone.getZoneOffset();
        		// An offset string such as "-08:00" becomes "GMT-08:00"; TimeZone.getTimeZone
        		// falls back to GMT for an ID it cannot parse, giving a zero offset.
        		TimeZone timeZoneStd = TimeZone.getTimeZone("GMT" + zoneStdOffset);
        		int stdOffsetMinutes = timeZoneStd.getRawOffset() / (60*1000);

        		
        		SiteInfoType.TimeZoneInfo.DaylightSavingsTimeZone daylightSavingsTimeZone = tzInfo.getDaylightSavingsTimeZone();
        		String zoneOffset = daylightSavingsTimeZone.getZoneOffset();
        		String zoneStr = daylightSavingsTimeZone.getZoneAbbreviation();
        		TimeZone timeZoneDST = TimeZone.getTimeZone("GMT" + zoneOffset);
        		int dstOffsetMinutes = timeZoneDST.getRawOffset() / (60*1000);
        		
        		System.out.println ( "XML tz info: " + daylightSavingsTimeZone + " raw offset: " + dstOffsetMinutes + " dlobs=true");

                //Now look up the Java Time Zone that matches the abbreviation from the input xml: PST, PDT, etc.
                SimpleDateFormat sdf = new SimpleDateFormat("z");
                try {
                	// A successful parse of the abbreviation, such as "PDT", sets the formatter's
                	// zone to the matching Java zone; if it fails, sdf.getTimeZone() is still the
                	// default zone.
                	sdf.parse(zoneStr);
                }
                catch ( Exception e) {
                	System.out.println("Unable to parse time zone against the set of avaialble Java time zones.");
                }
                realZone = sdf.getTimeZone();
                int millisRawOffset = realZone.getRawOffset();
                int minRawOffset = millisRawOffset / 1000 / 60;
                // A mismatch in standard offset or in daylight-saving use is only printed; the
                // parsed or default zone is still returned.
                if ( stdOffsetMinutes != minRawOffset || !realZone.useDaylightTime() ) {
                	System.out.println("Unable to match XML time zone agains the set of avaialble Java time zones.");
                }
                
               
                            
    		}
			else {
        		// Without daylight saving, the default-zone offset and abbreviation describe the
        		// site completely.
        		SiteInfoType.TimeZoneInfo.DefaultTimeZone defaultTimeZone = tzInfo.getDefaultTimeZone();
        		String zoneOffset = defaultTimeZone.getZoneOffset();
        		String zoneStr = defaultTimeZone.getZoneAbbreviation();
        		TimeZone timeZoneStd = TimeZone.getTimeZone("GMT" + zoneOffset);
        		int stdOffsetMinutes = timeZoneStd.getRawOffset() / (60*1000);
        		
        		realZone = timeZoneStd;

				System.out.println ( "XML tz info: " + defaultTimeZone + " raw offset: " + zoneOffset + " dlobs=false" );

                int intMinZoneOffset = stdOffsetMinutes;

                //convert zone offset to millisecond
                int intMillisZoneOffset = intMinZoneOffset*60*1000;

                //now look up the Java Time Zone that matches the abbreviation from the input xml,
					// like PST ,PDT, etc.
                SimpleDateFormat sdf = new SimpleDateFormat("z");
                try {
                	sdf.parse(zoneStr);
                }
                catch ( Exception e) {
                	System.out.println("Unable to parse time zone agains the set of avaialble Java time zones.");
                }
                realZone = sdf.getTimeZone();
                int millisRawOffset = realZone.getRawOffset();
                int minRawOffset = millisRawOffset / 1000 / 60;
                // If the zone parsed from the abbreviation has a different standard offset, a
                // fixed-offset zone is built with the abbreviation as its ID, for example "-08:00"
                // gives SimpleTimeZone(-28800000, abbreviation).
                if ( stdOffsetMinutes != minRawOffset ) {
                	realZone = new SimpleTimeZone(intMillisZoneOffset, zoneStr);
                }

            }
    	}
		else {
			System.out.println ( "Time Zone info for record not available.  Will use local time zone of user.");
		}
    	return realZone;
    }

	/**
	 * Linear scan of every UsgsCodes entry for type PARAM_CD whose code equals the variable code
	 * value; returns null when none matches.
	 */
	public static UsgsCodes getUsgsParam( VariableInfoType.VariableCode paramCode ) {
		 UsgsCodes[] codes = UsgsCodes.values();
		 String id = paramCode.getValue();
		 for ( UsgsCodes code : codes) {
			 if ( code.getCodeType().equals("PARAM_CD") && code.getCode().equals(id) )
				 return code;
		 }
		return null;
	}
	
	/**
	 * Uses the option code of the "Statistic" option (name matched case-insensitively); the search
	 * stops at the first such option with a value, otherwise a later Statistic option replaces the
	 * code.
	 */
	public static UsgsCodes getUsgsStatCode( VariableInfoType varInfo ) {

		Options options = varInfo.getOptions();
		String statCdStr = "";
		String statName = "";
		if ( options != null) {
			List<Option> optionList = options.getOption();
			for ( Option opt : optionList ) {
				if ( opt.getName().equalsIgnoreCase("Statistic")) {
					statCdStr = opt.getOptionCode();
					if ( opt.getValue() != null ) {
						statName = opt.getValue();
						break;
					}
				}
			}
		}
		
		 UsgsCodes[] codes = UsgsCodes.values();
		 // With no Statistic option the code searched for is the empty string; the result is the
		 // STAT_CD entry with that code, or null.
		 for ( UsgsCodes code : codes) {
			 if ( code.getCodeType().equals("STAT_CD") && code.getCode().equals(statCdStr) )
				 return code;
		 }
		return null;
	}
	
	/**
	 * Despite the name, this returns the Statistic option's value, not its code, or "" when no
	 * Statistic option has a value.
	 */
	public static String getStatCode( VariableInfoType varInfo ) {

		Options options = varInfo.getOptions();
		String statCdStr = "";
		String statName = "";
		if ( options != null) {
			List<Option> optionList = options.getOption();
			for ( Option opt : optionList ) {
				if ( opt.getName().equalsIgnoreCase("Statistic")) {
					statCdStr = opt.getOptionCode();
					if ( opt.getValue() != null ) {
						statName = opt.getValue();
						break;
					}
				}
			}
		}
		
		return statName;
	}
	
	/**
	 * Uses only the first step; times 0 and 1440 count as daily, while one point or a first step
	 * of 1439 do not.
	 */
	public static boolean isDaily( int[] times ) {
		if ( times.length < 2 ) return false;
		if  ( (times[1] - times[0]) >= 1440)
			return true;
		return false;
	}

	/**
	 * Returns {A, B}, both null for a null name; the name is upper-cased before any search.
	 */
	public static String[] splitSiteName( String siteName ) {
		String[] nameParts = new String[2];
		
		if ( siteName != null ) {
			String name = siteName.toUpperCase();
			
			// Connector words are tried in this order and the first one found wins; a match at
			// index 0 is ignored because idx must be positive.
			int idx = name.indexOf(" AT ");
			if ( idx < 0 ) idx = name.indexOf(" NEAR ");
			if ( idx < 0 ) idx = name.indexOf(" NR ");
			if ( idx < 0 ) idx = name.indexOf(" ABOVE ");
			if ( idx < 0 ) idx = name.indexOf(" ABV ");
			if ( idx < 0 ) idx = name.indexOf(" AB ");
			if ( idx < 0 ) idx = name.indexOf(" BELOW ");
			if ( idx < 0 ) idx = name.indexOf(" BLW ");
			if ( idx < 0 ) idx = name.indexOf(" BL ");
			if ( idx < 0 ) idx = name.indexOf(" A ");
			if ( idx < 0 ) idx = name.indexOf(" B ");
			if ( idx > 0 ) {
				String aPart = name.substring( 0, idx ).trim();
				// Skips the connector: for "BIG RIVER AT SMALLTOWN", idx is 9, A is "BIG RIVER",
				// idx moves to 11, the next space is 1 further, and B trims to "SMALLTOWN".
				idx += 2;
				int jdx = name.substring(idx).indexOf(" ");
				idx += jdx;
				String bPart = name.substring(idx).trim();
				nameParts[0] = aPart;
				nameParts[1] = bPart;
			}
			else {
				
				// len is the stream word's length plus its leading space, so the word (CREEK,
				// WASH, DIV and so on) stays at the end of the A part; the scan then resumes two
				// characters later and jumps to the next space.
				int len = 6;
				idx = name.indexOf(" CREEK ");
				if ( idx < 0 )	idx = name.indexOf(" CANAL ");
				if ( idx < 0 ) { idx = name.indexOf(" WASH "); len= 5;}
				if ( idx < 0 ) { idx = name.indexOf(" DIV "); len = 4; }
				if ( idx < 0 ) { idx = name.indexOf(" CR "); len = 3; }
				if ( idx < 0 ) { idx = name.indexOf(" R "); len = 2; }
				if ( idx < 0 ) idx = name.indexOf(" C ");

				if ( idx > 0 ) {
					idx += len;
					String aPart = name.substring( 0, idx ).trim();
					idx += 2;
					int jdx = name.substring(idx).indexOf(" ");
					idx += jdx;
					String bPart = name.substring(idx).trim();
					nameParts[0] = aPart;
					nameParts[1] = bPart;
				}
				else {
					// With no recognised word, the whole upper-cased name goes to B and A is
					// empty.
					nameParts[0] = "";
					nameParts[1] = name;
				}
			}
			
		}
		return nameParts;
	}
	
	public static String determineParamName() {
		return "";
		
	}

	public static boolean convertToRegularInterval(int[] times, double[] values, intArrayContainer newTimes, doubleArrayContainer newValues) {
		
		boolean regular = false;
		int dataIntervalMinutes = 0;
		// Candidate step sizes in minutes; the -1 slot counts every step that matches none of
		// them.
		int[] intls = {5,10,15,30,60,720,1440,-1};
		int[] numbers = {0,0,0,0,0,0,0,0};
		int max = 0;
		
		for ( int i=1; i<times.length; i++) {
			// Steps ending at a time of exactly 0 are not counted in the histogram.
			if ( times[i] == 0 ) continue;
			boolean found = false;
			int diff = times[i] - times[i-1];
			for ( int j=0; j<intls.length; j++) {
				if ( diff == intls[j] ) {
					numbers[j]++;
					found = true;
					break;
				}
			}
			if ( !found ) {
				numbers[ numbers.length-1]++;
				if ( diff < 1440 ) regular = false;
			}
		}
		
		for ( int i=0; i<numbers.length; i++) {
			if ( numbers[i] > max ) {
				dataIntervalMinutes = intls[i];
				max = numbers[i];
			}
		}
		
		if ( regular ) return false;
		// Two or fewer points are never regularized.
		if ( times.length <= 2 ) return false;
		if ( dataIntervalMinutes > 1440 ) return false;

		// smallest interval that occurs at least once
		int intl = -1;
		// Because intls is ascending, the first non-zero bucket is the smallest listed step that
		// occurs; if only unlisted steps occur, intl stays -1 and the method gives up.
		for ( int i=0; i<numbers.length; i++) {
			if ( numbers[i] > 0 ) {
				intl = intls[i];
				break;
			}
		}

		if ( intl < 0 ) return false;

		// every step must be a whole multiple of that interval
		regular = true;
		// Each step must divide exactly by intl; with intl 15, steps of 15 and 30 pass but a step
		// of 20 fails the conversion.
		for ( int i=1; i<times.length; i++) {
			int diff = times[i] - times[i-1];
			int k = diff / intl;
			int j = k * intl;
			if ( j != diff ) {
				regular = false;
				break;
			}
		}
		
		if ( !regular ) return false;

		// fill the gaps with the missing value
		dataIntervalMinutes = intl;
		// Grid size is span/intl + 1; times 0,15,45 with intl 15 give 4 slots at 0,15,30,45, and
		// slot 30 gets the missing marker.
		int number = (times[ times.length-1 ] - times[0])/intl + 1;
		int[] ntimes = new int[number];
		double[] nvalues = new double[number];
		
		int count = 0;
		int time = times[0];
		for ( int i=0; i<number; i++) {
			// count advances only when a grid time equals the next original time, so original
			// values are copied in order and every other slot gets the marker.
			if ( time == times[count] ) {
				nvalues[i] = values[count];
				count++;
			}
			else {
				nvalues[i] = -3.4028234663852886E38;
			}
			ntimes[i] = time;
			time += intl;
		}
		
		// Results go back through the caller's containers, resized to the grid length; the
		// original arrays are left unchanged.
		newTimes.setSize( ntimes.length );
		newValues.setSize( nvalues.length );
		for ( int n=0; n<ntimes.length; n++) {
			newTimes.array[n] = ntimes[n];
			newValues.array[n] = nvalues[n];
		}
		
		return regular;
	}

}
