/*
 * Base of the write and projection settings. The constructor loads the file and pathname from the
 * node named by the provider name followed by nodeName. setTarget changes them in memory,
 * saveSettings puts them back, and getTargetRecord turns them into a record identifier.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * The DSS file and pathname that the write and projection settings of the DSS provider keep a TIN
 * in, in a preferences node named after the provider.
 */
abstract class DssTargetSettings
{
    private static final String FILE = "DssFileName";
    private static final String PATH = "DssPath";

    protected final Preferences _prefs;
    protected final String _providerName;
    protected final Class<? extends ITINProvider> _providerClass;
    protected String _dssFileName;
    protected String _dssPath;
    /**
     * Carried in memory and into copies only; saveSettings does not store it.
     */
    protected String _versioningInformation;

    /**
     * @param nodeName the node of the provider's preferences that holds these settings
     * @param providerClass the provider of the records, named in each record's identifier
     */
    protected DssTargetSettings(Preferences preferences, String providerName, String nodeName, Class<? extends ITINProvider> providerClass)
    {
        _providerName = providerName;
        _providerClass = providerClass;
        _prefs = preferences == null ? null : preferences.node(providerName + nodeName);
        // Without preferences, both values start empty and are never saved.
        _dssFileName = _prefs == null ? "" : _prefs.get(FILE, "");
        _dssPath = _prefs == null ? "" : _prefs.get(PATH, "");
    }

    public void saveSettings() throws Exception
    {
        if (_prefs == null)
        {
            return;
        }
        // Preferences.put rejects null, so neither value may be null when this runs.
        _prefs.put(FILE, _dssFileName);
        _prefs.put(PATH, _dssPath);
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

    public void setVersioningInformation(String versioningInformation)
    {
        _versioningInformation = versioningInformation;
    }

    /**
     * The record of the file and pathname; the provider fills empty D and E parts with the TIN's
     * times, in the zone given.
     */
    protected DssDataObject getTargetRecord(TimeZone tz)
    {
        // A new object is made on every call. A caller that changes its pathname, as
        // Z.writeTinGrid does after a write, leaves these settings as they were.
        DssDataObject dss = new DssDataObject(_dssFileName, _dssPath, tz);
        dss.setTinProviderClass(_providerClass);
        return dss;
    }
}
