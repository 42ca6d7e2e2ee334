/*
 * Loads every child of a preferences node as a CoordinateSystemDefinition when it is constructed,
 * holds the definitions in a name-sorted map, and on saveSettings rewrites the node from that map.
 * Callers edit the map returned by getCoordinateSystemDefinitions directly, because it is the live
 * store.
 */
package hec.metvue.gui.prefs.b;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the named coordinate system definitions in a preferences node, one child node a
 * definition (see CoordinateSystemDefinition). The custom definitions are those that can be edited.
 */
public class CoordinateSystemManager implements ICoordinateSystemManager {

    private static final String WKT = "wkt";
    private static final String GRID_SPACING = "defaultGridSpacing";
    private static final String GRID_SPACING_FIXED = "gridSpacingFixed";
    private static final String CAN_EDIT = "canEdit";

    private final Preferences _node;
    /**
     * The TreeMap keeps names in sorted order, and both getters and saveSettings follow that
     * order.
     */
    private final Map<String, ICoordinateSystemDefinition> _definitions = new TreeMap<>();

    public CoordinateSystemManager(Preferences node) {
        _node = node;
        try {
            for (String name : node.childrenNames()) {
                Preferences child = node.node(name);
                // Missing keys fall back to the same defaults as the definition's own fields: no
                // WKT, spacing 2000, not fixed, editable.
                _definitions.put(name, new CoordinateSystemDefinition(name, child.get(WKT, null), child.getDouble(GRID_SPACING, 2000.0),
                        child.getBoolean(GRID_SPACING_FIXED, false), child.getBoolean(CAN_EDIT, true)));
            }
        } catch (BackingStoreException ex) {
            // Definitions read before the failure stay in the map; the rest are skipped.
            Logger.getLogger(CoordinateSystemManager.class.getName()).log(Level.WARNING, "Unable to read the coordinate systems.", ex);
        }
    }

    @Override
    public Map<String, ICoordinateSystemDefinition> getCoordinateSystemDefinitions() {
        return _definitions;
    }

    @Override
    public Map<String, ICoordinateSystemDefinition> getCustomCoordinateSystemDefinitions() {
        // A fresh LinkedHashMap keeps the sorted order; removing from it does not remove a
        // definition, so use removeCoordinateDefinition for that.
        Map<String, ICoordinateSystemDefinition> custom = new LinkedHashMap<>();
        for (ICoordinateSystemDefinition definition : _definitions.values()) {
            if (definition.isCanEdit()) {
                custom.put(definition.getName(), definition);
            }
        }
        return custom;
    }

    @Override
    public void removeCoordinateDefinition(ICoordinateSystemDefinition definition) {
        _definitions.remove(definition.getName());
    }

    /**
     * Writes the definitions to the node, replacing what it held.
     */
    public void saveSettings() throws BackingStoreException {
        // Clearing every child first makes definitions removed from the map vanish from the node
        // as well, instead of reappearing on the next load.
        for (String name : _node.childrenNames()) {
            _node.node(name).removeNode();
        }
        for (ICoordinateSystemDefinition definition : _definitions.values()) {
            definition.saveSettings(_node);
        }
    }
}
