/*
 * Acts as a named root row with no children: column -1 shows the name, every other column and
 * getValue(String) give "", and isMatch returns false for every filter and column, so filtering
 * never selects it.
 */
package hec.cwmsVue.rating;

import hec.cwmsVue.FilterObject;
import hec.cwmsVue.IFilter;
import hec.cwmsVue.timeSeriesGroup.IWrapper;
import hec.cwmsVue.timeSeriesGroup.NoSortSortable;

public class RatingRootWrapper  implements IWrapper, IFilter
{
	/**
	 * Wraps the name in NoSortSortable and starts empty until the constructor replaces it.
	 */
	NoSortSortable _name =new NoSortSortable("");

	public RatingRootWrapper(String name)
	{
		_name = new NoSortSortable(name);
	}
	
	@Override
	public String getId()
	{
		return _name.toString();
	}

	@Override
	public Object getDisplayText(int iType)
	{
		switch (iType)  
		 {
		 case -1:
		 	return _name;
		}
		return "";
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
    public String toString()
    {
    	return getId();
    }

    @Override
    public String getValue(String strId)
    {

			return "";
    }
	@Override
	public String getValue(int id)
	{
		Object displayValue = getDisplayText(id);	
		return displayValue.toString();
	}
	@Override
	public boolean isMatch(FilterObject filter, int id)
	{
		if (id == 8)
			return false;
	
		return false;
	}
}
