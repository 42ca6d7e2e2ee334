/*
 * Keeps a study configuration's projects in insertion order and filters them by exact class name;
 * a configuration named "Study" is the one that holds every project.
 */
package hec.watershed.model;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataListLoader;
import hec.model.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A configuration of the study: the projects in place. The one named "Study" holds every
 * project.
 */
public class Condition extends DataObject
{
	static final String STUDY = "Study";

	private Vector<Project> _projects = new Vector<Project>();

	public boolean isStudyCondition()
	{
		// Case-sensitive; a null name gives false.
		return STUDY.equals(getName());
	}

	/**
	 * @param className the project class, or null for all
	 */
	public List getProjects(String className)
	{
		List list = new ArrayList();
		for (Project p : _projects)
		{
			// Matches the exact class name, so subclasses are not included; for example,
			// "hec.watershed.model.Levee" returns only levees.
			if (className == null || p.getClass().getName().equals(className))
			{
				list.add(p);
			}
		}
		// The list is new, so changing it leaves the condition's projects alone.
		return list;
	}

	public void addProject(Project proj)
	{
		_projects.add(proj);
	}

	public boolean hasProject(Project proj)
	{
		return proj != null && _projects.contains(proj);
	}

	public void removeProject(Project proj)
	{
		_projects.remove(proj);
	}

	/**
	 * The study's stream alignment.
	 */
	public StreamAlignmentIfc getStreamAlignment()
	{
		return DataListLoader.getDataListLoader().getStreamAlignment();
	}
}
