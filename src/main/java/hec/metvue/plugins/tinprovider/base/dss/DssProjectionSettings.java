/*
 * Holds the projection target and the custom extents, and builds the projection of a template.
 * makeProjectionTIN returns a supplied projection unchanged; otherwise it converts the template to
 * the Standard Hydrologic Grid. The record to keep the result in comes from getTargetRecord of the
 * base class. That target is fed by the options panel, which writes each stored choice both here
 * and into the DssProjectionInfo the provider offered. Extents given in latitude and longitude are
 * turned into grid metres through getCoordinateConverter before they are kept.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.base.tin.util.TinGridShgConverter;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.UnitNames;

import java.awt.Component;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * Projection settings of the DSS provider: a TIN is projected onto the Standard Hydrologic Grid,
 * cut to the custom extents when they are set, and kept in the DSS file and pathname of these
 * settings. Kept in a preferences node named after the provider.
 */
public class DssProjectionSettings extends DssTargetSettings implements ITINProviderProjectionSettings
{
    /**
     * Null when unset. It is set either from a box in metres or from a latitude-longitude box that
     * is converted first.
     */
    private MinMaxBox _customCoord;
    private String _projectionName = "SHG";
    private String _tinFilename;

    /**
     * @param providerClass the provider of the records, named in each record's identifier
     */
    public DssProjectionSettings(Preferences preferences, String providerName, Class<? extends ITINProvider> providerClass)
    {
        super(preferences, providerName, "ProjectionSettings", providerClass);
    }

    @Override
    public String getProviderProjectionSettingsName()
    {
        return _providerName;
    }

    @Override
    public ITINProviderProjectionSettings createCopy(Preferences prefs)
    {
        DssProjectionSettings copy = new DssProjectionSettings(prefs, _providerName, _providerClass);
        copy.setTarget(_dssFileName, _dssPath);
        // The extents box is shared with the copy, not duplicated, so a change made to it in place
        // is seen by both.
        copy._customCoord = _customCoord;
        copy._projectionName = _projectionName;
        copy._tinFilename = _tinFilename;
        copy._versioningInformation = _versioningInformation;
        return copy;
    }

    /**
     * The TIN given, else the template moved onto the Standard Hydrologic Grid within the custom
     * extents, or within its hull when they are not set.
     */
    @Override
    public ITINGrid makeProjectionTIN(final ITINGrid projectionTemplate, boolean inSitu, ITINGrid projectionTIN, int copyTemplateFlags,
                                      AtomicBoolean threadSafeCancel) throws Exception
    {
        // A projection that is already supplied wins. Only when it is null is the template
        // converted, using the zone and DSS data type from the template's own metadata.
        if (projectionTIN != null)
        {
            return projectionTIN;
        }
        ITINMetaData md = projectionTemplate.getTINMetaData();
        return TinGridShgConverter.convertTINGridToSHG(projectionTemplate, _customCoord, 0, md.getTimezoneOfDataEncoding(),
                                                       ITINMetaData.inferDssDataTypeFromMetaData(md).value(), threadSafeCancel, null);
    }

    @Override
    public ITINIdentifier getTinStorageObject(ITINIdentifier name, Date timeStampRequest, Date timeStampEnd, int version, TimeZone timeZone)
    {
        // The result depends only on the stored file and pathname and on the zone. When D and E
        // are empty, Z.writeTinGrid fills them from the TIN's times at write time.
        return getTargetRecord(timeZone);
    }

    /**
     * The options store the file and pathname in these settings and in the provider object, when
     * it is the DssProjectionInfo the provider offered.
     */
    @Override
    public Component getProjectionOptionsComponent(Object providerObject, ITINGrid projectedGrid, ITINProviderManager pParent,
                                                   MinMaxBoxLL permissibleEnvelope, List<ILatLonPoint> referenceLocations)
    {
        // The callback runs only when DssSavePanel.saveSettings is asked to store and finds no
        // errors, so the pathname arriving here is upper case and has six parts.
        return new DssSavePanel(_dssFileName, _dssPath, (file, path) -> {
            setTarget(file, path);
            if (providerObject instanceof DssProjectionInfo)
            {
                ((DssProjectionInfo) providerObject).setTarget(file, path);
            }
        });
    }

    /** New options store in the new provider object. */
    @Override
    public Component providerObjectChanged(Component options, Object providerObject)
    {
        // A new panel is built from the stored file and pathname, so text typed into the old panel
        // and not yet stored is dropped.
        return getProjectionOptionsComponent(providerObject, null, null, null, null);
    }

    @Override
    public void setTINFilename(String tinFilename)
    {
        _tinFilename = tinFilename;
    }

    @Override
    public String getTINFilename()
    {
        return _tinFilename;
    }

    /**
     * @return the custom extents in metres of the Standard Hydrologic Grid, or null
     */
    @Override
    public MinMaxBox getCustomCoord()
    {
        return _customCoord;
    }

    @Override
    public void setCustomCoord(MinMaxBox coord)
    {
        _customCoord = coord;
    }

    /**
     * @param idx unused: there is one set of custom extents
     */
    @Override
    public void setCustomCoord(MinMaxBoxLL coord, int idx)
    {
        setCustomCoord(coord);
    }

    @Override
    public void setCustomCoord(MinMaxBoxLL coord)
    {
        if (coord == null)
        {
            _customCoord = null;
            return;
        }
        // The minimum and maximum corners are converted separately into a box in metres, each
        // passed as longitude first and then latitude.
        ICoordinateConversion converter = getCoordinateConverter();
        _customCoord = new MinMaxBox(converter.LLToXY(coord.min().getLon(), coord.min().getLat()),
                                     converter.LLToXY(coord.max().getLon(), coord.max().getLat()));
    }

    @Override
    public String getProjectionName()
    {
        return _projectionName;
    }

    @Override
    public void setProjectionName(String projectionName)
    {
        _projectionName = projectionName;
    }

    /**
     * @return the Standard Hydrologic Grid, whatever projection is named: DSS grid records of
     *         this provider are kept on it
     */
    @Override
    public ICoordinateConversion getCoordinateConverter()
    {
        // A new converter is built on each call. Z.DssShgMetaData passes the same arguments,
        // except that its last one is the record's cell size rather than this fixed value.
        return new StandardHydrologicGridConversion(-96.0, 23.0, 29.5, 45.5, 0.0, 0.0, UnitNames.METER_NAME, 2000.0);
    }
}
