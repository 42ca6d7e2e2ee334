/*
 * Holds one map panel's compute settings within a session: name and description, the input data
 * source, lookback and forecast flags, basin-average map files, dates sent to MetVue, and
 * start-of-simulation and start-of-forecast buffers. A panel is built from MetVueSettings or from
 * a name pair, and then loadDocument overlays it with a "mappanel" XML element of the form
 * saveDocument writes. getInputDataSource hands out the field itself, so edits made through it
 * change this panel directly. Each buffer type and amount pair is turned into a millisecond offset
 * by the matching InMillis method.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager.DataLocationType;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager.MetVueSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Element;

public class MapPanel {

    /**
     * Unit for a buffer amount. The constant's name is written to XML with name() and read back
     * with valueOf, so renaming a constant makes older saved files fail to load.
     */
    public static enum BufferType {

        None, Hours, Days;
    }
    
    /**
     * Attribute names shared by saveDocument and loadDocument. If one is changed, buffers saved
     * under the old name are ignored on load and the defaults below remain.
     */
    private static final String START_OF_SIMULATION_BUFFER_TYPE = "StartOfSimulationBufferType";
    private static final String START_OF_SIMULATION_BUFFER_AMOUNT = "StartOfSimulationBufferAmount";
    private static final String START_OF_FORECAST_BUFFER_TYPE = "StartOfForecastBufferType";
    private static final String START_OF_FORECAST_BUFFER_AMOUNT = "StartOfForecastBufferAmount";
    
    /**
     * Defaults used when the XML has no buffer attributes: no buffer and an amount of 0, giving an
     * offset of 0 ms.
     */
    private BufferType _startOfSimulationBufferType = BufferType.None;
    private int _startOfSimulationBufferAmount = 0;
    private BufferType _startOfForecastBufferType = BufferType.None;
    private int _startOfForecastBufferAmount = 0;

    /**
     * The input data source stays null until setInputDataSource or createInputDataSource is
     * called, and saveDocument dereferences it.
     */
    public MapPanel() {
    }
    
    /**
     * Creates the input data source with the settings' location type, then fills in the DSS path,
     * file path and gageinterp control file whichever type is active, so switching the type later
     * keeps the configured values.
     */
    public MapPanel(MetVueSettings settings, String sessionName) {
    	super();
    	_mapPanelName = settings.getObjectName();
    	_sessionName = sessionName;
    	// A null location type throws NullPointerException at this switch.
    	switch (settings.getDataLocationType()) {
    		case dss:
    			_inputDataSource = new InputDataSource(DataLocationType.dss);
    			break;
    		case gageinterp:
    			_inputDataSource = new InputDataSource(DataLocationType.gageinterp);
    			break;
    		case file:
    			_inputDataSource = new InputDataSource(DataLocationType.file);
    			break;
    	}
    	_inputDataSource.getTinDssData().setPathname(settings.getPath(DataLocationType.dss));
    	// A negative span is treated as unset and leaves the default interval in place; 0 or more
    	// is applied, for example -1 is skipped and 0 is set.
    	if (settings.getTimeSpan(DataLocationType.dss) >= 0) {
    		_inputDataSource.getTinDssData().setInterval(settings.getTimeSpan(DataLocationType.dss));
    	}
    	_inputDataSource.getTinFileData().setPath(settings.getFile(DataLocationType.file));
    	if (settings.getTimeSpan(DataLocationType.file) >= 0) {
    		_inputDataSource.getTinFileData().setInterval(settings.getTimeSpan(DataLocationType.file));
    	}
    	_inputDataSource.getGageInterpInputData().setControlFile(settings.getFile(DataLocationType.gageinterp));
    	// Appends to the list, which is still empty at construction.
    	_basinFiles.addAll(settings.getBasinAverageFiles());
    	// Marked modified so that a panel created from settings counts as unsaved.
    	_modified = true;
    	
    }

    public MapPanel(String sessionName, String mapPanelName) {
        super();
        _inputDataSource = new InputDataSource(DataLocationType.dss);
        _mapPanelName = mapPanelName;

        _sessionName = sessionName;

    }

    /**
     * Starts with a DSS source so the panel is usable when other is null; copyMapPanelInfo
     * replaces it otherwise.
     */
    public MapPanel(MapPanel other) {
        super();
        _inputDataSource = new InputDataSource(DataLocationType.dss);
        copyMapPanelInfo(other);
    }

    /**
     * Deep-copies the input data source and the two dates, so later edits to either panel do not
     * reach the other. Basin files are copied into this panel's own list. The session name and the
     * last computed edit position are not copied. MapPanelManager.add uses this method to merge a
     * same-named panel into the existing one.
     */
    public final void copyMapPanelInfo(MapPanel other) {
        if (other != null) {
            _mapPanelName = other._mapPanelName;
            _mapPanelDescription = other._mapPanelDescription;
            _basinFiles.clear();
            _basinFiles.addAll(other._basinFiles);
            _inputDataSource = new InputDataSource(other._inputDataSource);
            _startDateSentToMetVue = (other._startDateSentToMetVue == null ? null
                    : new Date(other._startDateSentToMetVue.getTime()));
            _endDateSentToMetVue = (other._endDateSentToMetVue == null ? null
                    : new Date(
                            other._endDateSentToMetVue.getTime()));
            _useLookbackTimePeriod = other._useLookbackTimePeriod;
            _useForecastTimePeriod = other._useForecastTimePeriod;
            _startOfSimulationBufferType = other._startOfSimulationBufferType;
            _startOfSimulationBufferAmount = other._startOfSimulationBufferAmount;
            _startOfForecastBufferType = other._startOfForecastBufferType;
            _startOfForecastBufferAmount = other._startOfForecastBufferAmount;
            _modified = true;

        }
    }

    @Override
    public String toString() {
        return getMapPanelName();
    }

    /**
     * Name, description, use_lookback_window and use_forecast_window are required. If any is
     * missing, a SEVERE message is logged and the current input data source, for example the one
     * built from settings, is kept and the "tins" data is not read. The computed and buffer
     * attributes are read whether or not this succeeds.
     */
    void loadDocument(Element mapPanelElement, MetVueSettings settings) {
        boolean success = true;
        String name = mapPanelElement.getAttributeValue("name");
        if (name != null) {
            setMapPanelName(name);
            if (settings != null) {
            	// settings is the session-level object. The basin files come from the first child
            	// whose object name equals this panel's name, and break stops the search there.
            	for (MetVueSettings mpSettings : settings.getChildSettings()) {
            		if (mpSettings.getObjectName().equals(getMapPanelName())) {
            			_basinFiles.clear();
            			_basinFiles.addAll(mpSettings.getBasinAverageFiles());
            			break;
            		}
            	}
            }
        } else {
        	success = false;
        }

        String description = mapPanelElement.getAttributeValue("description");
        if (description != null) {
            setMapPanelDescription(description);
        } else {
        	success = false;
        }
        String isLookback = mapPanelElement.getAttributeValue("use_lookback_window");
        if (isLookback != null) {
            // Boolean.parseBoolean turns any text other than "true", in any case, into false
            // rather than raising an error.
            setUseLookback(Boolean.parseBoolean(isLookback));
        } else {
        	success = false;
        }
        String isForecast = mapPanelElement.getAttributeValue("use_forecast_window");
        if (isForecast != null) {
            setUseForecast(Boolean.parseBoolean(isForecast));
        } else {
        	success = false;
        }
        String compIndex = mapPanelElement.getAttributeValue("computed");
        if(compIndex != null)
        {
            // Non-numeric text throws NumberFormatException here and stops the rest of the load.
            setLastComputedEditPosition(Integer.valueOf(compIndex));
        }
        
        if(!success) {
        	String panel = "unknown";
        	if (_mapPanelName != null) panel = _mapPanelName;
        	Logger.getLogger(MapPanel.class.getName()).log(Level.SEVERE,
        			"Unable to parse compute information for map panel: {0}", panel);
        } else {
	        // Replaces the source with a fresh DSS one before loading. If the element has no
	        // "tins" child, the panel ends up with an empty DSS source and the paths set from
	        // settings are lost. If "tins" has a type attribute, loadData sets that type.
	        _inputDataSource = new InputDataSource(DataLocationType.dss);
        	_inputDataSource.loadData(mapPanelElement);
        }
        
        String startOfSimulationBufferType = mapPanelElement.getAttributeValue(START_OF_SIMULATION_BUFFER_TYPE);
        if(startOfSimulationBufferType != null) {
            // valueOf and parseInt throw on an unknown type name or a non-numeric amount.
            setStartOfSimulationBufferType(BufferType.valueOf(startOfSimulationBufferType));
        }
        
        String startOfSimulationBufferAmount =  mapPanelElement.getAttributeValue(START_OF_SIMULATION_BUFFER_AMOUNT);
        if(startOfSimulationBufferAmount != null) {
            setStartOfSimulationBufferAmount(Integer.parseInt(startOfSimulationBufferAmount));
        }
        
        String startOfForecastBufferType = mapPanelElement.getAttributeValue(START_OF_FORECAST_BUFFER_TYPE);
        if(startOfForecastBufferType != null) {
            setStartOfForecastBufferType(BufferType.valueOf(startOfForecastBufferType));
        }
        
        String startOfForecastBufferAmount =  mapPanelElement.getAttributeValue(START_OF_FORECAST_BUFFER_AMOUNT);
        if(startOfForecastBufferAmount != null) {
            setStartOfForecastBufferAmount(Integer.parseInt(startOfForecastBufferAmount));
        }
    }

    /**
     * Writes the attributes loadDocument reads, including -1 for computed when no compute position
     * was set. The input data source is added as a "tins" child, and its saveData clears that
     * source's modified flag but not this panel's.
     */
    void saveDocument(Element parent) {
        Element mapPanel = new Element("mappanel");
        mapPanel.setAttribute("name", _mapPanelName);
        mapPanel.setAttribute("description", _mapPanelDescription);
        mapPanel.setAttribute("use_lookback_window", String.valueOf(isUseLookback()));
        mapPanel.setAttribute("use_forecast_window", String.valueOf(isUseForecast()));
        mapPanel.setAttribute("computed", String.valueOf(getLastComputedEditPosition()));
        _inputDataSource.saveData(mapPanel);
        mapPanel.setAttribute(START_OF_SIMULATION_BUFFER_TYPE, getStartOfSimulationBufferType().name());
        mapPanel.setAttribute(START_OF_SIMULATION_BUFFER_AMOUNT, String.valueOf(getStartOfSimulationBufferAmount()));
        mapPanel.setAttribute(START_OF_FORECAST_BUFFER_TYPE, getStartOfForecastBufferType().name());
        mapPanel.setAttribute(START_OF_FORECAST_BUFFER_AMOUNT, String.valueOf(getStartOfForecastBufferAmount()));
        parent.addContent(mapPanel);
    }

    /**
     * Unlike the name and description setters, the two window setters do not mark the panel
     * modified.
     */
    protected void setUseLookback(boolean useLookback) {
        _useLookbackTimePeriod = useLookback;
    }

    protected void setUseForecast(boolean useForecast) {
        _useForecastTimePeriod = useForecast;
    }

    public boolean isUseLookback() {
        return _useLookbackTimePeriod;
    }

    public boolean isUseForecast() {
        return _useForecastTimePeriod;
    }

    public String getMapPanelName() {
        return _mapPanelName;
    }

    public void setMapPanelName(String mapPanelName) {
        _mapPanelName = mapPanelName;
        _modified = true;
    }

    /**
     * Falls back to the name only when the description is null. The default "" is returned
     * unchanged.
     */
    public String getMapPanelDescription() {
        return _mapPanelDescription == null ? _mapPanelName : _mapPanelDescription;
    }

    public void setMapPanelDescription(String mapPanelDescription) {
        _mapPanelDescription = mapPanelDescription;
        _modified = true;
    }

    /**
     * Asks the MetVue client on each call and replaces the cached list with the client's result,
     * so lists set from settings or by loadDocument are overwritten. The returned object is the
     * field itself.
     */
    public List<String> getBasinFiles(boolean basinAverageOnly) {
        _basinFiles = MetVuePluginClient.getClient().getMaps(_sessionName, _mapPanelName, basinAverageOnly);
        return _basinFiles;
    }

    public List<String> getColumnNamesForFiles() {
        return MetVuePluginClient.getClient().getColumnNamesForFiles(_sessionName, _mapPanelName);
    }

    public InputDataSource getInputDataSource() {
        return _inputDataSource;
    }

    public void setInputDataSource(InputDataSource tinImageInputInfo) {
        _inputDataSource = tinImageInputInfo;
        _modified = true;
    }

    /**
     * Discards all paths in the previous source and does not mark the panel modified.
     */
    public void createInputDataSource(DataLocationType type) {
        _inputDataSource = new InputDataSource(type);
    }

    public String getSessionName() {
        return _sessionName;
    }

    public Date getStartDateSentToMetVue() {
        return _startDateSentToMetVue;
    }

    /**
     * Stores the caller's Date object as given; only copyMapPanelInfo makes copies.
     */
    public void setStartDateSentToMetVue(Date startDateSentToMetVue) {
        _startDateSentToMetVue = startDateSentToMetVue;
    }

    public Date getEndDateSentToMetVue() {
        return _endDateSentToMetVue;
    }

    public void setEndDateSentToMetVue(Date endDateSentToMetVue) {
        _endDateSentToMetVue = endDateSentToMetVue;
    }

    /**
     * Set to true by the settings constructor, copying, and the name, description and input-source
     * setters; no method in this class sets it back to false.
     */
    boolean isModified() {
        return _modified;
    }

    /**
     * MapPanelManager sorts panels into computable and non-computable by this test.
     */
    public boolean isComputeMapPanel() {
        return isUseLookback() || isUseForecast();
    }

    void setSession(String sessionName) {
        _sessionName = sessionName;
    }

    /**
     * The default of -1 is kept until a value is loaded or set.
     */
    public void setLastComputedEditPosition(int i) {
        _lastComputedEditPosition= i;
    }
    
    public int getLastComputedEditPosition() {
        return _lastComputedEditPosition;
    }
    
    public void setStartOfSimulationBufferType(BufferType type) {
        _startOfSimulationBufferType = type;
    }
    
    public BufferType getStartOfSimulationBufferType() {
        return _startOfSimulationBufferType;
    }
    
    public void setStartOfSimulationBufferAmount(int amount) {
        _startOfSimulationBufferAmount = amount;
    }
    
    public int getStartOfSimulationBufferAmount() {
        return _startOfSimulationBufferAmount;
    }
    
    public void setStartOfForecastBufferType(BufferType type) {
        _startOfForecastBufferType = type;
    }
    
    public BufferType getStartOfForecastBufferType() {
        return _startOfForecastBufferType;
    }
    
    public void setStartOfForecastBufferAmount(int amount) {
        _startOfForecastBufferAmount = amount;
    }
    
    public int getStartOfForecastBufferAmount() {
        return _startOfForecastBufferAmount;
    }
    
    /**
     * For example, Hours with an amount of 6 gives 6 × 3,600,000 = 21,600,000 ms, and Days with 2
     * gives 172,800,000 ms. The long literal makes the multiplication run in long, so large day
     * counts do not overflow int. A null type throws at the switch.
     */
    public long getStartOfSimulationBufferInMillis() {
        switch(getStartOfSimulationBufferType())
        {
            case None:
                return(0);
            case Hours:
                return(getStartOfSimulationBufferAmount() * 3600000l);
            case Days:
                return(getStartOfSimulationBufferAmount() * 86400000l);
        }
        // The switch does not count as exhaustive for the compiler, so this return is still
        // required.
        return 0l;
    }

    public long getStartOfForecastBufferInMillis() {
        switch(getStartOfForecastBufferType())
        {
            case None:
                return(0);
            case Hours:
                return(getStartOfForecastBufferAmount() * 3600000l);
            case Days:
                return(getStartOfForecastBufferAmount() * 86400000l);
        }
        return 0l;
    }
    private String _mapPanelName;
    /**
     * The empty default means getMapPanelDescription returns "" rather than the name until a
     * description is set.
     */
    private String _mapPanelDescription = "";
    private String _sessionName;
    private InputDataSource _inputDataSource;
    private Date _startDateSentToMetVue = null;
    private Date _endDateSentToMetVue = null;
    private boolean _useLookbackTimePeriod = false;
    private boolean _useForecastTimePeriod = false;
    /**
     * Cache of basin map paths, refilled from settings, from copies or from the MetVue client in
     * getBasinFiles.
     */
    private List<String> _basinFiles = new ArrayList<>();
    private boolean _modified;
    private int _lastComputedEditPosition = -1;

}
