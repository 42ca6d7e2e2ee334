/*
 * Holds named attribute schemas, each a map from attribute name to a line, polygon or point
 * drawing definition, and mirrors them to a preferences node. The constructor reads the node
 * through updatePrefs(true), while updatePrefs(false) writes every schema back and removes the
 * nodes of schemas and attributes no longer held. With write-through on, adding, deleting or
 * choosing the preferred schema writes at once; a clone copies all definitions and never writes on
 * its own. Attribute nodes hold a type name and plain typed values, with colours kept as ARGB
 * ints.
 */
package hec.metvue.gui.prefs.a;

import hec.metvue.gui.prefs.attributes.LineAttribute;
import hec.metvue.gui.prefs.attributes.PointAttribute;
import hec.metvue.gui.prefs.attributes.PolygonAttribute;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the named attribute schemas in a preferences node: one child node a schema, in it one
 * child node an attribute holding its type and drawing settings, plus the name of the preferred
 * schema.
 */
public class AttributeManager implements IAttributeManager {

    /**
     * Stored as a key of the top node, not as a child node, so the walks over child names never
     * meet it.
     */
    private static final String PREFERRED = "preferredSchema";
    private static final String TYPE = "type";
    private static final String VISIBLE = "visible";
    private static final String LO_SCALE = "loScale";
    private static final String HI_SCALE = "hiScale";
    private static final String LINE_COLOR = "lineColor";
    private static final String LINE_WIDTH = "lineWidth";
    private static final String FILLED = "filled";
    private static final String FILL_COLOR = "fillColor";
    private static final String POINT_LABELED = "pointLabeled";
    private static final String MARKER_OUTLINED = "markerOutlined";
    private static final String MARKER_FILLED = "markerFilled";
    private static final String MARKER_TYPE = "markerType";
    private static final String MARKER_SIZE = "markerSize";
    private static final String MARKER_COLOR = "markerColor";
    private static final String MARKER_FILL_COLOR = "markerFillColor";
    private static final String FONT = "font";
    private static final String POINTSIZE = "pointsize";
    private static final String TEXT_XORED = "textXored";
    private static final String TEXT_BACKGROUND_USED = "textBackgroundUsed";
    private static final String TEXT_COLOR = "textColor";
    private static final String TEXT_BACKGROUND_COLOR = "textBackgroundColor";

    /**
     * Top node, with one child node per schema and one grandchild node per attribute.
     */
    private final Preferences _node;
    /** write every change to the node at once, not only on updatePrefs(false) */
    private final boolean _writeThrough;
    /**
     * Case-insensitive keys make "Rivers" and "rivers" one schema; a later put replaces the map
     * but keeps the key spelling stored first. Iteration follows case-insensitive order.
     */
    private final Map<String, HashMap<String, IAttributeDefinition>> _schemas = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * May name a schema that is no longer held; getPreferredSchemaName checks it before use.
     */
    private String _preferredSchema;

    public AttributeManager(Preferences node, boolean writeThrough) {
        _node = node;
        _writeThrough = writeThrough;
        // Reads, so a new manager starts with whatever the node holds.
        updatePrefs(true);
    }

    private AttributeManager(AttributeManager other) {
        _node = other._node;
        // A copy never writes on change, although it shares the node; its changes reach the node
        // only through updatePrefs(false).
        _writeThrough = false;
        _preferredSchema = other._preferredSchema;
        for (Map.Entry<String, HashMap<String, IAttributeDefinition>> e : other._schemas.entrySet()) {
            // Each definition is cloned, so editing the copy leaves the original's definitions
            // alone.
            _schemas.put(e.getKey(), copy(e.getValue()));
        }
    }

    private static HashMap<String, IAttributeDefinition> copy(HashMap<String, IAttributeDefinition> schema) {
        HashMap<String, IAttributeDefinition> result = new HashMap<>();
        for (Map.Entry<String, IAttributeDefinition> e : schema.entrySet()) {
            result.put(e.getKey(), e.getValue().clone());
        }
        return result;
    }

    /**
     * @return the preferred schema's name, else the first schema's, else null
     */
    @Override
    public String getPreferredSchemaName() {
        // The preferred name counts only while a schema of that name, in any case, is held. For
        // example, preferred "Soils" with schemas "roads" and "basins" gives "basins", the first
        // in case-insensitive order.
        if (_preferredSchema != null && _schemas.containsKey(_preferredSchema)) {
            return _preferredSchema;
        }
        return _schemas.isEmpty() ? null : _schemas.keySet().iterator().next();
    }

    @Override
    public void setPreferredSchema(String schemaName) {
        // The name is not checked against the held schemas; a missing one is kept and passed over
        // by getPreferredSchemaName.
        _preferredSchema = schemaName;
        if (_writeThrough) {
            updatePrefs(false);
        }
    }

