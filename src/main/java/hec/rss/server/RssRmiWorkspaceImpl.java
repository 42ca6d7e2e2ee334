/*
 * A local RMI workspace of type "rss". It holds the water-year start, the compute and advanced
 * option objects, and the two last-run names. load reads only the StartOfWaterYear, LpAltName and
 * LpRunName lines, and it always adds a study data list to the container. saveWorkspace writes the
 * workspace name, the start and any name that is not null, and closeWorkspace saves before it
 * removes the user. The option objects live only in memory and are never written to the file.
 */
package hec.rss.server;

import hec.heclib.util.HecTime;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.RunTimeWindow;
import hec.rmi.csinterface.RmiWorkspace;
import hec.rss.RssRmiWorkspace;
import hec.server.RmiDataListContainerImpl;
import hec.server.RmiWorkspaceImpl;
import hec.watershed.model.Study;
import hec.watershed.server.StudyRmiDataList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * The reservoir model's workspace: the start of the water year, the compute and advanced options,
 * the names of the last run, and the study the networks belong to. Its file is the workspace's
 * "<name>.wksp", lines of Type=value.
 */
public class RssRmiWorkspaceImpl extends RmiWorkspaceImpl implements RssRmiWorkspace
{
	private HecTime _startOfWaterYear = new HecTime("01Oct2000", "0000");
	private RssComputeOptions _computeOptions = new RssComputeOptions();
	private RssAdvancedOptions _advancedOptions = new RssAdvancedOptions();
	private String _lpAltName;
	private String _lpRunName;

	public RssRmiWorkspaceImpl(int port) throws RemoteException
	{
		super(port);
		// getChildWorkspace compares a model name with this type, so asking for "rss" returns this
		// workspace.
		_typeOfWorkspace = "rss";
		_local = true;
	}

	public RssRmiWorkspaceImpl(Integer port) throws RemoteException
	{
		this(port.intValue());
	}

	/**
	 * Reads the workspace file when there is one; the study's data list is made either way.
	 */
	public boolean load()
	{
		HecFile file = identifier.getFile();
		// A missing or unreadable file leaves the defaults in place, and the data list is still
		// created below.
		if (file != null && file.canRead())
		{
			try (BufferedReader in = file.getBufferedReader())
			{
				String line;
				while ((line = in.readLine()) != null)
				{
					// Each trimmed line is split at '=' into a type and a value; other types,
					// including the WorkspaceName that saveWorkspace writes, are skipped.
					String type = RMAIO.getType(line.trim(), "=");
					String param = RMAIO.getParam(line.trim(), "=");
					if ("StartOfWaterYear".equals(type))
						setStartOfWaterYear(param);
					else if ("LpAltName".equals(type))
						_lpAltName = param;
					else if ("LpRunName".equals(type))
						_lpRunName = param;
				}
			}
			catch (Exception e)
			{
				System.out.println("RssRmiWorkspaceImpl: can't read " + file + " " + e);
			}
		}
		createDefaultDataLists(getDataListContainer());
		// Reports whether a file is named, not whether it was read, so an unreadable file still
		// returns true.
		return file != null;
	}

	protected void createDefaultDataLists(RmiDataListContainerImpl container)
	{
		try
		{
			container.addDataList(new StudyRmiDataList(container, Study.class.getName()));
		}
		catch (RemoteException e)
		{
			System.out.println("RssRmiWorkspaceImpl: can't make the study list " + e);
		}
	}

	public void saveWorkspace(String user) throws RemoteException
	{
		HecFile file = identifier.getFile();
		if (file == null)
			return;
		try (BufferedWriter out = file.getBufferedWriter())
		{
			lineWrite(out, "WorkspaceName=" + getName());
			lineWrite(out, "StartOfWaterYear=" + getStartOfWaterYearString());
			// Names that were never set are left out, so reading the file back leaves those fields
			// null.
			if (_lpAltName != null)
				lineWrite(out, "LpAltName=" + _lpAltName);
			if (_lpRunName != null)
				lineWrite(out, "LpRunName=" + _lpRunName);
		}
		catch (Exception e)
		{
			System.out.println("RssRmiWorkspaceImpl: can't write " + identifier.getPath() + " " + e);
			throw new RemoteException("Workspace " + getName() + " not saved.", e);
		}
	}

	public void closeWorkspace(String user) throws RemoteException
	{
		// Because saving comes first, a failed save throws before the user is removed.
		saveWorkspace(user);
		removeUser(user);
	}

	public RmiWorkspace getBaseWorkspace()
	{
		return this;
	}

	/**
	 * The reservoir model's workspace is this one.
	 */
	public RmiWorkspace getChildWorkspace(String model)
	{
		// A null, empty or "rss" model name gives this workspace; any other name gives null.
		return model == null || model.isEmpty() || _typeOfWorkspace.equals(model) ? this : null;
	}

	public Manager getManager(String className, Identifier id) throws RemoteException
	{
		try
		{
			// Builds the manager by reflection through its no-argument constructor. A manager
			// whose readFile fails is returned as null, while a missing class or constructor
			// becomes a RemoteException.
			Manager m = (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
			return m.readFile(id) ? m : null;
		}
		catch (ReflectiveOperationException e)
		{
			throw new RemoteException("Can't make " + className, e);
		}
	}

	public void setStartOfWaterYear(String s)
	{
		HecTime t = new HecTime();
		// Only a set that returns 0 replaces the start; otherwise the previous value stays.
		if (t.set(s) == 0)
			_startOfWaterYear = t;
	}

	public void setStartOfWaterYear(HecTime t)
	{
		_startOfWaterYear = new HecTime(t);
	}

	public String getStartOfWaterYearString()
	{
		return _startOfWaterYear.dateAndTime(4);
	}

	public HecTime getStartOfWaterYear()
	{
		return new HecTime(_startOfWaterYear);
	}

	public RssComputeOptions getDefaultRssComputeOptions()
	{
		return new RssComputeOptions();
	}

	public RssComputeOptions getRssComputeOptions()
	{
		return _computeOptions;
	}

	public RssAdvancedOptions getRssAdvancedOptions()
	{
		return _advancedOptions;
	}

	public void setRssComputeOptions(RssComputeOptions options)
	{
		_computeOptions = options;
	}

	public void setRssAdvancedOptions(RssAdvancedOptions options)
	{
		_advancedOptions = options;
	}

	public void setRssLpAltName(String lpAltName)
	{
		_lpAltName = lpAltName;
	}

	public void setRssLpRunName(String lpRunName)
	{
		_lpRunName = lpRunName;
	}

	public String getRssLpAltName()
	{
		return _lpAltName;
	}

	public String getRssLpRunName()
	{
		return _lpRunName;
	}

	/**
	 * Copying runs between networks is the networked server's; a local workspace refuses it.
	 */
	public boolean copyRssRun(String networkName, String targetVarName, int firstTimeIndex, int firstRunIndex,
			int numToCopy, RunTimeWindow targetRunTimeWindow)
	{
		throw new IllegalArgumentException("Runs are copied on the server only");
	}
}
