/*
 * Wraps a GridSet of gridded data as a workspace manager that shows one grid at a time on the map,
 * animates through the grids, saves itself as ASCII text and runs grid operations. Nearly every
 * accessor forwards to _gridSet with currentPosition, so changing the position changes the data,
 * extent, resolution and label the map sees. Before the grid set touches files, a caller wires it
 * to the DSS manager, file manager, remote workspace and workspace path taken from ClientApp; init
 * and setup do this once a workspace is attached. Color contours come from a glyph data record
 * that is built on first use from the first grid's pathname.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.client.ClientCache;
import hec.client.ClientMode;
import hec.client.RmiProgressImpl;
import hec.client.RunObserver;
import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.GridContainerManager;
import hec.model.Manager;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.Clipping;
import rma.util.PrecipColorContour;
import rma.util.RGBColorContour;
import rma.util.RMAIO;
import rma.util.VCRDebug;
import rma.util.VCRPlayer;

public class GridDataManager extends Manager implements Serializable, MapObjectInterface, AsciiSerializable, VCRPlayer, RunObserver, GridContainerManager {
//------------------------------------------------------------------------------
// C L A S S   V A R I A B L E S   &   C O N S T A N T S
//------------------------------------------------------------------------------
	public float _nodata = -9999.0f;
	/**
	 * Holds every grid this manager shows and is serialized with it. Most methods pass
	 * currentPosition into it.
	 */
	GridSet _gridSet = new GridSet();
	/**
	 * Holds contour colors, the auto-contour flag and the tic interval. It stays null until
	 * getDataRecord builds one or a record is assigned or read from file. While auto contour is
	 * off, its clip values replace the data min and max.
	 */
	GridGlyphDataRecord _glyphDataRec;
	transient Vector items = new Vector();

	/**
	 * Playback delay that getDelay returns. fastForward lowers it to 100, and it stays there until
	 * setDelay is called again.
	 */
	private transient int delay = 1000;
	private transient GridPlayThread playThread;
	/**
	 * Index of the grid on display. setMapPosition keeps it within 0 to listSize-1. It is
	 * transient, so it starts at 0 again after the object is read back.
	 */
	private transient int currentPosition = 0;
	/**
	 * Copied onto the output manager after expression, extract, timeSeries and mosaic succeed.
	 */
	private CoordinateInfo _coordinateInfo = new XYCoordinateInfo();
	private transient boolean negative = false;
	private transient boolean shown = true;
	
	/**
	 * Built once by getMapIdentifier and cached there. setMapIdentifier ignores its argument, so
	 * this is the only identifier.
	 */
	private transient MapIdentifier mapIdentifier = null;

	public float[] getData(){
		return _gridSet.getData(currentPosition);
	}

	public GridData getGridData(){
		return _gridSet.getGridData(currentPosition);
	}

	public GridInfo getGridInfo(){
		return _gridSet.getGridInfo(currentPosition);
	}

	/**
	 * Skips setup when no workspace is attached, because setup reads the remote from _Workspace.
	 */
	public void init(boolean fitRange){
		if (_Workspace != null){
			setup(fitRange);
		}
	}

	/**
	 * Refits the range only when the user has neither turned auto contour off nor overridden min
	 * and max. For example, with auto contour on and no override, fitRange stays true.
	 */
	public void init(){
		boolean fitRange = true;
		if (_glyphDataRec != null && !_glyphDataRec.getAutoContour()){
			fitRange = false;
		}

		if (_gridSet != null){
			if (_gridSet._minMaxOverridden){
				fitRange = false;
			}
		}
		init(fitRange);
	}

	public void load() throws IOException {
		if (_gridSet != null){_gridSet.load(); }
	}

	/**
	 * In the networked cached mode the DSS and file managers come from the remote cached services;
	 * otherwise the local ones are used. The grid set is then set up, and a tic interval is
	 * derived if none was set yet.
	 */
	public void setup(boolean fitRange){
		if (ClientApp.app().getCacheMode() == ClientCache.CACHED_DBI_NETWORKED){
			HecDSSUtilitiesRemote dv = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
			_gridSet.setDSSManager(dv.getRemoteDSSManager());
			_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManagerCachedRemote().getRemote());
		}
		else{
			_gridSet.setDSSManager(getDSSFileManager());
			_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		}
		_gridSet.setWorkspace((RmiWorkspace)_Workspace.getRemote());
		_gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
		_gridSet.setup(fitRange);
		GridGlyphDataRecord glDataRecord = getDataRecord();
		// NEGATIVE_INFINITY marks a tic interval that was never set, so a tic interval the user
		// chose, or one set by an earlier setup, is left alone.
		if (glDataRecord.getAutoContour() && glDataRecord.getTicInterval() == Double.NEGATIVE_INFINITY){
			glDataRecord.getColorContour().setMinValue(getMinimumElevation());
			glDataRecord.getColorContour().setMaxValue(getMaximumElevation());
			String nativeUnits = "in";
			String targetUnits = "";
			if (nativeUnits.equalsIgnoreCase("mm")){
				targetUnits = "in";
			}
			ClientApp.Workspace().getUnitSystem();
			glDataRecord.getUnitSystem();
			double dummyVal = (getMaximumElevation() - getMinimumElevation());
			if (targetUnits.equalsIgnoreCase("in") && nativeUnits.equalsIgnoreCase("mm")){
				dummyVal = SItoEnglish(dummyVal, nativeUnits, targetUnits);
			}
			// Aims for about four bands, truncated to one significant digit. For example, a range
			// of 0 to 500 gives 125, iprec 2, (int)1.25 = 1, so the interval is 100. A range of 37
			// gives 9.25, iprec 0, so the interval is 9.
			dummyVal = dummyVal/4;
			if (dummyVal>=1) {
			  int iprec = (int)Math.log10(dummyVal);
			  dummyVal = (int)(dummyVal / Math.pow(10,iprec));
			  dummyVal = dummyVal*Math.pow(10,iprec);
			}
			else { // number < 1. Need some precision here ...
			  // Under 1 the value is rounded to nearest, not truncated. For example, a range of
			  // 0.3 gives 0.075, ceil(1.12) = 2, round(7.5) = 8, so the interval is 0.08. A zero
			  // range gives NaN through the powers, which round(NaN) turns into 0, so the interval
			  // is 0.
			  int iprec = (int)Math.ceil(-Math.log10(dummyVal));
			  dummyVal = Math.round(dummyVal * Math.pow(10,iprec));
			  dummyVal = dummyVal /  Math.pow(10, iprec);
			}
			if (targetUnits.equalsIgnoreCase("in") && nativeUnits.equalsIgnoreCase("mm")){
				dummyVal = EnglishtoSI(dummyVal, nativeUnits, targetUnits);
			}
			glDataRecord.setTicInterval(dummyVal);
		}
	}

	/**
	 * Divides by 25.4 only for the mm-to-in pair; any other pair returns the value unchanged. For
	 * example, 50.8 becomes 2.0.
	 */
	public double SItoEnglish(double valSI, String nativeUnits, String targetUnits){
		if (nativeUnits.equalsIgnoreCase("mm") && targetUnits.equalsIgnoreCase("in")){
			return(valSI/25.4);
		}
		return(valSI);
	}

	/**
	 * Inverse of SItoEnglish. It multiplies by 25.4 for mm-to-in, so 2.0 becomes 50.8; any other
	 * pair is returned unchanged.
	 */
	public double EnglishtoSI(double valEnglish, String nativeUnits, String targetUnits){
		if (nativeUnits.equalsIgnoreCase("mm") && targetUnits.equalsIgnoreCase("in")){
			return(valEnglish*25.4);
		}
		return(valEnglish);
	}

	/**
	 * Returns false when there is no grid set; otherwise the grid set answers for the current
	 * position only.
	 */
	public boolean hasData(){
		if (_gridSet == null){return false;}
		return _gridSet.hasData(currentPosition);

	}

	public void unload(){
		_gridSet.unload();
	}
