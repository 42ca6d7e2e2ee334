/*
 * Keeps a settings object's layer control in a child preferences node: the drawing order and
 * active flag of every layer, plus display options for contours, annotations, map layers, internet
 * maps and polygon averages. The layer list is built once in the constructor and kept in memory,
 * and changes made through this class write it back whole. The display option objects hold no
 * state of their own; they read or write the node on every call, so they always reflect what is
 * stored. Most writes are followed by an event sent through fire.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.prefs.IAnnotationDisplaySettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IContourDisplaySettings;
import hec.metvue.util.interfaces.prefs.IDrawPolygonZAttribs;
import hec.metvue.util.interfaces.prefs.IGageInterpLayerSettings;
import hec.metvue.util.interfaces.prefs.IInternetMapDisplaySettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IMapLayerSettings;
import hec.metvue.util.interfaces.prefs.IPolygonAvgZValuesDisplaySettings;
import hec.metvue.util.interfaces.prefs.ITinGridDisplaySettings;
import hec.metvue.util.interfaces.prefs.ITinZValuesDisplaySettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The layer control of a set of workspace settings: the layers in drawing order with their active
 * flags, and the display settings of each layer, kept in the settings' "layercontrol" node. Every
 * change is written to the node at once and reported to the listeners as a
 * "layersettingschanged" event whose old value names the kind of change.
 */
public class LayerControlSettings implements ILayerControlSettings {

    private static final String NODE_NAME = "layercontrol";
    /**
     * Holds the layer names in drawing order, comma separated, such as "X,Y,Z" for three layers;
     * enum constant names cannot contain commas, so the separator is unambiguous.
     */
    private static final String LAYER_ORDER = "layerorder";
    /**
     * Appended to a layer name to form the key of its active flag, so layer X's flag is stored
     * under "X.active".
     */
    private static final String ACTIVE_SUFFIX = ".active";
    private static final String SMOOTH_CONTOURS = "smoothcontours";
    private static final String FILLET_FACTOR = "filletfactor";
    private static final String FILLET_POINT_COUNT = "contourfilletpointcount";
    private static final String AUTOSAVE_ANNOTATIONS = "autosaveannotations";
    private static final String IGNORE_VISIBILITY_THRESHOLD = "ignorevisibilitythreshold";
    private static final String TILE_SOURCE = "tilesourcename";
    private static final String TRANSPARENCY = "transparency";

    /**
     * The settings that own this control; the node below is derived from its node in the
     * constructor.
     */
    protected final ICommonWorkspaceSettings _parent;
    protected final Preferences _node;
    /**
     * Listeners of this control's events; fire sends every event through it.
     */
    private final WeakPropertyChangeSupport _propertyChangeHandler = new WeakPropertyChangeSupport(this);
    /**
     * Layers in drawing order. After construction every Layer constant has an item; only setLayers
     * can later replace it with another list.
     */
    private final List<ILayerObject> _layers = new ArrayList<>();
    private final ContourDisplaySettings _contourDisplaySettings = new ContourDisplaySettings();
    private final AnnotationDisplaySettings _annotationDisplaySettings = new AnnotationDisplaySettings();
    private final MapLayerSettings _mapLayerSettings = new MapLayerSettings();
    private final GageInterpLayerSettings _gageInterpLayerSettings = new GageInterpLayerSettings();
    private final PolygonAvgZValuesDisplaySettings _polygonAvgZValuesDisplaySettings = new PolygonAvgZValuesDisplaySettings();
    /**
     * These two objects add nothing to their interfaces, so calls on them get only what the
     * interfaces themselves provide and cannot reach this control's node.
     */
    private final ITinZValuesDisplaySettings _tinZValuesDisplaySettings = new ITinZValuesDisplaySettings() {
    };
    private final ITinGridDisplaySettings _tinGridDisplaySettings = new ITinGridDisplaySettings() {
    };
    private final InternetMapDisplaySettings _internetMapDisplaySettings = new InternetMapDisplaySettings();

