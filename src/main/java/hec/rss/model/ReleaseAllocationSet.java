/*
 * Groups release allocations under a name and description, each keyed by an integer index. Fields
 * are read and written reflectively through getFieldObject and setFieldObject.
 */
package hec.rss.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReleaseAllocationSet extends NamedType implements AsciiSerializable {
	
	/**
	 * Adding under an index already in use replaces the earlier allocation, and getting or
	 * removing an index that is absent returns null.
	 */
	Map<Integer, ReleaseAllocation> _releaseAllocationMap = new HashMap<Integer, ReleaseAllocation>();
	
	public ReleaseAllocationSet()
	{
		
	}
	
	public ReleaseAllocationSet(String name, String description)
	{
		this._name = name;
		this._description = description;
	}
	
	public ReleaseAllocation getReleaseAllocation(int index)
	{
		return _releaseAllocationMap.get(index);
	}

	public void addReleaseAllocation(int index, ReleaseAllocation releaseAllocation)
	{
		_releaseAllocationMap.put(index, releaseAllocation);
	}
	
	public ReleaseAllocation removeReleaseAllocation(int index)
	{
		return _releaseAllocationMap.remove(index);
	}	
	
	public Object getFieldObject(Field field) 
	{
		try {
			// A field that cannot be accessed reads as null, while setFieldObject reports the same
			// failure as false.
			return field.get(this);
		} catch (IllegalAccessException e) {
		}
		return null;
	}
	
	public boolean setFieldObject(Field field,Object data) 
	{
		try {
			field.set(this,data);
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}	
}
