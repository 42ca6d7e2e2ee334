package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioprovider.DssDataObject;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Write settings of the DSS provider: the DSS file and the pathname a TIN is saved to as a grid
 * record, and whether the aggregate TIN and the base TINs are saved. Base TINs go to the same
 * pathname, their times in its D and E parts. Kept in a preferences node named after the
 * provider.
 */
public class DssWriteSettings implements ITINProviderWriteSettings
{
    private static final String FILE = "DssFileName";
    private static final String PATH = "DssPath";
    private static final String SAVE_AGGREGATE = "SaveAggregateTIN";
    private static final String SAVE_DISCRETE = "SaveDiscreteTINs";

    private final Preferences _prefs;
    private final String _providerName;
    private final Class<? extends ITINProvider> _providerClass;
    private String _dssFileName;
    private String _dssPath;
    private boolean _saveAggregateTIN;
    private boolean _saveDiscreteTINs;
    private String _aggregateTinFileName;
    private String _discreteTinFileName;
    private String _versioningInformation;

    /**
     * @param providerClass the provider of the records, named in each record's identifier
     */
    public DssWriteSettings(Preferences preferences, String providerName, Class<? extends ITINProvider> providerClass)
    {
        _providerName = providerName;
        _providerClass = providerClass;
        _prefs = preferences == null ? null : preferences.node(providerName + "WriteSettings");
        _dssFileName = _prefs == null ? "" : _prefs.get(FILE, "");
        _dssPath = _prefs == null ? "" : _prefs.get(PATH, "");
        _saveAggregateTIN = _prefs == null || _prefs.getBoolean(SAVE_AGGREGATE, true);
        _saveDiscreteTINs = _prefs != null && _prefs.getBoolean(SAVE_DISCRETE, false);
    }

    @Override
    public String getProviderWriteSettingsName()
    {
        return _providerName;
    }

    @Override
    public ITINProviderWriteSettings createCopy(Preferences prefs)
    {
        DssWriteSettings copy = new DssWriteSettings(prefs, _providerName, _providerClass);
        copy.setTarget(_dssFileName, _dssPath);
        copy._saveAggregateTIN = _saveAggregateTIN;
        copy._saveDiscreteTINs = _saveDiscreteTINs;
        copy._aggregateTinFileName = _aggregateTinFileName;
        copy._discreteTinFileName = _discreteTinFileName;
        copy._versioningInformation = _versioningInformation;
        return copy;
    }

    @Override
    public void saveSettings() throws Exception
    {
        if (_prefs == null)
        {
            return;
        }
        _prefs.put(FILE, _dssFileName);
        _prefs.put(PATH, _dssPath);
        _prefs.putBoolean(SAVE_AGGREGATE, _saveAggregateTIN);
        _prefs.putBoolean(SAVE_DISCRETE, _saveDiscreteTINs);
        _prefs.flush();
    }

    /**
     * @param dssPath the pathname, /A/B/C/D/E/F/
     */
    public void setTarget(String dssFileName, String dssPath)
    {
        _dssFileName = dssFileName;
        _dssPath = dssPath;
    }

    @Override
    public boolean isSaveAggregateTIN()
    {
        return _saveAggregateTIN;
    }

    @Override
    public void setSaveAggregateTIN(boolean saveAggregateTIN)
    {
        _saveAggregateTIN = saveAggregateTIN;
    }

    @Override
    public void setAggregateTINFilename(String filename)
    {
        _aggregateTinFileName = filename;
    }

    @Override
    public String getAggregateTinFileName()
    {
        return _aggregateTinFileName;
    }

    @Override
    public boolean isSaveDiscreteTINs()
    {
        return _saveDiscreteTINs;
    }

    @Override
    public void setSaveDiscreteTINs(boolean saveDiscreteTINs)
    {
        _saveDiscreteTINs = saveDiscreteTINs;
    }

    @Override
    public void setDiscreteTINFilename(String filename)
    {
        _discreteTinFileName = filename;
    }

    @Override
    public String getDiscreteTinFileName()
    {
        return _discreteTinFileName;
    }

    @Override
    public void setVersioningInformation(String versioningInformation)
    {
        _versioningInformation = versioningInformation;
    }

    @Override
    public String getVersioningInformation()
    {
        return _versioningInformation;
    }

    /**
     * The record of the file and pathname; the provider fills empty D and E parts with the TIN's
     * times, in the zone given.
     */
    @Override
    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier tin, Date effectiveStart, Date effectiveEnd, int version, TimeZone tz)
    {
        DssDataObject dss = new DssDataObject(_dssFileName, _dssPath, tz);
        dss.setTinProviderClass(_providerClass);
        return dss;
    }

    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart, Date effectiveEnd, int version, TimeZone tz)
    {
        return getAggregateTinStorageObject(tin, effectiveStart, effectiveEnd, version, tz);
    }

    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart, Date effectiveEnd, int version, int tinIndex, TimeZone tz)
    {
        return getAggregateTinStorageObject(tin, effectiveStart, effectiveEnd, version, tz);
    }

    @Override
    public Component getWriteOptionsComponent(Object providerObject, ITINGrid equivalentProjectedTIN, ITINProviderManager pParent,
                                              ProviderWriteParameters providerWriteParams, boolean isAggregate, boolean isDiscrete)
    {
        return new DssSavePanel(_dssFileName, _dssPath, this::setTarget);
    }

    /** The panel does not depend on the provider object, so it is kept. */
    @Override
    public Component providerObjectChanged(Component options, Object providerObject)
    {
        return options;
    }
}