    public LayerControlSettings(ICommonWorkspaceSettings parent) {
        _parent = parent;
        // Preferences.node creates the child if it is absent, so a new settings object starts with
        // an empty node and every default.
        _node = parent.getNode().node(NODE_NAME);
        // Restores the stored order. Splitting a missing or empty order gives one empty string,
        // which the check below skips. A name that is not a Layer constant makes valueOf throw
        // IllegalArgumentException, and a name stored twice is added twice.
        for (String name : _node.get(LAYER_ORDER, "").split(",")) {
            if (!name.isEmpty()) {
                addLayer(Layer.valueOf(name));
            }
        }
        // Appends, in declaration order, each layer the stored order lacks. Example: stored "Y,X"
        // with constants X, Y and Z gives the list Y, X, Z.
        for (Layer layer : Layer.values()) {
            if (getLayer(layer) == null) {
                addLayer(layer);
            }
        }
    }

    private void addLayer(Layer layer) {
        // The active flag comes from the stored key when present, otherwise from the layer's
        // default active state.
        _layers.add(new LayerOrderItem(layer, _node.getBoolean(layer.name() + ACTIVE_SUFFIX, layer.isDefaultActiveState())));
    }

    /**
     * Adds a listener of this layer control's events.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeHandler.addPropertyChangeListener(listener);
    }

    private void fire(String change) {
        // The change kind travels as the old value and this control as the new value.
        _propertyChangeHandler.firePropertyChange(ICommonWorkspaceSettings.LAYERSETTINGSCHANGED, change, this);
    }

    /**
     * Writes the whole list: the order key and one active key per layer. For items X (active) and
     * Y (inactive) it stores "X,Y", X.active true and Y.active false. Keys of layers no longer in
     * the list are left as they are.
     */
    private void writeLayers() {
        StringBuilder order = new StringBuilder();
        for (ILayerObject layer : _layers) {
            // The separator goes only before the second and later names, so no leading comma is
            // written.
            order.append(order.length() == 0 ? "" : ",").append(layer.getLayer().name());
            _node.putBoolean(layer.getLayer().name() + ACTIVE_SUFFIX, layer.isActive());
        }
        _node.put(LAYER_ORDER, order.toString());
    }

    /**
     * Reports a change to one layer's own settings with that layer's message; nothing is written
     * to the node.
     */
    @Override
    public void fireLayerChanged(ILayerObject layer) {
        fire(layer.getLayer().getMessageToFire());
    }

    @Override
    public IContourDisplaySettings getContourDisplaySettings() {
        return _contourDisplaySettings;
    }

    @Override
    public IAnnotationDisplaySettings getAnnotationDisplaySettings() {
        return _annotationDisplaySettings;
    }

    @Override
    public ILayerObject getLayer(Layer layer) {
        // Searches by identity and returns the first item of that layer, or null when the list
        // lacks it, as after setLayers with a partial list.
        for (ILayerObject item : _layers) {
            if (item.getLayer() == layer) {
                return item;
            }
        }
        return null;
    }

    @Override
    public IMapLayerSettings getMapLayerSettings() {
        return _mapLayerSettings;
    }

    @Override
    public IGageInterpLayerSettings getGageInterpLayerSettings() {
        return _gageInterpLayerSettings;
    }

    @Override
    public List<ILayerObject> getLayers() {
        // Returns the live list, not a copy; edits to it or to its items reach the node only when
        // setLayerActive or setLayers next writes the list.
        return _layers;
    }

    @Override
    public ICommonWorkspaceSettings getParent() {
        return _parent;
    }

    @Override
    public Preferences getNode() {
        return _node;
    }

    @Override
    public IPolygonAvgZValuesDisplaySettings getPolygonAvgZValuesDisplaySettings() {
        return _polygonAvgZValuesDisplaySettings;
    }

    @Override
    public ITinZValuesDisplaySettings getTinZValuesDisplaySettings() {
        return _tinZValuesDisplaySettings;
    }

    @Override
    public ITinGridDisplaySettings getTinGridDisplaySettings() {
        return _tinGridDisplaySettings;
    }

