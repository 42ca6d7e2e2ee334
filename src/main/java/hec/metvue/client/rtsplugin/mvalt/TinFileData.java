/*
 * Describes a gridded dataset kept in plain files named by a path pattern, with an interval,
 * projection type, projection name, provider and projection object, and serves it both as a read
 * source and as a write target. A file source has no record name or location, so those methods
 * return null. Setters raise a modified flag that saveData clears after it writes a fileTins
 * element, and loadData raises it again by applying each stored attribute through its setter.
 * validate collects problems as text lines instead of throwing.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.metvue.client.IDataSource;
import hec.metvue.client.IDataWrite;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.MetVuePluginClient;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Element;

public class TinFileData implements IDataSource, IDataWrite
{

    /**
     * Default file-name pattern, the same one that resetToDefaultPattern restores; this class
     * stores it as given and never expands its placeholders.
     */
    private String _path = "%t%%durfmt1%_%e:yyyyMMMdd_HHmm%";
    private Interval _interval;
    private String _provider;
    /**
     * Optional; written to the projection_object attribute only when it is set.
     */
    private String _projectionObject;
    private IMetVueConstants.ImageProjectionType _projectionType = IMetVueConstants.ImageProjectionType.SHG;
    /**
     * Written as the wkt attribute and required by validate when the projection type is wkt.
     */
    private String _prjName;

    private boolean _isModified;

    public TinFileData()
    {
        // The first available projection becomes the default name. Without a client or a defined
        // coordinate system the name is empty.
        if (MetVuePluginClient.getClient() != null)
        {
            this._prjName = MetVuePluginClient.getClient().getAvailableProjections().stream().findFirst().orElse("");
        }
        else
        {
            this._prjName = "";
        }
        this._isModified = false;
        try
        {
            _interval = new Interval("1Hour");
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(TinFileData.class.getName()).log(Level.INFO, "Unable to parse interval: 1Hour", ex);
        }
    }

    /**
     * Path and interval are taken as given with no null checks, so validate is what reports a null
     * interval or an empty path later.
     */
    public TinFileData(String path, Interval interval)
    {
        if (MetVuePluginClient.getClient() != null)
        {
            this._prjName = MetVuePluginClient.getClient().getAvailableProjections().stream().findFirst().orElse("");
        }
        else
        {
            this._prjName = "";
        }
        this._isModified = false;
        this._path = path;
        this._interval = interval;
    }

    /**
     * Copies every field from data. The client's first projection is looked up first but is then
     * replaced by data's name, and the Interval object is shared with data rather than duplicated.
     */
    TinFileData(TinFileData data)
    {
        if (MetVuePluginClient.getClient() != null)
        {
            this._prjName = MetVuePluginClient.getClient().getAvailableProjections().stream().findFirst().orElse("");
        }
        else
        {
            this._prjName = "";
        }
        this._isModified = false;
        this._path = data.getPath();
        this._interval = data.getInterval();

        this._provider = data.getProvider();
        this._projectionObject = data.getProjectionObject();
        this._projectionType = data.getProjectionType();
        this._prjName = data.getPrjName();
    }

    /**
     * @return the _path
     */
    public String getPath()
    {
        return _path;
    }

    /**
     * @param path the _path to set
     */
    public void setPath(String path)
    {
        // A null path is ignored and does not raise the flag.
        if (path != null)
        {
            this._path = path;
            this._isModified = true;
        }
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
            // Integer division turns milliseconds into whole minutes, e.g. 7200000 gives 120; a
            // rejected value is logged and changes nothing.
            _interval = new Interval((int) interval / 60000);
            this._isModified = true;
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(TinDssData.class.getName()).log(Level.INFO,
                    "Unable to parse interval for file: " + getReadFileName(false), ex);
        }
    }

    /**
     * @param interval the _interval to set
     */
    public void setInterval(String interval)
    {
        try
        {
            // A string the parser rejects is logged, and the previous interval stays in place.
            _interval = new Interval(interval);
            this._isModified = true;
        }
        catch (DataSetIllegalArgumentException ex)
        {
            Logger.getLogger(TinFileData.class.getName()).log(Level.INFO,
                    "Unable to parse interval: " + interval, ex);
        }
    }

    /**
     * Optional attributes are written only when non-null; the interval and projection type must be
     * set before saving.
     */
    void saveData(Element tins)
    {
        Element e = new Element("fileTins");
        e.setAttribute("mask", getPath());
        e.setAttribute("interval", getInterval().getInterval());
        if (getPrjName() != null)
        {
            e.setAttribute("wkt", getPrjName());
        }

        e.setAttribute("projectionType", getProjectionType().name());
        if (getProvider() != null)
        {
            e.setAttribute("provider", getProvider());
        }

        if (getProjectionObject() != null)
        {
            e.setAttribute("projection_object", getProjectionObject());
        }
        tins.addContent(e);
        this._isModified = false;
    }

    void loadData(Element tins)
    {
        // Missing attributes keep their current values. An unknown projectionType name makes
        // valueOf throw IllegalArgumentException.
        Element e = tins.getChild("fileTins");
        if (e != null)
        {
            String path = e.getAttributeValue("mask");
            if (path != null)
            {
                setPath(path);
            }

            String interval = e.getAttributeValue("interval");
            if (interval != null)
            {
                setInterval(interval);
            }

            String wkt = e.getAttributeValue("wkt");
            if (wkt != null)
            {
                setPrjName(wkt);
            }

            String prjType = e.getAttributeValue("projectionType");
            if (prjType != null)
            {
                setProjectionType(IMetVueConstants.ImageProjectionType.valueOf(prjType));
            }

            String provider = e.getAttributeValue("provider");
            if (provider != null)
            {
                setProvider(provider);
            }

            String projectionObject = e.getAttributeValue("projection_object");
            if (projectionObject != null)
            {
                setProjectionObject(projectionObject);
            }

        }
    }

    void validate(StringBuilder errors)
    {
        if (this._interval == null)
        {
            errors.append("ERROR: Interval not specified.\n");
        }
        if (this._path == null || this._path.isEmpty())
        {
            errors.append("ERROR: No filename specified for TIN file.\n");
        }
        // Only a wkt projection needs a prj name; named projection types pass without one.
        if (IMetVueConstants.ImageProjectionType.wkt.equals(this._projectionType)
                && (this._prjName == null || this._prjName.isEmpty()))
        {
            errors.append("ERROR: Custom projection specified but no prj file selected.\n");
        }
    }

    /**
     * @return the _provider
     */
    @Override
    public String getProvider()
    {
        return _provider;
    }

    /**
     * @param provider the _provider to set
     */
    public void setProvider(String provider)
    {
        this._provider = provider;
        this._isModified = true;
    }

    /**
     * @return the _projectionObject
     */
    public String getProjectionObject()
    {
        return _projectionObject;
    }

    /**
     * @param projectionObject the _projectionObject to set
     */
    public void setProjectionObject(String projectionObject)
    {
        this._projectionObject = projectionObject;
        this._isModified = true;
    }

    /**
     * @return the _projectionType
     */
    public IMetVueConstants.ImageProjectionType getProjectionType()
    {
        return _projectionType;
    }

    /**
     * @param projectionType the _projectionType to set
     */
    public void setProjectionType(IMetVueConstants.ImageProjectionType projectionType)
    {
        this._projectionType = projectionType;
        this._isModified = true;
    }

    /**
     * @return the _prjName
     */
    @Override
    public String getPrjName()
    {
        return _prjName;
    }

    /**
     * @param wkt the _prjName to set
     */
    public void setPrjName(String wkt)
    {
        this._prjName = wkt;
        this._isModified = true;
    }

    boolean isModified()
    {
        return _isModified;
    }

    @Override
    public CaviAlternativeManager.DataLocationType getDataLocationType()
    {
        return CaviAlternativeManager.DataLocationType.file;
    }

    @Override
    public String getReadFileName(boolean isForecast)
    {
        // Reading and writing both resolve the same path pattern, and isForecast is not used.
        return MetVuePluginClient.absolutizePathIfPossible(getPath());
    }

    @Override
    public String getDataRecord()
    {
        // No record inside the file is named for this source, so null is returned.
        return null;
    }

    @Override
    public long getIntervalInMillis()
    {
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
    public String getWriteFileName(boolean isForecast)
    {
        return MetVuePluginClient.absolutizePathIfPossible(getPath());
    }

    @Override
    public String getWriteRecordName()
    {
        return null;
    }

    @Override
    public String getLocation()
    {
        return null;
    }

    public void resetToDefaultPattern()
    {
        // Restores the default pattern through setPath, so the flag is raised.
        setPath("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%");
    }
}