//------------------------------------------------------------------------------
// M E T H O D S  (Inherited from MapObjectInterface.java)
//------------------------------------------------------------------------------

	public WorldRect getExtent()
	{
		// Extent of the current grid only, so it can move as playback advances.
		return _gridSet.getExtent(currentPosition);
	}

	public void setExtent(WorldRect wr)
	{
	}

	/**
	 * The first call creates the identifier from the manager's identifier and marks it as a shown
	 * manager; later calls return the same object.
	 */
	public MapIdentifier getMapIdentifier() {
		if (mapIdentifier == null){
			mapIdentifier = new MapIdentifier(getIdentifier());
			mapIdentifier.setName("Gridded Data");
			mapIdentifier.setMapShown(true);
			mapIdentifier.setIsManager(true);
		}
		return mapIdentifier;
	}

	/**
	 * set mapIdentifier for map. Not used because GridDataManager manages its own mapIdentifier
	 * @param mapIdentifier
	 */
	public void setMapIdentifier(MapIdentifier mapIdentifier) {
		// Not used
	}
	
	/**
	 * Writes the grid set's range directly. When auto contour is off and clipping is set,
	 * getMaximumElevation can still report the clip value instead.
	 */
	public void setMaximumValue(double max){
		_gridSet.setMaximumElevation(max);
	}

	public void setMinimumValue(double min){
		_gridSet.setMinimumElevation(min);
	}

	public void setMinMaxOverridden(boolean minMaxOverridden) {
		_gridSet.setMinMaxOverridden(minMaxOverridden);
	}

	public boolean isMinMaxOverridden() {
		return _gridSet.isMinMaxOverridden();
	}
	
	/**
	 * Raw grid set minimum. Unlike getMinimumElevation, it ignores contour clipping.
	 */
	public double getMinimumValue(){
		return _gridSet.getMinimumElevation();
	}
	/* (non-Javadoc)
	 * @see hec.map.MapObjectInterface#getMinimumElevation()
	 */
	public double getMinimumElevation()
	{
		// A user's min clip counts only when auto contour is off and a clipping exists. In every
		// other case the data minimum is returned.
		if (_glyphDataRec != null && !_glyphDataRec.getAutoContour()) {
			Clipping clip = _glyphDataRec.getColorContour().getMinClipping();
			if(clip != null) {
				return clip.getValue();
			}
		}
		return _gridSet.getMinimumElevation();
	}

	public double getMaximumValue(){
		return _gridSet.getMaximumElevation();
	}
	/* (non-Javadoc)
	 * @see hec.map.MapObjectInterface#getMaximumElevation()
	 */
	public double getMaximumElevation()
	{
		// Mirrors getMinimumElevation: the max clip wins only when auto contour is off.
		if (_glyphDataRec != null && !_glyphDataRec.getAutoContour()) {
			Clipping clip = _glyphDataRec.getColorContour().getMaxClipping();
			if(clip != null) {
				return clip.getValue();
			}
		}
		return _gridSet.getMaximumElevation();
	}
	public double getResolutionX(){
		return _gridSet.getResolutionX(currentPosition);
	}
	public double getResolutionY(){
		return _gridSet.getResolutionY(currentPosition);
	}
	public int getAreaWidth(){
		return _gridSet.getAreaWidth(currentPosition);
	}
	public int getAreaHeight(){
		return _gridSet.getAreaHeight(currentPosition);
	}
	/* (non-Javadoc)
	 * @see hec.map.MapObjectInterface#getElevation(WorldPt)
	 */
	public double getElevation(WorldPt wpt)
	{
		// Float negative infinity from the grid set comes back as double negative infinity; other
		// values widen to double unchanged.
		float value = _gridSet.getValueAtPt(wpt, currentPosition);
		if (value == Float.NEGATIVE_INFINITY){
			return Double.NEGATIVE_INFINITY;
		}
		return value;

	}

	/**
	 * returns int array [row,col]
	 * @param pt
	 * @return
	 */
	public int[] getRowColAtPt(WorldPt pt){
		return _gridSet.getRowColAtPt(pt,currentPosition);
	}

	/* (non-Javadoc)
	 * @see hec.map.MapObjectInterface#getDataRecord()
	 */
	public GridGlyphDataRecord getDataRecord()
	{
		// Built on first call and kept. The contour type follows the third part of grid 0's
		// pathname. PRECIP, COLD CONTENT, INTERCEPTION, LIQUID WATER, LWASS and SWE get a
		// PrecipColorContour; ATI-COLD, ATI-MELT and any name containing TEMP, such as AIRTEMP,
		// get an RGBColorContour; anything else keeps the record's own default. A pathname that
		// parses to fewer than five parts also keeps the default.
		if (_glyphDataRec == null){
			_glyphDataRec = new GridGlyphDataRecord();
			Vector parts = DSSPathname.parseDssPath(_gridSet.getPathName(0));
			// initialize contour based on data type
			if (parts == null || parts.size() < 5)
				return _glyphDataRec;
			String cPart = parts.get(2).toString();
			if(
				   "PRECIP".equals(cPart)
				|| "COLD CONTENT".equals(cPart)
				|| "INTERCEPTION".equals(cPart)
				|| "LIQUID WATER".equals(cPart)
				|| "LWASS".equals(cPart)
				|| "SWE".equals(cPart)
				) {
				_glyphDataRec.setColorContour(new PrecipColorContour());
			}
			else if("ATI-COLD".equals(cPart) || "ATI-MELT".equals(cPart) || cPart.indexOf("TEMP") > -1) {
				//TODO make a rgbcontour for the ati's
				_glyphDataRec.setColorContour(new RGBColorContour());
			}
		}
		return _glyphDataRec;
	}
	/* (non-Javadoc)
	 * @see hec.map.MapObjectInterface#setDataRecord(GridGlyphDataRecord)
	 */
	public void setDataRecord(GridGlyphDataRecord dataRecord)
	{
		// The record must be non-null, since it is marked modified at once. The color ramp is
		// refreshed only while the client is in gridded-data mode.
		_glyphDataRec = dataRecord;
		_glyphDataRec.setModified(true);
		ClientMode clientMode = ClientApp.frame().getCurrentMode();
		if (clientMode instanceof hec.gridUtil.client.GriddedDataMode){
			((hec.gridUtil.client.GriddedDataMode)clientMode).updateColorRamp();
		}
	}

	/**
	 * One play step per grid, so the play size equals the grid count.
	 */
	public int getPlaySize(){
		return getListSize();
	}

	public int getListSize(){
		return _gridSet.getListSize();
	}

	public String getTimeStep(){
		return _gridSet.getTimeStep();
	}

	public String getCurrentLocation(){
		// Label for the current grid, taken from the fifth part of its pathname. When UTC
		// conversion is on and the text holds a colon, such as 01JAN2000:1200, it is split into
		// date and time, converted to local time by the grid set, and has 60 added when the grid
		// set's time zone is in daylight time at that date. It is then reformatted with style 105.
		// Without a colon the text is returned as parsed.
		Vector parts = DSSPathname.parseDssPath(_gridSet.getPathName(currentPosition));
		if (parts == null || parts.size() < 5)
			return null;

		String loc = parts.elementAt(4).toString();
		if (VCRDebug.debug){
			System.out.println(getName()+".getCurrentLocation start with "+loc);
		}
		if(_gridSet.getConvertUTC()) {
			int indx = loc.indexOf(':');
			HecTime dssTime = new HecTime();
			if(indx > -1) {
				dssTime.set(loc.substring(0,indx), loc.substring(indx+1));
				if (VCRDebug.debug){
					System.out.println(getName()+".getCurrentLocation start with "+dssTime.dateAndTime(105));
				}
				dssTime = _gridSet.toLocalTime(dssTime);
				Date locDate = dssTime.getJavaDate(0);
				if(_gridSet._timeZone.inDaylightTime(locDate)){
					if (VCRDebug.debug){
						System.out.println(getName()+".getCurrentLocation in daylight savings");
					}
					dssTime.add(60);
				}
				loc = dssTime.dateAndTime(105);
			}
		}
		if (VCRDebug.debug){
			System.out.println(getName()+".getCurrentLocation ret " + loc);
		}
		return loc;
	}

	public int getCurrentPosition(){
		return currentPosition;
	}

	public List<String> getFileList(){
		return _gridSet.getFileList();
	}
	public String getDSSPath(){
		return _gridSet.getDSSPath();
	}
	public HecTime getStartTime(){
		return _gridSet.getStartTime();
	}
	public HecTime getEndTime(){
		return _gridSet.getEndTime();
	}
	public String getRelStartTime(){
		return _gridSet.getRelStartTime();
	}
	public String getRelEndTime(){
		return _gridSet.getRelEndTime();
	}
	public boolean isAbsoluteTime(){
		return _gridSet.isAbsoluteTime();
	}
	public boolean isUndefinedTimeWindow(){
		return _gridSet.isUndefinedTimeWindow();
	}
	public void setCoordinateInfo(CoordinateInfo info){
		_coordinateInfo = info;
	}

	public CoordinateInfo getCoordinateInfo(){
		return _coordinateInfo;
	}

	/**
	 * Wires the grid set before handing it the file list, path, absolute window and time step,
	 * then marks the manager modified so the change gets saved. This path uses the local file
	 * manager whatever the cache mode.
	 */
	public void setMapInfo(List fileList, String path, HecTime startTime, HecTime endTime, String timeStep){
		_gridSet.setDSSManager(getDSSFileManager());
		_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		_gridSet.setWorkspace((RmiWorkspace)_Workspace.getRemote());
		_gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
		_gridSet.setMapInfo(fileList, path, startTime, endTime, timeStep);
		setModified(true);
	}
	/**
	 * Same as the absolute overload, but the window is given as relative time strings.
	 */
	public void setMapInfo(List fileList, String path, String relStartTime, String relEndTime, String timeStep){
		_gridSet.setDSSManager(getDSSFileManager());
		_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		_gridSet.setWorkspace((RmiWorkspace)_Workspace.getRemote());
		_gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
		_gridSet.setMapInfo(fileList, path, relStartTime, relEndTime, timeStep);
		setModified(true);
	}
	/**
	 * Keeps the grid set's name in step with the manager's name.
	 */
	public void setName(String name){
		if (_gridSet != null){
			_gridSet.setName(name);
		}
		super.setName(name);
	}
	/**
	 * Keeps the grid set's description in step with the manager's description.
	 */
	public void setDescription(String desc){
		if (_gridSet != null){
			_gridSet.setDescription(desc);
		}
		super.setDescription(desc);
	}
	public void setDefaultAbsTimeWindow(HecTime t0, HecTime t1){
		if (_gridSet != null){
			_gridSet.setDefaultAbsTimeWindow(t0,t1);
		}
	}

	public void setDefaultRelTimeWindow(String t0, String t1){
		if (_gridSet != null){
			_gridSet.setDefaultRelTimeWindow(t0,t1);
		}
	}

	/**
	 * Wires the grid set before reading the catalog; does nothing when there is no grid set.
	 */
	public void loadCatalog(){
		if (_gridSet != null){
			_gridSet.setDSSManager(getDSSFileManager());
			_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
			_gridSet.setWorkspace((RmiWorkspace)_Workspace.getRemote());
			_gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
			_gridSet.loadCatalog();
		}
	}

	/**
	 * Returns null when there is no grid set; otherwise wires it before asking for the catalog
	 * times.
	 */
	public HecTime[] getCatalogTimes(){
		if (_gridSet != null){
			_gridSet.setDSSManager(getDSSFileManager());
			_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
			_gridSet.setWorkspace((RmiWorkspace)_Workspace.getRemote());
			return _gridSet.getCatalogTimes();
		} else {
			return null;
		}
	}

	/**
	 * Stops any earlier player and waits until it finishes processing, so two threads never
	 * advance currentPosition together. A start past the end is clamped to the last grid; for
	 * example, 10 grids and a position of 15 start at 9. The new thread runs at low priority 2.
	 */
	public void play(int position){
		System.out.println("play: start at "+position);
		if (playThread != null){
			playThread.stopPlay();
			while (playThread.isProcessing()){

			}
		}
		playThread = new GridPlayThread(this);
		playThread.setPriority(2);
		if (position >= _gridSet.getListSize()){
			position = _gridSet.getListSize()-1;
		}
		currentPosition = position;
		playThread.start();
	}

	/**
	 * Only signals the thread to stop; it does not wait for it.
	 */
	public void stop(){
		if (playThread != null){
			playThread.stopPlay();
		}
	}

	/**
	 * Ignored when no player thread is alive.
	 */
	public void setPaused(boolean condition){
		if (playThread == null || !playThread.isAlive()){return;}
		System.out.println("setPaused: "+condition);
		playThread.setPaused(condition);
	}

	public void setCurrentPosition(int position){
		setMapPosition(position);
	}

    /**
     * Out-of-range positions are ignored. currentPosition is set before the read so that
     * getFileName returns the file of the new grid.
     */
    public void setMapPosition(int position){
		if (position >= _gridSet.getListSize() ||
				position < 0){
			return;
		}
        currentPosition = position;
		_gridSet.hasData(currentPosition);
		_gridSet.readDssFile(getFileName(), currentPosition);
    }

	/**
	 * The shorter delay is set first, so a player that is already running speeds up instead of
	 * being restarted.
	 */
	public void fastForward(int position){
		System.out.println("GridDataManager: fastForward");
		setDelay(100);
		if (playThread != null && playThread.isAlive()){
			return;
		}
		play(position);
    }

    public void setDelay(int inDelay) {
        delay = inDelay;
    }

    public int getDelay() {
        return delay;
    }

	public String getDSSFilename(){
		return _gridSet.getFileName(currentPosition);
	}
	
	public String getFileName(){
		return getDSSFilename();
	}
	
	public String getPathName() {
		return _gridSet.getPathName(currentPosition);
	}


    /**
     * Fills this object's fields from the ASCII file. An I/O failure returns false with the
     * modified flag unchanged; otherwise the flag is cleared even when parsing reports failure.
     */
    public boolean readFile(Identifier ID)
	{
		HecFile file = ID.getFile();
		System.out.println("opening " + file.getPath());

		BufferedReader reader;
		boolean good;
		try {
			reader = file.getBufferedReader();
			AsciiDeserializer ui = new AsciiDeserializer(reader);
			// Lets files that name the record under the client package still load into the current
			// class.
			ui.addClassMapping(
				"hec.gridUtil.client.GridGlyphDataRecord", GridGlyphDataRecord.class.getName());
			good = ui.deserializeObject(this);
			reader.close();
		}
		catch(IOException ioe){
			printErrorMessage("Failed to open file " + ID.getPath());
			return false;
		}
		setModified(false);
		if (!good){
			printErrorMessage("Failed to correctly read file " + ID.getPath());
		}
		return good;
	}

	/**
	 * Refuses read-only files. It writes a "System Name=" header and a blank line, then the
	 * serialized fields. Reloading is disabled while writing so reLoadFile cannot read a
	 * half-written file, and it is enabled again on both success and failure.
	 */
	public boolean writeFile(Identifier ID)
	{
		if (getReadOnly()){
			System.out.println("File "+ID.getFile().getPath()+" is marked readonly");
			return false;
		}
		super.writeFile(ID);
		HecFile file = ID.getFile();
		System.out.println("writing " + file.getPath());


		BufferedWriter writer;
		setReloadOk(false);
		try {
			writer = file.getBufferedWriter();
			writer.write("System Name="+getName());
			writer.newLine();
			writer.newLine();
			AsciiSerializer ui = new AsciiSerializer(writer);
			ui.serializeObject(this);
			writer.flush();
			writer.close();
			file.save();
		}
		catch(IOException ioe){
			setReloadOk(true);
			printMessage("Failed to open file " + ID.getPath());
			return false;
		}
		setModified(false);
		setReloadOk(true);
		return true;
	}

	/**
	 * Recomputes min and max from the data, then pushes the effective range, clip values included,
	 * into the color contour. getDataRecord creates the record if needed.
	 */
	public void getMinMaxValues(){
		_gridSet.refreshMinMax();
		getDataRecord().getColorContour().setMinValue(getMinimumElevation());
		getDataRecord().getColorContour().setMaxValue(getMaximumElevation());
	}

	private String beforeSeparator(String s){
		if (s == null){return null;}
		int pos = s.indexOf('|');
		s = s.substring(0,pos);
		return s;
	}

	/**
	 * Returns at once when shgData is null. A progress object is created, exported when the client
	 * is networked, and wrapped; the wrapper becomes this manager's user interface for status
	 * messages, and the conversion is given to it to run. Remote errors during the call or export
	 * are rethrown unchecked.
	 */
	public void convertToShg(HrapToShgOperationData shgData, GridDataManager outputGrid){
		if (null == shgData) return;
		RmiProgressImpl rp = null;
			RemoteWrapper remoteWrapper = new RemoteWrapper();
			try {
			rp = new RmiProgressImpl(ClientApp.frame());
			   } catch (RemoteException e) {
		}
			try {
			rp.makeCall();
			if (ClientApp.app().networked){
			   rp.exportServer();
			      remoteWrapper.setExported(true);													
		   }
		  	   } catch (RemoteException e) { throw new RuntimeException(e); }

			remoteWrapper.setRemote(rp);
			rp.addRemoteWrapper(remoteWrapper);
			setUserInterface(remoteWrapper);
			printStatus("Initializing...");
			rp.setConversion(new HrapToShgConversion(this, shgData, outputGrid, remoteWrapper));
			rp.makeCall();
	}

	/**
	 * Computes the expression over the grid sets "[name]" and single grids "{name}" it names,
	 * taken from grids or else opened from the workspace, and writes the result grids.
	 */
	public int expression(ExpressionOperationData data, Vector grids){
		// A relative DSS file name is resolved against the workspace path, and the data object is
		// changed in place.
		if(!RMAIO.isFullPath(data.dssFile))
			data.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + data.dssFile;
		java.util.Map<String, GridSet> operands = new java.util.LinkedHashMap<String, GridSet>();
		// Finds each [name] or {name}. For example, "[rain] * {mask}" yields keys "[rain]" and
		// "{mask}". The brackets stay in the key, and the linked map keeps first-seen order while
		// a repeated key collapses into one entry.
		java.util.regex.Matcher names = java.util.regex.Pattern.compile("\\[[^\\]]*\\]|\\{[^}]*\\}").matcher(data.expressionList);
		while (names.find()){
			String key = names.group();
			String name = key.substring(1, key.length() - 1);
			Manager gm = null;
			// Managers passed in take precedence; when several share the name, the last one wins.
			// Only when none matches is the workspace asked to open one.
			for (Object o : grids){
				if (o instanceof Manager && name.equals(((Manager) o).getName())){gm = (Manager) o;}
			}
			if (gm == null){gm = ClientApp.Workspace().openManager("gridUtil", name);}
			// Square brackets need a GridDataManager and braces a SingleGridManager. Any mismatch
			// or missing manager returns -1 before anything is computed.
			if (gm instanceof GridDataManager && key.startsWith("[")){
				GridSet gs = ((GridDataManager) gm)._gridSet;
				gs.setDSSManager(getDSSFileManager());
				gs.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
				operands.put(key, gs);
			}
			else if (gm instanceof SingleGridManager && key.startsWith("{")){
				operands.put(key, ((SingleGridManager) gm).getGridSet());
			}
			else {
				return -1;
			}
		}
		GridDataManager outputGrid = null;
		// An output manager is created only when one is requested and named; otherwise
		// GridSet.expression receives null.
		if (data.createOutputGridSet && data.outputGridSet != null){
			outputGrid = (GridDataManager) ClientApp.Workspace().newManager("gridUtil", GridDataManager.class.getName());
			outputGrid.setName(data.outputGridSet);
		}
		int status = GridSet.expression(data, operands, outputGrid != null ? outputGrid._gridSet : null, getDSSFileManager());
		// Nothing is saved when the computation fails or there is no output manager.
		if (status != 0 || outputGrid == null){return status;}
		outputGrid.setCoordinateInfo(getCoordinateInfo());
		ClientApp.Workspace().saveManager("gridUtil", outputGrid);
		return status;
	}

	/**
	 * Same flow as expression: resolve the DSS path, run on this grid set, then on success copy
	 * the coordinate info to the output and save it.
	 */
	public int extract(ExtractOperationData opData, GridDataManager outputGrids){
		if(!RMAIO.isFullPath(opData.dssFile))
 			opData.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + opData.dssFile;
		GridSet outputGridSet = outputGrids!=null?outputGrids._gridSet:null;
		int status = _gridSet.extract(opData, outputGridSet);
		if (status != 0 || outputGrids == null){return status;}
		outputGrids.setCoordinateInfo(getCoordinateInfo());
		ClientApp.Workspace().saveManager("gridUtil", outputGrids);
		return status;
	}

	/**
	 * Wires this grid set and resolves the DSS path before the series is computed; on success the
	 * output gets this manager's coordinate info and is saved.
	 */
	public int timeSeries(TimeSeriesOperationData opData, GridDataManager outputGrid){
		_gridSet.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		_gridSet.setWorkspace((RmiWorkspace)_Workspace.getRemote());
		_gridSet.setDSSManager(getDSSFileManager());
		if(!RMAIO.isFullPath(opData.dssFile))
				opData.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + opData.dssFile;
		GridSet gs = outputGrid != null ? outputGrid._gridSet : null;
			int status = _gridSet.timeSeries(opData, gs);
		if (status != 0 || outputGrid == null){return status;}
		outputGrid.setCoordinateInfo(getCoordinateInfo());
		ClientApp.Workspace().saveManager("gridUtil", outputGrid);
		return status;
	}

	/**
	 * Each input's own grid set is rewired in place with this manager's DSS manager, file manager,
	 * workspace and workspace path before mosaicking.
	 */
	public int mosaic(MosaicOperationData opData, GridDataManager[] inputGrids, GridDataManager outputGrid){
		GridSet[] gridSets = new GridSet[inputGrids.length];
		for (int i=0; i<gridSets.length; i++){
			gridSets[i] = inputGrids[i]._gridSet;
			gridSets[i].setDSSManager(getDSSFileManager());
			gridSets[i].setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
			gridSets[i].setWorkspace((RmiWorkspace)_Workspace.getRemote());
			gridSets[i].setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
		}
		if (!RMAIO.isFullPath(opData.dssFile))
			opData.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + opData.dssFile;

		GridSet outputGridSet = outputGrid!=null?outputGrid._gridSet:null;
		int status = GridSet.mosaic(opData,gridSets,outputGridSet);
		if (status != 0 || outputGrid == null){return status;}
		outputGrid.setCoordinateInfo(getCoordinateInfo());
		ClientApp.Workspace().saveManager("gridUtil", outputGrid);
		return status;
	}

	public GridSet getGridSet(){
		return _gridSet;
	}

	/**
	 * Gives the status display back to the main frame once a run that convertToShg routed through
	 * its progress wrapper has finished.
	 */
	public void runComplete(Object o){
		setUserInterface(ClientApp.frame());
	}

	public void setIsNegative(boolean condition){
		negative = condition;
	}

	public boolean isNegative(){
		return negative;
	}

	public void refreshData(){
		_gridSet.refreshData();
	}

	/**
	 * Reads only while reloading is allowed, which writeFile blocks during a write. A successful
	 * read is followed by init, so the grid set is wired and set up again.
	 */
	public boolean reLoadFile(Identifier ID){
		boolean ok = false;

		if (getReloadOk()){
			ok = readFile(ID);
		}
		if (ok){
			init();
		}

		return ok;
	}
	/**
	 * Same as the other overload, but reads from this manager's own identifier.
	 */
	public boolean reLoadFile(){
		boolean ok = false;
		if (getReloadOk()){
			ok = readFile(_identifier);
		}
		if (ok){
			init();
		}
		return ok;
	}

	/**
	 * Forwards to the grid set; the int overload takes a fixed offset and the other takes a
	 * TimeZone.
	 */
	public void setConvertUTC(boolean condition, int timezoneOffset){
		_gridSet.setConvertUTC(condition, timezoneOffset);
	}
	public void setConvertUTC(boolean condition, TimeZone timeZone){
		_gridSet.setConvertUTC(condition, timeZone);
	}
	public boolean getConvertUTC(){
		return _gridSet.getConvertUTC();
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public void setIsCWMSGridSet(boolean condition){
		_gridSet.setIsCWMSGridSet(condition);
	}
	public boolean isCWMSGridSet(){
		return _gridSet.isCWMSGridSet();
	}
	public void setTimeZone(TimeZone zone){
		_gridSet.setTimeZone(zone);
	}
	public void setTimezoneOffset(int offset){
		_gridSet.setTimezoneOffset(offset);
	}
	public void setInstantaneous(boolean condition){
		_gridSet.setInstantaneous(condition);
	}
	public boolean isInstantaneous(){
		return _gridSet.isInstantaneous();
	}
	public void setCWMSFilePrefix(String filePrefix){
		_gridSet.setCWMSFilePrefix(filePrefix);
	}
	public String getCWMSFIlePrefix(){
		return _gridSet.getCWMSFilePrefix();
	}

	/**
	 * Returns an empty string when there is no first grid, no grid info, or a type code that
	 * DssDataType does not know; otherwise returns that type's name.
	 */
	public String getDataType(){
		GridData gd = _gridSet.getFirstGrid();
		if (gd == null){return "";}
		GridInfo gi = gd.getGridInfo();
		if (gi == null){return "";}
		DssDataType type = DssDataType.fromInt(gi.getDataType());
		if (type == null){return "";}
		return type.toString();
	}
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return null;
	}
	
    /**
     * Returns the UI field object with the given field located in this manager.
     *
	 * @param	field Field of manager.
     */
    public Object getFieldObject(Field field)
    {
		// Reads the field by reflection and falls back to the superclass when access is refused.
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException e){}

		return super.getFieldObject(field);
    }

    /**
     * Sets the UI field object with the given field located in this owner to the given object.
     *
	 * @param	field Field of manager.
	 * @param	obj Object to set.
     */
    public boolean setFieldObject(Field field, Object obj)
    {
    	// A wrong value type, as well as refused access, falls back to the superclass setter.
    	try
    	{
    		field.set(this, obj);
    		return true;
    	}
    	catch (IllegalAccessException e){}
        catch (IllegalArgumentException e){}

        return super.setFieldObject(field,obj);
    }
}