    @Override
    public IInternetMapDisplaySettings getInternetMapDisplaySettings() {
        return _internetMapDisplaySettings;
    }

    @Override
    public boolean isLayerActive(Layer layer) {
        ILayerObject item = getLayer(layer);
        // A layer missing from the list counts as inactive.
        return item != null && item.isActive();
    }

    @Override
    public void setLayerActive(Layer layer, boolean active) {
        ILayerObject item = getLayer(layer);
        // Nothing is written or fired when the layer is missing or already in the requested state.
        if (item != null && item.isActive() != active) {
            item.setActive(active);
            writeLayers();
            fire(layer.getMessageToFire());
        }
    }

    @Override
    public void setLayers(List<ILayerObject> layers) {
        // Copying before clearing keeps the new contents when the argument is this control's own
        // list, which clear would otherwise empty. The given items themselves become this
        // control's items.
        List<ILayerObject> order = new ArrayList<>(layers);
        _layers.clear();
        _layers.addAll(order);
        writeLayers();
        // One event covers the whole new order; no per-layer event is fired.
        fire(DRAWLAYERSCHANGED);
    }

    /**
     * Contour options read from the node on every call, defaulting to false and 0; each setter
     * writes first and then fires the contour change.
     */
    private final class ContourDisplaySettings implements IContourDisplaySettings {

        @Override
        public boolean isSmoothContours() {
            return _node.getBoolean(SMOOTH_CONTOURS, false);
        }

        @Override
        public void setSmoothContours(boolean smooth) {
            _node.putBoolean(SMOOTH_CONTOURS, smooth);
            fire(DRAWCONTOURSATTRIBSCHANGED);
        }

        @Override
        public int getFilletFactor() {
            return _node.getInt(FILLET_FACTOR, 0);
        }

        @Override
        public void setFilletFactor(int filletFactor) {
            _node.putInt(FILLET_FACTOR, filletFactor);
            fire(DRAWCONTOURSATTRIBSCHANGED);
        }

        @Override
        public int getContourFilletPointCount() {
            return _node.getInt(FILLET_POINT_COUNT, 0);
        }

        @Override
        public void setContourFilletPointCount(int pointCount) {
            _node.putInt(FILLET_POINT_COUNT, pointCount);
            fire(DRAWCONTOURSATTRIBSCHANGED);
        }
    }

    private final class AnnotationDisplaySettings implements IAnnotationDisplaySettings {

        @Override
        public boolean isAutosaveEnabled() {
            return _node.getBoolean(AUTOSAVE_ANNOTATIONS, false);
        }

        @Override
        public void setAutosaveEnabled(boolean enabled) {
            // Writes only; unlike the other setters here it fires no event.
            _node.putBoolean(AUTOSAVE_ANNOTATIONS, enabled);
        }
    }

    private final class MapLayerSettings implements IMapLayerSettings {

        @Override
        public boolean isIgnoreVisibilityTreshold() {
            // Defaults to false when never set.
            return _node.getBoolean(IGNORE_VISIBILITY_THRESHOLD, false);
        }

        @Override
        public void setIgnoreVisibilityThreshold(boolean ignore) {
            _node.putBoolean(IGNORE_VISIBILITY_THRESHOLD, ignore);
            fire(DRAWMAPATTRIBUTEVISIBILITYTHRESHOLDFLAGCHANGED);
        }
    }

    private final class GageInterpLayerSettings implements IGageInterpLayerSettings {

        /**
         * Only relays the change as an event; nothing about the model is stored.
         */
        @Override
        public void fireGageInterpModelChanged() {
            fire(DRAWGAGEINTERPMODELCHANGED);
        }
    }

    private final class InternetMapDisplaySettings implements IInternetMapDisplaySettings {

        @Override
        public String getTileSourceName() {
            // Null when no tile source name has been stored.
            return _node.get(TILE_SOURCE, null);
        }

        @Override
        public void setTileSourceName(String tileSourceName) {
            _node.put(TILE_SOURCE, tileSourceName);
            fire(DRAWINTERNETMAPSATTRIBSCHANGED);
        }

