/*
 * Presents one rating specification as a row of table cells and tests those cells against user
 * filters. getDisplayText turns an integer column code into a cell value. It reads the wrapped
 * specification directly or looks up the fully read RatingSpec, its template, its curve map and
 * its location record in maps supplied by the caller. Those maps are keyed by the specification's
 * string form, the template's string form or the location name. When a lookup misses, many columns
 * return "retrieving" and others return "". getValue renders columns as strings by name or by
 * code, and isMatch checks a column against a filter using wildcards, numeric comparison or
 * substring rules.
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.CwmsLocationPanelFX;
import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.data.Parameter;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.b.IRatingSpecification;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each instance wraps a single specification and loads nothing itself; all extra detail comes from
 * the maps passed in at construction.
 */
public class RatingSpecWrapper implements IWrapper, IFilter
{
	private IRatingSpecification _ratingSpec;
	/**
	 * Keyed by _ratingSpec.toString(); it holds the RatingSpec that supplies flags, range methods,
	 * description and rounding. A missing entry makes those columns fall back to "" or
	 * "retrieving".
	 */
	private Map<String, RatingSpec> _ratingSpecMap;
	/**
	 * Keyed by the name from _ratingSpec.getLocationRef().getName() and read only by column codes
	 * 21 to 38.
	 */
	private Map<String, CwmsLocationPanelFX.Location> _locationMap;
	/**
	 * Read only by codes 10000 and above: the outer index picks an alias group, the inner index
	 * picks an entry, and each entry map is keyed by location name.
	 */
	private List<List<Map>> _aliasList;
	/**
	 * Keyed by the template's toString() and read by the per-parameter method columns (code
	 * remainders 17 to 19).
	 */
	private Map<String, RatingTemplate> _templateMap;
	/**
	 * Keyed by the specification string, then by Date; column 8 reports the size of the inner map
	 * as the curve count.
	 */
	private Map<String, Map<Date, CwmsVueRating>> _ratingCurveMap;

	/**
	 * The maps are assigned by reference without checks. Entries the caller adds later are seen on
	 * the next getDisplayText call. A null map makes the columns that read it throw.
	 */
	public RatingSpecWrapper(IRatingSpecification ratingSpec, Map ratingSpecMap, Map ratingCurveMap, Map<String, RatingTemplate> templateMap, Map locationMap, List<List<Map>> aliasList)
	{
		_ratingSpec = ratingSpec;
		_ratingSpecMap = ratingSpecMap;
		_locationMap = locationMap;
		_aliasList = aliasList;
		_templateMap = templateMap;
		_ratingCurveMap = ratingCurveMap;
	}
	
	public String getId()
	{
		return "";
	}
	
	/**
	 * Codes below 100 are fixed columns. Codes 100 to 9999 pack a one-based independent-parameter
	 * position with a per-parameter column. Codes 10000 and up pack an alias group and entry. Any
	 * code not handled returns "". The result is an Object so that numbers and booleans stay typed
	 * for isMatch.
	 */
	public Object getDisplayText(int iType)
	{
		String retStr;
		List<Parameter> paramList;
		switch(iType)
		{
			case -1:
				retStr = _ratingSpec.toString();
				return retStr;
			case 0:
				retStr = _ratingSpec.getTemplate().getDependentParameter().getParameter();
				return retStr;
			case 1:
				// Parameter names are joined with commas in template order; for parameters A, B
				// and C the cell is "A,B,C". An empty list makes get(0) throw.
				paramList = _ratingSpec.getTemplate().getIndependentParameterList();
				retStr = paramList.get(0).getParameter();
				for(int i=1; i<paramList.size(); i=i+1) 
				{
					retStr = retStr + "," + paramList.get(i).getParameter();
				}
				return retStr;
			case 2:
				String ratSpecStr = _ratingSpec.toString();
				// Unlike columns 12, 13 and 21 onward, these RatingSpec columns return "" rather
				// than "retrieving" when the specification has not been looked up.
				RatingSpec ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					String agencyId = ratingSpec.getSourceAgencyId();
					if(agencyId != null)
					{
						return agencyId;
					}
				}
				
				return "";
			case 3: 
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.isAutoUpdate();
				}
				
