package hec.metvue.util.interfaces.tin;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.Component;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * Settings the user specifies when deciding what grid projection to use when loading.
 */
public interface ITINProviderProjectionSettings {

    /**
     * @return the USER display name for these settings.
     */
    public String getProviderProjectionSettingsName();

    /**
     * Deep copy constructor.
     *
     * @param prefs (optional) preference store to write the new object to.
     * @return A deep copy fo this ITINProviderProjectionSettings.
     */
    public ITINProviderProjectionSettings createCopy(Preferences prefs);

    /**
     * Persists the current settings. It is declared to throw any Exception, so callers must handle
     * a failed write.
     */
    public void saveSettings() throws Exception;

    /**
     * Main function for projecting grid data.
     *
     * @param projectionTemplate Grid object used for defining the projection.
     * @param inSitu If true, this projection should use the existing memory associated with
     *        projectionTIN.
     * @param projectionTIN The grid receiving the projection.
     * @param copyTemplateFlags The flags associated with copying a projection object.
     * @param threadSafeCancel Used for communicating a cancel operation.
     * @return A TIN having been projected to the desired configuration.
     * @throws Exception
     */
    public ITINGrid makeProjectionTIN(final ITINGrid projectionTemplate, boolean inSitu,
            ITINGrid projectionTIN, int copyTemplateFlags, AtomicBoolean threadSafeCancel)
            throws Exception;

    /**
     * Utility function for getting a default TIN identification object.
     *
     * @param name The identifier to base the storage object on.
     * @param timeStampRequest Date corresponding to the start date time selected by the user.
     * @param timeStampEnd Date corresponding to the end date time selected by the user.
     * @param version The version associated with the time stamp.
     * @param timeZone The time zone used when requesting a particular time stamp.
     * @return An identifier initialized with minimal default data for writing.
     */
    public ITINIdentifier getTinStorageObject(ITINIdentifier name, Date timeStampRequest,
            Date timeStampEnd, int version, TimeZone timeZone);

    /**
     * @param providerObject The object associated with the provider - or null if there is no
     *        object.
     * @param projectedGrid A projected grid used to gather extra information about the projection.
     * @param pParent The provider manager.
     * @param permissibleEnvelope The locations the output is restricted to should this option
     *        exist.
     * @param referenceLocations Locations to use as reference.
     * @return An options component appropriate to this provider.
     */
    public Component getProjectionOptionsComponent(Object providerObject,
            ITINGrid projectedGrid, ITINProviderManager pParent, MinMaxBoxLL permissibleEnvelope,
            List<ILatLonPoint> referenceLocations);

    /**
     * @param options A component obtained through a call to &lt;getProjectionOptionsComponent&gt;
     * @param providerObject The object associated with the provider - or null if there is no
     *        object.
     * @return A components appropriate for the given providerObject.
     */
    public Component providerObjectChanged(Component options, Object providerObject);

    /**
     * Sets the base part of the output filename. The versioning part is set separately through
     * setVersioningInformation.
     */
    public void setTINFilename(String tinFilename);

    /**
     * @param versioningInformation The versioning part of our output filename
     */
    public void setVersioningInformation(String versioningInformation);

    public String getTINFilename();

    /**
     * The custom coordinate box can be set from a MinMaxBox, or from a MinMaxBoxLL with or without
     * an index.
     */
    public MinMaxBox getCustomCoord();

    public void setCustomCoord(MinMaxBox coord);

    public void setCustomCoord(MinMaxBoxLL coord, int idx);

    public void setCustomCoord(MinMaxBoxLL coord);

    /**
     * Paired with setProjectionName below.
     */
    public String getProjectionName();

    public void setProjectionName(String coordIsExpectedToBeGeographic);

    /**
     * @return Converter between the map panel's coordinates and the coordinates the user is
     *         requesting.
     * @throws Exception
     */
    public ICoordinateConversion getCoordinateConverter() throws Exception;

}
