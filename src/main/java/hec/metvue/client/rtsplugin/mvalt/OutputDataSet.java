/*
 * Holds one output product's settings: name, parameter and units, output interval, lookback and
 * forecast map panels, time zone, DSS data type, extents shapefile, and three optional outputs
 * (TIN files, TIN DSS records, hyetographs), each with its own settings object. loadData reads XML
 * attributes and saveData writes them back, and both hand off to the three settings objects after
 * handling their own fields. Each call to getTinDssData copies the current interval and parameter
 * into the DSS settings. Many setters raise a modified flag, which isModified combines with the
 * flags of the three settings objects. validate appends error lines to a builder supplied by the
 * caller.
 */
package hec.metvue.client.rtsplugin.mvalt;

import com.rma.model.Project;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.data.Parameter;
import hec.heclib.dss.DssDataType;
import hec.metvue.client.rtsplugin.MetVuePluginClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Attribute;
import org.jdom2.Element;

/**
 *
 * represents one output data set
 */
public class OutputDataSet
{
	/**
	 * XML attribute names used by both loadData and saveData, so that both sides read and write
	 * the same keys.
	 */
	private static final String DSSDATATYPE = "dssdatatype";
	private static final String EXTENTSSHAPEFILE = "extentsshapefile";
    private static final String TIMEZONE = "timeZoneID";

    private String _dataSetName;
    private Parameter _parameter;
    private String _units;

    /**
     * Both panels stay null until they are loaded or set; a forecast panel of "Default Value" is
     * treated as having no forecast component.
     */
    private String _lookbackMapPanel = null;
    private String _forecastMapPanel = null;

	/**
	 * The String constructor sets this to one hour; getTinDssData and the interval setters pass it
	 * on to the TIN settings.
	 */
	private Interval _outputInterval;

	private DssDataType _dssDataType = DssDataType.PER_CUM;		 	// type of DSS data
    private String _extentsShapefile = null;                        // polygon shapefile of the output map extents

    /**
     * Taken from the current project when the object is built; loadData replaces it only when a
     * timeZoneID attribute is present.
     */
    private TimeZone _tz =  Project.getCurrentProject().getTimeZone();
    
    private boolean _generateTinDssRecords = false;
    private TinDssData _tinDssData;
    
    private boolean _generateTinFiles = false;
    private TinFileData _tinFileData;
    
    private boolean _generateHyetographs = false;
    private HyetographData _hyetographData;

    private String _parentDirectory = null;

    /**
     * Set to true by many setters, including those that loadData calls; nothing in this class sets
     * it back to false.
     */
    private boolean _modified;

    /**
     * The scalar fields and the Parameter and Interval objects are copied by reference, while the
     * copy gets new TIN and hyetograph settings objects built by their own copy constructors; the
     * modified flag is not copied, so it starts out false.
     */
    public OutputDataSet(OutputDataSet other)
    {
        this._dataSetName = other._dataSetName;
        this._parameter = other._parameter;
        this._units = other._units;
        this._parentDirectory = other._parentDirectory;
        this._outputInterval = other._outputInterval;
        this._dssDataType = other._dssDataType;
        this._extentsShapefile = other._extentsShapefile;
        this._lookbackMapPanel = other._lookbackMapPanel;
        this._forecastMapPanel = other._forecastMapPanel;
        this._generateTinFiles = other._generateTinFiles;
        this._generateTinDssRecords = other._generateTinDssRecords;
        this._generateHyetographs = other._generateHyetographs;
        this._tz = other._tz;
        this._tinFileData = new TinFileData(other._tinFileData);
        this._tinDssData = new TinDssData(other._tinDssData);
        this._hyetographData = new HyetographData(other._hyetographData);
    }
    
