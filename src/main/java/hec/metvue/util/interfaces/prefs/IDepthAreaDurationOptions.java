/*
 * Declares the options for a depth-area-duration run: which ComputationMethod and
 * CurveCreationMethod to use, and the order of Depth, Area and Duration in area and depth output.
 * It also holds the names and units of the area, depth and duration scales, the output file and an
 * optional save to a DssDataObject. Logging is set by flags and a java.util.logging Level, and a
 * string can override the TIN measurement type. The three nested enums supply the allowed values,
 * and saveSettings persists the options once the setters have changed them.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.logging.Level;

public interface IDepthAreaDurationOptions
{
    /**
     * The preferred method to compute values
     */
    public IDepthAreaDurationOptions.ComputationMethod getComputationMethod();
    
    public void setComputationMethod( IDepthAreaDurationOptions.ComputationMethod method );
    
    /**
     * The preferred method to create duration
     */
    public IDepthAreaDurationOptions.CurveCreationMethod getCurveCreationMethod();
    
    /**
     * This overload shares the getter's name but takes a CurveCreationMethod and returns nothing;
     * it is the only member here that accepts that type.
     */
    public void getCurveCreationMethod( IDepthAreaDurationOptions.CurveCreationMethod method );
    
    /**
     * The preferred order of output
     */
    public IDepthAreaDurationOptions.DepthAreaDurationOrder[] getAreaOutputOrder();
    
    /**
     * the preferred area scale
     */
    public String getAreaScaleName();
    
    public IDepthAreaDurationOptions.DepthAreaDurationOrder[] getDepthOutputOrder();

    /**
     * the preferred depth scale
     */
    public String getDepthScaleName();
    
    public boolean isAutoDurationScale();
    
    public String getDurationScaleName();
    
    /**
     * Duration units come from the fixed IDateTimeHelper.DURATIONCHOICES set. Area units, by
     * contrast, are a free string.
     */
    public IDateTimeHelper.DURATIONCHOICES getDurationScaleUnits();
    
    public String getAreaScaleUnits();
    
    public String getOutputfile();
    
    public boolean isAdjustDurationsToInterval();
    
    public boolean isConstrainDurations();
    
    public boolean isLogTofile();

    public boolean isLogtoscreen();
    
    public void saveSettings();
    
    public void setAutoDurationScale( boolean value );
    
    public void setAdjustDurationsToInterval( boolean value );
    
    /**
     * Order arrays hold DepthAreaDurationOrder values, for example { Duration, Area, Depth }; the
     * interface sets no length and does not forbid a value appearing twice.
     */
    public void setAreaOutputOrder( IDepthAreaDurationOptions.DepthAreaDurationOrder[] value );
    
    public void setAreaScaleName( String name );
    
    public void setConstrainDurations( boolean value );

    public void setDepthOutputOrder( IDepthAreaDurationOptions.DepthAreaDurationOrder[] depthOutputOrder_ );
    
    public void setDepthScaleName( String value );

    public void setDurationScaleName( String value );
    
    public void setDurationScaleUnits( IDateTimeHelper.DURATIONCHOICES value );
    
    public void setAreaScaleUnits( String value );
    
    public void setLogTofile( boolean value );
    
    public void setLogtoscreen( boolean value );

    public void setOutputfile( String value );

    /**
     * Unlike the two order arrays, the output parameter is a single DepthAreaDurationOrder value.
     */
    public IDepthAreaDurationOptions.DepthAreaDurationOrder getOutputParam();
    
    public void setOutputParam( IDepthAreaDurationOptions.DepthAreaDurationOrder param );
    
    public boolean isSaveToDss();
    
    public void setSaveToDss( boolean saveToDss );

    public DssDataObject getDssDataObject();
    
    public void setDssDataObject( DssDataObject dssDataObject );
    
    public String getTinMeasurementTypeOverride();
    
    public void setTinMeasurementTypeOverride( String tinMeasurementTypeOverride );
    
    /**
     * Level is the java.util.logging type, ordered from SEVERE down to FINEST, with OFF and ALL at
     * the two ends.
     */
    public void setLogLevel( Level logLevel );
    
    public Level getLogLevel();

    /** The order of the depth-area computation */
    public enum DepthAreaDurationOrder {
        Depth, Area, Duration
    }

    /** How the depth-area curve is built */
    public enum CurveCreationMethod {
        Envelope, MaxVolume
    }

    /** How the depth over an area is computed */
    public enum ComputationMethod {
        TinPolygonIntersection, BasinPolygon
    }
}
