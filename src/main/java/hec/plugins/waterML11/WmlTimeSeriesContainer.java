package hec.plugins.waterML11;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.cuahsi.waterml.GeogLocationType;
import org.cuahsi.waterml.LatLonPointType;
import org.cuahsi.waterml.MethodType;
import org.cuahsi.waterml.Option;
import org.cuahsi.waterml.Options;
import org.cuahsi.waterml.QualifierType;
import org.cuahsi.waterml.SiteInfoType;
import org.cuahsi.waterml.SiteInfoType.TimeZoneInfo;
import org.cuahsi.waterml.TsValuesSingleVariableType;
import org.cuahsi.waterml.UnitsType;
import org.cuahsi.waterml.ValueSingleVariable;
import org.cuahsi.waterml.VariableInfoType;
import org.cuahsi.waterml.VariableInfoType.VariableCode;

/**
 * Converts WaterML time series values into a TimeSeriesContainer
 * with a DSS pathname.
 */
public class WmlTimeSeriesContainer {
	
    public static enum TZoneType {
        TZ_GMT("GMT"), 
        TZ_LOCAL("Local Time"),
        TZ_LST("LST");

        String type;
        TZoneType(String type) {
            this.type = type;
        }
        
        /**
         * Matching ignores case; an unknown name gives null, and typeStr must not be null.
         */
        public static TZoneType getType(String typeStr) {
            if (typeStr.equalsIgnoreCase(TZ_GMT.type)) {
                return TZ_GMT;
            } else if (typeStr.equalsIgnoreCase(TZ_LOCAL.type)) {
                return TZ_LOCAL;
            } else if (typeStr.equalsIgnoreCase(TZ_LST.type)) {
                return TZ_LST;
            }
            return null;
        }
        
        public String getTypeName() {
            return type;
        }

    };
     
	/**
	 * The default desired time zone for output values of the input records.
	 */
	protected TZoneType _selectedTimeZoneType = TZoneType.TZ_LST;
	
	/**
	 * The constructor
	 */
	public WmlTimeSeriesContainer() {
		System.out.println("WaterML Import, developmental version 1.0");

	}