        @Override
        public int getTransparency() {
            // Defaults to 0 when never set.
            return _node.getInt(TRANSPARENCY, 0);
        }

        @Override
        public void setTransparency(int transparency) {
            _node.putInt(TRANSPARENCY, transparency);
            fire(DRAWINTERNETMAPSATTRIBSCHANGED);
        }
    }

    /**
     * Whether the averages of one kind of polygon are drawn, kept under the polygon draw node.
     */
    private final class DrawPolygonZAttribs implements IDrawPolygonZAttribs {

        /**
         * Name of the child node, under the polygon draw root, that holds this entry's flag.
         */
        private final String _attributeName;

        DrawPolygonZAttribs(String attributeName) {
            _attributeName = attributeName;
        }

        private Preferences node() {
            // Resolved on every call rather than kept, and created if absent, so an entry removed
            // by a sync is created again, empty, when it is next used.
            return _node.node(IPolygonAvgZValuesDisplaySettings.DRAWPOLYGONSROOTNODE).node(_attributeName);
        }

        @Override
        public String getAttributeName() {
            return _attributeName;
        }

        @Override
        public boolean isDraw() {
            // An entry without a stored flag is drawn.
            return node().getBoolean(IPolygonAvgZValuesDisplaySettings.DRAWPOLYGONTYPENODE, true);
        }

        @Override
        public void setDraw(boolean draw) {
            node().putBoolean(IPolygonAvgZValuesDisplaySettings.DRAWPOLYGONTYPENODE, draw);
            fire(DRAWPOLYGONAVGZVALUESATTRIBSCHANGED);
        }
    }

    private final class PolygonAvgZValuesDisplaySettings implements IPolygonAvgZValuesDisplaySettings {

        /**
         * Shared helpers: get reads a flag of this node with its default, set writes one and fires
         * the given change.
         */
        private boolean get(String key, boolean def) {
            return _node.getBoolean(key, def);
        }

        private void set(String key, boolean value, String change) {
            _node.putBoolean(key, value);
            fire(change);
        }

        /**
         * Most flags report the polygon averages change; only the simplified polygons flag passes
         * its own kind.
         */
        private void set(String key, boolean value) {
            set(key, value, DRAWPOLYGONAVGZVALUESATTRIBSCHANGED);
        }

        @Override
        public ArrayList<IDrawPolygonZAttribs> getDrawPolygonZAttribs() {
            // One wrapper per child of the polygon draw root, in the order childrenNames gives; if
            // the names cannot be read, the list comes back empty.
            ArrayList<IDrawPolygonZAttribs> attribs = new ArrayList<>();
            try {
                for (String name : _node.node(DRAWPOLYGONSROOTNODE).childrenNames()) {
                    attribs.add(new DrawPolygonZAttribs(name));
                }
            } catch (BackingStoreException ex) {
            }
            return attribs;
        }

        @Override
        public Font getFont() {
            // Defaults to a plain 12-point sans-serif font when nothing is stored.
            return new Font(_node.get(FONTNAMENODE, Font.SANS_SERIF), _node.getInt(FONTSTYLENODE, Font.PLAIN),
                    _node.getInt(FONTSIZENODE, 12));
        }

        @Override
        public Color getFontColor() {
            // hasAlpha is true, so the stored alpha bits are kept; the default is opaque black,
            // stored as Color.BLACK.getRGB().
            return new Color(_node.getInt(FONTCOLORNODE, Color.BLACK.getRGB()), true);
        }

        @Override
        public PrimaryPolygonDrawOrder getPrimaryPolygonDrawOrder() {
            // Defaults to Bottom; the stored text is a constant name, which is what the setters
            // below store.
            return PrimaryPolygonDrawOrder.valueOf(_node.get(PRIMARYPOLYGONDRAWORDERNODE, PrimaryPolygonDrawOrder.Bottom.name()));
        }

        @Override
        public boolean isDrawPolygonAvgZValueTotalArea() {
            // Total area is the only flag of this group that defaults to true.
            return get(DRAWPOLYGONAVGZVALUTOTALAREANODE, true);
        }

