package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Settings the user specifies when deciding how data from the provider is written.
 */
public interface ITINProviderWriteSettings {

    /**
     * @return the DISPLAY name for this object.
     */
    public String getProviderWriteSettingsName();

    /**
     * Deep copy constructor.
     *
     * @param prefs (optional) preference store to write the new object to.
     * @return A deep copy fo this ITINProviderWriteSettings.
     */
    public ITINProviderWriteSettings createCopy(Preferences prefs);

    /**
     * Persists the current settings. It is declared to throw any Exception, so callers must handle
     * a failed write.
     */
    public void saveSettings() throws Exception;

    /**
     * The aggregate flag and the discrete flag are independent. Either one, both or neither may be
     * set, and each controls its own output file.
     */
    public boolean isSaveAggregateTIN();

    /**
     * @param saveAggregateTIN If false, no file aggregating all the time stamps is written.
     */
    public void setSaveAggregateTIN(boolean saveAggregateTIN);

    /**
     * @param AAAfilename The aggregate part of our output filename
     */
    public void setAggregateTINFilename(String AAAfilename);

    /**
     * See setDiscreteTINFilename for the filename used when this is true.
     */
    public boolean isSaveDiscreteTINs();

    /**
     * @param saveDiscreteTINs When true, discrete objects are written.
     */
    public void setSaveDiscreteTINs(boolean saveDiscreteTINs);

    /**
     * @param versioningInformation The discrete part of our output filename
     */
    public void setDiscreteTINFilename(String versioningInformation);

    /**
     * @param versioningInformation The versioning part of our output filename
     */
    public void setVersioningInformation(String versioningInformation);

    /**
     * Returns the versioning part of the output filename, as set through setVersioningInformation.
     */
    public String getVersioningInformation();

    /**
     * Utility function for getting a default aggregate TIN identification object.
     *
     * @param tin The identifier used to initialize the returned object.
     * @param effectiveStart The start time selected by the caller.
     * @param effectiveEnd The end time selected by the caller.
     * @param version The version associated with the time stamp.
     * @param tz
     * @return A new ITINIdentifier having been initialized to have minimal default data so it can
     *         be passed on to be written out later.
     */
    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier tin, Date effectiveStart,
            Date effectiveEnd, int version, TimeZone tz);

    /**
     * @param tin The identifier used to initialize the returned object.
     * @param effectiveStart
     * @param effectiveEnd
     * @param version
     * @param tz
     * @return A new ITINIdentifier for a discrete object.
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart,
            Date effectiveEnd, int version, TimeZone tz);

    /**
     * @param tin The identifier used to initialize the returned object.
     * @param effectiveStart The start time selected by the caller.
     * @param effectiveEnd The end time selected by the caller.
     * @param version The version associated with the time stamp.
     * @param tinIndex An index associated with this object as the multiple results are being
     *        generated.
     * @param tz
     * @return A new ITINIdentifier having been initialized to have minimal default data so it can
     *         be passed back to the caller for writing
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier tin, Date effectiveStart,
            Date effectiveEnd, int version, int tinIndex, TimeZone tz);

    /**
     * @param providerObject The object associated with the provider - or null if there is no
     *        object.
     * @param equivalentProjectedTIN A TIN equivalent to what the user is likely to ask to write out.
     * @param pParent The provider manager.
     * @param providerWriteParams Parameters used for writing.
     * @param isAggregate Whether an aggregate is written.
     * @param isDiscrete Whether discrete objects are written.
     * @return An options component appropriate to this provider.
     */
    public Component getWriteOptionsComponent(Object providerObject, ITINGrid equivalentProjectedTIN, ITINProviderManager pParent,
                ProviderWriteParameters providerWriteParams, boolean isAggregate, boolean isDiscrete);

    /**
     * @param options A component obtained through a call to &lt;getWriteOptionsComponent&gt;
     * @param providerObject The object associated with the provider - or null if there is no
     *        object.
     * @return A components appropriate for the given providerObject.
     */
    public Component providerObjectChanged(Component options, Object providerObject);

    /**
     * Filename parts set through setDiscreteTINFilename and setAggregateTINFilename. The aggregate
     * name matters only when isSaveAggregateTIN is true, and the discrete name only when
     * isSaveDiscreteTINs is true.
     */
    public String getDiscreteTinFileName();
    
    public String getAggregateTinFileName();

}
