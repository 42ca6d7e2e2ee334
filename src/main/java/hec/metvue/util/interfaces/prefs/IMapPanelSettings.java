package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;
import java.util.prefs.BackingStoreException;

/**
 * Per-panel settings: window geometry in pixels, map extents in lat/lon and in projection
 * coordinates, tool settings, and the rotation centerpoint.
 */
public interface IMapPanelSettings extends ICommonWorkspaceSettings
{
    /**
     * Event names that listeners match by their exact text.
     */
    public static final String MAPPANELINACTIVEFLAGCHANGED = "mappanelinactiveflagchanged";
    public static final String MAPPANELVISIBILITYFLAGCHANGED = "mappanelvisibilityflagchanged";
    public static final String MAPPANELLOCATIONCHANGED = "mappanellocationchanged";
    public static final String DISPLAY_PROPERTIES_DIALOG = "displaypropertiesdialog";
    public static final String MAPPANELKEY = "Map Panel";

    /**
     * This method will create settings for the new panel.  <br><br>
     * Calls within should:<br>
     * extract the track information and create a working set of track preferences<br>
     * copy the color picker information to the map panel if configured as such<br>
     * copy the gage interp model if configured as such<br><br>
     * Depending on configuraiton of the interface, new configuration, new color picker defaults, or gageinterp models<br>
     * will have to be created and made available.<br><br>
     * @param workSession workSession to be part of
     * @param mlMapPanelKey the new panel key for the window
     * @param errorMessages a collection to hold any problems
     * @return the settings created for the new panel
     * @throws BackingStoreException 
     */
    public IMapPanelSettings cloneMapPanelSettings( IWorkSession workSession, String mlMapPanelKey, List<ErrorMessage> errorMessages ) throws BackingStoreException;
    
    /**
     * the left location of the panel (in pixels)
     */
    public int getX();
    
    public void setX( int x );

    /**
     * the top location of the panel (in pixels)
     */
    public int getY();
    
    public void setY( int y );

    /**
     * the width of the panel in pixels
     */
    public int getWidth();
    
    public void setWidth( int width );

    /**
     * the height of the panel in pixels
     */
    public int getHeight();
    
    public void setHeight( int height );

    /**
     * confusingly, this incidates that the panel was on the desktop but hidden
     */
    public boolean isIconified();
    
    public void setIconified( boolean value );

    /**
     * the z-order for the panel in relation to the other processes windows.
     */
    public int getZOrder();
    
    /**
     * Setter paired with getZOrder.
     */
    public void setZorder( int zOrder );

    /**
     * Set the top-left and bottom-right extents of the panel in lat-lon;
     * @param llCoordinates
     */
    public void setLLCoordinates( MinMaxBoxLL llCoordinates );

    /**
     * Get the top-left and bottom-right extents of the panel in lat-lon coordinates.
     */
    public MinMaxBoxLL getLLCoordinates();

    /**
     * set the extents of the panel in map projection coordinates
     * @param xyCoordinates
     */
    public void setXYCoordinates( MinMaxBox xyCoordinates );

    /**
     * the extents of the panel in map projection coordinates
     */
    public MinMaxBox getXYCoordinates();

    public IHyetographSurfaceToolSettings getHyetographSurfaceToolSettings();

    public void setHyetographSurfaceToolSettings( IHyetographSurfaceToolSettings hyetographToolSettings_ );

    public ITemporalTINTransformationSettings getTemporalTINTransformationSettings();

    public void setTemporalTINTransformationSettings( ITemporalTINTransformationSettings temporalTINTransformationSettings_ );
    
    public ICustomTinCreationSettings getCustomTinCreationSettings();
    
    public void setCustomTinCreationSettings( ICustomTinCreationSettings customTinCreationSettings_ );
    
    /**
     * Step size in milliseconds; six hours is 21,600,000.
     */
    public long getQuickNaveToolbarIncrementInMs();
    
    public void setQuickNaveToolbarIncrementInMs( long quickNaveToolbarIncrementInMs_ );
    
    public boolean isToolbarLocked();
    
    public void setToolbarLocked( boolean toolbarLocked );
    
    public void fireShowPropertiesDialog();

    /**
     * User defined centerpoint for rotation
     * @return userDefinedRotationCenterpoint in lat/lon
     */
    public ILatLonPoint getUserDefinedRotationCenterpoint();

    public void setUserDefinedRotationCenterpoint( ILatLonPoint userDefinedRotationCenterpoint_ );

    public double getUserDefinedRotationCenterpointLon();

    public double getUserDefinedRotationCenterpointLat();

    public void setUserDefinedRotationCenterpointLon( double lon_ );

    public void setUserDefinedRotationCenterpointLat( double lat_ );

    /**
     * An overriding flag to determine if the userDefinedRotationCenterpoint is relative to the upper-left position of
     * the viewing area or absolute (lat/lon) value.
     *
     * @return - a boolean to determine behavior
     */
    public boolean isUserDefinedRotationCenterpointRelative();

    public boolean setUserDefinedRotationCenterpointRelative( boolean userDefinedRotationCenterpointRelative_ );


    /**
     * The current image rotation centerpoint.
     * @return Current user selected rotation centerpoint
     */
    public ILatLonPoint getImageRotationCenterpointCurrent();

    public void setImageRotationCenterpointCurrent( ILatLonPoint imageRotationCenterpointCurrent_ );

    public void resetImageRotationCenterpointCurrent();
}
