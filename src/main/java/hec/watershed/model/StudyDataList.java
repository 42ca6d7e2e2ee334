package hec.watershed.model;

import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;

/**
 * The data list of the workspace's studies.
 */
public class StudyDataList extends DefaultDataList
{
	public StudyDataList(RmiDataList rdl, DataListContainer parent, String objClass)
	{
		super(rdl, parent, objClass);
	}

	/**
	 * The study of the workspace (the first), or null when there is none.
	 */
	public Study getOpenStudy()
	{
		init();
		DataObject[] objs = getObjects();
		return objs.length == 0 ? null : (Study) objs[0];
	}
}
