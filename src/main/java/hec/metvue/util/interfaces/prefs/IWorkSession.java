package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.util.ErrorMessage;

import java.util.List;

/**
 * A work session holds map panels and radar calibration tool settings. The string constants are
 * event names for changes to the session and its panels.
 */
public interface IWorkSession extends IWorkspaceSettingsContainer<IMapPanelSettings> {
	   //Meta-Strings//
    public static final String WORKSESSIONINACTIVEFLAGCHANGED = "worksessioninactiveflagchanged";  
    public static final String WORKSESSIONVISIBILITYFLAGCHANGED = "worksessionvisibilityflagchanged";
    public static final String MAPPANELADDED = "mappaneladded";
    public static final String MAPPANELREMOVED = "mappanelremoved";
    public static final String MAPPANELRENAMED = "mappanelrenamed";
    
    //Keys//
    public static final String SESSIONKEY = "Session";
    
    /**
     * @return are the 0 or more MapPanels in this collection
     */
    public List<IMapPanelSettings> getMapPanels();
    
    /**
     * @param mapPanelSettings add a new MapPanel to this collection
     * @return true if this MapPanel was added, false otherwise
     */
    public boolean addMapPanel(IMapPanelSettings mapPanelSettings);
    
    /**
     * @param mapPanelSettings remove a MapPanel from this collection
     * @return true if this MapPanel was removed, false otherwise
     */
    public boolean removeMapPanel(IMapPanelSettings mapPanelSettings);

	/**
	 * The copy is named newName. The caller supplies the errorMessages list, and failures can also
	 * surface as exceptions.
	 */
	IWorkSession cloneWorkSession(String newName, List<ErrorMessage> errorMessages) throws Exception;

	IRadarCalibrationToolSettings getRadarCalibrationToolSettings();

	void setRadarCalibrationToolSettings(IRadarCalibrationToolSettings settings);
    
}