    /**
     * Name, parameter and units stay null until loadData or a setter fills them; if the default
     * interval fails to parse, the failure is logged and the interval stays null.
     */
    public OutputDataSet(String parentDirectory)
    {
        this._parentDirectory = parentDirectory;

        try
        {
            _outputInterval = new Interval("1Hour");
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(OutputDataSet.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        _tinFileData = new TinFileData();
        _tinDssData = new TinDssData();
        _hyetographData = new HyetographData();
    }
       
    /**
     * Each attribute overrides the current value only when it is present, so any field that is
     * missing from the XML keeps its constructor default.
     */
    void loadData(Element odsElement)
    {
        Attribute name = odsElement.getAttribute("name");
        if (name != null)
            _dataSetName = name.getValue();

        Attribute mp = odsElement.getAttribute("lookbackmappanel");
        if (mp != null)
            _lookbackMapPanel = mp.getValue();

        mp = odsElement.getAttribute("forecastmappanel");
        if (mp != null)
            _forecastMapPanel = mp.getValue();

        Attribute ts = odsElement.getAttribute("output_time_interval");
        if (ts != null)
            try
            {
                _outputInterval = new Interval(ts.getValue());
            }
            catch (DataSetIllegalArgumentException ex)
            {
                Logger.getLogger(OutputDataSet.class.getName()).log(Level.INFO, "Unable to parse interval: " + ts.getValue(), ex);
            }

        // The type attribute sets the parameter and derives units: temperature is forced to "deg
        // C", and any other parameter gets the unit string that Parameter returns for system 2.
        String dataType = odsElement.getAttributeValue("type");
        if (dataType != null)
        {
            try
            {
                _parameter = new Parameter(dataType);
                if (_parameter.getParameterId() == Parameter.PARAMID_TEMP)
                {
                    _units = "deg C";
                }
                else
                {
                    _units = Parameter.getUnitsStringForSystem(_parameter.getParameterId(), 2);
                }
            } catch (DataSetIllegalArgumentException ex)
            {
                Logger.getLogger(OutputDataSet.class.getName())
                        .log(Level.SEVERE, "Unable to parse parameter: " + dataType, ex);
            }
        }

        // This is read after type, so an explicit zunits value overrides the units derived from
        // the parameter.
        Attribute units = odsElement.getAttribute("zunits");
        if (units != null)
        {
            _units = units.getValue();
        }

        // These flags go through the setters, so loading them marks the set as modified;
        // Boolean.parseBoolean turns any value other than a case-insensitive "true" into false.
        String generateFile = odsElement.getAttributeValue("generatefile");
        if (generateFile != null)
            setGenerateTinsForFile(Boolean.parseBoolean(generateFile));

        String generateDss = odsElement.getAttributeValue("generatedss");
        if (generateDss != null)
            setGenerateTinsForDss(Boolean.parseBoolean(generateDss));

        String generateHyets = odsElement.getAttributeValue("generatehyetographs");
        if (generateHyets != null)
            setGenerateHyetographs(Boolean.parseBoolean(generateHyets));
        
        String dt = odsElement.getAttributeValue(DSSDATATYPE);
        if (dt != null)
        {
            setDssDataType(dt);
        }

        String esf = odsElement.getAttributeValue(EXTENTSSHAPEFILE);
        if (esf != null)
        {
            // A relative path is resolved against the parent directory, for example parent
            // "/proj/alt" with "maps/ext.shp" gives "/proj/alt/maps/ext.shp"; an absolute path is
            // kept as it is.
            if (_parentDirectory != null && !Paths.get(esf).isAbsolute())
                esf = Paths.get(_parentDirectory).resolve(Paths.get(esf)).toString();
            
            setOutputExtentsShapefile(esf);
        }
        
        String tz = odsElement.getAttributeValue(TIMEZONE);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, and no error is
        // raised.
        if (tz != null)
            _tz = TimeZone.getTimeZone(tz);

        // The getters are used rather than the fields, so the DSS settings already hold the
        // interval and parameter just loaded before they read their own attributes.
        getTinFileData().loadData(odsElement);
        getTinDssData().loadData(odsElement); 
        getHyetographData().loadData(odsElement);
    }

    /**
     * Requires a non-null interval and parameter, because both are dereferenced here.
     */
    void saveData(Element outputSection)
    {
        Element odsElement = new Element("outputdataset");

        odsElement.setAttribute("name", _dataSetName);
        odsElement.setAttribute("lookbackmappanel", _lookbackMapPanel);
        odsElement.setAttribute("forecastmappanel", _forecastMapPanel);
        // The interval's string form is written, and loadData parses it back with new Interval.
        odsElement.setAttribute("output_time_interval", String.valueOf(_outputInterval.getInterval()));
        odsElement.setAttribute("type", _parameter.getParameter());
        odsElement.setAttribute("zunits", _units);
        
        odsElement.setAttribute("generatefile", String.valueOf(isGenerateTinsForFile()));
        odsElement.setAttribute("generatedss", String.valueOf(isGenerateTinsForDss()));
        odsElement.setAttribute("generatehyetographs", String.valueOf(isGenerateHyetographs()));
        
        odsElement.setAttribute(DSSDATATYPE, getDssDataType().toString());
        
        String extentsFile;
        // Path.startsWith compares whole name elements, so "/proj/alt2/x.shp" does not count as
        // being under "/proj/alt". A file under the parent is stored relative to it, so
        // "/proj/alt/maps/ext.shp" becomes "maps/ext.shp"; this mirrors the resolution in
        // loadData.
        if (_parentDirectory != null && getOutputExtentsShapefile() != null
        && Paths.get(getOutputExtentsShapefile()).startsWith(Paths.get(_parentDirectory)))
        {
            extentsFile = Paths.get(_parentDirectory).relativize(Paths.get(getOutputExtentsShapefile())).toString();
        }
        else
        {
            extentsFile = getOutputExtentsShapefile();
        }
        
        // The attribute is left out when there is no shapefile, so on reload loadData leaves the
        // field null.
        if (extentsFile != null)
            odsElement.setAttribute(EXTENTSSHAPEFILE, extentsFile);
        odsElement.setAttribute(TIMEZONE, _tz.getID());

        getTinFileData().saveData(odsElement);
        getTinDssData().saveData(odsElement); 
        getHyetographData().saveData(odsElement);

        outputSection.addContent(odsElement);
    }
    
    public boolean isGenerateTinsForFile()
    {
        return _generateTinFiles;
    }

    public void setGenerateTinsForFile(boolean generateTinsForFile)
    {
        this._generateTinFiles = generateTinsForFile;
        _modified = true;
    }

    public boolean isGenerateTinsForDss()
    {
        return _generateTinDssRecords;
    }

    public void setGenerateTinsForDss(boolean generateTinsForDss)
    {
        this._generateTinDssRecords = generateTinsForDss;
        _modified = true;
    }

    /**
     * Before returning, the DSS settings are synced with this set: if the output interval is
     * "1Hour" and the DSS interval is "15Minute", the DSS interval is replaced with "1Hour", and
     * the C part is set to the parameter's name whenever the two differ.
     */
    public TinDssData getTinDssData()
    {
        if (_outputInterval != null
        && (_tinDssData.getInterval() == null
            || !_outputInterval.getInterval().equals(_tinDssData.getInterval().getInterval())))
        {
            _tinDssData.setInterval(_outputInterval.getInterval());
        }
        if (_parameter != null
        && (_tinDssData.getCPart() == null
            || !_parameter.getParameter().equals(_tinDssData.getCPart())))
        {
            _tinDssData.setCPart(_parameter.getParameter());
        }
        return _tinDssData;
    }

    public void setTinDssData(TinDssData data)
    {
        this._tinDssData = data;
        _modified  = true;
    }

    /**
     * Because this calls getTinDssData, checking the flag can also resync the DSS settings'
     * interval and C part.
     */
    public boolean isModified()
    {
        return _modified ||
                (getTinFileData() != null && getTinFileData().isModified())
             || (getTinDssData() != null && getTinDssData().isModified())
             || (getHyetographData() != null && getHyetographData().isModified());
    }

    public boolean isGenerateHyetographs()
    {
        return _generateHyetographs;
    }

    public void setGenerateHyetographs(boolean generate)
    {
        this._generateHyetographs = generate;
        _modified = true;
    }

    public String getLookbackMapPanel()
    {
        return _lookbackMapPanel;
    }

    public void setLookbackMapPanel(String mapPanel)
    {
        _lookbackMapPanel = mapPanel;
    }

    public String getForecastMapPanel()
    {
        return _forecastMapPanel;
    }

    public void setForecastMapPanel(String mapPanel)
    {
        _forecastMapPanel = mapPanel;
    }

    public long getOutputTimeStep()
    {
        return _outputInterval.getMillis();
    }

    public Interval getOutputInterval()
    {
        return _outputInterval;
    }

    /**
     * The lookback panel is always added, even when it is null, and the forecast panel is added
     * unless it is "Default Value". The set removes duplicates, so lookback "A" with forecast "A"
     * gives {"A"}.
     */
    public Set<String> getContributingMaps()
    {
        Set<String> retval = new HashSet<>();
        retval.add(getLookbackMapPanel());
        if (!"Default Value".equals(getForecastMapPanel()))
            retval.add(getForecastMapPanel());

        return retval;
    }
	
	public String getDataSetName()
	{
		return _dataSetName;
	}

    public void setDataSetName(String dataSetName)
    {
        _dataSetName = dataSetName;
        _modified = true;
    }

	public Parameter getParameter()
	{
		return _parameter;
	}

	public void setParameter(Parameter par)
	{
		_parameter = par;
        _modified = true;
	}   

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		this._units = units;
        _modified = true;
	}

	/**
	 * If the string cannot be parsed, the failure is logged and the old parameter and flag are
	 * left as they were; units are not recomputed here.
	 */
	public void setParameter(String par)
	{
        try
        {
            _parameter = new Parameter(par);
            _modified = true;
        } catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(OutputDataSet.class.getName()).log(Level.SEVERE, "Unable to parse parameter: " + par, ex);
        }
	}

