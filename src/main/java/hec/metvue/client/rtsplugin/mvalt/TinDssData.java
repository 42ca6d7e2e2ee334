/*
 * Describes a gridded dataset in a DSS file as a pathname plus an interval, DSS data type and
 * image projection, and serves it both as a read source and as a write target. Setting a pathname
 * strips '*' markers and derives the interval and data type from the original D and E dates. It
 * then rewrites D to today's midnight and E to midnight plus the interval. The projection and the
 * pathname's A part are kept in step in both directions. Setters raise a modified flag that
 * saveData clears after it writes a dssTins element.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.metvue.client.IDataSource;
import hec.metvue.client.IDataWrite;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.MetVuePluginClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Element;

/**
 * Extension of DSSPathname class that tracks when pathname has been modified.
 *
 */
public class TinDssData extends DSSPathname implements IDataSource, IDataWrite
{
    Interval _interval;
    DssDataType _dssDataType = DssDataType.INST_VAL;
    IMetVueConstants.ImageProjectionType _projectionType = IMetVueConstants.ImageProjectionType.SHG;
    String _dssFile;
    /**
     * Shared by all instances and filled lazily by getDateFormatter and getCurrentDate, so every
     * pathname built in one run gets the same date.
     */
    static DateFormat _format;
    static Date _currDate;

    /**
     * Raised by the setters and setPathname, and cleared only by saveData.
     */
    private boolean _isModified = false;

    /**
     * Constructor
     */
    public TinDssData()
    {
        // The A part is set before guessing so the guess finds SHG there and keeps the projection
        // as SHG.
        setAPart(_projectionType.name());
        tryAndGuessIntervalAndDataType();
    }

    /**
     * Constructor
     *
     * @param pathname
     */
    public TinDssData(String pathname)
    {
        super(pathname);
        tryAndGuessIntervalAndDataType();
    }

    /**
     * Constructor
     *
     * @param path
     */
    public TinDssData(TinDssData path)
    {
        copyFromPath(path);
    }

    private void copyFromPath(TinDssData path)
    {
        // setPathname comes first because it re-guesses the interval and type and rewrites the
        // dates; the setters after it restore the source object's own values.
        setPathname(path.getPathname());
        setInterval(path.getInterval());
        setDataType(path.getDataType());
        setImageProjection(path.getImageProjection());
    }

