/*
 * Defines the layer-control settings of a workspace: string event names for drawing changes,
 * accessors for each layer's display settings, and the backing java.util.prefs Preferences node.
 * Helpers read or set whether a given Layer is active. The Layer enum ties each drawable layer to
 * a short and long description, a default active state and one of the event-name constants, which
 * fireLayerChanged and rendering code can use to signal a single layer. PrimaryPolygonDrawOrder
 * says whether primary polygons go under or over the other layers.
 */
package hec.metvue.util.interfaces.prefs;

import java.util.List;
import java.util.prefs.Preferences;

public interface ILayerControlSettings
{
    /**
     * Event names are plain strings, so listeners must match them exactly. Several values differ
     * from their constant names (DRAWMAPSCHANGED is "DrawMapLayerChanged") and their case varies
     * ("DrawPolygonavg…" versus "DrawPolygonAvg…"), so compare against the constants rather than
     * retyped text.
     */
    public final static String DRAWINTERNETMAPCHANGED = "DrawInternetMapChanged";
    public final static String DRAWANNOTATIONSCHANGED = "DrawAnnotationsChanged";
    public final static String DRAWGAGEINTERPCHANGED = "DrawGageInterpInfoChanged";
    public final static String DRAWGAGEINTERPINFOATTRIBSCHANGED = "DrawGageInterpInfoAttribsChanged";
    public final static String DRAWGAGEINTERPMODELCHANGED = "DrawGageInterpModelChanged";
    public final static String DRAWCONTOURSATTRIBSCHANGED = "DrawContoursAttribsChanged";
    public final static String DRAWCONTOURSCHANGED = "DrawContoursChanged";
    public final static String DRAWINFLUENCEPOLYGONSCHANGED = "DrawInfluencePolygonsChanged";
    public final static String DRAWLAYERSCHANGED = "DrawLayersChanged";
    public final static String DRAWMAPSCHANGED = "DrawMapLayerChanged";
    public final static String DRAWPOLYGONAVGZVALUESATTRIBSCHANGED = "DrawPolygonavgZValuesAttribsChanged";
    public final static String DRAWPOLYGONAVGZVALUESCHANGED = "DrawPolygonAvgZValuesChanged";
    public final static String DRAWTINGRIDCHANGED = "DrawTinGridChanged";
    public final static String DRAWTINZVALUESATTRIBSCHANGED = "DrawTinZValuesAttribsChanged";
    public final static String DRAWTINZVALUESCHANGED = "DrawTinZValuesChanged";
    public final static String DRAWMAPATTRIBUTEVISIBILITYTHRESHOLDFLAGCHANGED = "DrawMapAttributeVisibilityThresholdFlagChanged";
    public final static String DRAWINTERNETMAPSATTRIBSCHANGED = "DrawInternetMapsAttribsChanged";
    public final static String DRAWSIMPLIFIEDPOLYGONSCHANGED = "DrawSimplifiedPolygonsChanged";

    /**
     * During rendering use this to notify an individual layer that it has been changed
     * @param layer
     */
    public void fireLayerChanged( ILayerObject layer );

    public IContourDisplaySettings getContourDisplaySettings();
    
    public IAnnotationDisplaySettings getAnnotationDisplaySettings();
    
    /**
     * Looks up the ILayerObject for one Layer constant; getLayers returns the whole List and
     * setLayers replaces it.
     */
    public ILayerObject getLayer( ILayerControlSettings.Layer layer );
    
    public IMapLayerSettings getMapLayerSettings();
    
    public IGageInterpLayerSettings getGageInterpLayerSettings();
    
    public List<ILayerObject> getLayers();

    public ICommonWorkspaceSettings getParent();
    
    /**
     * Exposes the java.util.prefs node behind these settings, so callers can read or write keys
     * beneath it directly.
     */
    public Preferences getNode();

    public IPolygonAvgZValuesDisplaySettings getPolygonAvgZValuesDisplaySettings();

    public ITinZValuesDisplaySettings getTinZValuesDisplaySettings();

    public ITinGridDisplaySettings getTinGridDisplaySettings();

    public IInternetMapDisplaySettings getInternetMapDisplaySettings();
    
    /**
     * convenience method to ask if this layer is active
     * @param layer layer included
     */
    public boolean isLayerActive( ILayerControlSettings.Layer layer );

    /**
     * convenience method to mark a single layer active
     * @param layer layer of interest
     * @param active the preferred active state
     */
    public void setLayerActive( ILayerControlSettings.Layer layer, boolean active );

    /**
     * convenience method to set all layers under this node.
     * @param layers
     */
    public void setLayers( List<ILayerObject> layers );

    /**
     * In the case of duplication,this is the source for the names of the layers.
     *
     */
    public enum Layer
    {
        /**
         * Arguments run short description, default active state, event name, long description, and
         * the constructor stores each one in its matching field. Four layers start active (maps,
         * contours, annotations, polygonavg) and four do not; values() yields them in this order,
         * from internetmap to zvalues.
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
        private final boolean _defaultActiveState;
        private final String _messageToFire;

        private Layer( String shortDescription_, boolean defaultActiveState_, String messageToFire_, String longDescription_ )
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

        /**
         * Returns one of eight constants above. The attribute, gage-interp, layers, threshold and
         * simplified-polygon event names are not tied to any Layer here.
         */
        public String getMessageToFire()
        {
            return _messageToFire;
        }
    }

    /** Whether the primary polygons are drawn below or above the other layers */
    public enum PrimaryPolygonDrawOrder {
        /**
         * toString is not overridden, so Bottom prints as "Bottom"; use getDescription to get the
         * label.
         */
        Bottom("Below other layers"), Top("Above other layers");

        private final String _description;

        private PrimaryPolygonDrawOrder(String description) {
            _description = description;
        }

        public String getDescription() {
            return _description;
        }

        /**
         * Ignores the constant it is called on and builds a new array in declaration order on each
         * call. Top.getDescriptions() and Bottom.getDescriptions() therefore both give ["Below
         * other layers", "Above other layers"], and callers may change their copy.
         */
        public String[] getDescriptions() {
            PrimaryPolygonDrawOrder[] values = values();
            String[] descriptions = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                descriptions[i] = values[i]._description;
            }
            return descriptions;
        }
    }
}
