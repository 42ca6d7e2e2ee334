package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.FilePath;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.transform.CoordinateInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Class MapObject is the abstract base class of all mapping information
 * classes.
 */
public abstract class MapObject implements Serializable, MapObjectInterface {

    /** identifier for this map object */
    protected transient MapIdentifier _mapId = null;
    /** geographical extent of map object */
    protected WorldRect _extent = new WorldRect();
    /** flag indicating whether this map object has been "loaded" */
    protected boolean _loaded = false;
    /**
     * debug flag; if true, debugging/status information is written to the
     * status output file
     */
    protected boolean _debug = false;

    /** file opener, a callback object for retrieving/reading an external file */
    protected transient FileOpener _fileOpener;

    /**
     * Stays null until readProjection parses a WKT projection file. getCoordinateReferenceSystem
     * returns it unchanged.
     */
    protected CoordinateReferenceSystem mCoordinateReferencySystem = null;

    /**
     * Creates a map object identified by the given path.
     */
    public MapObject(String path) {
        // Delegating to this() first sets _debug from the "maps" logger flag before the identifier
        // is assigned.
        this();
        _mapId = new MapIdentifier (path);
    }

    /**
     * Creates a map object with the given identifier.
     */
    public MapObject(MapIdentifier id) {
        this();
        setMapIdentifier(id);
    }

    /**
     * Creates a map object; enables debugging if "maps" debugging is on.
     */
    public MapObject() {
        _debug = Logger.canDebug("maps");
    }

    /** Compares map identifiers when both are set. */
    public boolean equals(MapObject mo) {
        // This overloads equals(Object) rather than overriding it, so it is picked only when the
        // argument's static type is MapObject. If either identifier is null, it falls back to
        // identity comparison. mo must not be null.
        if (_mapId != null && mo.getMapIdentifier() != null)
            return _mapId.equals(mo.getMapIdentifier());
        else
            return super.equals(mo);
    }

    /** Set the map contents opener.
     * @param fileOpener callback object for opening/reading external files. */
    public void setFileOpener(FileOpener fileOpener) { _fileOpener = fileOpener; }

    /** Get the map's file opener. */
    public FileOpener getFileOpener( ) { return _fileOpener; }

    /** Create a new external file. */
    protected Identifier newFile(Identifier pathId) 
    {
		// Returns null when there is neither a workspace nor a file opener, or when the opener
		// throws. Workspace exceptions are not caught here.
		Identifier idOut = null;
		// The workspace, if present, is used in preference to the file opener.
		if (AppDaddy.getWorkspace() != null)
		{
	    	idOut = AppDaddy.getWorkspace().createFile(new Identifier(pathId));
	    	return idOut;
		}
		if (_fileOpener != null)
		{
	    	try 
	    	{
		    	idOut = _fileOpener.createFile(pathId);
	    	}
	    	catch ( Exception e )
	    	{
				System.out.println("Error creating new file on Remote Workspace. " + e);    	
				return null;
	    	}
		}
        return idOut;
    }


    /** Get the encapsulated external file. */
    public Identifier openFile(Identifier pathId) 
    {
		Identifier idOut = null;
		// The workspace, if present, is used in preference to the file opener.
		if (AppDaddy.getWorkspace() != null)
		{
	    	// The workspace result is returned even when null. Only an opener failure reaches the
	    	// local-file fallback below.
	    	idOut = AppDaddy.getWorkspace().openFile(pathId, true);
	    	if ( idOut != null && idOut.getFile() == null )
	    		System.out.println("openFile:WARNING failed to get file for "+pathId.getPath() );
	    	return idOut;
		}
		if (_fileOpener != null)
		{
	    	try 
	    	{
		    	idOut = _fileOpener.openFile(pathId, false);
		    	// If the opener returns null, this dereference throws, and the catch sends control
		    	// to the local-file fallback.
		    	if ( idOut.getFile() == null )
		    		System.out.println("openFile:WARNING failed to get file for "+pathId.getPath() );
		    	return idOut;
	    	}
	    	catch ( Exception e )
	    	{
				System.out.println("Error creating new file on FileOpener. " + e);    	
	    	}
		}
        // Reached when there is no workspace and no opener, or when the opener threw. The path is
        // wrapped directly as a local HecFileImpl.
        return  new Identifier(pathId.getPath(), new HecFileImpl(new FilePath(pathId.getPath())));
    }

    /**
     * Tries to create the file, then opens the existing one if creation returns null. Returns null
     * when neither a workspace nor an opener is set, or when the opener throws.
     */
    protected Identifier newThenOpenFile(Identifier pathId) 
    {
		Identifier idOut = null;
		// The workspace, if present, is used in preference to the file opener.
		if (AppDaddy.getWorkspace() != null) {
			idOut = AppDaddy.getWorkspace().createFile(pathId);
			if ( idOut == null )
				idOut = AppDaddy.getWorkspace().openFile(pathId, true);
	    	return idOut;
		}
		if (_fileOpener != null) {
	    	try  {
		    	idOut = _fileOpener.createFile(pathId);
		    	if ( idOut == null )
		    		idOut = _fileOpener.openFile(pathId, false);
	    	}
	    	catch ( Exception e ) {
				System.out.println("Error accessing file on FileOpener. " + e);    	
				return null;
	    	}
		}
        return idOut;
    }


