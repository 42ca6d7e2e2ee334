/*
 * Manages the TIN providers for one workspace. It takes and removes input identifiers and tracks
 * all and active read settings providers, the write and projection settings per provider, and the
 * resultant data objects of the active readers. It also gets or sets the current TIN grid. It
 * extends PropertyChangeListener, so it can be registered with any PropertyChangeSupport source,
 * and it offers separate registration for status listeners and weak property change listeners.
 * Write settings come in two parallel groups, one for plain writes and one for projecting, each
 * with a shift flag, a relative or explicit shift date and a time zone selection type.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;

import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * Being a PropertyChangeListener, every implementation must supply propertyChange.
 */
public interface ITINProviderManager extends PropertyChangeListener
{
    public Preferences getProviderReadSettingsNodeForProvider(ITINProvider rs);

    public void addStatusEventListener(IStatusChangeListener listener);

    public boolean addTinFileObjects(List<ITINIdentifier> tidList) throws Exception;

    public boolean setTinFileObjects(List<ITINIdentifier> tidList) throws Exception;

    public ICommonWorkspaceSettings getParent();

    public ITINGrid getTinGrid();

    public ITINGrid getTinGrid(boolean allowLoadIfTinObjectPresent, boolean createObjectHandlingSettingsIfNeeded, boolean forceLoadEvenIfExists, boolean defaultCommits);

    public long getTinGridTime();

    public void removeStatusEventListener(IStatusChangeListener listener);

    public void removeTinFileObjects(List<ITINIdentifier> tidList);

    @Deprecated
    public String getSearchLocation();

    public List<ITINProviderReadSettings> getActiveReadSettingsProviders();

    public List<ITINProviderReadSettings> getAllReadSettingsProviders();

    public ReadConstraints getReadConstraintForActiveReadSettingsProvider();

    /**
     * Write and projection settings are keyed by the provider they belong to, while read settings
     * are plain lists.
     */
    public Map<ITINProvider, ITINProviderWriteSettings> getAllWriteSettingsProviders();

    public Map<ITINProvider, ITINProviderProjectionSettings> getAllProjectionSettingsProviders();

    public List<ITINIdentifier> getResultantDataObjectsForActiveReadProviders();

    public ITINIdentifier getResultantDataObjectForActiveReadProviders(int currentTimeIndex);

    /**
     * Overloads return the resultant objects as a list, as a single object at a time index, or
     * with choices for pathname use, sorting and a parent Frame.
     */
    public List<ITINIdentifier> getResultantDataObjectsForActiveReadProviders(boolean usePathname,
                                                                              boolean sort,
                                                                              Frame parentFrame);

    public ITINProviderReadSettings.AggregationType getAggregationTypeForReadProviders();

    public String getLastValidWriteProviderSelectionName();

    public void setLastValidWriteProviderSelectionName(String WriteProviderName);

    public String getLastValidProjectionProviderSelectionName();

    public void setLastValidProjectionProviderSelectionName(String projectionName);
    
    public boolean getResultantDataObjectsForActiveReadProvidersTemporary(List<ITINIdentifier> objectList, ITINIdentifier[] gridId) throws Exception;

    public void saveSettings();

    public void setActiveReadProvider(String name) throws Exception;

    public void setFirePropertyChanges(boolean fire);

    public void setResultantDataObjectsStale(boolean b);

    public void stopTinGridGetter(boolean b);
    
    public void setIgnoreGridRequests(boolean ignoreGridRequests);
    
    public void setOkToRefreshResultantDataObjects(boolean ignoreGridRequests);

    public void setParent(ICommonWorkspaceSettings parent);

    public WriteConstraints getWriteConstraints();

    public void setWriteConstraints(WriteConstraints wc);

    /**
     * The shift date is held two ways, as a long through the relative accessors and as a Date
     * through the explicit ones, with isWriteTimeShiftDateIsRelative as a separate flag.
     */
    public boolean isApplyWriteTimeShift();

    public void setApplyWriteTimeShift(boolean applyWriteTimeShift);

    public boolean isWriteTimeShiftDateIsRelative();

    public void setWriteTimeShiftDateIsRelative(boolean writeTimeShiftDateIsRelative);

    public long getWriteTimeShiftDateRelative();

    public void setWriteTimeShiftDateRelative(long writeTimeShiftDateRelative);

    public Date getWriteTimeShiftDateExplicit();

    public void setWriteTimeShiftDateExplicit(Date writeTimeShiftDate);

    public ITINProviderReadSettings.TimeZoneSelectionType getWriteTimeZoneSelectionType();

    public void setWriteTimeZoneSelectionType(ITINProviderReadSettings.TimeZoneSelectionType writeTzType);

    /**
     * These accessors mirror the write settings above, with a separate WriteConstraints, shift
     * flag, shift dates and time zone selection for projecting.
     */
    public hec.metvue.util.ioconstraints.WriteConstraints getWriteConstraintsForProjecting();

    public void setWriteConstraintsForProjecting(WriteConstraints writeConstraintsForProjecting);

    public boolean isApplyWriteTimeShiftForProjecting();

    public void setApplyWriteTimeShiftForProjecting(boolean applyWriteTimeShiftForProjecting);

    public boolean isWriteTimeShiftDateIsRelativeForProjecting();

    public void setWriteTimeShiftDateIsRelativeForProjecting(boolean writeTimeShiftDateIsRelativeForProjecting);

    public long getWriteTimeShiftDateRelativeForProjecting();

    public void setWriteTimeShiftDateRelativeForProjecting(long writeTimeShiftDateRelativeForProjecting);

    public Date getWriteTimeShiftDateExplicitForProjecting();

    public void setWriteTimeShiftDateExplicitForProjecting(Date writeTimeShiftDateExplicitForProjecting);

    public ITINProviderReadSettings.TimeZoneSelectionType getWriteTimeZoneSelectionTypeForProjecting();

    public void setWriteTimeZoneSelectionTypeForProjecting(ITINProviderReadSettings.TimeZoneSelectionType writeTimeZoneSelectionTypeForProjecting);

    public void setTinGrid(ITINGrid result);

    /**
     * This form adds flags for firing an event and for reusing an existing grid; the
     * single-argument form takes the grid alone.
     */
    public void setTinGrid(ITINGrid result, boolean fireEvent, boolean useExistingTinGrid);

    public void updateResultantFilesUsingCurrentSettings(boolean forceIndividualErrorDisplay, boolean allowLoadingEvenIfNoResultantObjectsYetExist);

    public void addWeakPropertyChangeListener(PropertyChangeListener listener);

    public void removeWeakPropertyChangeListener(PropertyChangeListener listener);

    public void resetInitialLoadTrigger();

    public boolean isTinGetterThreadAlive();
}