    @Override
    public HashMap<String, IAttributeDefinition> getSchema(String schemaName) {
        // Returns the held map itself, so edits to it change the schema; a null name gives null
        // without a lookup.
        return schemaName == null ? null : _schemas.get(schemaName);
    }

    /**
     * @param sorted false gives them in the same, case-insensitive, order
     */
    @Override
    public String[] getSchemaNames(boolean sorted) {
        return _schemas.keySet().toArray(new String[0]);
    }

    @Override
    public void addSchema(String schemaName, HashMap<String, IAttributeDefinition> schema) {
        // Stores the caller's map itself, not a copy; an existing schema of the same name, in any
        // case, is replaced.
        _schemas.put(schemaName, schema);
        if (_writeThrough) {
            updatePrefs(false);
        }
    }

    @Override
    public void cloneSchemaAndCache(String schemaName, String newSchemaName) {
        // An unknown source name does nothing. The copy goes through addSchema, so under
        // write-through it is written at once.
        HashMap<String, IAttributeDefinition> schema = _schemas.get(schemaName);
        if (schema != null) {
            addSchema(newSchemaName, copy(schema));
        }
    }

    @Override
    public void deleteSchema(String schemaName) {
        // Unknown names are ignored; the schema's node is removed only by the next write.
        _schemas.remove(schemaName);
        if (_writeThrough) {
            updatePrefs(false);
        }
    }

    @Override
    public IAttributeManager clone() {
        return new AttributeManager(this);
    }

    /**
     * @param fromPrefs true to read the schemas from the node, false to write them to it
     */
    @Override
    public final void updatePrefs(boolean fromPrefs) {
        try {
            if (fromPrefs) {
                // Cleared first, so schemas missing from the node also disappear from memory.
                _schemas.clear();
                for (String name : _node.childrenNames()) {
                    Preferences schemaNode = _node.node(name);
                    HashMap<String, IAttributeDefinition> schema = new HashMap<>();
                    for (String attribute : schemaNode.childrenNames()) {
                        // The attribute's node name serves both as its map key and as the
                        // definition's name.
                        schema.put(attribute, read(attribute, schemaNode.node(attribute)));
                    }
                    _schemas.put(name, schema);
                }
                // A missing key gives null, which getPreferredSchemaName turns into the first
                // schema.
                _preferredSchema = _node.get(PREFERRED, null);
            } else {
                // Collects the schemas written, so that schema nodes not among them can be removed
                // after the loop.
                Set<String> written = new HashSet<>();
                for (Map.Entry<String, HashMap<String, IAttributeDefinition>> e : _schemas.entrySet()) {
                    Preferences schemaNode = _node.node(e.getKey());
                    Set<String> attributes = new HashSet<>();
                    for (IAttributeDefinition attribute : e.getValue().values()) {
                        // Node names come from each definition's own name, not from its map key.
                        write(attribute, schemaNode.node(attribute.getAttributeName()));
                        attributes.add(attribute.getAttributeName());
                    }
                    // Attribute nodes matching no held definition are removed, so a deleted
                    // attribute does not come back on the next read.
                    for (String attribute : schemaNode.childrenNames()) {
                        if (!attributes.contains(attribute)) {
                            schemaNode.node(attribute).removeNode();
                        }
                    }
                    written.add(e.getKey());
                }
                for (String name : _node.childrenNames()) {
                    if (!written.contains(name)) {
                        _node.node(name).removeNode();
                    }
                }
                // A null preferred name writes nothing and leaves any name stored before.
                if (_preferredSchema != null) {
                    _node.put(PREFERRED, _preferredSchema);
                }
                // Pushes the changes to the backing store; when the node is a ProjectPreferences,
                // this rewrites the whole project file.
                _node.flush();
            }
        } catch (BackingStoreException | RuntimeException ex) {
            // Any failure is only logged. On a read, the schemas gathered before the failure stay
            // in memory and the preferred name is not re-read; for example, an unknown type name
            // makes valueOf throw and ends the read there.
            Logger.getLogger(AttributeManager.class.getName()).log(Level.WARNING, "Unable to update the attribute schema preferences.", ex);
        }
    }

