/*
 * Collects the options that restrict or adjust a read: a spatial extent constraint held in an
 * ExtentsReadConstraint, whether an alternate time zone is used and which one, which time zones
 * are offered, temporal and spatial aggregation overrides for coincident points, and a z-unit
 * override. Setters raise the modified flag only when a value really changes, and isModified also
 * reports changes held inside the extent constraint. loadSettings and saveSettings move the values
 * through a "readConstraints" child preferences node, and both clear this object's own modified
 * flag when they finish.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.io.File;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ReadConstraints {

	/**
	 * Child node name; when a preferences node has no such child, loadSettings and clearNodes work
	 * on the keys stored directly in the given node instead.
	 */
	private static final String READ_CONSTRAINTS_NODE = "readConstraints";
	/**
	 * Keys written under the child node by saveSettings and removed by clearNodes; loadSettings
	 * reads each one back with the current field value as its default.
	 */
	private static final String USE_ALTERNATE_TIME_ZONE = "usealternatetimezone";
	private static final String ALTERNATE_TIME_ZONE = "alternatetimezone";
	private static final String TIME_ZONE_SELECTION_TYPE = "timezoneselectiontype";
	private static final String OVERRIDE_AGG_OPTION = "overrideaggoption";
	private static final String AGG_OPTION = "aggoption";
	private static final String OVERRIDE_SPATIAL_AGG_OPTION = "overridespatialaggoption";
	private static final String SPATIAL_AGG_OPTION = "spatialaggoption";

	/**
	 * Owns the spatial extent settings; the copy constructor builds a new instance from the
	 * source's, while setExtentsReadConstraint swaps in the passed object itself.
	 */
	private ExtentsReadConstraint extentReadConstraint = new ExtentsReadConstraint();


	// Should we use a timezone other than the one in the data.
	private boolean useAlternateTimeZoneForRead;
	// Time zone of the data
	private TimeZone tzData;
	
	/**
	 * Defaults to offering all time zones; it is assigned directly when loaded, so loading it
	 * never raises the modified flag.
	 */
	private ITINProviderReadSettings.TimeZoneSelectionType timeZoneSelectionType = ITINProviderReadSettings.TimeZoneSelectionType.all;

	
	/**
	 * Both override methods start non-null, which their setters depend on because they call equals
	 * on the current value.
	 */
	private boolean tinTemporalAggregationOverride = false;
	private ITINGrid.COINCIDENTPOINTACTION tinTemporalAggregationOverrideMethod = ITINGrid.COINCIDENTPOINTACTION.Aggregate;
	private boolean tinSpatialAggregationOverride = false;
	private ITINGrid.COINCIDENTPOINTACTION tinSpatialAggregationOverrideMethod = ITINGrid.COINCIDENTPOINTACTION.Average;
	/**
	 * Null means no override; saveSettings, loadSettings and addConstraintsToMap never touch it,
	 * so only the copy constructor and the setter carry it.
	 */
	private String zUnitOverride = null;
	
	/**
	 * Tracks changes to this object's own fields only; isModified also asks the extent constraint.
	 */
	private boolean modified = false;
	
	/**
	 * Passes null for both the custom rectangle and the data time zone to the two-argument
	 * constructor.
	 */
	public ReadConstraints(){
		this(null, null);
	}

	public ReadConstraints(MinMaxBoxLL customRect){
		this(customRect, null);
	}

	public ReadConstraints(TimeZone tzData) {
		this(null, tzData);
	}

	
	/**
	 * The extent constraint is copied into a new object, but the TimeZone reference is shared, and
	 * the copy's modified flag starts false whatever the source held.
	 */
	public ReadConstraints(ReadConstraints readConstraints) {
		this.extentReadConstraint = new ExtentsReadConstraint(readConstraints.extentReadConstraint);
		this.useAlternateTimeZoneForRead = readConstraints.useAlternateTimeZoneForRead;
		this.tzData = readConstraints.tzData;
		this.timeZoneSelectionType = readConstraints.timeZoneSelectionType;
		this.tinTemporalAggregationOverride = readConstraints.tinTemporalAggregationOverride;
		this.tinTemporalAggregationOverrideMethod = readConstraints.tinTemporalAggregationOverrideMethod;
		this.tinSpatialAggregationOverride = readConstraints.tinSpatialAggregationOverride;
		this.tinSpatialAggregationOverrideMethod = readConstraints.tinSpatialAggregationOverrideMethod;
		this.zUnitOverride = readConstraints.zUnitOverride;
	}

	/**
	 * Stores the time zone directly instead of calling setTzData, so a newly built object is never
	 * reported as modified.
	 */
	public ReadConstraints(MinMaxBoxLL customRect, TimeZone tzData) {
		this.extentReadConstraint.setCustomRectConstraint(customRect);

		this.tzData = tzData;
	}
	
	

	public boolean isUseAlternateTimeZoneForRead() {
		return useAlternateTimeZoneForRead;
	}



	/**
	 * Reports a change only when the new value differs, so setting the same value twice leaves
	 * isModified false.
	 */
	public void setUseAlternateTimeZoneForRead(boolean useAlternateTimeZoneForRead) {
		if(this.useAlternateTimeZoneForRead != useAlternateTimeZoneForRead) {
			this.useAlternateTimeZoneForRead = useAlternateTimeZoneForRead;
			setModified(true);
		}
	}



	public TimeZone getTzData() {
		return tzData;
	}



	/**
	 * Null-aware comparison: null to a zone, a zone to a different zone and a zone to null all
	 * count as changes, while null to null does not, because both conditions are false in that
	 * case.
	 */
	public void setTzData(TimeZone tzData) {
		if((this.tzData == null && tzData != null) || (this.tzData != null && !this.tzData.equals(tzData))) {
			this.tzData = tzData;
			setModified(true);
		}
	}
	

	public ITINProviderReadSettings.TimeZoneSelectionType getTimeZoneSelectionType() {
		return timeZoneSelectionType;
	}



	/**
	 * Enum constants are singletons, so comparing them with != is enough to detect a change.
	 */
	public void setTimeZoneSelectionType(ITINProviderReadSettings.TimeZoneSelectionType timeZoneSelectionType) {
		if(this.timeZoneSelectionType != timeZoneSelectionType) {
			this.timeZoneSelectionType = timeZoneSelectionType;
			setModified(true);
		}
	}



	public void setTinTemporalAggregationOverride(boolean tinTemporalAggregationOverride) {
		if(tinTemporalAggregationOverride != this.tinTemporalAggregationOverride) {
			this.tinTemporalAggregationOverride = tinTemporalAggregationOverride;
			setModified(true);
		}
	}

	public boolean getTinTemporalAggregationOverride() {
		return tinTemporalAggregationOverride;
	}

	/**
	 * Uses equals on the current value, which is non-null from its default.
	 */
	public void setTinTemporalAggregationOverrideMethod(ITINGrid.COINCIDENTPOINTACTION tinTemporalAggregationOverrideMethod) {
		if(!this.tinTemporalAggregationOverrideMethod.equals(tinTemporalAggregationOverrideMethod)) {
			this.tinTemporalAggregationOverrideMethod = tinTemporalAggregationOverrideMethod;
			setModified(true);
		}
	}

	public ITINGrid.COINCIDENTPOINTACTION getTinTemporalAggregationOverrideMethod() {
		return tinTemporalAggregationOverrideMethod;
	}

	public void setTinSpatialAggregationOverride(boolean tinSpatialAggregationOverride) {
		if(tinSpatialAggregationOverride != this.tinSpatialAggregationOverride) {
			this.tinSpatialAggregationOverride = tinSpatialAggregationOverride;
			setModified(true);
		}
	}

	public boolean getTinSpatialAggregationOverride() {
		return tinSpatialAggregationOverride;
	}

	public void setTinSpatialAggregationOverrideMethod(ITINGrid.COINCIDENTPOINTACTION tinSpatialAggregationOverrideMethod) {
		if(!this.tinSpatialAggregationOverrideMethod.equals(tinSpatialAggregationOverrideMethod)) {
			this.tinSpatialAggregationOverrideMethod = tinSpatialAggregationOverrideMethod;
			setModified(true);
		}
	}

	public ITINGrid.COINCIDENTPOINTACTION getTinSpatialAggregationOverrideMethod() {
		return tinSpatialAggregationOverrideMethod;
	}



	public String getZUnitOverride() {
		return zUnitOverride;
	}



	/**
	 * Applies the same null-aware change test as setTzData.
	 */
	public void setZUnitOverride(String zUnitOverride) {
		if((this.zUnitOverride == null && zUnitOverride != null) || (this.zUnitOverride != null && !this.zUnitOverride.equals(zUnitOverride))) {
			this.zUnitOverride = zUnitOverride;
			setModified(true);
		}
	}
	
	

	public boolean isRectIsUnion() {
		return extentReadConstraint.isRectIsUnion();
	}

	/**
	 * Private so that only the setters, loadSettings and saveSettings change the local flag.
	 */
	private void setModified(boolean modified) {
		this.modified = modified;
	}


	/**
	 * True when either this object or its extent constraint has an unsaved change.
	 */
	public boolean isModified() {
		return this.modified || extentReadConstraint.isModified();
	}

	/**
	 * If the child node is missing, or checking for it throws BackingStoreException (which is
	 * logged), every value below is read from the given node itself.
	 */
	public void loadSettings(Preferences prefs, File userDefaultDirectory) {
		try {
			if(prefs.nodeExists(READ_CONSTRAINTS_NODE)) {
				prefs = prefs.node(READ_CONSTRAINTS_NODE);
			}
		}
		catch (BackingStoreException ex) {
			Logger.getLogger(ReadConstraints.class.getName()).log(Level.INFO, "Unable to parse read constraints node. Reading legacy settings", ex);
		}
		// The extent constraint reads from whichever node was chosen above.
		extentReadConstraint.loadSettings(prefs, userDefaultDirectory);
		// A missing key keeps the current value, because the current value is passed as the
		// default.
		this.useAlternateTimeZoneForRead = prefs.getBoolean(USE_ALTERNATE_TIME_ZONE, this.useAlternateTimeZoneForRead);

		try {
			// The zone is stored as "ID|rawOffset|DSTSavings", for example "UTC|0|0", and only the
			// ID before the first bar is used to rebuild it. Any exception here is swallowed,
			// which keeps the existing zone.
			String stringIm = prefs.get(ALTERNATE_TIME_ZONE, null);
			if (stringIm != null) {
				TimeZone tim = TimeZone.getTimeZone(stringIm.split("\\|")[0]);
				setTzData(tim);
			}
		}
		catch(Exception e) {

		}
		
		try {
			// An unrecognised stored name makes valueOf throw, and the empty catch keeps the
			// previous selection type.
			this.timeZoneSelectionType = ITINProviderReadSettings.TimeZoneSelectionType.valueOf(prefs.get(TIME_ZONE_SELECTION_TYPE, this.timeZoneSelectionType.name()));
		}
		catch(Exception ex) {
			
		}

		setTinTemporalAggregationOverride(prefs.getBoolean(OVERRIDE_AGG_OPTION, getTinTemporalAggregationOverride()));
		// Unlike the time zone keys, an unrecognised method name here is not caught, so valueOf's
		// IllegalArgumentException reaches the caller.
		setTinTemporalAggregationOverrideMethod(ITINGrid.COINCIDENTPOINTACTION.valueOf(prefs.get(AGG_OPTION, getTinTemporalAggregationOverrideMethod().toString())));
		setTinSpatialAggregationOverride(prefs.getBoolean(OVERRIDE_SPATIAL_AGG_OPTION, getTinSpatialAggregationOverride()));
		setTinSpatialAggregationOverrideMethod(ITINGrid.COINCIDENTPOINTACTION.valueOf(prefs.get(SPATIAL_AGG_OPTION, getTinSpatialAggregationOverrideMethod().toString())));
		
		// The setters above may have set the flag, so it is cleared here so that freshly loaded
		// settings count as unmodified.
		setModified(false);
	}

	/**
	 * Store preference and property settings
	 *
	 * @param prefs Java preferences
	 * @param userDefaultDirectory
	 */
	public void saveSettings(Preferences prefs,File userDefaultDirectory) {
		// Always writes into the child node and creates it if needed, so later loads take the
		// non-legacy path.
		Preferences readConstraintsNode = prefs.node(READ_CONSTRAINTS_NODE);
		readConstraintsNode.putBoolean(USE_ALTERNATE_TIME_ZONE, this.useAlternateTimeZoneForRead);
		if(getTzData() != null) { 
			// Writes the ID, raw offset and DST savings joined by bars; loadSettings reads back
			// only the ID.
			readConstraintsNode.put(ALTERNATE_TIME_ZONE, getTzData().getID() + "|" + getTzData().getRawOffset() + "|" + getTzData().getDSTSavings()); 
		}
		else {
			// With no zone, the stored flag is forced to false and any old zone entry is removed,
			// even if the in-memory flag is true.
			readConstraintsNode.putBoolean(USE_ALTERNATE_TIME_ZONE, false);
			readConstraintsNode.remove(ALTERNATE_TIME_ZONE);
		}
		readConstraintsNode.put(TIME_ZONE_SELECTION_TYPE, this.timeZoneSelectionType.name());
		readConstraintsNode.putBoolean(OVERRIDE_AGG_OPTION, getTinTemporalAggregationOverride());
		readConstraintsNode.put(AGG_OPTION, getTinTemporalAggregationOverrideMethod().toString());
		readConstraintsNode.putBoolean(OVERRIDE_SPATIAL_AGG_OPTION, getTinSpatialAggregationOverride());
		readConstraintsNode.put(SPATIAL_AGG_OPTION, getTinSpatialAggregationOverrideMethod().toString());
		// The extent constraint saves into the same child node.
		extentReadConstraint.saveSettings(readConstraintsNode, userDefaultDirectory);
		setModified(false);
	}

	/**
	 * The alternate read timezone entry is only added when tzData is non-null.
	 */
	public void addConstraintsToMap(Map<String, String> metadataMap) {
		// The extent constraint adds its entries first, then fixed display labels are used as
		// keys; the selection type and the z-unit override are not added.
		extentReadConstraint.addConstraintsToMap(metadataMap);
		metadataMap.put("Use Alternate Read Timezone", Boolean.toString(isUseAlternateTimeZoneForRead()));
		if(getTzData() != null) {
			// getDisplayName uses the default locale, so this text varies by locale.
			metadataMap.put("Alternate Read Timezone", getTzData().getDisplayName());
		}
		metadataMap.put("Override Temporal Aggregation", Boolean.toString(getTinTemporalAggregationOverride()));
		metadataMap.put("Temporal Aggregation Method", getTinTemporalAggregationOverrideMethod().name());
		metadataMap.put("Override Spatial Aggregation", Boolean.toString(getTinSpatialAggregationOverride()));
		metadataMap.put("Spatial Aggregation Method", getTinSpatialAggregationOverrideMethod().name());
	}
	
	/**
	 * Removes this class's keys, and the extent keys, from the child node if it exists and
	 * otherwise from the given node; the child node itself is left in place.
	 */
	public static void clearNodes(Preferences prefs) {
		try {
			if(prefs.nodeExists(READ_CONSTRAINTS_NODE)) {
				prefs = prefs.node(READ_CONSTRAINTS_NODE);
			}
		}
		catch (BackingStoreException ex) {
			Logger.getLogger(ReadConstraints.class.getName()).log(Level.FINEST, "Unable to parse read constraints node.", ex);
		}
		ExtentsReadConstraint.clearNodes(prefs);
		prefs.remove(OVERRIDE_SPATIAL_AGG_OPTION);
		prefs.remove(SPATIAL_AGG_OPTION);
		prefs.remove(USE_ALTERNATE_TIME_ZONE);
		prefs.remove(ALTERNATE_TIME_ZONE);
		prefs.remove(TIME_ZONE_SELECTION_TYPE);
		prefs.remove(OVERRIDE_AGG_OPTION);
		prefs.remove(AGG_OPTION);
	}

	public boolean isSubImageConstraintActive() {
		return extentReadConstraint.isSubImageConstraintActive();
	}

	public void setSubImageConstraintActive(boolean isRectConstraintActive) {
		this.extentReadConstraint.setSubImageConstraintActive(isRectConstraintActive);
	}

	/**
	 * Returns the live object, so changes made through it show up in isModified.
	 */
	public ExtentsReadConstraint getExtentReadConstraint() {
		return extentReadConstraint;
	}

	/**
	 * @param baseCoordSys The coordinate system the rectangle is requested in.
	 * @return The rectangle constraining IO.
	 */
	public MinMaxBox getRectConstraint(ICoordinateConversion baseCoordSys)
	{
		// The conversion into the requested coordinate system is done inside the extent
		// constraint.
		return extentReadConstraint.getRectConstraintForRead(baseCoordSys);
	}

	/**
	 * Keeps the passed object by reference, so later changes to it affect this object and its
	 * isModified result.
	 */
	public void setExtentsReadConstraint(ExtentsReadConstraint extentReadConstraint) {
		this.extentReadConstraint = extentReadConstraint;
	}


}
