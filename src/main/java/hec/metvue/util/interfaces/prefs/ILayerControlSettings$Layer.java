package hec.metvue.util.interfaces.prefs;

/**
 * In the case of duplication,this is the source for the names of the layers.
 *
 */
public enum ILayerControlSettings$Layer
{
    /**
     * Arguments in order: short description, default active state, change message, long
     * description. The long description comes last, not second. Declaration order sets values()
     * and ordinal order.
     */
    internetmap( "Internet Maps", false,ILayerControlSettings.DRAWINTERNETMAPCHANGED, "Displays Map Tiles from the internet (OpenStreetMap, Google, Bing,...)" ),
    tingrid( "TIN Grid/Mesh", false,ILayerControlSettings.DRAWTINGRIDCHANGED,  "Display the mesh that comprises the TIN." ),
    maps( "Maps", true,ILayerControlSettings.DRAWMAPSCHANGED, "Show the mapping layer (basin outlines, state lines etc.)" ),
    contours( "Contour Bands &/or Isohyets", true,ILayerControlSettings.DRAWCONTOURSCHANGED, "Contour the Z scale data" ),
    influencepolygons( "Theissen Polygons", false,ILayerControlSettings.DRAWINFLUENCEPOLYGONSCHANGED, "Display the influence (theissen) polygons comprising the TIN" ),
    annotations( "Annotations/Markups", true,ILayerControlSettings.DRAWANNOTATIONSCHANGED, "Display the annotations layer." ),
    polygonavg( "Polygon/Basin Averages", true,ILayerControlSettings.DRAWPOLYGONAVGZVALUESCHANGED, "Show the computed averages for defined polygon files" ),
    zvalues( "Point Measurement Values", false,ILayerControlSettings.DRAWTINZVALUESCHANGED, "Display the values and associated labeling for the points comprising the TIN" );

    private final String _shortDescription;
    private final String _longDescription;
    /**
     * Defaults to true only for maps, contours, annotations and polygonavg; every other layer
     * defaults to false.
     */
    private final boolean _defaultActiveState;
    /**
     * One of the ILayerControlSettings event names. It identifies this layer when its draw setting
     * changes.
     */
    private final String _messageToFire;
    
    private ILayerControlSettings$Layer( String shortDescription_, boolean defaultActiveState_, String messageToFire_, String longDescription_ )
    {
        _shortDescription = shortDescription_;
        _defaultActiveState = defaultActiveState_;
        _messageToFire = messageToFire_;
        _longDescription = longDescription_;
    }

    public String getShortDescription()
    {
        return _shortDescription;
    }
    
    public String getLongDescription()
    {
        return _longDescription;
    }

    public boolean isDefaultActiveState()
    {
        return _defaultActiveState;
    }
    
    public String getMessageToFire()
    {
        return _messageToFire;
    }
}
