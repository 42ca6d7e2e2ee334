/*
 * Collects the inputs for building hyetograph-driven TIN surfaces: the DssDataObject list to read,
 * a TemporalAdjustmentType choosing hyetographs, patterns or a gage-interp file, and an
 * ImageExtents choice. It also sets a pattern name and smoothing flag, the allowed ratio of
 * missing hyetograph ordinates, an incremental surface duration in milliseconds, and where
 * location data comes from. Logging choices, gage-interp control and input overrides, and a parent
 * IMapPanelSettings are carried here too, along with a TINProviderManager that has no setter. The
 * two string constants are fixed keys for the tool and its provider settings.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public interface IHyetographSurfaceToolSettings
{
    public final static String HYETOGRAPHSURFACETOOLNODE = "hyetographsurfacetool";
    public final static String TINPROVIDERSETTINGS = "providersettings";

    public String getCacheFileNameNoPath();
    
    public boolean isProcessAsAggregateTIN();
    
    public void setProcessAsAggrgegateTIN( boolean symbologyOverride );
    
    public List<DssDataObject> getDssDataObjects();

    public double getHyetographOrdinateMaxMissingRatio();

    public Date getImageEndTimeOverride_volatile();

    public Date getImageStartTimeOverride_volatile();

    /**
     * The duration is a long count of milliseconds, so one hour is 60 × 60 × 1000 = 3,600,000.
     */
    public long getIncrementalSurfaceTinDurationInMs();

    public String getLogFile();

    public Level getLogLevel();

    public IMapPanelSettings getParent();

    public String getPatternName();
    
    public int getPatternOrdinalCount_volatile();
    
    public IHyetographSurfaceToolSettings.ImageExtents getResultantImageExtents();

    public String getShapefileForLocationInformation();

    public String getShapefileColumnNameForBPart();
    
    public IHyetographSurfaceToolSettings.TemporalAdjustmentType getTemporalAdjustmentType();

    public boolean isSmoothPattern();
    
    /**
     * The aggregate-image, DSS-path-metadata and shapefile location sources are three separate
     * booleans. Nothing in this interface makes them exclusive, so an implementation must decide
     * which one wins when more than one is set.
     */
    public boolean isUseAggregateImageForLocationInformation();

    public boolean isUseDssPathMetadataForLocationInformation();

    public boolean isUseLogFile();
    
    public boolean isUseShapefileForLocationInformation();

    public void setDssDataObjects( List<DssDataObject> dssDataObjects_ );

    public void setHyetographOrdinateMaxMissingRatio( double hyetographOrdinateMaxMissingRatio_ );
    
    public void setImageEndTimeOverride_volatile( Date imageEndTimeOverride );

    public void setImageStartTimeOverride_volatile( Date imageStartTimeOverride );

    public void setIncrementalSurfaceTinDurationInMs( long incrementalSurfaceTinDurationInMs_);
    
    public void setLogFile( String logFile_ );
    
    public void setLogLevel( Level logLevel_ );
    
    public void setParent( IMapPanelSettings parent_ );

    public void setPatternName( String patternName_ );
    
    public void setPatternOrdinalCount_volatile( int count );

    public void setResultantImageExtents( IHyetographSurfaceToolSettings.ImageExtents imageExtents_ );

    public void setShapefileForLocationInformation( String shapefileForLocationInformation_ );

    public void setShapefileColumnNameForBPart( String shapefileColumnNameForBPart );

    public void setSmoothPattern( boolean smoothPattern_ );
    
    public void setTemporalAdjustmentType( IHyetographSurfaceToolSettings.TemporalAdjustmentType temporalAdjustmentType_ );
    
    public void setUseAggregateImageForLocationInformation( boolean useAggregateImageForLocationInformation_ );
    
    public void setUseDssPathMetadataForLocationInformation( boolean useDssPathMetadataForLocationInformation_ );

    public void setUseLogFile( boolean useLogFile_ );
    
    public void setUseShapefileForLocationInformation( boolean useShapefileForLocationInformation_ );
    
    public ITINProviderManager getTINProviderManager();
    
    public String getGageInterpControlFile();
    
    public void setGageInterpControlFile( String controlFile );
    
    public String getGageInterpDssInputFileOverride();
    
    public void setGageInterpDssInputFileOverride( String dssInputFile );
    
    /**
     * Each entry pairs a gage's DSS record with the gage's location.
     */
    public List<Map.Entry<DssDataObject, ILatLonPoint>> getGageInterpDssPaths_volatile();
    
    /**
     * A List of entries rather than a Map, so the same DssDataObject may appear more than once and
     * the order of the gages is kept.
     */
    public void setGageInterpDssPaths_volatile( List<Map.Entry<DssDataObject, ILatLonPoint>> gageInterpDssPaths );

    /** What sets the temporal distribution of the surfaces */
    public enum TemporalAdjustmentType {
        UseHyetographs, UsePatterns, UseGageInterpFile
    }

    /** What sets the extents of the images */
    public enum ImageExtents {
        DefinedByAggregateTIN, DefinedByIndexHyetographs
    }
}
