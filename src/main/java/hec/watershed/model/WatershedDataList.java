package hec.watershed.model;

import hec.model.DataListContainer;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;

/**
 * A data list of watershed objects (projects, computation points).
 */
public class WatershedDataList extends DefaultDataList
{
	public WatershedDataList(RmiDataList rdl, DataListContainer parent, String objClass)
	{
		super(rdl, parent, objClass);
	}

	public int getObjectCount()
	{
		init();
		return _objects.size();
	}
}
