/*
 * Provides the workspace's study from its data list and makes one when there is none.
 */
package hec.watershed.model;

import hec.lang.UserId;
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
	 * The study of the workspace (the first); a workspace without one gets its study "Study",
	 * saved at once, as the condition list makes its study condition.
	 */
	public Study getOpenStudy()
	{
		init();
		DataObject[] objs = getObjects();
		if (objs.length == 0)
		{
			DataObject study = newDataObject("Study", "Workspace study");
			// newDataObject can give null; in that case no study is returned.
			if (study == null)
				return null;
			addNewObject(study);
			// Saved right away under the current user's id, so the new study persists before
			// anything else is done.
			saveAll(UserId.getUserId());
			return (Study) study;
		}
		return (Study) objs[0];
	}
}
