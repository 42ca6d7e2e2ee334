/*
 * Holds options applied when writing: a time zone override with its own on/off flag, a default DSS
 * file create version, an output units alias override, a temporal shift, requested units and a log
 * source. Only the override flag, the override zone and the units alias are persisted, under a
 * "writeconstraints" child node; loadSettings reads that node when it exists and otherwise reads
 * the time zone keys directly from the given node. The flag and the zone are stored separately, so
 * a zone can be kept while the override is switched off.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.LogSourceIdentifier;

import java.util.TimeZone;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class WriteConstraints
{
	/**
	 * Preference keys; the first three live under the WRITECONSTRAINT child node, or directly in
	 * the given node for legacy settings.
	 */
	public static final String USEALTERNATETIMEZONEFORWRITE = "usealternatetimezoneforwrite";
	public static final String ALTERNATETIMEZONEFORWRITE = "alternatetimezoneforwrite";
	public static final String UNITALIASOVERRIDE = "unitaliasoverride";
	public static final String WRITECONSTRAINT = "writeconstraints";
	
	private boolean tzOverridden = false;

	// Time zone used for writing when the override is selected.
	private TimeZone tzOverrideForWrite = null;
	
	/**
	 * Null means unset; the getter can substitute V6 when the caller asks for a default.
	 */
	private ICommonWorkspaceSettings.DSSFileCreateVersion dssDefaultFileCreateVersion=null;

	private String outputUnitsAliasOverride = null;

	/**
	 * Defaults to 0 and is carried only in memory and by the copy constructor, never by
	 * saveSettings.
	 */
	private long temporalShift = 0;
	
	private String requestedUnits; // don't serialize this, just in memory
	
	private LogSourceIdentifier source;
	
	public WriteConstraints()
	{

	}

	/**
	 * The override flag becomes true exactly when tzOverride is non-null.
	 */
	public WriteConstraints(double[] rotationScalingTranslationConstants, ICoordinateConversion ccUsedForEdits, ITINGrid.GridType gt, TimeZone tzOverride, ICommonWorkspaceSettings.DSSFileCreateVersion dssFileCreateVersion)
	{
		tzOverrideForWrite = tzOverride;
		tzOverridden = tzOverrideForWrite !=null;
		this.dssDefaultFileCreateVersion = dssFileCreateVersion;
	}
	
	/**
	 * A null source leaves every field at its default; the other fields copy references, so the
	 * TimeZone and the log source are shared.
	 */
	public WriteConstraints(WriteConstraints other) {
		if(other == null) {
			return;
		}
		this.tzOverridden = other.isTzOverridden();
		this.tzOverrideForWrite = other.getTzOverrideForWrite();
		this.dssDefaultFileCreateVersion = other.dssDefaultFileCreateVersion;
		this.outputUnitsAliasOverride = other.outputUnitsAliasOverride;
		this.temporalShift = other.temporalShift;
		this.requestedUnits = other.requestedUnits;
		this.source = other.source;
	}

	public TimeZone getTzOverrideForWrite()
	{
		return tzOverrideForWrite;
	}

	/**
	 * Changes only the zone; the override flag is set separately through setIsTzOverridden.
	 */
	public void setTzOverrideForWrite(TimeZone tzOverrideForWrite)
	{
		this.tzOverrideForWrite = tzOverrideForWrite;
	}
	
	public boolean isTzOverridden() {
		return tzOverridden;
	}

	public void setIsTzOverridden(boolean tzOverridden)
	{
		this.tzOverridden = tzOverridden;
	}

	/**
	 * For example, unset with applySensefulDefault true gives V6, unset with false gives null, and
	 * a stored version is returned either way.
	 */
	public ICommonWorkspaceSettings.DSSFileCreateVersion getDssDefaultFileCreateVersion(boolean applySensefulDefault)
	{
		return dssDefaultFileCreateVersion==null && applySensefulDefault ? ICommonWorkspaceSettings.DSSFileCreateVersion.V6 : dssDefaultFileCreateVersion;
	}

	public void setDssDefaultFileCreateVersion(ICommonWorkspaceSettings.DSSFileCreateVersion dssDefaultFileCreateVersion)
	{
		this.dssDefaultFileCreateVersion = dssDefaultFileCreateVersion;
	}

	public String getOutputUnitsAliasOverride()
	{
		return outputUnitsAliasOverride;
	}

	public void setOutputUnitsAliasOverride(String outputUnitsAliasOverride)
	{
		this.outputUnitsAliasOverride = outputUnitsAliasOverride;
	}

	public long getTemporalShift()
	{
		return temporalShift;
	}

	public void setTemporalShift(long temporalShift)
	{
		this.temporalShift = temporalShift;
	}

	/**
	 * nodeExists can throw BackingStoreException, which reaches the caller. In the child-node path
	 * a missing units alias key sets the alias to null, clearing any earlier value, while a
	 * missing zone key keeps the current zone.
	 */
	public void loadSettings(Preferences prefs) throws BackingStoreException
	{
		if(prefs.nodeExists(WRITECONSTRAINT)) {
			Preferences writeConstraintsPref = prefs.node(WRITECONSTRAINT);
			setIsTzOverridden(writeConstraintsPref.getBoolean(USEALTERNATETIMEZONEFORWRITE, isTzOverridden()));
			String strTzWr = writeConstraintsPref.get(ALTERNATETIMEZONEFORWRITE, null);
			if (strTzWr != null)
			{
				// Only the ID before the first bar of "ID|rawOffset|DSTSavings" is used to rebuild
				// the zone.
				TimeZone tzWr = TimeZone.getTimeZone(strTzWr.split("\\|")[0]);
				setTzOverrideForWrite(tzWr);
			}
			String oa = writeConstraintsPref.get(UNITALIASOVERRIDE, null);
			setOutputUnitsAliasOverride(oa);
		}
		else {
			loadLegacySettings(prefs); // settings stored directly in the given node
		}
	}
	
	/**
	 * Legacy settings hold no units alias, and exceptions while parsing the zone are swallowed,
	 * which keeps the current zone.
	 */
	private void loadLegacySettings(Preferences prefs) {
	 setIsTzOverridden(prefs.getBoolean(USEALTERNATETIMEZONEFORWRITE, isTzOverridden()));
		try
		{
			String strTzWr = prefs.get(ALTERNATETIMEZONEFORWRITE, null);
			if (strTzWr != null)
			{
				TimeZone tzWr = TimeZone.getTimeZone(strTzWr.split("\\|")[0]);
				setTzOverrideForWrite(tzWr);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Always writes into the child node. Null values remove their keys so that stale entries are
	 * not loaded again; the file version, temporal shift, requested units and source are not
	 * saved.
	 */
	public void saveSettings(Preferences prefs)
	{
		Preferences writeConstraintsNode = prefs.node(WRITECONSTRAINT);
		writeConstraintsNode.putBoolean(USEALTERNATETIMEZONEFORWRITE, isTzOverridden());
		if (getTzOverrideForWrite() != null) {
			writeConstraintsNode.put(ALTERNATETIMEZONEFORWRITE, getTzOverrideForWrite().getID() + "|" +  getTzOverrideForWrite().getRawOffset() + "|" +  getTzOverrideForWrite().getDSTSavings() );
		}
		else {
			writeConstraintsNode.remove(ALTERNATETIMEZONEFORWRITE);
		}
		if (getOutputUnitsAliasOverride() != null) {
			writeConstraintsNode.put(UNITALIASOVERRIDE, getOutputUnitsAliasOverride());
		}
		else {
			writeConstraintsNode.remove(UNITALIASOVERRIDE);
		}
	}

	public String getRequestedUnits()
	{
		return requestedUnits;
	}
	public void setRequestedUnits(String requestedUnits)
	{
		this.requestedUnits=requestedUnits;
	}

	public LogSourceIdentifier getSource() {
		return source;
	}

	public void setSource(LogSourceIdentifier source) {
		this.source = source;
	}
	
	
}
