/*
 * A grid-utility workspace served over RMI that keeps its name, description, map extents, time
 * window, displayed grid set, maps and manager proxies in a key=value text file. load reads that
 * file through readConfiguration, which hands MapBegin and ManagerProxyBegin blocks to readMap and
 * readManagerProxy and then builds default data lists. saveWorkspace writes the file back through
 * writeConfiguration and turns a returned exception into a RemoteException. closeWorkspace(user)
 * saves, drops the user, and unbinds the RMI name once no users remain and the workspace is not
 * local.
 */
package hec.gridUtil.server;

import hec.gridUtil.GridUtilRmiWorkspace;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.server.RmiDataListContainerImpl;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class GridUtilRmiWorkspaceImpl extends RmiWorkspaceImpl implements GridUtilRmiWorkspace
{

	/**
	 * Start and end times are kept as text exactly as they were set or read; until then they hold
	 * "undefined", and a save writes that literal to the file.
	 */
	private String _startTime;
	private String _endTime;
	private boolean _isAbsoluteTime;
	/**
	 * Null means no grid set is chosen, and writeConfiguration then leaves the DisplayedGridSet
	 * line out.
	 */
	private String _displayedGridSet;

	public GridUtilRmiWorkspaceImpl(int port) throws RemoteException 
	{
		super(port);
		_typeOfWorkspace="gridUtil";
		_startTime="undefined";
		_endTime="undefined";
		_isAbsoluteTime=false;
		_displayedGridSet=null;
	}

	public GridUtilRmiWorkspaceImpl(Integer port) throws RemoteException 
	{
		this(port.intValue());
	}

    public GridUtilRmiWorkspaceImpl(String user,Identifier id) throws RemoteException
    {
    	// The port is always 8089, whatever the caller wants; a failure in addUser is only
    	// printed, so construction still succeeds.
    	this(8089);
        setIdentifier(user,id);
        _lockedBy=user;
        try
        {
            addUser(user);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace(System.out);
        }
    }

    /**
     * Returns false only when the identifier has no file; a file that exists but cannot be read
     * still returns true, because readConfiguration just returns early.
     */
    public boolean load()
    {
        boolean result=true;
        HecFile hf=identifier.getFile();
        if(hf!=null)
        {
            readConfiguration(hf);
        }
        else
            result=false;

        return result;
    }


    public void saveWorkspace(String user) throws RemoteException
    {
        HecFile hf=identifier.getFile();
        if(hf!=null)
        {
            System.out.println("Save the Workspace " +this.getName());
            // writeConfiguration reports failure by returning the exception rather than throwing
            // it, so it is wrapped here for the remote caller; a missing file is only printed.
            Exception writeError=writeConfiguration(hf);
            if(writeError!=null)
                throw new RemoteException("Workspace " + this.getName() + " not Saved.", writeError);
        }
        else
            System.out.println("Workspace " +this.getName() + " not Saved.");
    }

    public void closeWorkspace(String user) throws RemoteException
    {
        System.out.println("Save and Close the Workspace");
        saveWorkspace(user);
        removeUser(user);
        // The save runs before the user is removed, so the file is written even when other users
        // remain; the unbind waits for the last user.
        if(_listOfUsers.size()<1)
        {
            if(!_local)
            {
                try
                {
                    Naming.unbind(stringUrl+this.getName());
                    }
                catch(Throwable e)
                {
                    System.out.println("Exception trying to Close the Workspace");
                    System.out.println(e.getMessage() + "...." + e.toString());
                    e.printStackTrace(System.out);
                }
            }
            System.gc();
        }
    }

	protected synchronized void readConfiguration(HecFile hf)
	{
		if(hf==null)
			return;
		if(!hf.canRead())
			return;
		BufferedReader br=hf.getBufferedReader();
		boolean debug=Logger.canDebug("rmiworkspace");

		try
		{
			// Each line is trimmed, and the markers are found with indexOf, so MapBegin anywhere
			// in a line matches. The block readers consume the lines that follow from the same
			// reader. Other lines are split at "=" into key and value, and unknown keys are
			// ignored.
			for(String marker=br.readLine();marker!=null;marker=br.readLine())
			{
				marker=marker.trim();
				if(debug)
					System.out.println(marker);
				if(marker.indexOf("MapBegin")>-1)
					readMap(br);
				else if(marker.indexOf("ManagerProxyBegin")>-1)
					readManagerProxy(br);
				else
				{
					String type=RMAIO.getType(marker,"=");
					String param=RMAIO.getParam(marker,"=");
					if(type.equals("WorkspaceName"))
					{
						this.setName(param);
						identifier.setName(param);
					}
					else if(type.equals("WorkspaceDescription"))
						identifier.setDescription(param);
					else if(type.equals("Extents"))
					{
						// The file stores west,east,south,north but WorldRect takes w,n,e,s; for
						// example "Extents=-100,-90,30,40" becomes WorldRect(-100,40,-90,30).
						// Fewer than four tokens throws, and the catch below ends the read.
						StringTokenizer st=new StringTokenizer(param,",");
						String west=st.nextToken();
						String east=st.nextToken();
						String south=st.nextToken();
						String north=st.nextToken();
						double w=(new Double(west)).doubleValue();
						double e=(new Double(east)).doubleValue();
						double s=(new Double(south)).doubleValue();
						double n=(new Double(north)).doubleValue();
						_extents=new WorldRect(w,n,e,s);
					}
					else if(type.equals("StartTime"))
						_startTime=param;
					else if(type.equals("EndTime"))
						_endTime=param;
					else if(type.equals("AbsoluteTime"))
						_isAbsoluteTime=(new Boolean(param)).booleanValue();
					else if(type.equals("DisplayedGridSet"))
						_displayedGridSet=param;
				}
			}

			br.close();
		}
		catch(Exception e)
		{
			// A parse error stops reading at that line; fields set from earlier lines keep their
			// new values.
			System.out.println("Error reading in GridUtil data file  "+ e);
		}
		// Default data lists are built whether or not parsing succeeded, but not after an early
		// return for a null or unreadable file.
		RmiDataListContainerImpl rdlc=getDataListContainer();
		createDefaultDataLists(rdlc);
	}

    /**
     * @return the exception that stopped the write, or null when the file was saved
     */
    protected synchronized Exception writeConfiguration(HecFile hf)
    {
        try
        {
            BufferedWriter bw = hf.getBufferedWriter();
            lineWrite(bw,"WorkspaceName=" + identifier.getName());
            lineWrite(bw,"WorkspaceDescription=" + identifier.getDescription());
            String west=Double.toString(_extents.w);
            String east=Double.toString(_extents.e);
            String south=Double.toString(_extents.s);
            String north=Double.toString(_extents.n);
            // Double.toString gives "-Infinity" for negative infinity; when all four bounds are
            // that value, no Extents line is written, so a reload leaves _extents untouched.
            if(west.equalsIgnoreCase("-infinity") && east.equalsIgnoreCase("-infinity") && south.equalsIgnoreCase("-infinity") && north.equalsIgnoreCase("-infinity") )
            {
            	//don't write a thing
            }
            else
            	lineWrite(bw,"Extents="+west+","+east+","+south+","+north);
            lineWrite(bw,"StartTime="+_startTime);
            lineWrite(bw,"EndTime="+_endTime);
            lineWrite(bw,"AbsoluteTime="+_isAbsoluteTime);
            if(_displayedGridSet!=null)
            	lineWrite(bw,"DisplayedGridSet="+_displayedGridSet);
            // Each map block is a blank line, MapBegin, key lines, an optional glyph record
            // between its own markers, then MapEnd; MapBegin is the marker readConfiguration
            // dispatches on.
            for(int i=0;i<_mapIdentifiers.size();i++)
            {
                MapIdentifier mi=(MapIdentifier)_mapIdentifiers.elementAt(i);
                lineWrite(bw,"");
                lineWrite(bw,"MapBegin");
                lineWrite(bw,"Name=" + mi.getName());
                lineWrite(bw,"Description=" + mi.getDescription());
                lineWrite(bw,"Path=" + mi.getFile().getPath());
                lineWrite(bw,"Shown=" + mi.getMapShown());
                lineWrite(bw,"Class=" + mi.getClassName());
                GlyphDataRecord gdr=mi.getGlyphDataRecord();
                if(gdr!=null)
                {
                    lineWrite(bw,"GlyphDataRecordBegin");
                    gdr.write(bw);
                    lineWrite(bw,"GlyphDataRecordEnd");
                }
                lineWrite(bw,"MapEnd");
            }
            for(int i=0;i<_managerProxys.size();i++)
            {
                ManagerProxy mp=(ManagerProxy)_managerProxys.elementAt(i);
                mp.write(bw);
            }
            // The writer is flushed and closed before hf.save is called.
            bw.flush();
            bw.close();
            hf.save();
            return null;
        }
        catch(Exception e)
        {
            System.out.println("Exception trying to write configuration");
            System.out.println(e.getMessage() + "...." + e.toString());
            e.printStackTrace(System.out);
            return e;
        }
    }
    
    /**
     * Notifies the data-list container that the workspace is closing; a RemoteException is ignored
     * so closing carries on.
     */
    protected void closeWorkspace()
    {
		RmiDataListContainerImpl rmiDataListContainer = getDataListContainer();
		try 
		{
			rmiDataListContainer.workspaceClosing();
		}
		catch (RemoteException e) 
		{
			// ignored
		}

    }

	@Override
	public void setTimeWindow(String startTime, String endTime, boolean isAbsolutTime) throws RemoteException 
	{
		// The values are stored without checks and reach the file only on the next save.
		_startTime=startTime;
		_endTime=endTime;
		_isAbsoluteTime=isAbsolutTime;
	}
	@Override
	public boolean isAbsoluteTimeWindow() throws RemoteException 
	{
		return _isAbsoluteTime;
	}
	
	@Override
	public String[] getTimeWindow() throws RemoteException 
	{
		// A new two-element array is built on each call, start first and end second.
		String[] window=new String[2];
		window[0]=_startTime;
		window[1]=_endTime;
		return window;
	}

	@Override
	public String getDisplayedGridSet() throws RemoteException 
	{
		return _displayedGridSet;
	}

	@Override
	public synchronized boolean setDisplayedGridSet(String user, String displayedGridSet) throws RemoteException 
	{
		// Any value, null included, is accepted, and the result is always true; null drops the
		// line from the next save.
		_displayedGridSet=displayedGridSet;
		return true;
	}
}
