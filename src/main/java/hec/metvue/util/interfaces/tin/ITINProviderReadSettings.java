package hec.metvue.util.interfaces.tin;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterOptions;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Action;

/**
 * Settings the user specifies when deciding what data to display or use
 * from the provider.
 */
public interface ITINProviderReadSettings<T extends ITINIdentifier> {

	/**
	 * Property key the read Action uses to hand back its result. It is built from the interface's
	 * qualified name so it cannot clash with the standard Action keys; it evaluates to
	 * "hec.metvue.util.interfaces.tin.ITINProviderReadSettings.returnValue".
	 */
	public static final String ReadActionReturnValuePropertyKey = ITINProviderReadSettings.class.getName() + ".returnValue";

	/**
	 * @return Returns the DISPLAY name for this object.
	 */
	public String getProviderReadSettingsName();

	/**
	 * @return Returns the action specific to defining where the provider gets its data from.
	 */
	public Action getReadAction(ICommonWorkspaceSettings comSettings, IMapPanel mapPanel);

	/**
	 * Creates a deep copy of this object
	 * @param prefs The preference store to write this object to, if any.
	 * @return a deep copy of this object.
	 */
	public ITINProviderReadSettings createCopy(Preferences prefs);

	/**
	 * Persists the current settings. It is declared to throw any Exception, so callers must handle
	 * a failed write.
	 */
	public void saveSettings() throws Exception;

	/**
	 * @return the options used for filtering data objects by time span.
	 */
	public TimeFilterOptions getTimeFilterOptions();

    //-- specify how to aggregate duplicate points
    public ITINProviderReadSettings.AggregationType getAggregationType();
    /**
     * Both means spatial and temporal aggregation apply together; see the bit tests on the enum.
     */
    public void setAggregationType(ITINProviderReadSettings.AggregationType aggregationType);

    public String getSearchLocation();
    public void setSearchLocation(String searchLocation);

    /**
     * The mask is a single-line description kept together with the selection type set below.
     */
    public String getSelectionMask();//- single line description provided at selection time
    public void setSelectionMask(String selMaskDescription);
    public ITINProviderReadSettings.TINSELECTIONTYPE getSelectionType();
    public void setSelectionType(ITINProviderReadSettings.TINSELECTIONTYPE type);

    public List<T> getResultantDataObjects();

    public boolean getResultantDataObjectsTemporary(List<T> selectedObjects, ITINIdentifier[] selectedTimeSteps) throws Exception;

    /**
     * Attempts to set resultantDataObjects.
     * @param resultantDataObjects
     * @param skipStorage Will not attempt to persist this data if true.
     * @return true if successful and false otherwise.
     */
    public boolean setResultantDataObjects(List<T> resultantDataObjects, boolean skipStorage);

    /**
     * Marks these settings as stale.
     */
    public void setStale();

    /**
     * @return true if setStale was called; false otherwise.
     */
    public boolean isStale();

    /**
     * Returns the objects selected for the given date; the element type is left open to
     * implementations.
     */
    public List<? extends Object> updateSelectedTinObjectListForDate(Date selectedDate);

    public ReadConstraints getReadConstraints();

    /**
     * When true, previously built spatial TINs may be reused instead of rebuilt.
     */
    public void setUseCachedSpatialTinsIfAvailable(boolean useCached);
    
    public boolean isUseCachedSpatialTinsIfAvailable();
    
    public Map<String, String> getMetadataDescription();

    /**
     * Each constant carries bit flags, 1 for spatial and 2 for temporal, so Both (3) passes both
     * tests.
     */
    public enum AggregationType {
        Spatial(1),
        Temporal(2),
        Both(3);
        private int _bits;

        private AggregationType(int bits) {
            _bits = bits;
        }

        public boolean isSpatial() {
            return ((_bits & 1) != 0);
        }
        public boolean isTemporal() {
            return ((_bits & 2) != 0);
        }
    }

    /** Which time zones the read offers */
    public enum TimeZoneSelectionType {
        all, selected
    }

    /** Whether the selection of TINs follows the data or is fixed */
    public enum TINSELECTIONTYPE {
        STATIC, DYNAMIC
    }
}
