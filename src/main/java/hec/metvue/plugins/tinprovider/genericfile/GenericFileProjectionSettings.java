/*
 * Stores how a TIN is projected into a native file: the file name pattern, optional custom extents
 * and the projection they are measured in. The pattern and projection name are loaded from and
 * saved to a preferences node. The extents live only in the shared TinFileProjectionPanelSettings
 * object, which the options panel edits directly. makeProjectionTIN uses the extents and
 * projection to trim the TIN's points, and getTinStorageObject names the output file from the
 * explicit file name or the pattern.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.plugins.tinprovider.base.file.TinFileProjectionPanel;
import hec.metvue.plugins.tinprovider.base.file.TinFileProjectionPanelSettings;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * Projection settings of the generic file provider: the file name pattern of the projected TIN,
 * the custom extents it is cut to and the projection they are given in. Kept in a preferences
 * node named after the provider.
 */
public class GenericFileProjectionSettings implements ITINProviderProjectionSettings {

    /**
     * Preference keys; only these two values are persisted, so the extents source and custom box
     * are lost between sessions.
     */
    private static final String PATTERN = "TinFilePattern";
    private static final String PROJECTION = "ProjectionName";

    private final Preferences _prefs;
    private final String _providerName;
    /**
     * This same object is handed to TinFileProjectionPanel, so edits made in the panel become
     * these settings without any copy step.
     */
    private final TinFileProjectionPanelSettings _panelSettings = new TinFileProjectionPanelSettings();
    private String _projectionName;
    private String _tinFilename;
    private String _versioningInformation;

    public GenericFileProjectionSettings(Preferences preferences, String providerName) {
        _providerName = providerName;
        // A null Preferences gives settings that are never loaded or saved.
        _prefs = preferences == null ? null : preferences.node(providerName + "ProjectionSettings");
        if (_prefs != null) {
            _panelSettings.setTinFilePattern(_prefs.get(PATTERN, _panelSettings.getTinFilePattern()));
        }
        _projectionName = _prefs == null ? "" : _prefs.get(PROJECTION, "");
    }

    public String getProviderProjectionSettingsName() {
        return _providerName;
    }

    public ITINProviderProjectionSettings createCopy(Preferences prefs) {
        // The constructor loads stored values first; the lines after it overwrite them with this
        // object's values. The custom MinMaxBox object itself is shared with the copy, not
        // duplicated.
        GenericFileProjectionSettings copy = new GenericFileProjectionSettings(prefs, _providerName);
        copy._panelSettings.setTinFilePattern(_panelSettings.getTinFilePattern());
        copy._panelSettings.setExtentsFrom(_panelSettings.getExtentsFrom());
        copy._panelSettings.setCustomCoord(_panelSettings.getCustomCoord());
        copy._projectionName = _projectionName;
        copy._tinFilename = _tinFilename;
        copy._versioningInformation = _versioningInformation;
        return copy;
    }

    public void saveSettings() throws Exception {
        if (_prefs == null) {
            return;
        }
        _prefs.put(PATTERN, _panelSettings.getTinFilePattern());
        _prefs.put(PROJECTION, _projectionName);
        // Flush forces the values to the backing store now; failures are thrown to the caller.
        _prefs.flush();
    }

