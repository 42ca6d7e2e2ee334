/*
 * Holds the provider's write options in fields that are loaded from, and written back to, a child
 * preferences node; the filename and versioning fields live only in memory. The setters change the
 * fields alone, so saveSettings must be called for a change to reach the preferences.
 * getWriteOptionsComponent hands this object to the save panel to edit. The storage-object methods
 * turn a pattern, a time span, a number and a zone into a file identifier through TinFileObject.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioprovider.TinFileObject;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Write settings of the generic file provider: whether the aggregate TIN and the base TINs are
 * saved, and the filename patterns their files are named from. Kept in a preferences node named
 * after the provider.
 */
public class GenericFileWriteSettings implements ITINProviderWriteSettings {

    /**
     * Keys within the provider's node; only these four values are stored, so a newly loaded object
     * starts with no filenames and no versioning information.
     */
    private static final String SAVE_AGGREGATE = "SaveAggregateTIN";
    private static final String AGGREGATE_PATTERN = "AggregateTINFilePattern";
    private static final String SAVE_DISCRETE = "SaveDiscreteTINs";
    private static final String DISCRETE_PATTERN = "DiscreteTINFilePattern";

    /**
     * Null when no root node was given; the fields then keep their defaults and saveSettings does
     * nothing.
     */
    private final Preferences _prefs;
    private final String _providerName;
    private boolean _saveAggregateTIN;
    private String _aggregateTINFilePattern;
    private boolean _saveDiscreteTINs;
    private String _discreteTINFilePattern;
    /**
     * Set by callers and carried over by createCopy, but never read from or written to the
     * preferences.
     */
    private String _aggregateTinFileName;
    private String _discreteTinFileName;
    private String _versioningInformation;

    public GenericFileWriteSettings(Preferences preferences, String providerName) {
        _providerName = providerName;
        // The node name is the provider name followed by WriteSettings, e.g.
        // "GenericWriteSettings" for a provider named "Generic"; node() creates it when it is
        // absent.
        _prefs = preferences == null ? null : preferences.node(providerName + "WriteSettings");
        // Defaults: the aggregate is saved, base TINs are not, and both patterns are empty. These
        // hold both with no node and with a node that lacks the keys.
        _saveAggregateTIN = _prefs == null || _prefs.getBoolean(SAVE_AGGREGATE, true);
        _aggregateTINFilePattern = _prefs == null ? "" : _prefs.get(AGGREGATE_PATTERN, "");
        _saveDiscreteTINs = _prefs != null && _prefs.getBoolean(SAVE_DISCRETE, false);
        _discreteTINFilePattern = _prefs == null ? "" : _prefs.get(DISCRETE_PATTERN, "");
    }

    public String getProviderWriteSettingsName() {
        return _providerName;
    }

    public ITINProviderWriteSettings createCopy(Preferences prefs) {
        // The copy first loads whatever the new node holds, then every field is overwritten from
        // this object. It therefore matches this object rather than the stored values until it is
        // saved.
        GenericFileWriteSettings copy = new GenericFileWriteSettings(prefs, _providerName);
        copy._saveAggregateTIN = _saveAggregateTIN;
        copy._aggregateTINFilePattern = _aggregateTINFilePattern;
        copy._saveDiscreteTINs = _saveDiscreteTINs;
        copy._discreteTINFilePattern = _discreteTINFilePattern;
        copy._aggregateTinFileName = _aggregateTinFileName;
        copy._discreteTinFileName = _discreteTinFileName;
        copy._versioningInformation = _versioningInformation;
        return copy;
    }

    public void saveSettings() throws Exception {
        if (_prefs == null) {
            return;
        }
        _prefs.putBoolean(SAVE_AGGREGATE, _saveAggregateTIN);
        _prefs.put(AGGREGATE_PATTERN, _aggregateTINFilePattern);
        _prefs.putBoolean(SAVE_DISCRETE, _saveDiscreteTINs);
        _prefs.put(DISCRETE_PATTERN, _discreteTINFilePattern);
        // flush pushes the node to the backing store; a BackingStoreException from it reaches the
        // caller.
        _prefs.flush();
    }

    public boolean isSaveAggregateTIN() {
        return _saveAggregateTIN;
    }

    public void setSaveAggregateTIN(boolean saveAggregateTIN) {
        _saveAggregateTIN = saveAggregateTIN;
    }

    public String getAggregateTINFilePattern() {
        return _aggregateTINFilePattern;
    }

    public void setAggregateTINFilePattern(String pattern) {
        _aggregateTINFilePattern = pattern;
    }

    public void setAggregateTINFilename(String filename) {
        _aggregateTinFileName = filename;
    }

    public String getAggregateTinFileName() {
        return _aggregateTinFileName;
    }

    public boolean isSaveDiscreteTINs() {
        return _saveDiscreteTINs;
    }

    public void setSaveDiscreteTINs(boolean saveDiscreteTINs) {
        _saveDiscreteTINs = saveDiscreteTINs;
    }

    public String getDiscreteTINFilePattern() {
        return _discreteTINFilePattern;
    }

    public void setDiscreteTINFilePattern(String pattern) {
        _discreteTINFilePattern = pattern;
    }

    public void setDiscreteTINFilename(String filename) {
        _discreteTinFileName = filename;
    }

    public String getDiscreteTinFileName() {
        return _discreteTinFileName;
    }

    public void setVersioningInformation(String versioningInformation) {
        _versioningInformation = versioningInformation;
    }

    public String getVersioningInformation() {
        return _versioningInformation;
    }

    /**
     * The file named by the aggregate pattern for the dates; the version fills the pattern's
     * sequence part.
     */
    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier tin, Date effectiveStart,
            Date effectiveEnd, int version, TimeZone tz) {
        return TinFileObject.getTinStorageObject(_aggregateTINFilePattern, effectiveStart, effectiveEnd, version, tz);
    }

    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart,
            Date effectiveEnd, int version, TimeZone tz) {
        // Same as the aggregate form but with the discrete pattern, and the version fills the
        // sequence part.
        return TinFileObject.getTinStorageObject(_discreteTINFilePattern, effectiveStart, effectiveEnd, version, tz);
    }

    /**
     * As above, with the index of the base TIN filling the pattern's sequence part.
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart,
            Date effectiveEnd, int version, int tinIndex, TimeZone tz) {
        return TinFileObject.getTinStorageObject(_discreteTINFilePattern, effectiveStart, effectiveEnd, tinIndex, tz);
    }

    public Component getWriteOptionsComponent(Object providerObject, ITINGrid equivalentProjectedTIN, ITINProviderManager pParent,
            ProviderWriteParameters providerWriteParams, boolean isAggregate, boolean isDiscrete) {
        // This object is passed to the panel, so the panel's edits land in these fields.
        return new GenericFileSavePanel(equivalentProjectedTIN, 0, pParent, this, isAggregate, isDiscrete);
    }

    /** The panel does not depend on the provider object, so it is kept. */
    public Component providerObjectChanged(Component options, Object providerObject) {
        return options;
    }
}