	/**
	 * Builds one time series from the WaterML values of a site and variable. stats[1] gets the raw
	 * value count, so stats needs at least two elements. Returns null when there are no values;
	 * otherwise times is non-empty, which startTime and endTime rely on.
	 */
	public static TimeSeriesContainer createTimeSeries(
			TsValuesSingleVariableType tsValuesList, SiteInfoType stationInfo,
			VariableInfoType varInfo, TZoneType selectedTimeZoneType,
			int[] stats, stringContainer errorMessage) {
		
		// Purpose:
		// put the ValueSingleVariable values in a heclib.dss.TimeSeriesContainer object and return it.
		// DSS has one time and date for each of its values.

		double UNDEF =-3.4028234663852886E38;
		
		String stationName = stationInfo.getSiteName();
		
		GeogLocationType geolocation = stationInfo.getGeoLocation().getGeogLocation();
		double latitude  = UNDEF;
		double longitude = UNDEF;
		if (geolocation instanceof LatLonPointType) {
			latitude  = ((LatLonPointType)geolocation).getLatitude();
			longitude = ((LatLonPointType)geolocation).getLongitude();
		}

		
		/*
		 *  descriptions	
		 */
		List<MethodType> methodList = tsValuesList.getMethod();
		String modifierString = "";
		// The description of the first method is appended to the B part as a modifier.
		if (methodList.size() > 0) {
			MethodType method = methodList.get(0);
			modifierString = method.getMethodDescription(); 
		}
		// try to get the information for the agency name of the data provider
		String agency = "";
		// An empty, non-null site code list would fail at get(0). The agency, when present,
		// becomes the F part.
		if (stationInfo.getSiteCode() != null && stationInfo.getSiteCode().get(0) != null) {
			agency = stationInfo.getSiteCode().get(0).getAgencyCode();
			/* String siteCode = */ stationInfo.getSiteCode().get(0).getValue();	
		}
			
		/*
		 *  quality code info.
		 */
		List<QualifierType> qualifierList = tsValuesList.getQualifier();
		if (qualifierList.size() > 0) {
			QualifierType qualifierType = qualifierList.get(0);
			/*String qualifierCode = */ qualifierType.getQualifierCode();
			/*String qualifierDescription = */ qualifierType.getQualifierDescription();
		}

		
		/*
		 *  PARAMETER-TYPE  ( from VariableCode)
		 */
		List<VariableInfoType.VariableCode> varCodeList = varInfo.getVariableCode();
		int numVars = varCodeList.size();
		UsgsCodes usgsParam = null;
		
		// Only the last variable code's lookup survives, so a later code that has no match leaves
		// usgsParam null.
		for (int iparam=0; iparam<numVars; iparam++) {
			VariableCode vcode = varCodeList.get(iparam);
			usgsParam = getUsgsParam(vcode);
		}
		
		UsgsCodes usgsStat = getUsgsStatCode(varInfo);
		
		
		/*
		 *  units
		 */
		String unitsMLStr = "";
		UnitsType varUnits = varInfo.getUnit();
		if (varUnits != null) { 
			String unitName = varUnits.getUnitName();
			String unitCode = varUnits.getUnitCode();
			// The preference order is unit name, then abbreviation, then code. A matched USGS
			// parameter replaces this with its own units.
			if (unitName != null && !unitName.isEmpty()) {
				unitsMLStr = unitName;
			} else if (varUnits.getUnitAbbreviation() != null && !varUnits.getUnitAbbreviation().isEmpty()) {
				unitsMLStr = varUnits.getUnitAbbreviation();
			} else if (unitCode != null && !unitCode.isEmpty()) {
				unitsMLStr = unitCode;
			}
		}

		/*
		 *  vertical datum
		 */
		/* String verticalDatum = */ stationInfo.getVerticalDatum();
		
		DSSPathname pathname = new DSSPathname();
		String[] nameParts = splitSiteName(stationName);
		pathname.setAPart(nameParts[0]);
		pathname.setBPart(nameParts[1]);
		if (modifierString != null && !modifierString.isEmpty() ) {
			String bpart = pathname.getBPart();
			bpart = bpart + " " + modifierString;
			pathname.setBPart(bpart);
		}
		
		
		/*
		 *  timezone
		 */
		TimeZoneInfo tzInfo = stationInfo.getTimeZoneInfo();
		TimeZone realZone = getInputTimeZone(tzInfo);
		
		// GMT has no daylight saving time, so the standard zone is built from the
		// standard offset rather than from TimeZone.getTimeZone("GMT").
		TimeZone lstZone = getStandardTimeZone(tzInfo, realZone);
		TimeZone dstZone = null;
		TimeZoneInfo.DefaultTimeZone dtzone = (tzInfo == null) ? null : tzInfo.getDefaultTimeZone();
		
		// When the input zone already observes daylight time, it is used for local output.
		// Otherwise a zone ID is looked up from the standard and daylight abbreviations, and
		// dstZone may stay null.
		if (realZone.useDaylightTime()) {
			dstZone = realZone;
		} else if (tzInfo != null) {
			TimeZoneInfo.DaylightSavingsTimeZone daylightSavingsTimeZone;
			daylightSavingsTimeZone = tzInfo.getDaylightSavingsTimeZone();
			String dstStr = (daylightSavingsTimeZone == null) ? null : getDstTimeZoneID(dtzone.getZoneAbbreviation(), daylightSavingsTimeZone.getZoneAbbreviation());
			
			String stdStr = dtzone.getZoneAbbreviation();		// something like EST
			
			String lstAndDstId = (dstStr == null) ? "" : getDstTimeZoneID(stdStr, dstStr);
			
			if (!lstAndDstId.isEmpty()) {
				dstZone = TimeZone.getTimeZone(lstAndDstId);
				if (dstZone != null && dstZone.useDaylightTime() && dstZone.getDSTSavings() > 0) {
				}
			}
		}
		
		List<ValueSingleVariable> valuesXml = tsValuesList.getValue();
		int npts = valuesXml.size();
		stats[1] = npts;
		if (npts < 1) {
			System.out.println("WaterMlImport.storeTimeSeries() :  NO Data read" );
			return null;
		}

		int[] times = new int[npts];
		double[] values = new double[npts];
		HecTime htim = new HecTime(1);
		HecTime htimOnly = new HecTime(1);
		String displayTz = "";

		GregorianCalendar gdc = new GregorianCalendar(TimeZone.getTimeZone("GMT-00:00"));
		boolean debug = false;
		
		// Without a time offset in the time stamps, daily values may be stamped at the
		// beginning of the day; if the data is daily, all values are moved ahead by a day.
		boolean hasTimeOffsetData = false;
		boolean isDaily = false;

		// This pass only decides whether the stamps carry an offset; it stops at the first one
		// that has one. isDaily is re-evaluated after each stamp, so once two stamps are filled it
		// reflects whether the first two are at least 1440 minutes (one day) apart.
		for (int ipt=0; ipt<npts; ipt++) {
        
			ValueSingleVariable valueLine = valuesXml.get(ipt);
			XMLGregorianCalendar gcalendar = valueLine.getDateTime();
			// Returns the offset, in minutes, from UTC (aka GMT).
			// If no value is present, will be Integer.MIN_VALUE.
			int tzoffset = gcalendar.getTimezone();
			if (tzoffset == Integer.MIN_VALUE) {
				hasTimeOffsetData = false;
				
				GregorianCalendar gregorianCalendar = gcalendar.toGregorianCalendar(realZone, null, null);
				htim.set(gregorianCalendar);
				times[ipt] = htim.value();
				if (!hasTimeOffsetData) {
					isDaily = isDaily(times);
				}
			} else {
				hasTimeOffsetData = true;
				break;
			}
		}
		
		
		for (int ipt=0; ipt<npts; ipt++) {
        
			ValueSingleVariable valueLine = valuesXml.get(ipt);
			XMLGregorianCalendar gcalendar = valueLine.getDateTime();
			// Returns the offset, in minutes, from UTC (aka GMT).
			// If no value is present, will be Integer.MIN_VALUE.
			int tzoffset = gcalendar.getTimezone();
			GregorianCalendar gregorianCalendar;
			if (tzoffset == Integer.MIN_VALUE) {
				gregorianCalendar = gcalendar.toGregorianCalendar(realZone, null, null);
			} else {
				gregorianCalendar = gcalendar.toGregorianCalendar();
			}
		
			// This fixes the instant from the parsed fields in their source zone.
			// Calendar.setTimeZone below then changes only how that instant is read, so the stamp
			// is converted rather than having the same wall-clock fields reinterpreted in the new
			// zone.
			gregorianCalendar.getTimeInMillis();
			if (debug) {
				System.out.println(gregorianCalendar.getTime() + "   " + gregorianCalendar.getTimeZone().getID());
			}
			
			// Only offset-less daily stamps are shifted, and the shift happens before the zone
			// change. For example, a day stamped 2000-01-01 00:00 becomes 2000-01-02 00:00,
			// marking the end of that day.
			if (!hasTimeOffsetData && isDaily) {
				gregorianCalendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			
			
			if (selectedTimeZoneType == TZoneType.TZ_GMT) {
				gregorianCalendar.setTimeZone(TimeZone.getTimeZone("GMT-0:00"));
			} else if (selectedTimeZoneType == TZoneType.TZ_LST) {
				// Use Java to convert the date/time specification and time zone to an
				//   accurate representation of the time stamp.  get the lst time
				gregorianCalendar.setTimeZone(lstZone);
			} else if (selectedTimeZoneType == TZoneType.TZ_LOCAL) {
				gregorianCalendar.setTimeZone(dstZone != null ? dstZone : realZone);
			}
			
			htim.set(gregorianCalendar);

			double val = valueLine.getValue().doubleValue();
			/* String quality = */ valueLine.getQualifiers();		
			
			if (debug) {
				System.out.println(htim + "  " + val + "  " + displayTz);
			}
			times[ipt] = htim.value();
			values[ipt] = val;
		}
		
		if (selectedTimeZoneType == TZoneType.TZ_LOCAL) {
			boolean duplicateTimes = false;
			for (int i=1; i<times.length; i++) {
				if (times[i] - times[i-1] < 1) {
					duplicateTimes = true;
					break;
				}
			}
			
			// Local times can repeat a time stamp when daylight saving time ends;
			// compress out the repeated times.
			if (duplicateTimes) {
				int[] tmpTimes = new int[times.length];
				double[] tmpVals = new double[times.length];
				int icnt = 0;
				tmpTimes[0] = times[0];
				tmpVals[0] = values[0];
				for (int i=1; i<times.length; i++) {
					if (times[i] > tmpTimes[icnt]) {
						icnt++;
						tmpTimes[icnt] = times[i];
						tmpVals[icnt] = values[i];
					} 
				}

				times = new int[icnt + 1];
				values = new double[icnt + 1];
				System.arraycopy(tmpTimes, 0, times, 0, icnt + 1);
				System.arraycopy(tmpVals, 0, values, 0, icnt + 1);
			}
		}

		String ePartReg = HecTimeSeries.getAppropriateRegularEPart(times);
		String ePart = HecTimeSeries.getAppropriateEPart(times);
		boolean isRegular = HecTimeSeries.isRegular(times);
		int interval = HecTimeSeries.getIntervalFromEPart(ePart);
		int intervalReg = HecTimeSeries.getIntervalFromEPart(ePartReg);
		
		// Regularizing is tried only when the series is irregular and the best regular interval is
		// more than 1 and at most 1440 minutes.
		if (!isRegular && (intervalReg > 1 && intervalReg <=1440)) {
			intArrayContainer newTimes = new intArrayContainer();
			doubleArrayContainer newValues = new doubleArrayContainer();
			boolean nowRegular = convertToRegularInterval(times, values, newTimes, newValues);
			if (nowRegular) {
				times = newTimes.array;
				values = newValues.array;
				isRegular = HecTimeSeries.isRegular(times);
				ePart = HecTimeSeries.getAppropriateEPart(times);
				interval = HecTimeSeries.getIntervalFromEPart(ePartReg);
			}
		}
		
	
		/*
		 * determine parameter name and units name.  
		 */
		String dssParamName = "";
		String units = unitsMLStr;
		if (usgsParam != null) {
			dssParamName = usgsParam.getDssParameterName();
			units = usgsParam.getUnits();
		}
		
		String variableName = varInfo.getVariableName();
		// use the variable description rather than the variable name
		String variableDescription = varInfo.getVariableDescription();
		
		// If no USGS parameter matched, the variable description is used, and a statistic name is
		// appended after "-". The data type defaults to INST-VAL when no statistic gives one.
		if (dssParamName.isEmpty()) {
			dssParamName = variableDescription;
		}
		
		/*
		 * parameter type
		 */
		String dataType = "";
		String statName = "";
		if (usgsStat != null) {
			statName = usgsStat.getStatName();
			if (!statName.isEmpty()) {
				dssParamName = dssParamName + "-" + statName;
			}
			dataType = usgsStat.getDataType();
		}
		if (dataType.isEmpty()) {
			dataType = "INST-VAL";
		}

		
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		
		// Latitude and longitude are set only for a lat/lon point location; otherwise both stay
		// UNDEF.
		if (latitude != UNDEF && longitude != UNDEF) {
			tsc.setLatLong(latitude, longitude);
		}
		
		tsc.parameter = dssParamName;
		tsc.units = units;
		tsc.interval = interval;
		tsc.type = dataType;
		
		
		pathname.setCPart(dssParamName);
		pathname.setEPart(ePart);
			
		if (agency != null && !agency.isEmpty()) {
			pathname.setFPart(agency);
		}

		if (selectedTimeZoneType == TZoneType.TZ_GMT) {
			tsc.timeZoneID = "GMT";
			tsc.timeZoneRawOffset = 0;
		} else if (selectedTimeZoneType == TZoneType.TZ_LST) {
			tsc.timeZoneID = lstZone.getID();
			tsc.timeZoneRawOffset = lstZone.getRawOffset();
		} else if (selectedTimeZoneType == TZoneType.TZ_LOCAL) {
			if (dstZone != null) {
				tsc.timeZoneID = dstZone.getID();
				tsc.timeZoneRawOffset = dstZone.getRawOffset();
			} else {
				tsc.timeZoneID = realZone.getID();
				tsc.timeZoneRawOffset = realZone.getRawOffset();
			}
		} 
		
		tsc.fullName = pathname.getPathname();
		tsc.location = pathname.getBPart();
		tsc.version = pathname.getFPart();
		tsc.watershed = pathname.getAPart();

		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = times.length;
		tsc.startTime = times[0];
		tsc.endTime = tsc.times[times.length-1];
		
		return tsc;
	}

	/**
	 * Tries to place the values on one standard interval. Gaps are counted against 5, 10, 15, 30,
	 * 60, 720 and 1440 minutes, and any other gap goes to the last slot. The interval used is the
	 * smallest standard one that occurs, and every gap must be a whole multiple of it. For
	 * example, times 0,15,30,60 give 15 minutes and (60-0)/15+1 = 5 slots; the slot at 45 gets the
	 * missing value -3.4028234663852886E38. newTimes and newValues are filled only when this
	 * returns true.
	 */
	public static boolean convertToRegularInterval(int[] times, double[] values, intArrayContainer newTimes, doubleArrayContainer newValues) {
		boolean regular = false;
		int dataIntervalMinutes = 0;
		int intls[] = { 5, 10, 15, 30, 60, 720, 1440, -1 };
		int numbers[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int i=1; i<times.length; ++i) {
			if (times[i]!=0) {
				boolean found = false;
				int diff = times[i] - times[i-1];
				for (int j=0; j<intls.length; ++j) {
					if (diff == intls[j]) {
						++numbers[j];
						found = true;
						break;
					}
				}
				if (!found) {
					++numbers[numbers.length-1];
					if (diff < 1440) {
						regular = false;
					}
				}
			}
		}
		
		int max = 0;
		for (int i=0; i<numbers.length; ++i) {
			if (numbers[i] > max) {
				dataIntervalMinutes = intls[i];
				max = numbers[i];
			}
		}
		
		if (!regular && times.length > 2 && dataIntervalMinutes <= 1440) {
			int intl = -1;
			for (int i=0; i<numbers.length-1; ++i) {
				if (numbers[i] > 0) {
					intl = intls[i];
					break;
				}
			}
			regular = intl > 0;
			for (int i=1; i<times.length; ++i) {
				int diff = times[i] - times[i-1];
				int k = diff / intl;
				int j = k * intl;
				if (j != diff) {
					regular = false;
					break;
				}
			}
			if (regular) {
				dataIntervalMinutes = intl;
				int number = (times[times.length-1] - times[0]) / intl + 1;
				int[] ntimes  = new int[number];
				double[] nvalues = new double[number];
				int count     = 0;
				int time      = times[0];
				for (int i=0; i<number; ++i) {
					if (time == times[count]) {
						nvalues[i] = values[count];
						count++;
					}
					else {
						nvalues[i] = -3.4028234663852886E38;
					}
					ntimes[i]  = time;
					time += intl;
				}
				newTimes.setSize(ntimes.length);
				newValues.setSize(nvalues.length);
				for (int n=0; n<ntimes.length; ++n) {
					newTimes.array[n] = ntimes[n];
					newValues.array[n] = nvalues[n];
				}
			}
		}		
		return regular;
	}
	
	/**
	 * The standard-time zone of a site: a fixed offset without daylight saving, from the default
	 * zone offset of tzInfo (e.g. "-06:00" gives "GMT-06:00"; Java returns GMT for an offset it
	 * cannot parse) or, without zone info, from the raw offset of realZone.
	 */
	public static TimeZone getStandardTimeZone(TimeZoneInfo tzInfo, TimeZone realZone) {
		if (tzInfo != null) {
			return TimeZone.getTimeZone("GMT" + tzInfo.getDefaultTimeZone().getZoneOffset());
		}
		int rawMinutes = realZone.getRawOffset() / (1000*60);
		return TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%c%02d:%02d", rawMinutes < 0 ? '-' : '+', Math.abs(rawMinutes) / 60, Math.abs(rawMinutes) % 60));
	}

	/**
	 * Given information from TimeZoneInfo, ensure local time matches the standard offset or
	 * is different as offset by daylight time.
	 * Find a matching time zone.
	 * 
	 * @param tzInfo
	 * @return
	 */
	public static TimeZone getInputTimeZone(SiteInfoType.TimeZoneInfo tzInfo) {
		TimeZone realZone = TimeZone.getDefault();
		if (tzInfo != null) {
			Boolean sitedls = tzInfo.isSiteUsesDaylightSavingsTime();
			if (sitedls != null && sitedls) {

				TimeZoneInfo.DefaultTimeZone dtzone = tzInfo.getDefaultTimeZone();
				String zoneStdOffset = dtzone.getZoneOffset();
				TimeZone timeZoneStd = TimeZone.getTimeZone("GMT" + zoneStdOffset);
				int stdOffsetMinutes = timeZoneStd.getRawOffset()/(1000*60);
				
				TimeZoneInfo.DaylightSavingsTimeZone daylightSavingsTimeZone = tzInfo.getDaylightSavingsTimeZone();
				String zoneOffset = daylightSavingsTimeZone.getZoneOffset();				// eg  "-04:00
				String timeZoneAbbrev = daylightSavingsTimeZone.getZoneAbbreviation();		// eg EDT
                TimeZone timeZoneDST = TimeZone.getTimeZone("GMT" + zoneOffset);
				int dstOffsetMinutes = timeZoneDST.getRawOffset()/(1000*60);
				System.out.println("XML tz info: " + daylightSavingsTimeZone + "" + " raw offset: " + dstOffsetMinutes + " dlobs=true");
				// Find the java time zone matching the abbreviation given in the XML file.
				SimpleDateFormat sdf = new SimpleDateFormat("z");
				try {
					sdf.parse(timeZoneAbbrev);
				} catch(Exception e) {
					System.out.println("Unable to parse time zone against the set of avaialble Java time zones.");
				}
				// A successful parse of the "z" pattern sets the formatter's time zone to the one
				// that matched the abbreviation.
				realZone = sdf.getTimeZone();

				int millisRawOffset = realZone.getRawOffset();
				int minRawOffset = millisRawOffset/1000/60;
				if (stdOffsetMinutes != minRawOffset || !realZone.useDaylightTime()) {
					System.out.println("Unable to match XML time zone agains the set of avaialble Java time zones.");
				}
			} else {
				TimeZoneInfo.DefaultTimeZone dtzone = tzInfo.getDefaultTimeZone();
				String zoneOffset = dtzone.getZoneOffset();
				String zoneAbbreviation = dtzone.getZoneAbbreviation();
				TimeZone timeZoneStd = TimeZone.getTimeZone("GMT" + zoneOffset);
				TimeZone timeZoneGMT = timeZoneStd;
				int os = timeZoneStd.getRawOffset();
				realZone = timeZoneGMT;
			}
			} else {
				System.out.println("Time Zone info for record not available.  Will use local time zone of user.");
			}
		return realZone;
	}

	
	/**
	 * Finds an available time zone ID with the raw offset of the standard zone
	 * whose ID contains both the standard and the daylight savings part.
	 * 
	 * @param lstID
	 * @param dstPart
	 * @return the matching ID, or an empty string if none matches
	 */
	public static String getDstTimeZoneID(String lstID, String dstPart) {
		TimeZone timeZoneStd = TimeZone.getTimeZone(lstID);
		String[] tzIds = TimeZone.getAvailableIDs(timeZoneStd.getRawOffset());
		for (String tzid : tzIds) {
			if (tzid.contains(lstID) && tzid.contains(dstPart)) {
				return tzid;
			}
		}
		return "";
	}
	
	public static UsgsCodes getUsgsParam(VariableCode paramCode) {
		UsgsCodes[] codes = UsgsCodes.values();
		String id = paramCode.getValue();
		for (UsgsCodes code : codes) {
			if (code.getCodeType().equals("PARAM_CD") && code.getCode().equals(id)) {
				return code;
			}
		}
		return null;
	}
	    
	/**
	 * The statistic code is the option code of a "Statistic" option. The loop stops at the first
	 * such option whose value is non-null; otherwise the last one seen is kept.
	 */
	public static UsgsCodes getUsgsStatCode(VariableInfoType varInfo) {
	  Options options = varInfo.getOptions();
	  String statCdStr = "";
	  if(options != null) {
		  List<Option> optionList = options.getOption();
		  for (Option opt : optionList) {
			  if (opt.getName().equalsIgnoreCase("Statistic")) {
				  statCdStr = opt.getOptionCode();
				  if (opt.getValue() != null) {
					  opt.getValue();
					  break;
				  }
			  }
		  }
	  }
	  UsgsCodes[] codes = UsgsCodes.values();
	  for (UsgsCodes code : codes) {
		  if (code.getCodeType().equals("STAT_CD") && code.getCode().equals(statCdStr)) {
			  return code;
		  }
	  }
	  return null;
	}

	  
	/**
	 * Returns the value of the first "Statistic" option that has a non-null value, or "" if there
	 * is none.
	 */
	public static String getStatCode(VariableInfoType varInfo) {
		  Options options = varInfo.getOptions();
		  String statName = "";
		  if(options != null) {
			  List<Option> optionList = options.getOption();
			  for (Option opt : optionList) {
				  if (opt.getName().equalsIgnoreCase("Statistic")) {
					  /* String optionCode = */ opt.getOptionCode();
					  if (opt.getValue() != null) {
						  statName = opt.getValue();
						  break;
					  }
				  }
			  }
		  }
		  return statName;
	  }

	/**
	 * @param times
	 * @return true if the first two times are at least a day apart
	 */
	public static boolean isDaily(int[] times) {
		if (times.length < 2) {
			return false;
		}
		if (times[1] - times[0] >= 1440) {
			return true;
		}
		return false;
	}

	/**
	 * Splits a site name into an A part and a B part at a location word
	 * such as " AT " or " NEAR ", or after a water body word such as " CREEK ".
	 * 
	 * @param siteName
	 * @return
	 */
	public static String[] splitSiteName(String siteName) {
		String[] nameParts = new String[2];
		if (siteName != null) {
			String name = siteName.toUpperCase();
			int idx = name.indexOf(" AT ");
			if (idx < 0) idx = name.indexOf(" NEAR ");
			if (idx < 0) idx = name.indexOf(" NR ");
			if (idx < 0) idx = name.indexOf(" ABOVE ");
			if (idx < 0) idx = name.indexOf(" ABV ");
			if (idx < 0) idx = name.indexOf(" AB ");
			if (idx < 0) idx = name.indexOf(" BELOW ");
			if (idx < 0) idx = name.indexOf(" BLW ");
			if (idx < 0) idx = name.indexOf(" BL ");
			if (idx < 0) idx = name.indexOf(" A ");
			if (idx < 0) idx = name.indexOf(" B ");
			if (idx > 0) {
				String aPart = name.substring(0, idx).trim();
				// The +2 moves past the leading space and the first letter of the word, so the
				// next space found ends the word.
				idx += 2;
				int jdx = name.substring(idx).indexOf(" ");
				idx += jdx;
				String bPart = name.substring(idx).trim();
				nameParts[0] = aPart;
				nameParts[1] = bPart;
			} else {
				// len is the length of the water-body word plus its leading space, so the A part
				// ends with that word. " C " reuses the 2 set for " R ".
				int len = 6;	// need to advance this string by 6 characters to include 
								// the " CREEK " string as part of the 'A' part specifier 
				idx = name.indexOf(" CREEK ");
				if (idx < 0) idx = name.indexOf(" CANAL ");
				if (idx < 0) {
					idx = name.indexOf(" WASH ");
					len = 5;
				}
				if (idx < 0) {
					idx = name.indexOf(" DIV ");
					len = 4;
				}
				if (idx < 0) {
					idx = name.indexOf(" CR ");
					len = 3;
				}
				if (idx < 0) {
					idx = name.indexOf(" R ");
					len = 2;
				}
				if (idx < 0) idx = name.indexOf(" C ");
				if (idx > 0) {
					idx += len;
					String aPart = name.substring(0, idx).trim();
					idx += 2;
					int jdx = name.substring(idx).indexOf(" ");
					idx += jdx;
					String bPart = name.substring(idx).trim();
					nameParts[0] = aPart;
					nameParts[1] = bPart;
				} else {
					// If no word matches, the whole name goes to the B part.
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

}