    /**
     * The TIN to project onto: the one given, else a copy of the template, cut to the custom
     * extents when they are set.
     */
    public ITINGrid makeProjectionTIN(final ITINGrid projectionTemplate, boolean inSitu, ITINGrid projectionTIN, int copyTemplateFlags,
            AtomicBoolean threadSafeCancel) throws Exception {
        // A projection TIN supplied by the caller is used unchanged, and the custom extents are
        // not applied to it.
        if (projectionTIN != null) {
            return projectionTIN;
        }
        // With inSitu the template itself is trimmed below, so the caller's grid loses points.
        ITINGrid ret = inSitu ? projectionTemplate : projectionTemplate.clone(projectionTemplate, copyTemplateFlags, true, false, false, null);
        MinMaxBox custom = _panelSettings.getCustomCoord();
        if (custom != null) {
            ICoordinateConversion converter = getCoordinateConverter();
            List<ITINPoint> kept = new ArrayList<>();
            for (ITINPoint pt : ret.getTinPoints()) {
                // Points are held in lon/lat, and the box is in projection units, so each point is
                // converted before the test; with no projection name the geographic converter is
                // used.
                IXYPoint xy = converter.LLToXY(pt.getLon(), pt.getLat());
                if (custom.contains(xy.getX(), xy.getY())) {
                    kept.add(pt);
                }
            }
            // Only the points inside the box remain; an empty box leaves a TIN with no points.
            ret.setTinPoints(kept, true, false);
        }
        return ret;
    }

    public ITINIdentifier getTinStorageObject(ITINIdentifier name, Date timeStampRequest, Date timeStampEnd, int version, TimeZone timeZone) {
        // An explicit non-empty file name takes precedence over the pattern; null or "" falls back
        // to the pattern.
        String pattern = _tinFilename != null && !_tinFilename.isEmpty() ? _tinFilename : _panelSettings.getTinFilePattern();
        return TinFileObject.getTinStorageObject(pattern, timeStampRequest, timeStampEnd, version, timeZone);
    }

    public Component getProjectionOptionsComponent(Object providerObject, ITINGrid projectedGrid, ITINProviderManager pParent,
            MinMaxBoxLL permissibleEnvelope, List<ILatLonPoint> referenceLocations) {
        // one TIN is projected, so the sample name spans its whole time
        return new TinFileProjectionPanel(projectedGrid, 1, _panelSettings, permissibleEnvelope, referenceLocations);
    }

    /** The panel does not depend on the provider object, so it is kept. */
    public Component providerObjectChanged(Component options, Object providerObject) {
        return options;
    }

    public void setTINFilename(String tinFilename) {
        _tinFilename = tinFilename;
    }

    public void setVersioningInformation(String versioningInformation) {
        _versioningInformation = versioningInformation;
    }

    public String getTINFilename() {
        return _tinFilename;
    }

    public MinMaxBox getCustomCoord() {
        return _panelSettings.getCustomCoord();
    }

    public void setCustomCoord(MinMaxBox coord) {
        _panelSettings.setCustomCoord(coord);
    }

    /**
     * @param idx unused: there is one set of custom extents
     */
    public void setCustomCoord(MinMaxBoxLL coord, int idx) {
        setCustomCoord(coord);
    }

    /**
     * Takes the extents in the projection of these settings.
     */
    public void setCustomCoord(MinMaxBoxLL coord) {
        // Null clears the custom extents, so no trimming is done.
        if (coord == null) {
            _panelSettings.setCustomCoord(null);
            return;
        }
        try {
            ICoordinateConversion converter = getCoordinateConverter();
            // Only the two corners are converted, and the XY box is built from them.
            _panelSettings.setCustomCoord(new MinMaxBox(converter.LLToXY(coord.min().getLon(), coord.min().getLat()),
                    converter.LLToXY(coord.max().getLon(), coord.max().getLat())));
        } catch (Exception ex) {
            // If the projection cannot be built or a corner cannot be converted, the extents are
            // cleared rather than left stale.
            _panelSettings.setCustomCoord(null);
        }
    }

    public String getProjectionName() {
        return _projectionName;
    }

    public void setProjectionName(String projectionName) {
        _projectionName = projectionName;
    }

    /**
     * @return the projection named (well known text), or geographic when none is
     */
    public ICoordinateConversion getCoordinateConverter() throws Exception {
        // A new converter is built on every call, so a change of projection name takes effect at
        // once.
        return _projectionName == null || _projectionName.isEmpty() ? new Geographic() : GeotoolsCoordinateConverter.getCoordinateConverter(_projectionName);
    }
}