    /** Set the identifier for this map object. */
    @Override
    public void setMapIdentifier(MapIdentifier id) { _mapId = id; }

    /** Get the identifier for this map object. */
    @Override
    public MapIdentifier getMapIdentifier( ) { return _mapId; }

    /** Get the "name" of this map object. */
    @Override
    public String getName( ) { return _mapId.getPath(); }

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem()
    {
    	return mCoordinateReferencySystem;
    }

	/**
	 * Returns the information needed for coordinating reference system
    * operations on this <code>MapObject</code>.
	 * 
	 * @return the CoordinateInfo for this MapObject
    * 
    * @deprecated use new {@link #getCoordinateReferenceSystem()}
	 */
	@Deprecated
	public CoordinateInfo getCoordinateInfo()
	{
		// Always returns null. Projection data is held only in mCoordinateReferencySystem.
		return null;
	}

    /** Set the map's extent. */
    @Override
    public void setExtent(WorldRect rc) { _extent.init(rc); }

    /** Get the map's extent. */
    @Override
    public WorldRect getExtent() { return _extent; }

    /**
     * Loads this map object.
     * @exception IOException if error reading related file(s)
     */
    @Override
    public abstract void load( ) throws IOException;

    /** Unloads the map object. */
    @Override
    public abstract void unload( );

    /** 
     * Returns the names of files associated with this object, if any.
     * @return List list of filenames associated with this map object (as Strings).
     */
    public List getFilenames() {
	List
	    l = new ArrayList();
	// _mapId is transient, so after deserialization it is null until setMapIdentifier is called,
	// and this line then throws NullPointerException.
	l.add(_mapId.getPath());
	return l;
    }

    /**
     * Serialization method: writes this map object to an ObjectOutputStream.
     * @param out ObjectOutputStream to write map object contents to.
     * @exception IOException if an IO exception occurs during writing.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	// Default serialization: _mapId and _fileOpener are transient, so they are not written.
	out.defaultWriteObject();
    }

    /**
     * Serialization method: populate map object properties by reading from an
     * ObjectInputStream.
     * @exception IOException if an IO exception occurs during reading.
     */
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	in.defaultReadObject();
    }

    /**
     * Returns string representation of this map object.  If a map identifier
     * is set for this map object, the <code>toString()</code> of the map
     * identifier will be used; otherwise the <code>getName()</code> method is
     * used to get the name of this map object.
     * @return String identifying this map object.
     */
    @Override
    public String toString() {
        MapIdentifier	mapId = getMapIdentifier();
        if (mapId != null) return mapId.toString();
        return getName();
    }

    /**
     * Returns true if this map object's identifier is equal to the specified
     * identifier.
     * @param mapid map identifier to test for equality.
     * @return boolean indicating whether this object's identifier is equal to,
     *  or is a match for, the specified map identifier.
     */
    public boolean mapIdentifierEquals(MapIdentifier mapid) {
        // Requires a map identifier to be set, otherwise this throws NullPointerException.
        return getMapIdentifier().equals(mapid);
    }
    
    /**
     * A missing projection file is not an error and returns true. It returns false for a null
     * identifier or file, a read or close failure, or WKT that does not parse.
     */
    public boolean readProjection(Identifier prjId)
    {
		if (prjId == null)
			return false;

		HecFile file = prjId.getFile();
		if (file == null)
			return false;
    
		if (file.exists()) 
    	{
			BufferedReader bufferedReader = null;
			StringBuilder builder = new StringBuilder();
			
			try
			{
				bufferedReader = file.getBufferedReader();
				String line = bufferedReader.readLine();
				// Reading stops at end of file or the first empty line. Lines are joined with no
				// separator, so "PROJCS[" and "GEOGCS[" become "PROJCS[GEOGCS[".
				while (line != null && line.length() != 0) 
				{
					builder.append(line);
	   	     		line = bufferedReader.readLine();
				}
			}
			catch (IOException e)
			{
				java.util.logging.Logger.getLogger( MapObject.class.getName() ).log( Level.SEVERE, e.getMessage(), e);
				return false;			
			}
			finally
			{
				if (bufferedReader != null)
				{
					try
					{
						bufferedReader.close();
					}
					catch (IOException ex)
					{
						java.util.logging.Logger.getLogger( MapObject.class.getName() ).log( Level.SEVERE, ex.getMessage(), ex);
						return false;						
					}
				}
			}

			try
			{
                // The field is assigned only on a successful parse, so a failed parse keeps any
                // earlier value.
                mCoordinateReferencySystem = CRS.getDefault().parseWkt(builder.toString());
			}
			catch(CRSException ex )
			{
				// Parse failures are logged at FINE, unlike read failures, which are logged at
				// SEVERE.
				java.util.logging.Logger.getLogger( MapObject.class.getName() ).log( Level.FINE, null, ex);
				return false;
			}
		}
		return true;
    }
}