        @Override
        public boolean isDrawPolygonAvgZValueIntersectedArea() {
            return get(DRAWPOLYGONAVGZVALUEINTERSECTEDAREANODE, false);
        }

        @Override
        public boolean isDrawPolygonName() {
            return get(DRAWPOLYGONNAMENODE, false);
        }

        @Override
        public boolean isDrawPolygonVolumeEquivalent() {
            return get(DRAWPOLYGONVOLUMEEQUIVALENTNODE, false);
        }

        @Override
        public boolean isDrawSimplifiedPolygons() {
            return get(DRAWSIMPLIFIEDPOLYGONS, false);
        }

        @Override
        public boolean isIgnorePaletteFillPatterns() {
            return get(IGNOREPALETTEFILLPATTERNSNODE, false);
        }

        @Override
        public boolean isIgnorePaletteTransparency() {
            return get(IGNOREPALETTETRANSPARENCYNODE, false);
        }

        @Override
        public boolean isUseLineTypesForPolygons() {
            return get(USELINETYPESASPOLYGONSNODE, false);
        }

        @Override
        public boolean isUseSolidBackgroundUnderText() {
            return get(USESOLIDBACKGROUNDUNDERTEXTNODE, false);
        }

        @Override
        public boolean isUseSpecifiedFontColor() {
            return get(USESPECIFIEDFONTCOLORNODE, false);
        }

        @Override
        public void setDrawPolygonAvgZValueTotalArea(boolean drawTotalArea) {
            set(DRAWPOLYGONAVGZVALUTOTALAREANODE, drawTotalArea);
        }

        @Override
        public void setDrawPolygonAvgZValueIntersectedArea(boolean drawIntersectedArea) {
            set(DRAWPOLYGONAVGZVALUEINTERSECTEDAREANODE, drawIntersectedArea);
        }

        @Override
        public void setDrawPolygonName(boolean drawPolygonName) {
            set(DRAWPOLYGONNAMENODE, drawPolygonName);
        }

        @Override
        public void setDrawPolygonVolumeEquivalent(boolean drawPolygonVolumeEquivalent) {
            set(DRAWPOLYGONVOLUMEEQUIVALENTNODE, drawPolygonVolumeEquivalent);
        }

        @Override
        public void setDrawSimplifiedPolygons(boolean drawSimplifiedPolygons) {
            set(DRAWSIMPLIFIEDPOLYGONS, drawSimplifiedPolygons, DRAWSIMPLIFIEDPOLYGONSCHANGED);
        }

        @Override
        public void setFont(Font font) {
            // Name, style and size are stored as three keys and reported with a single event after
            // all are written.
            _node.put(FONTNAMENODE, font.getName());
            _node.putInt(FONTSTYLENODE, font.getStyle());
            _node.putInt(FONTSIZENODE, font.getSize());
            fire(DRAWPOLYGONAVGZVALUESATTRIBSCHANGED);
        }

        @Override
        public void setFontColor(Color fontColor) {
            // getRGB includes the alpha bits, which getFontColor reads back.
            _node.putInt(FONTCOLORNODE, fontColor.getRGB());
            fire(DRAWPOLYGONAVGZVALUESATTRIBSCHANGED);
        }

        @Override
        public void setIgnorePaletteFillPatterns(boolean ignorePaletteFillPatterns) {
            set(IGNOREPALETTEFILLPATTERNSNODE, ignorePaletteFillPatterns);
        }

        @Override
        public void setIgnorePaletteTransparency(boolean ignorePaletteTransparency) {
            set(IGNOREPALETTETRANSPARENCYNODE, ignorePaletteTransparency);
        }

