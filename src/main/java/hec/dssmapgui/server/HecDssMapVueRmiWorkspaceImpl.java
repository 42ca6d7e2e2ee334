/*
 * Hosts a map-view workspace on the RMI server and keeps it in a line-based "key=value"
 * configuration file named by the inherited identifier. load first creates the watershed data
 * lists, then, if the identifier has a file, parses it with readConfiguration, which sets the
 * name, description, time window and extents and hands MapBegin and ManagerProxyBegin blocks to
 * readMap and readManagerProxy. saveWorkspace writes the same format back through
 * writeConfiguration and turns a failed write into a RemoteException. closeWorkspace saves,
 * removes the user and unbinds the registry entry once no users remain. The time window is the one
 * field declared here, shared by the parser, the writer and the remote getter and setter.
 */
package hec.dssmapgui.server;

import hec.dssmapgui.HecDssMapVueRmiWorkspace;
import hec.io.HecFile;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.model.TimeWindow;
import hec.server.RmiDataListContainerImpl;
import hec.server.RmiWorkspaceImpl;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.StationSet;
import hec.watershed.model.Study;
import hec.watershed.server.StationSetRmiDataListImpl;
import hec.watershed.server.StudyRmiDataList;
import hec.watershed.server.WatershedRmiDataListImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * The simple FIA RMI Workspace implementation.
 *   This implementation just illustrates what functions the
 *   a given client can 'see' on a workspace object hosted in an
 *   RMI server.
 */
public class HecDssMapVueRmiWorkspaceImpl extends RmiWorkspaceImpl implements HecDssMapVueRmiWorkspace 
{
	/**
	 * Starts as a fresh TimeWindow so writeConfiguration has an object to read even when the file
	 * held no TimeWindow keys.
	 */
	private TimeWindow _timeWindow = new TimeWindow();
	
	public HecDssMapVueRmiWorkspaceImpl(int port) throws RemoteException
	{
		super(port);
		// Marks the workspace type and sets the configuration extension to "conf", the same
		// extension the app class registers.
		_typeOfWorkspace = "dssmapgui";
		this.setWorkspaceExt("conf");
	}
	
	public HecDssMapVueRmiWorkspaceImpl(Integer port) throws RemoteException
	{
		// Unboxes and delegates; a null port throws NullPointerException here.
		this(port.intValue());
	}
	
	/**
	 * Loads the workspace configuration from the identifier's file.
	 * 
	 * @return true if the identifier has a file to read from.
	 */
	public boolean load()
	{
		HecFile file = identifier.getFile();
		// The data lists are created before any reading, so they exist even when there is no file
		// and load returns false.
		createDefaultDataLists(getDataListContainer());
		if(file != null)
		{
			readConfiguration(file);
			return true;
		}
		return false;
	}

	/**
	 * The watershed set-up's lists: the study, its configurations, computation points and
	 * station sets.
	 */
	protected void createDefaultDataLists(RmiDataListContainerImpl container)
	{
		try
		{
			// Each list is keyed by the full class name of the model type it holds.
			container.addDataList(new StudyRmiDataList(container, Study.class.getName()));
			container.addDataList(new WatershedRmiDataListImpl(container, Condition.class.getName()));
			container.addDataList(new WatershedRmiDataListImpl(container, ComputationPoint.class.getName()));
			container.addDataList(new StationSetRmiDataListImpl(container, StationSet.class.getName()));
		}
		catch (RemoteException e)
		{
			System.out.println("Can't make the watershed data lists " + e);
		}
	}

    /**
     * Save the workspace back to disk.
     * 
     * @throws RemoteException
     */
    public void saveWorkspace(String username) throws RemoteException
    {
		HecFile file = identifier.getFile();
		if(file != null)
		{
	        System.out.println("Save the Workspace");
			// A false return means writeConfiguration caught an exception; raising RemoteException
			// lets the remote caller see it, while a missing file is only logged.
			if(!writeConfiguration(file))
			{
				throw new RemoteException("Workspace "+this.getName()+" not saved.");
			}
		}
		else
		{
			System.out.println("Workspace "+this.getName()+ " not Saved.");	
		}
    }

