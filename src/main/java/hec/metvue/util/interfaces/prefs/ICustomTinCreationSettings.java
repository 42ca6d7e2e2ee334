/*
 * Holds the choices for building a custom TIN: a title, a start and end Date with a TimeZone, a
 * data type and Z units, a coordinate system, how Z values are supplied, a mapping from TIN points
 * to string arrays, and the output control file, grid type and WKT. Each value has a getter and
 * setter pair. isValid lets callers check the set as a whole, and saveSettings persists it. The
 * parent link ties the settings to an IMapPanelSettings.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public interface ICustomTinCreationSettings
{
    public static final String CUSTOMTINCREATIONTOOLNODE = "customTINCreationtool";

    public String getTitle();
    
    public void setTitle( String title );
    
    public Date getStartDate();
    
    public void setStartDate( Date start );

    public Date getEndDate();
    
    public void setEndDate( Date end );
    
    public String getDataType();
    
    public void setDataType( String dataType );
    
    public String getZUnits();
    
    public void setZUnits( String zunits );
    
    public ICoordinateSystemDefinition getCoordinateSystem();
    
    public void setCoordinateSystem( ICoordinateSystemDefinition coordinateSystem );

    public TimeZone getTimeZone();
    
    public void setTimeZone( TimeZone timeZone );
    
    public ICustomTinCreationSettings.ZValueSpecificationType getZValueSpecificationType();
    
    public void setZValueSpecificationType( ICustomTinCreationSettings.ZValueSpecificationType zValueSpecificationType );

    /**
     * Keyed by ITINPoint, so under the Map contract a point maps to at most one String array;
     * putting an equal point again replaces the earlier array.
     */
    public Map<ITINPoint, String[]> getTimeSeriesMapping();
    
    public void setTimeSeriesMapping( Map<ITINPoint, String[]> mapping );

    public String getOutputControlFile();
    
    public void setOutputControlFile( String outputControlFile );
    
    public IMapPanelSettings getParent();
    
    public void setParent( IMapPanelSettings mapPanelSettings );
    
    public IGage2TinOptions.GridType getOutputGridType();
    
    public void setOutputGridType( IGage2TinOptions.GridType gridType );
    
    public String getOutputWkt();
    
    public void setOutputWkt( String wkt );
    
    public boolean isValid();
    
    public void saveSettings();

    public enum ZValueSpecificationType
    {
        /**
         * Each constant carries a display label that toString returns, so SingleImage prints as
         * "Single Image" while name() and valueOf still use "SingleImage".
         */
        SingleImage( "Single Image" ),TimeSeries( "Time Series" );

        private final String _name;

        ZValueSpecificationType( String name_ )
        {
            _name = name_;
        }

        @Override
        public String toString()
        {
            return _name;
        }

    }
}