				return "";
				
			case 4: 
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.isAutoActivate();
				}
				
				return "";
				
			case 5: 
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.isAutoMigrateExtensions();
				}
				
				return "";
			case 6: 
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.getInRangeMethod();
				}
				
				return "";
			case 7:
				retStr = _ratingSpec.getLocationRef().getName();
				return retStr;
			case 8: // curve count
				ratSpecStr = _ratingSpec.toString();
				Map<Date, CwmsVueRating> curveMap = _ratingCurveMap.get(ratSpecStr);
				if(curveMap != null)
				{
					// The count comes back as an Integer, so isMatch applies numeric comparisons
					// such as "> 3" to it.
					return curveMap.size();
				}
				
				return "";
			case 9:
				retStr = _ratingSpec.getSpecVersion().getVersion();
				return retStr;
			case 12: //active
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.isActive();
				}
				
				// "retrieving" lets the cell show that the RatingSpec lookup missed, as distinct
				// from a description that is merely absent.
				return "retrieving";
			case 13: //description
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					String desc = ratingSpec.getDescription();
					if(desc != null)
					{
						return desc;
					}
					
					return "";
				}

				return "retrieving";
			case 14:
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.getOutRangeLowMethod();
				}
				
				return "";
			case 15:
				ratSpecStr = _ratingSpec.toString();
				ratingSpec = _ratingSpecMap.get(ratSpecStr);
				if(ratingSpec != null)
				{
					return ratingSpec.getOutRangeHighMethod();
				}
				
				return "";
			case 21: // public name
				retStr = _ratingSpec.getLocationRef().getName();
				// Columns 21 to 38 share one pattern. The location record is looked up by name; no
				// record gives "retrieving", and a null field gives "".
				CwmsLocationPanelFX.Location location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get4();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 22: // longname
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get5();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 23: // county
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get9();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 24: // latitude
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get10();
					if(name != null)
					{
						try
						{
							// Parsing to Double lets isMatch compare coordinates numerically. Text
							// that does not parse is returned unchanged and then matches only as a
							// substring.
							return Double.parseDouble(name);
						}
						catch(Exception e)
						{
							return name;
						}
					}
					
					return "";
				}
				return "retrieving";
			case 25: // longitude
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get11();
					if(name != null)
					{
						if(name != null)
						{
							try
							{
								return Double.parseDouble(name);
							}
							catch(Exception e)
							{
								return name;
							}
						}
					}
					
					return "";
				}
				return "retrieving";
			case 26: // horizontal datum
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get12();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 27: // public type
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get13();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 28: // nation
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get14();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 29: // Elevation
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					// This field is already a Double, so no parsing is needed before numeric
					// filtering.
					Double name = location.getValue15();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 30: // vertical datum
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name =location.get16();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 31: // Country
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get17();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 32: // state Initial
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get18();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 33:
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get19();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 34: // timezone
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get20();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 35: // water Basin
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get21();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 36: // water Subbasin
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get22();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 37: // NearestCity
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get23();
					if(name != null)
					{
						return name;
					}
					
					return "";
				}
				return "retrieving";
			case 38: // locationActive
				retStr = _ratingSpec.getLocationRef().getName();
				location = _locationMap.get(retStr);
				if(location != null)
				{
					String name = location.get24();
					if(name != null)
					{
						// Any 't' in the lowercased text counts as true, so "T" and "true" both
						// give "true", while "F" gives "false".
						if (name.toLowerCase().contains("t")) 
						{
							return "true";
						}
						return "false";
					}
					
					return "";
				}
				return "retrieving";
		}
		
		// For example, 217 gives iParam 2 and index 17, which returns the in-range method at
		// methods[1] for the second parameter. Since iType is at least 100, iParam is at least 1,
		// so only the upper bound needs checking. Remainders other than 16 to 20 fall through to
		// "".
		if(iType >= 100 && iType < 10000) {
			int iParam = iType / 100;
			int index = iType % 100;
			switch(index) {
				case 20: //independent rounding spec
					String ratSpecStr = _ratingSpec.toString();
					RatingSpec ratingSpec = _ratingSpecMap.get(ratSpecStr);
					if(ratingSpec != null)
					{
						// The rounding strings are indexed by independent-parameter position, like
						// the template method arrays below.
						String[] roundings = ratingSpec.getIndRoundingSpecStrings();
						if(iParam-1 < roundings.length) {
							String rounding = roundings[iParam-1];
							return rounding;
						}else {
							return"";
						}
					}
					
					return "retrieving";
				case 19: // dependent outRangeHigh
					// These three cases go through the template map rather than _ratingSpecMap, so
					// they can still show "retrieving" after the RatingSpec itself has arrived.
					retStr = _ratingSpec.getTemplate().toString();
					RatingTemplate template =  _templateMap.get(retStr);
					if(template != null)
					{
						RatingConst.RatingMethod[] methods = template.getOutRangeHighMethods();
						if(iParam-1 < methods.length) {
							RatingConst.RatingMethod ratingMethod = methods[iParam-1];
							return ratingMethod;
						}else {
							return "";
						}
					}
					
					return "retrieving";
				case 18: // dependent outRangeLow
					retStr = _ratingSpec.getTemplate().toString();
					template =  _templateMap.get(retStr);
					if(template != null)
					{
						RatingConst.RatingMethod[] methods = template.getOutRangeLowMethods();
						if(iParam-1 < methods.length) {
							RatingConst.RatingMethod ratingMethod = methods[iParam-1];
							return ratingMethod;
						}else {
							return "";
						}
					}
					
					return "retrieving";
					
				case 17: // dependent inRange
					retStr = _ratingSpec.getTemplate().toString();
					template =  _templateMap.get(retStr);
					if(template != null)
					{
						RatingConst.RatingMethod[] methods = template.getInRangeMethods();
						if(iParam-1 < methods.length) {
							RatingConst.RatingMethod ratingMethod = methods[iParam-1];
							return ratingMethod;
						}else {
							return "";
						}
					}
					
					return "retrieving";
				case 16: // independent param
					paramList = _ratingSpec.getTemplate().getIndependentParameterList();
					if(iParam-1 < paramList.size()) {
						Parameter param = paramList.get(iParam-1);
						return param.getParameter();
					}else {
						return "";
					}
			}
		}
		
		
		// For example, 12003 gives index 2003, which reads alias group 2, entry 3. An empty alias
		// list gives "retrieving". An out-of-range group or entry, or an entry with no alias for
		// this location, falls through to "".
		if(iType >= 10000) {
			int index = iType-10000;
			int aliasI = index / 1000;
			if(_aliasList.isEmpty()) 
				return "retrieving";
			if(aliasI < _aliasList.size()) {
				List<Map> locList = _aliasList.get(aliasI);
				int locI = index % 1000;
				if(locI < locList.size()) {
					Map<String,String> aliasMap = locList.get(locI);
					
					String locRef = _ratingSpec.getLocationRef().getName();
					String aliasStr = aliasMap.get(locRef);
					if(aliasStr != null) {
						return aliasStr;
					}
				}
			}
		}
						
		return "";
	}

	public boolean isModified()
	{
		return false;
	}

	@Override
	public String getValue(String strId) {
		if(strId.equals("Dependent"))
			return getDisplayText(0).toString();
		if(strId.equals("Source Agency"))
			return getDisplayText(2).toString();
		if(strId.equals("Auto Activate"))
			return getDisplayText(4).toString();
		if(strId.equals("Auto Migrate"))
			return getDisplayText(5).toString();
		if(strId.equals("Auto Update"))
			return getDisplayText(3).toString();
		if(strId.equals("In Range"))
			return getDisplayText(6).toString();
		if(strId.equals("Out of Range High"))
			return getDisplayText(15).toString();
		if(strId.equals("Out of Range Low"))
			return getDisplayText(14).toString();
		if(strId.equals("Location"))
			return getDisplayText(7).toString();
		if(strId.equals("Independent"))
			return getDisplayText(1).toString();
		if(strId.equals("Version"))
			return getDisplayText(9).toString();
		return _ratingSpec.toString();
	}
	@Override
	public String getValue(int id) {
		return getDisplayText(id).toString();
	}
	
	/**
	 * The cell text is lowercased, then the filter becomes a regex: '.' is escaped, '*' becomes
	 * ".*" and '?' becomes ".". matches() requires the whole text to fit, so "ab*" matches "abcd"
	 * but "b*" does not.
	 */
	private boolean isMatchReg(String filter, int id){
		Object val = getDisplayText(id);
		if(val == null) {
			return false;
		}
		String strVal = val.toString();
		strVal = strVal.toLowerCase();
		String regex = filter.replace(".", "\\.");
		regex = regex.replace("*", ".*");
		regex = regex.replace("?", ".");
		return strVal.matches(regex);
	}
	/**
	 * Returns 1 for a match, 0 for no match, and -1 when the filter has no leading <, > or = or
	 * its number fails to parse. A -1 sends the caller on to text matching. For example, "< 5"
	 * gives 1 for 3 and 0 for 7.
	 */
	private int isMatch(String filterIn, Integer iVal){
		 String filter = filterIn.trim();
		if(filter.startsWith("<")) {
			filter = filter.substring(1);
			filter = filter.trim();
			try {
				int dFilter = Integer.parseInt(filter);
				if(iVal >= dFilter) {
					return 0;
				}
			}catch(Exception e) {
				return -1;
			}
		}else if(filter.startsWith(">")) {
			filter = filter.substring(1);
			filter = filter.trim();
			try {
				int dFilter = Integer.parseInt(filter);
				if(iVal <= dFilter) {
					return 0;
				}
			}catch(Exception e) {
				return -1;
			}
		}else if(filter.startsWith("=")) {
			filter = filter.substring(1);
			filter = filter.trim();
			try {
				int dFilter = Integer.parseInt(filter);
				if(iVal != dFilter) {
					return 0;
				}
			}catch(Exception e) {
				return -1;
			}
		}else {
			return -1;
		}
		return 1;
	}
	/**
	 * Only strict < and > are handled, so "=" returns -1 and decimal values fall back to substring
	 * matching. A NaN value fails both comparisons and gives 0.
	 */
	private int isMatch(String filterIn, Double dVal){
		 String filter = filterIn.trim();
		if(filter.startsWith("<")) {
			filter = filter.substring(1);
			filter = filter.trim();
			try {
				double dFilter = Double.parseDouble(filter);
				if(!(dVal < dFilter)) {
					return 0;
				}
			}catch(Exception e) {
				return -1;
			}
		}else if(filter.startsWith(">")) {
			filter = filter.substring(1);
			filter = filter.trim();
			try {
				double dFilter = Double.parseDouble(filter);
				if(!(dVal > dFilter)) {
					return 0;
				}
			}catch(Exception e) {
				return -1;
			}
		}else {
			return -1;
		}
		return 1;
	}
	
	@Override
	public boolean isMatch(FilterObject filterIn, int id) {
		String filter = filterIn.getString().trim();
		
		if(filter.contains("*") || filter.contains("?")) {
			return isMatchReg(filter, id);
		}
		
		Object val = getDisplayText(id);
		
		if(val == null) {
			return false;
		}
		
		if(val == null) {
			return false;
		}
		
		if(val instanceof Integer) {
			int retVal = -1;
			retVal = isMatch(filter, (Integer) val);
			if(retVal==1) {
				return true;
			}else if(retVal == 0) {
				return false;
			}
		}else if(val instanceof Double) {
			int retVal = -1;
			retVal = isMatch(filter, (Double) val);
			if(retVal==1) {
				return true;
			}else if(retVal == 0) {
				return false;
			} 
		}
		
		String strVal = val.toString();
		strVal = strVal.toLowerCase();
		// For example, filter "stage" matches the cell "Stage,Flow" because the cell is lowercased
		// before the contains test.
		if(strVal.contains(filter)){
			return true;
		}else {
			// If the filter is a set of empty quotes and value is empty then it matches.
			if(filter.equals("\"\"") && strVal.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	

	public boolean addChildren()
	{
		return true;
	}

	/**
	 * Returns the wrapped specification instance itself, as passed to the constructor.
	 */
	public IRatingSpecification getRatingSpec() {
		return _ratingSpec;
	}
}
