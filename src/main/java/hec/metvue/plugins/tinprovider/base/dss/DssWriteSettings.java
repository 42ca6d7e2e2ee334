/*
 * Adds two save flags to the inherited target, kept in the same node, and two file names kept only
 * in memory. Every storage request returns a fresh record of the one stored file and pathname,
 * whether for the aggregate or a base TIN and whatever TIN, times, version or index it names. Base
 * TINs end up in separate records only because the provider fills empty D and E parts from each
 * TIN's times. When D and E are already set, they all go to the same pathname.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;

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
public class DssWriteSettings extends DssTargetSettings implements ITINProviderWriteSettings
{
    private static final String SAVE_AGGREGATE = "SaveAggregateTIN";
    private static final String SAVE_DISCRETE = "SaveDiscreteTINs";

    private boolean _saveAggregateTIN;
    private boolean _saveDiscreteTINs;
    /**
     * Set by callers and returned as given; neither is used to build a record or saved to
     * preferences.
     */
    private String _aggregateTinFileName;
    private String _discreteTinFileName;

    /**
     * @param providerClass the provider of the records, named in each record's identifier
     */
    public DssWriteSettings(Preferences preferences, String providerName, Class<? extends ITINProvider> providerClass)
    {
        super(preferences, providerName, "WriteSettings", providerClass);
        // Saving the aggregate defaults to on and saving base TINs to off, and without preferences
        // the same defaults hold.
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
        // The copy loads from the node of prefs first and then takes every value of this object,
        // including the file names and the versioning information.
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
        // The flags are put before the base class runs, so its single flush also writes them.
        if (_prefs != null)
        {
            _prefs.putBoolean(SAVE_AGGREGATE, _saveAggregateTIN);
            _prefs.putBoolean(SAVE_DISCRETE, _saveDiscreteTINs);
        }
        super.saveSettings();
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
    public String getVersioningInformation()
    {
        return _versioningInformation;
    }

    /**
     * The record of the file and pathname.
     */
    @Override
    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier tin, Date effectiveStart, Date effectiveEnd, int version, TimeZone tz)
    {
        // The result depends on the zone alone.
        return getTargetRecord(tz);
    }

    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart, Date effectiveEnd, int version, TimeZone tz)
    {
        return getAggregateTinStorageObject(tin, effectiveStart, effectiveEnd, version, tz);
    }

    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart, Date effectiveEnd, int version, int tinIndex, TimeZone tz)
    {
        // Every base TIN, whatever its index, gets the same record as the aggregate.
        return getAggregateTinStorageObject(tin, effectiveStart, effectiveEnd, version, tz);
    }

    @Override
    public Component getWriteOptionsComponent(Object providerObject, ITINGrid equivalentProjectedTIN, ITINProviderManager pParent,
                                              ProviderWriteParameters providerWriteParams, boolean isAggregate, boolean isDiscrete)
    {
        // Stored choices go straight to setTarget. They reach the preferences only when
        // saveSettings runs.
        return new DssSavePanel(_dssFileName, _dssPath, this::setTarget);
    }

    /** The panel does not depend on the provider object, so it is kept. */
    @Override
    public Component providerObjectChanged(Component options, Object providerObject)
    {
        return options;
    }
}