	/**
	 *  Save and close the workspace from the RMI Server.
	 * @param username
	 * @throws RemoteException
	 */
	public void closeWorkspace(String username) throws RemoteException
	{	
        System.out.println("Save and Close the Workspace");
        //  Save the workspace
        saveWorkspace(username);
        //  Remove the user
        removeUser(username);
        // Only the last user to leave unbinds the workspace; the save above runs on every close,
        // even while other users remain.
        if(_listOfUsers.size() < 1)
        {
        	//  Unbind the RMI workspace object unless it is local.
        	if(!_local)
        	{
        		try
        		{
        			// The binding name is the server URL followed by the workspace name, e.g.
        			// "//host:8089/" and "Basin" give "//host:8089/Basin".
        			Naming.unbind(stringUrl+this.getName());
        		}
        		catch (Throwable e)
        		{
        			System.out.println("Exception trying to Close the Workspace");
        			System.out.println(e.getMessage()+"...."+e.toString());
        			e.printStackTrace();
        		}
        	}
        	System.gc();
        }
	}
	
	
	/*--------------------------------------------------------------
	                          Functions Section
	  --------------------------------------------------------------*/
	protected synchronized void readConfiguration(HecFile file)
	{
		// A null or unreadable file leaves the workspace unchanged.
		if(file == null)
		{
			return ;
		}
		if (!file.canRead())
		{
			return ;
		}

		String line;
		String type, param;
		try
		{
			BufferedReader input = file.getBufferedReader();
			line = input.readLine();
			
			while  (line != null)
			{			
				line = line.trim();
				System.out.println(line);
				// Markers match anywhere in the trimmed line; the reader is handed on, so the
				// block's lines are consumed there and never reach the key handling below.
				if ( line.indexOf("MapBegin") > -1)
				{
					readMap(input);
				}
				else if(line.indexOf("ManagerProxyBegin") > -1)
				{
					readManagerProxy(input);
				}
				else
				{
					// Other lines split on '=' into key and value; unknown keys are ignored.
					type = RMAIO.getType(line, "=");
					param = RMAIO.getParam(line, "=");
					if (type.compareTo("WorkspaceName") == 0 )
					{	
						// Setting both keeps the name used for unbinding and the name
						// writeConfiguration writes back in step.
						setName(param);
						identifier.setName(param);
					}
					else if (type.compareTo("WorkspaceDescription") == 0 )
					{	
						identifier.setDescription(param);
					}
					else if (type.equals("TimeWindowStart"))
					{
						_timeWindow.setStart(param);
					}
					else if (type.equals("TimeWindowStop"))
					{
						_timeWindow.setStop(param);
					}
					else if (type.equals("TimeWindowLookback"))
					{
						_timeWindow.setLookback(param);
					}
					else if (type.compareTo("Extents") == 0)
					{
						// Expects west,east,south,north, the order writeConfiguration emits; fewer
						// than four tokens throws NoSuchElementException, which the outer catch
						// logs.
						StringTokenizer st = new StringTokenizer(param, ",");
						String west = st.nextToken();
						String east = st.nextToken();
						String south = st.nextToken();
						String north = st.nextToken();

						double w = new Double(west).doubleValue();
						double e = new Double(east).doubleValue();
						double s = new Double(south).doubleValue();
						double n = new Double(north).doubleValue();

						// WorldRect takes west, north, east, south, e.g. "Extents=-100,-90,30,40"
						// gives WorldRect(-100,40,-90,30).
						_extents = new WorldRect(w,n,e,s);
						
					}				
				}
				//Read in Actual line, going till you hit "end of file (eof)."
				line = input.readLine();
			}
			input.close();
		}
		catch (Exception e)
		{
			// An error stops reading the remaining lines; settings already read stay applied.
			System.out.println("Error reading in Map View data file  " + e);
		}
		return;		
	}

	
	/** @return false when the configuration could not be written */
	protected synchronized boolean writeConfiguration(HecFile file)
	{
		try
		{
			BufferedWriter out = file.getBufferedWriter();

			//	Write Header information about the file
			lineWrite(out, "WorkspaceName="+identifier.getName());
			lineWrite(out, "WorkspaceDescription="+identifier.getDescription());			
			// Double.toString renders negative infinity as "-Infinity", matched below without
			// regard to case.
			String west = Double.toString(_extents.w);	
			String east = Double.toString(_extents.e);	
			String south = Double.toString(_extents.s);	
			String north = Double.toString(_extents.n);

			// The Extents line is left out only when all four sides are "-Infinity"; one finite
			// side is enough to write it.
			if(!(west.equalsIgnoreCase("-infinity")) || 
				!(east.equalsIgnoreCase("-infinity")) || 
				!(south.equalsIgnoreCase("-infinity")) || 
				!(north.equalsIgnoreCase("-infinity")))
			{

				String extents = "Extents="+west+","+east+","+south+","+north;
				lineWrite(out, extents);
			}
			
			//Write each of the MapIdentifiers 
			for (int ii = 0; ii < _mapIdentifiers.size(); ii++)
			{
				// Each map becomes a block between MapBegin and MapEnd after a blank line, with an
				// optional nested glyph record block.
				MapIdentifier mapId = (MapIdentifier) _mapIdentifiers.elementAt(ii);
				lineWrite(out,"");
				lineWrite(out,"MapBegin");
				lineWrite(out, "Name=" + mapId.getName());
				lineWrite(out, "Description=" + mapId.getDescription());
				// A map whose getFile returns null throws here, and the catch turns that into a
				// false return.
				lineWrite(out, "Path=" + mapId.getFile().getPath());
				lineWrite(out, "Shown=" + mapId.getMapShown());
				lineWrite(out, "Class=" + mapId.getClassName());	
				GlyphDataRecord rec = mapId.getGlyphDataRecord();
				if(rec != null)
				{
					lineWrite(out,"GlyphDataRecordBegin");
					rec.write(out);
					lineWrite(out,"GlyphDataRecordEnd");					
				}
				lineWrite(out,"MapEnd");
			}

			//Write each of the ManagerProxys 
			for (int ii = 0; ii < _managerProxys.size(); ii++)
			{
				ManagerProxy proxy = (ManagerProxy) _managerProxys.elementAt(ii);
				lineWrite(out,"");
				lineWrite(out,"ManagerProxyBegin");
				lineWrite(out, "Name=" + proxy.getName());
				lineWrite(out, "Description=" + proxy.getDescription());
				lineWrite(out, "Path=" + proxy.getPath());
				lineWrite(out, "Class=" + proxy.getClassName());				
				lineWrite(out,"ManagerProxyEnd");
			}
			
			//Write the workspace time window information
			lineWrite(out,"");
			// The time window goes last; readConfiguration accepts these keys in any order.
			lineWrite(out,"TimeWindowStart="+_timeWindow.getStart());
			lineWrite(out,"TimeWindowStop="+_timeWindow.getStop());
			lineWrite(out,"TimeWindowLookback="+_timeWindow.getLookback());
			lineWrite(out,"");

			
			// The writer is flushed and closed before file.save is called.
			out.flush();
			out.close();			
			file.save();
			return true;
		}
		catch (Exception e)
		{
			// Errors are logged and reported back so that saveWorkspace can tell that a save failed.
			System.out.println("Exception trying to write configuration");
			System.out.println(e.getMessage()+"...."+e.toString());
			e.printStackTrace();
			return false;
		}
	}
	
	
	public static void main(String[] args)
	{
	}	
	
	/**
	 *  @return Returns the _timeWindow.
	 */
	public TimeWindow getTimeWindow() throws RemoteException
	{
		return _timeWindow;
	}

	
	/**
	 *  @param timeWindow The _timeWindow to set.
	 */
	public void setTimeWindow(TimeWindow timeWindow) throws RemoteException
	{
		System.out.println("Setting time Window");
		// Stores the caller's object itself; getTimeWindow and the next save use it.
		this._timeWindow = timeWindow;
		// A null timeWindow throws NullPointerException here, after the field has already been
		// replaced.
		System.out.println("Start : " + _timeWindow.getStart() + "  Stop : " + _timeWindow.getStop());
	}
	
}
