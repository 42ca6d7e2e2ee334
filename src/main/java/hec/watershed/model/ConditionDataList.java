package hec.watershed.model;

import hec.lang.UserId;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * List of Condition objects.
 * The list always has a default Condition object named "Study".
 *
 * @see Condition
 *
 */
public class ConditionDataList
		extends DefaultDataList
		implements ConditionContainer
{
	///////////////////////////////////////////////////////////////////
	// Data Members
	///////////////////////////////////////////////////////////////////
	private Condition _currentCondition;

	///////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////
	public ConditionDataList(RmiDataList rd, DataListContainer parent, String objClass)
	{
		super(rd, parent, objClass);
	}


	public boolean init()
	{
		// only registers; the objects are loaded by init(Study)
		register();
		return true;
	}


	/**
	 * A null study empties the list and resets _initd so the next study reloads. A non-null study
	 * loads only once until that reset.
	 */
	public boolean init(Study s)
	{
		if (s==null)
		{
			_objects.clear();
			_initd = false;
			return true;
		}
		if (_initd==true)
			return true;

		Object[] objs;
		try
		{
			// Retrieve the list of objects.  Note that some or all objects
			// might be IDs if a lite-weight list is passed.
			objs = ((WatershedRmiDataList)_rmiDataList).getObjects(s.getId());
			_shown = _rmiDataList.isShown();
		}
		catch(RemoteException re)
		{
			System.out.println(
				"WatershedDataList.init("+s+"): "+
				"remoteException getting my list of objects "+
				re);
			// _initd stays false after an RMI failure, so a later call retries the load.
			return false;
		}
		if(objs != null)
		{
			long id = 0;
			for (int ii=0; ii<objs.length; ii++)
			{
				if(objs[ii] instanceof DataObjectProxy)
				{
					try {
						id = ((DataObjectProxy)objs[ii]).id;
						DataObject obj = _rmiDataList.getObject(id);
						addDataObject(obj);
					}
					catch(RemoteException re)
					{
						System.out.println(_objClass+".init: "+
							"rmi error getting id "+id);
					}
				}
				else
					addDataObject((DataObject)objs[ii]);
			}
		}
		_initd = true;
		if (_initd)
		{
			// Ensures the "Study" condition exists: it is created and saved when missing.
			// Otherwise the modified flag is cleared so loading does not count as an edit.
			if (_objects.size()==0 || getObject("Study")==null)
				createStudyCondition();
			else
				setModified(false);
		}
		return _initd;
	}

	/**
	 * Retrieves the default Condition object for this List.  Its name is
	 * "Study".
	 */
	public Condition getStudyCondition()
	{
		return (Condition)getObject("Study");
	}
	
	/**
	 * Retrieves the working Condition object for this List.
	 */
	public Condition getCurrentCondition()
	{
		// Falls back to the Study condition when no working condition is set. Passing null to
		// setCurrentCondition restores this fallback.
		if (_currentCondition == null)
			return this.getStudyCondition();
		else
			return _currentCondition;
	}

	/**
	 * Sets the working Condition object for this List.
	 * @see ConditionContainer
	 */
	public void setCurrentCondition(Condition c)
	{
		_currentCondition = c;
	}


	private void createStudyCondition()
	{
		// create the study DEFAULT condition
		Condition c = (Condition)newDataObject("Study",
			"Study Condition");
		addNewObject(c);
		
		// Force the Datalist to be saved as soon as it's created.
		saveAll(UserId.getUserId());
	}

	/**
	 * Called when a Project is deleted.  Removes the project from
	 * each Condition in the list.
	 */
	public void deleteProject(Project proj)
	{
		Object[] objs = getObjects();
		for (int i=0; i<objs.length; ++i) {
			Condition c = (Condition)objs[i];
			// Null entries are skipped.
			if (c!=null)
				c.removeProject(proj);
		}
	}
	
	/**
	 * Retrieves a collection of Condition objects, other than the Study
	 * Condition, to which a given Project belongs.
	 * @see Project
	 */
	public List getConditionsForProject(Project proj)
	{
		List l = new ArrayList();
		if (proj==null)
			return l;
		Object[] objs = getObjects();
		for (int i=0; i<objs.length; ++i) {
			Condition c = (Condition)objs[i];
			// The Study condition is left out even when it holds the project.
			if (c!=null && !c.isStudyCondition() && c.hasProject(proj))
				l.add(c);
		}
		return l;
	}
	


	/**
	 * DataList interface
	 */
	public boolean removeObject(long objId)
	{
		Condition c = (Condition)getObject(objId);
		if (c==null)
			return false;
		// The Study condition can never be removed. The attempt returns false and the list is
		// unchanged.
		if (c.isStudyCondition())
		{
			System.out.println("Can't remove the Study Condition");
			return false;
		}
		return super.removeObject(objId);
	}


}