    private static void write(IAttributeDefinition attribute, Preferences node) {
        // The type is stored by enum name, so that read can choose which class to build.
        node.put(TYPE, attribute.getAttributeType().name());
        node.putBoolean(VISIBLE, attribute.isVisible());
        node.putDouble(LO_SCALE, attribute.getLoScale());
        node.putDouble(HI_SCALE, attribute.getHiScale());
        // A PolygonAttribute is also a LineAttribute, as read shows, so a polygon gets both the
        // line keys and the fill keys.
        if (attribute instanceof LineAttribute) {
            LineAttribute line = (LineAttribute) attribute;
            // getRGB packs alpha, red, green and blue into one int, so the colour's alpha is kept.
            node.putInt(LINE_COLOR, line.getLineColor().getRGB());
            node.putFloat(LINE_WIDTH, line.getLineWidth());
        }
        if (attribute instanceof PolygonAttribute) {
            PolygonAttribute polygon = (PolygonAttribute) attribute;
            node.putBoolean(FILLED, polygon.isFilled());
            node.putInt(FILL_COLOR, polygon.getFillColor().getRGB());
        }
        if (attribute instanceof PointAttribute) {
            PointAttribute point = (PointAttribute) attribute;
            node.putBoolean(POINT_LABELED, point.isPointLabeled());
            node.putBoolean(MARKER_OUTLINED, point.isMarkerOutlined());
            node.putBoolean(MARKER_FILLED, point.isMarkerFilled());
            node.putInt(MARKER_TYPE, point.getMarkerType());
            node.putInt(MARKER_SIZE, point.getMarkerSize());
            node.putInt(MARKER_COLOR, point.getMarkerColor().getRGB());
            node.putInt(MARKER_FILL_COLOR, point.getMarkerFillColor().getRGB());
            node.put(FONT, point.getFont());
            node.putInt(POINTSIZE, point.getPointsize());
            node.putBoolean(TEXT_XORED, point.isTextXored());
            node.putBoolean(TEXT_BACKGROUND_USED, point.isTextBackgroundUsed());
            node.putInt(TEXT_COLOR, point.getTextColor().getRGB());
            node.putInt(TEXT_BACKGROUND_COLOR, point.getTextBackgroundColor().getRGB());
        }
    }

    private static IAttributeDefinition read(String name, Preferences node) {
        IAttributeDefinition attribute;
        // A node without a type key is read as a line.
        IVectorDataReader.SHAPETYPE type = IVectorDataReader.SHAPETYPE.valueOf(node.get(TYPE, IVectorDataReader.SHAPETYPE.line.name()));
        if (type == IVectorDataReader.SHAPETYPE.point) {
            PointAttribute point = new PointAttribute(name);
            // Each getter's current value, which is the class default, serves as the fallback, so
            // a key missing from the node leaves that default in place.
            point.setPointLabeled(node.getBoolean(POINT_LABELED, point.isPointLabeled()));
            point.setMarkerOutlined(node.getBoolean(MARKER_OUTLINED, point.isMarkerOutlined()));
            point.setMarkerFilled(node.getBoolean(MARKER_FILLED, point.isMarkerFilled()));
            point.setMarkerType(node.getInt(MARKER_TYPE, point.getMarkerType()));
            point.setMarkerSize(node.getInt(MARKER_SIZE, point.getMarkerSize()));
            // With the true flag the top byte is read as alpha: 0x80FF0000 comes back as red with
            // alpha 128, where without the flag alpha would be 255.
            point.setMarkerColor(new Color(node.getInt(MARKER_COLOR, point.getMarkerColor().getRGB()), true));
            point.setMarkerFillColor(new Color(node.getInt(MARKER_FILL_COLOR, point.getMarkerFillColor().getRGB()), true));
            point.setFont(node.get(FONT, point.getFont()));
            point.setPointsize(node.getInt(POINTSIZE, point.getPointsize()));
            point.setTextXored(node.getBoolean(TEXT_XORED, point.isTextXored()));
            point.setTextBackgroundUsed(node.getBoolean(TEXT_BACKGROUND_USED, point.isTextBackgroundUsed()));
            point.setTextColor(new Color(node.getInt(TEXT_COLOR, point.getTextColor().getRGB()), true));
            point.setTextBackgroundColor(new Color(node.getInt(TEXT_BACKGROUND_COLOR, point.getTextBackgroundColor().getRGB()), true));
            attribute = point;
        } else {
            // Any type other than point or polygon, line included, builds a plain LineAttribute.
            LineAttribute line = type == IVectorDataReader.SHAPETYPE.polygon ? new PolygonAttribute(name) : new LineAttribute(name);
            line.setLineColor(new Color(node.getInt(LINE_COLOR, line.getLineColor().getRGB()), true));
            line.setLineWidth(node.getFloat(LINE_WIDTH, line.getLineWidth()));
            if (line instanceof PolygonAttribute) {
                PolygonAttribute polygon = (PolygonAttribute) line;
                polygon.setFilled(node.getBoolean(FILLED, polygon.isFilled()));
                polygon.setFillColor(new Color(node.getInt(FILL_COLOR, polygon.getFillColor().getRGB()), true));
            }
            attribute = line;
        }
        // Visibility falls back to true here, not to the object's own value.
        attribute.setVisible(node.getBoolean(VISIBLE, true));
        attribute.setLoScale(node.getDouble(LO_SCALE, attribute.getLoScale()));
        attribute.setHiScale(node.getDouble(HI_SCALE, attribute.getHiScale()));
        // Every setter above marks the definition changed, so the flag is cleared last and a
        // freshly read definition counts as unchanged.
        attribute.setChanged(false);
        return attribute;
    }
}