	/**
	 * The new interval is pushed into both TIN settings objects at once, rather than waiting for
	 * the next getTinDssData call.
	 */
	public void setOutputInterval(Interval interval)
	{
		_outputInterval = interval;
        _tinDssData.setInterval(_outputInterval);
        _tinFileData.setInterval(_outputInterval);
        _modified = true;
	}

	/**
	 * An unparseable string is only logged, and the interval, the TIN settings and the flag stay
	 * unchanged.
	 */
	public void setOutputInterval(String interval)
	{
        try
        {
            _outputInterval = new Interval(interval);
            _tinDssData.setInterval(_outputInterval);
            _tinFileData.setInterval(_outputInterval);
            _modified = true;
        } catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(OutputDataSet.class.getName()).log(Level.INFO, "Unable to parse interval: " + interval, ex);
        }
	}

    public HyetographData getHyetographData()
    {
        return _hyetographData;
    }

    public void setHyetographData(HyetographData data)
    {
        this._hyetographData = data;
        _modified = true;
    }

    /**
     * The builder is appended to and never cleared, so callers detect errors by checking whether
     * its length grew, as OutputDataManager does.
     */
    public void validate(StringBuilder errors, CaviAlternative alt)
    {
        if (!isGenerateTinsForFile()
                && !isGenerateTinsForDss()
                && !isGenerateHyetographs())
            errors.append("ERROR: No output data specified for data set: ").append(
                getDataSetName()).append("\n");

        if (isGenerateTinsForFile())
        {
            if (getTinFileData() == null)
                errors.append("ERROR: Tin file specifications for data set ").append(
                    getDataSetName()).append(" are null.").append("\n");
            else
                getTinFileData().validate(errors);
        }

        if (isGenerateTinsForDss())
        {
            if (getTinDssData() == null)
                errors.append("ERROR: DSS specifications for data set ").append(
                getDataSetName()).append(" are null.").append("\n");
            else
                getTinDssData().validate(errors);
        }

        // The basin file check runs only when hyetographs are requested, and it runs even when the
        // hyetograph settings are null.
        if (isGenerateHyetographs())
        {
            if (getHyetographData() == null)
                errors.append("ERROR: Hyetograph specifications for data set ").append(
                getDataSetName()).append(" are null.").append("\n");
            else
                getHyetographData().validate(errors);
            
            getBasinAverageErrors(errors, alt);
        }
        // The extents shapefile is required only for the gridded TIN outputs; a null, empty,
        // missing or unreadable path all produce the same single error.
        if ((isGenerateTinsForFile()
        || isGenerateTinsForDss()) && (getOutputExtentsShapefile() == null
        || getOutputExtentsShapefile().isEmpty()
        || !Files.exists(Paths.get(getOutputExtentsShapefile()))
        || !Files.isReadable(Paths.get(getOutputExtentsShapefile()))))
        {
            errors.append("ERROR: Gridded data outputs are specified, but map extents polygon is invalid.").append("\n");
        }
    }

    /**
     * if hyetographs are generated for this output data set and it is forecast data,
     * make sure that the forecast and lookback map panels have basin average extractions with the same
     * shapefile names
     */
    private void getBasinAverageErrors(StringBuilder errors, CaviAlternative alt)
    {
        List<String> filesLookback = new ArrayList<>();
        List<String> filesForecast = new ArrayList<>();

        MapPanel mpLookback = alt.getMapPanel(getLookbackMapPanel());
        MapPanel mpForecast = alt.getMapPanel(getForecastMapPanel());

        // If either panel cannot be found, or the forecast is "Default Value", there is nothing to
        // compare and no error is added.
        if (mpLookback == null || "Default Value".equals(getForecastMapPanel()) || mpForecast == null)
            return;         //all is well, if there is no forecast component to this

        filesLookback.addAll(mpLookback.getBasinFiles(true));
        filesForecast.addAll(mpForecast.getBasinFiles(true));
        boolean listsMatch = true;
        // Lists of different lengths fail at once; the break at the top of the loop then skips the
        // name comparison.
        if (filesLookback.size() != filesForecast.size())
        {
            listsMatch = false;
        }
        //check that all lookback filenames are contained in forecast filenames
        for (String lbFilename : filesLookback)
        {
            if (!listsMatch)
                break;
            // Only bare file names are compared, so "/a/basins.shp" matches "/b/basins.shp" even
            // though the directories differ.
            File f1 = new File(lbFilename);
            int count = 0;
            for (String fcstFilename : filesForecast)
            {
                File f2 = new File(fcstFilename);
                if (f1.getName().equals(f2.getName()))
                {
                    break;
                }
                count++;
            }
            // The count reaches the forecast list's size only when the inner loop finished without
            // finding a matching name.
            if (count == filesForecast.size())
            {
                listsMatch = false;
                break;
            }
        }
        if (!listsMatch)
            errors.append("ERROR: Data set ").append(
            this.getDataSetName()).append(" is used for creating hyetographs, but the input map panels dont have basin average files.").append("\n");
    }

    public TinFileData getTinFileData()
    {
        return _tinFileData;
    }

    public void setTinFileData(TinFileData tinFileData)
    {
        this._tinFileData = tinFileData;
    }

    /**
     * give the hyetograph data a default location column from the basin average
     * columns of the lookback map panel.  If there is more than one column,
     * use the first one.
     */
    public void setHyetographColumnDefault(String sessionName)
    {
        List<String> columns = MetVuePluginClient.getClient().getBasinAverageMapColumnNames(sessionName, getLookbackMapPanel(), true);

        // When the lookback panel has no basin average columns, the hyetograph's location column
        // is left unchanged.
        if (!columns.isEmpty())
            getHyetographData().setLocationColumnName(columns.get(0));
    }

    /**
     * Parsing of the string is left to DssDataType.fromString; saveData writes the value back with
     * toString.
     */
    public void setDssDataType(String dt)
    {
       _dssDataType = DssDataType.fromString(dt);
    }

    public void setOutputExtentsShapefile(String esf)
    {
        _extentsShapefile = esf;
    }

    public DssDataType getDssDataType()
    {
        return _dssDataType;
    }

    public String getOutputExtentsShapefile()
    {
        return _extentsShapefile;
    }
    
    public void setTimeZone(TimeZone timeZone)
    {
        _tz = timeZone;
    }
    
    /**
     * This is the project's zone unless it was loaded or set, and saveData writes its ID to the
     * timeZoneID attribute.
     */
    public TimeZone getTimeZone()
    {
        return _tz;
    }
}