    private void tryAndGuessIntervalAndDataType()
    {
        // A missing interval defaults to one hour so the lines below always have an Interval to
        // adjust; if parsing fails it stays null.
        if (_interval == null)
        {
            try
            {
                _interval = new Interval("1Hour");
            }
            catch (DataSetIllegalArgumentException ex)
            {
                Logger.getLogger(TinDssData.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // An empty E part, or one equal to D, marks a single instant, so whenever a data type is
        // set it becomes INST_VAL.
        if ((getEPart() == null || getEPart().isEmpty() || getDPart().equals(getEPart())) && _dssDataType != null
                && !(DssDataType.INST_VAL.equals(_dssDataType) && DssDataType.INST_CUM.equals(_dssDataType)))
        {
            _dssDataType = DssDataType.INST_VAL;
        }
        else if (getEPart() != null && !getEPart().isEmpty() && !getDPart().equals(getEPart()) && _dssDataType != null
                && (DssDataType.INST_VAL.equals(_dssDataType) || DssDataType.INST_CUM.equals(_dssDataType)))
        {
            // Otherwise a D-to-E range with an instantaneous type becomes periodic: cumulative
            // when the C part names precipitation, averaged for any other parameter.
            try
            {
                if (Parameter.getParameter(Parameter.PARAMID_PRECIP).getParameter().equals(getCPart()))
                {
                    _dssDataType = DssDataType.PER_CUM;
                }
                else
                {
                    _dssDataType = DssDataType.PER_AVER;
                }
            }
            catch (DataSetIllegalArgumentException ex)
            {
                Logger.getLogger(TinDssData.class.getName()).log(Level.INFO, null, ex);
            }
        }

        try
        {
            // The interval is measured on the original D and E parts, before the lines below
            // overwrite them; a single instant gives an interval of 0.
            if (getEPart() == null || getEPart().isEmpty() || getEPart().equals(getDPart()))
            {
                _interval.setInterval(0);
            }
            else
            {
                HecTime start = new HecTime(getDPart());
                HecTime end = new HecTime(getEPart());
                _interval.setInterval(end.value() - start.value());
            }
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(TinDssData.class.getName()).log(Level.INFO, null, ex);
        }

        if (getEPart() != null && !getEPart().isEmpty())
        {
            // For example, if the interval's millis equal one hour, E becomes today at 0100 in
            // ddMMMyyyy:HHmm form and D becomes today at 0000.
            setEPart(getDateFormatter().format(new Date(getCurrentDate().getTime() + _interval.getMillis())));
        }
        setDPart(getDateFormatter().format(getCurrentDate()));
        // Only SHG and HRAP A parts switch the projection; any other A part leaves the current
        // projection unchanged.
        if (IMetVueConstants.ImageProjectionType.SHG.name().equals(getAPart()))
        {
            setImageProjection(IMetVueConstants.ImageProjectionType.SHG);
        }
        else if (IMetVueConstants.ImageProjectionType.HRAP.name().equals(getAPart()))
        {
            setImageProjection(IMetVueConstants.ImageProjectionType.HRAP);
        }
    }

    /**
     * Builds today's date with hour, minute and second set to zero in the default time zone and
     * caches it for the whole class, so the date stays fixed after the first call.
     */
    private static Date getCurrentDate()
    {
        if (_currDate == null)
        {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);          // set hour to midnight
            c.set(Calendar.MINUTE, 0);                 // set minute in hour
            c.set(Calendar.SECOND, 0);                 // set second in minute
            _currDate = c.getTime();
        }
        return _currDate;
    }

    private static DateFormat getDateFormatter()
    {
        if (_format == null)
        {
            _format = new SimpleDateFormat("ddMMMyyyy:HHmm");
        }
        return _format;
    }

    /**
     * @return the _dssDataType
     */
    public DssDataType getDataType()
    {
        return _dssDataType;
    }

    /**
     * @param dataType the _dssDataType to set
     */
    public void setDataType(DssDataType dataType)
    {
        this._dssDataType = dataType;
        this._isModified = true;
    }

    /**
     * @return the _interval
     */
    public Interval getInterval()
    {
        return _interval;
    }

    /**
     * @param interval the _interval to set
     */
    public void setInterval(Interval interval)
    {
        this._interval = interval;
        this._isModified = true;
    }

    /**
     * @param interval the _interval to set
     */
    public void setInterval(long interval)
    {
        try
        {
            // The millisecond value is divided by 60000 with integer arithmetic, e.g. 5400000
            // gives 90. A rejected value is logged and leaves the interval and the flag unchanged.
            _interval = new Interval((int) interval / 60000);
            this._isModified = true;
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(TinDssData.class.getName()).log(Level.INFO,
                    "Unable to parse interval for path: " + getPathname(), ex);
        }
    }

    /**
     * @param interval the _interval to set
     */
    public void setInterval(String interval)
    {
        try
        {
            // A string the Interval parser rejects is logged, and the previous interval stays in
            // place.
            _interval = new Interval(interval);
            this._isModified = true;
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(TinDssData.class.getName()).log(Level.SEVERE, "Cannot parse interval: " + interval, ex);
        }
    }

    /**
     * @param path the _pathname to set
     */
    @Override
    public int setPathname(String path)
    {
        path = path.replaceAll("\\*", ""); // Remove any '*' markers from the path.
        int retval = super.setPathname(path);
        // Re-guessing after every path change makes the interval, type, projection and D/E dates
        // follow the new pathname; callers who want their own values must set them afterwards.
        tryAndGuessIntervalAndDataType();
        this._isModified = true;
        return retval;
    }

    /**
     * Adds one dssTins child under the given element and clears the flag. The data type, interval
     * and projection must be non-null at this point.
     */
    void saveData(Element tins)
    {
        Element e = new Element("dssTins");
        e.setAttribute("pathName", getPathname());
        e.setAttribute("type", getDataType().toString());
        e.setAttribute("interval", getInterval().getInterval());
        e.setAttribute("projectionType", getImageProjection().name());
        tins.addContent(e);
        this._isModified = false;
    }

    /**
     * Reads the first dssTins child, if there is one. The pathname goes first because setPathname
     * re-guesses the type and interval that the later attributes then replace. Any attribute that
     * is applied leaves the flag raised.
     */
    void loadData(Element tins)
    {
        Element e = tins.getChild("dssTins");
        if (e != null)
        {
            String pathname = e.getAttributeValue("pathName");
            if (pathname != null)
            {
                setPathname(pathname);
            }

            String dataType = e.getAttributeValue("type");
            if (dataType != null)
            {
                setDataType(DssDataType.fromString(dataType));
            }

            String prjType = e.getAttributeValue("projectionType");
            if (prjType != null)
            {
                // valueOf throws IllegalArgumentException for a name that is not a projection
                // constant.
                setImageProjection(IMetVueConstants.ImageProjectionType.valueOf(prjType));
            }

            String interval = e.getAttributeValue("interval");
            if (interval != null)
            {
                setInterval(interval);
            }
        }
    }

    /**
     * @return the _projectionType
     */
    public IMetVueConstants.ImageProjectionType getImageProjection()
    {
        return _projectionType;
    }

    void validate(StringBuilder errors)
    {
        if (this._interval == null)
        {
            errors.append("ERROR: Interval not specified.\n");
        }
    }

    /**
     * @param projection the projectionType to set
     */
    public void setImageProjection(IMetVueConstants.ImageProjectionType projection)
    {
        // A null or unchanged projection is ignored; otherwise the A part is rewritten to the
        // projection's name so the pathname carries it.
        if (projection != null && !projection.equals(this._projectionType))
        {
            this._projectionType = projection;
            setAPart(_projectionType.name());
        }
    }

    boolean isModified()
    {
        return _isModified;
    }

    @Override
    public CaviAlternativeManager.DataLocationType getDataLocationType()
    {
        return CaviAlternativeManager.DataLocationType.dss;
    }

    @Override
    public String getReadFileName(boolean isForecast)
    {
        // Reading and writing resolve the same file, and isForecast is not used.
        return MetVuePluginClient.absolutizePathIfPossible(_dssFile);
    }

    @Override
    public String getDataRecord()
    {
        return getPathname();
    }

    public void setFileName(String fileName)
    {
        _dssFile = fileName;
    }

    @Override
    public long getIntervalInMillis()
    {
        // Returns 0 when no interval is set.
        if (_interval != null)
        {
            return _interval.getMillis();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public String getProvider()
    {
        // Returns the first write provider whose name contains the projection's text, ignoring
        // case, e.g. HRAP matches a provider named with hrap; returns null when none matches.
        for (String provider : MetVuePluginClient.getClient().getAvailableWriteProviders(true))
        {
            if (provider.toLowerCase().contains(getImageProjection().toString().toLowerCase()))
            {
                return provider;
            }
        }
        return null;
    }

    @Override
    public String getPrjName()
    {
        return getImageProjection().toString();
    }

    @Override
    public String getWriteFileName(boolean isForecast)
    {
        return MetVuePluginClient.absolutizePathIfPossible(_dssFile);
    }

    @Override
    public String getWriteRecordName()
    {
        return getPathname();
    }

    @Override
    public String getLocation()
    {
        // The location is the pathname's B part.
        return getBPart();
    }
}
