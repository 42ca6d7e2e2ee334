/*
 * Wraps one rating curve, identified by a rating specification and an effective date, as a row
 * whose columns are computed on demand from a rating map shared by every instance. Each column
 * lookup finds the spec's date-to-rating map by the spec's toString(), then the rating at this
 * wrapper's date. getDisplayText picks a column by integer type, and getValue and the filter
 * methods convert or test that column. Filtering uses typed comparisons for "<", ">" or "="
 * filters, a substring test for plain text, and a whole-value regular expression when the filter
 * has "*" or "?".
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.data.FormattableDate;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.b.IRatingSpecification;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;

public class RatingCurveWrapper implements IWrapper, IFilter
{
	private FormattableDate _date;
	private IRatingSpecification _ratingSpec;
	
	// rating spec id -> effective date -> rating, shared by all wrappers
	private static NavigableMap<String,NavigableMap<Date,AbstractRating>> _ratingMap;

	/**
	 * Collects the last data unit, which is the dependent unit, of every rating under every spec
	 * and date in the shared map, so duplicates collapse into one set entry. At least one wrapper
	 * must be constructed first, because only the constructor sets the static map.
	 */
	public static Set getDependentSet()
	{
		Set<String> unitSet     = new HashSet<String>();
		Set<String> keys        = _ratingMap.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext())
		{
			String keyValue = iterator.next();
	        Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(keyValue);
	        if (ratingCurveMap != null)
	        {
	          	Set<Date>           rkeys     = ratingCurveMap.keySet();
	           	Iterator<Date>      riterator = rkeys.iterator();
	           	while (riterator.hasNext())
	           	{
	           		Date rdate=riterator.next();
	           		AbstractRating rating=ratingCurveMap.get(rdate);
	           		String[] dataUnits=rating.getDataUnits();
	           		if(dataUnits!=null && dataUnits.length>0)
	           		{
	                unitSet.add(dataUnits[dataUnits.length-1 ]);
	           		}
	           	}
	        }
		}
		return unitSet;
	}

	
	public RatingCurveWrapper(IRatingSpecification ratingSpec, NavigableMap<String,NavigableMap<Date,AbstractRating>> ratingMap,Date date)
	{
		_ratingSpec = ratingSpec;
		
		_date=new FormattableDate(date);
		// Each new wrapper replaces the static map, so every wrapper and getDependentSet read
		// whichever map was passed most recently.
		_ratingMap=ratingMap;
	}

	@Override
	public String getId()
	{
		return _date.toString();
	}


	@Override
	public Object getDisplayText(int iType)
	{
		// Column types without a case here, such as 7, return the empty string at the end of the
		// method.
		switch (iType)  
		 {
		 case -1:
		 	return _date;
		 case 0:
		 {
	        String retStr = _ratingSpec.toString();
	         Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(retStr);
	         if (ratingCurveMap != null)
	         {
	           AbstractRating rating=ratingCurveMap.get(_date);
	         	String[] dataUnits=rating.getDataUnits();
	         	if(dataUnits!=null && dataUnits.length>0)
	         		return dataUnits[dataUnits.length-1];
	         }		     
		 }
		 return "";
		 
		// Joins every unit except the last with ";", so units {"a","b","c"} give "a;b" and
		// {"ft","cfs"} give "ft". Fewer than two units gives "".
		case 1:
		{
			String retStr="";
			String ratStr=_ratingSpec.toString();
			Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(ratStr);
			if (ratingCurveMap != null)
			{
				AbstractRating rating=ratingCurveMap.get(_date);
				if(rating!=null)
				{					
					String[] dataUnits=rating.getDataUnits();
					if(dataUnits!=null && dataUnits.length>1)
					{
						for(int i=0;i<dataUnits.length-2;i++)
						{
							retStr+=dataUnits[i]+";";
						}
						retStr+=dataUnits[dataUnits.length-2];
						return retStr;
					}		         	
				}		     
			}
			return "";
		}

		case 9:
		{
			 String retStr = _ratingSpec.toString();
	         Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(retStr);
	         if (ratingCurveMap != null)
	         {
	           AbstractRating rating=ratingCurveMap.get(_date);
	           // Only CwmsVueRating carries a version, so other rating types give "".
	           if(rating instanceof CwmsVueRating)
	           {
	        	   retStr=((CwmsVueRating)rating).getVersion();
	        	   if(retStr!=null)
	        		   return retStr;
	           }
	         }		     
			
		}
		return "";

		case 11:
		{
	         String retStr = _ratingSpec.toString();
	         Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(retStr);
	         if (ratingCurveMap != null)
	         {
	         	AbstractRating rating=ratingCurveMap.get(_date);
	         	Date date=new Date();
	         	// The creation time is wrapped as a Date so that date filters can compare it.
	         	date.setTime(rating.getCreateDate());
	            return date;
	         }
		 }
		 return "";
		 
		case 12:
		{
	         String retStr = _ratingSpec.toString();
	         Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(retStr);
	         if (ratingCurveMap != null)
	         {
	         	AbstractRating rating=ratingCurveMap.get(_date);
	         	boolean active=rating.isActive();
	           return active;
	         }
		 }
		 return "";
		case 13:
			{
				 String retStr = _ratingSpec.toString();
				 Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(retStr);
				 if (ratingCurveMap != null)
				 {
					AbstractRating rating=ratingCurveMap.get(_date);
					retStr=rating.getDescription();
					if(retStr!=null)
					{
						return retStr;
					}
				 }		     
				
			}
			return "";
		}
		return "";
	}

	public Object getDisplayText1(int iType)
	{
		return getDisplayText(iType);
	}

	@Override
	public boolean isModified()
	{
		return false;
	}

	@Override
	public boolean addChildren()
	{
		return false;
	}

	@Override
	public String getValue(String strId)
	{
		// Labels not listed here, and "Location" whose column 7 has no case, give "".
		if (strId.equals("Dependent"))
			return getDisplayText1(0).toString();
		if (strId.equals("Creation Date"))
			return getDisplayText1(11).toString();
		if (strId.equals("Independent"))
			return getDisplayText1(1).toString();
		if (strId.equals("Location"))
			return getDisplayText1(7).toString();
		if (strId.equals("Rating Curve"))
			return getDisplayText1(-1).toString();
		return "";
	}

	@Override
	public String getValue(int id)
	{
		Object displayValue = getDisplayText(id);	
		return displayValue.toString();
	}
	
	
	private boolean isMatchReg(String filter, int id)
	{
		Object val=getDisplayText1(id);
		if(val==null)
			return false;
		
		String strVal=val.toString();
		strVal=strVal.toLowerCase();
		
		String regex;
		
		// Dots are escaped before "*" becomes ".*", so the inserted dot stays a wildcard. For
		// example, "v1.*" becomes "v1\..*" and matches "v1.2". The value is lowercased but the
		// filter is not, and matches() needs the whole value to match.
		regex = filter.replace(".", "\\.");
		regex = regex.replace("*", ".*");
		regex = regex.replace("?", ".");
		boolean bRet = strVal.matches(regex);
		return bRet;
	}

	// 1 = match, 0 = no match, -1 = not a comparison filter
	private int isMatch(FilterObject filterIn, Date inDate) 
	{
		String filter = filterIn.getString().trim();
		if(filter.startsWith("<"))
		{
			Date date =filterIn.getDate();
			if(date==null)
				return 1;
			if(inDate.getTime()<date.getTime())
				return 1;
			return 0;
				
		}
		else if(filter.startsWith(">"))
		{
			Date date =filterIn.getDate();
			if(date==null)
				return 1;
			if(inDate.getTime()>date.getTime())
				return 1;
			return 0;

		}
		return -1;

	}
	
	
	/**
	 * Strips the operator and parses the rest, so "> 5" against 7 gives 1. A number that cannot be
	 * parsed, or no operator, gives -1 so the caller can fall back to a text match.
	 */
	private int isMatch(String filterIn, Integer iVal) 
	{
		String filter = filterIn.trim();
		if(filter.startsWith("<"))
		{
			filter=filter.substring(1);
			filter=filter.trim();
			try
			{
				int dFilter=Integer.parseInt(filter);
				if(iVal.intValue()<dFilter)
					return 1;
				else
					return 0;
			}
			catch(Exception e)
			{
				return -1;
			}
		}
		else if(filter.startsWith(">"))
		{
			filter=filter.substring(1);
			filter=filter.trim();
			try
			{
				int  dFilter=Integer.parseInt(filter);
				if(iVal.intValue()>dFilter)
					return 1;
				else
					return 0;
			}
			catch(Exception e)
			{
				return -1;
			}
		
		}else if(filter.startsWith("="))
		{
			filter=filter.substring(1);
			filter=filter.trim();
			try
			{
				int  dFilter=Integer.parseInt(filter);
				if(iVal.intValue()==dFilter)
					return 1;
				else
					return 0;
			}
			catch(Exception e)
			{
				return -1;
			}
			
		
		}
		return -1;

	}
	
	@Override
	public boolean isMatch(FilterObject filterIn, int id)
	{
		String filter = filterIn.getString().trim();
		
		// Without wildcards, Integer, Date and Double values first try a comparison filter. A -1
		// result falls through to the lowercase substring test below.
		if (!filter.contains("*") && !filter.contains("?"))
		{
			Object val=getDisplayText(id);
			
			if(val==null)
				return false;
			
			if(val==null)
				return false;
				
			if (val instanceof Integer) 
			{					
				int irRet = isMatch(filter,(Integer)val);
				if (irRet == 1)
					return true;
				if (irRet == 0)
					return false;					
			} 
			else if (val instanceof Date) 
			{									
				int irRet = isMatch(filterIn,(Date)val);
				if (irRet == 1)
					return true;
				if (irRet == 0)
					return false;					
			} 
			else if (val instanceof Double) 
			{									
				int irRet = isMatch(filter,(Double)val);
				if (irRet == 1)
					return true;
				if (irRet == 0)
					return false;					
			} 
			
			String strVal=val.toString();
			strVal=strVal.toLowerCase();
				
			if (!strVal.contains(filter))
			{
				// The literal filter "" (two quote characters) selects rows whose column text is
				// empty.
				if(filter.equals("\"\"") && strVal.isEmpty())
					return true;
	
								
				return false;
			}
				
			return true;
		}
		return isMatchReg(filter, id);
	}
	/**
	 * Works like the Integer version but has no "=" case, so "=3.5" gives -1 and is then tested as
	 * a substring.
	 */
	private int isMatch(String filterIn, Double dVal)
	{
			String filter = filterIn.trim();
			if(filter.startsWith("<"))
			{
				filter=filter.substring(1);
				filter=filter.trim();
				try
				{
					double dFilter=Double.parseDouble(filter);
					if(dVal<dFilter)
						return 1;
					else
						return 0;
				}
				catch(Exception e)
				{
					return -1;
				}
			}
			else if(filter.startsWith(">"))
			{
				filter=filter.substring(1);
				filter=filter.trim();
				try
				{
					double dFilter=Double.parseDouble(filter);
					if(dVal>dFilter)
						return 1;
					else
						return 0;
				}
				catch(Exception e)
				{
					return -1;
				}
			}
			
			return -1;

	}
	
	public IRatingSpecification getRatingSpec()
	{
		return _ratingSpec;
	}
	
	public Date getDate()
	{
		return _date;
	}

	public AbstractRating getRating()
	{
		 // Returns null when the spec has no entry in the map.
		 String retStr = _ratingSpec.toString();
	     Map<Date,AbstractRating> ratingCurveMap = _ratingMap.get(retStr);
	         if (ratingCurveMap != null)
	         {
	           AbstractRating rating=ratingCurveMap.get(_date);
	           // Stamps the spec id and effective date onto the rating object held in the shared
	           // map, not onto a copy. A RatingException is only printed, and the rating is still
	           // returned.
	           rating.setRatingSpecId(_ratingSpec.toString());
	           try
				{
	        	    rating.setEffectiveDate(_date.getTime());
				} catch (RatingException e)
				{
					e.printStackTrace();
				}
	           return rating;
	         }	
	         
	         return null;
	}

	
}