        /**
         * @param primaryPolygonDrawOrder the name or the description of the order
         */
        @Override
        public void setPrimaryPolygonDrawOrder(String primaryPolygonDrawOrder) {
            // Accepts either the constant name or its description, as "Bottom" for the Bottom
            // constant. Text matching no constant changes nothing and fires nothing; each matching
            // constant is stored in turn, so the last match wins.
            for (PrimaryPolygonDrawOrder order : PrimaryPolygonDrawOrder.values()) {
                if (order.name().equals(primaryPolygonDrawOrder) || order.getDescription().equals(primaryPolygonDrawOrder)) {
                    setPrimaryPolygonDrawOrder(order);
                }
            }
        }

        @Override
        public void setPrimaryPolygonDrawOrder(PrimaryPolygonDrawOrder primaryPolygonDrawOrder) {
            _node.put(PRIMARYPOLYGONDRAWORDERNODE, primaryPolygonDrawOrder.name());
            fire(DRAWPOLYGONAVGZVALUESATTRIBSCHANGED);
        }

        @Override
        public void setUseLineTypesForPolygons(boolean useLineTypesForPolygons) {
            set(USELINETYPESASPOLYGONSNODE, useLineTypesForPolygons);
        }

        @Override
        public void setUseSolidBackgroundUnderText(boolean useSolidBackgroundUnderText) {
            set(USESOLIDBACKGROUNDUNDERTEXTNODE, useSolidBackgroundUnderText);
        }

        @Override
        public void setUseSpecifiedFontColor(boolean useSpecifiedFontColor) {
            set(USESPECIFIEDFONTCOLORNODE, useSpecifiedFontColor);
        }

        /**
         * Gives every polygon attribute of the preferred schema (line attributes too when line
         * types count as polygons) a draw entry named prefix + attribute name.
         *
         * @param removeExtraAttributeInstances true to drop the entries no such attribute has
         */
        @Override
        public void syncPolygonDrawInstanceToAttributeInstances(IAttributeManager attributeManager, String prefix,
                boolean removeExtraAttributeInstances) {
            // Tags collected here; a null schema leaves the list empty.
            ArrayList<String> tags = new ArrayList<>();
            HashMap<String, IAttributeDefinition> schema = attributeManager.getSchema(attributeManager.getPreferredSchemaName());
            if (schema != null) {
                for (IAttributeDefinition attribute : schema.values()) {
                    // Example: prefix "P_" with polygon attribute "Basins" and line attribute
                    // "Rivers" gives ["P_Basins"], or ["P_Basins", "P_Rivers"] when line types
                    // count as polygons.
                    if (attribute.getAttributeType() == IVectorDataReader.SHAPETYPE.polygon
                            || (isUseLineTypesForPolygons() && attribute.getAttributeType() == IVectorDataReader.SHAPETYPE.line)) {
                        tags.add(prefix + attribute.getAttributeName());
                    }
                }
            }
            // Missing entries are created first, so the removal below drops only entries whose
            // name is not in the tag list.
            syncPolygonDrawInstanceToAttributeInstances(tags);
            if (removeExtraAttributeInstances) {
                try {
                    // With a null schema the tag list is empty, so this removes every entry; if
                    // the names cannot be read, nothing is removed.
                    Preferences root = _node.node(DRAWPOLYGONSROOTNODE);
                    for (String name : root.childrenNames()) {
                        if (!tags.contains(name)) {
                            // childrenNames returned an array, so removing nodes while looping
                            // does not disturb the loop.
                            root.node(name).removeNode();
                        }
                    }
                } catch (BackingStoreException ex) {
                }
            }
        }

        /**
         * @return true when an entry was added
         */
        @Override
        public boolean syncPolygonDrawInstanceToAttributeInstances(ArrayList<String> polygonTags) {
            // Neither sync method fires an event; the changes show only through later reads.
            boolean added = false;
            Preferences root = _node.node(DRAWPOLYGONSROOTNODE);
            for (String tag : polygonTags) {
                try {
                    // Existing entries keep their stored flag; only a missing one is created, with
                    // drawing on. A tag whose existence check fails is skipped.
                    if (!root.nodeExists(tag)) {
                        root.node(tag).putBoolean(DRAWPOLYGONTYPENODE, true);
                        added = true;
                    }
                } catch (BackingStoreException ex) {
                }
            }
            return added;
        }
    }
}
