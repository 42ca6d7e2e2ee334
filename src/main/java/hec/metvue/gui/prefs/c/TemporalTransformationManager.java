/*
 * Acts as the name-sorted map of temporal transformation sets itself, rebuilt by updatePrefs(true)
 * from the built-in defaults plus the sets stored in the node. Writing back replaces the whole
 * node with every set that has custom intervals or is not a built-in one. Stored sets are added
 * after the defaults, so a stored set with a built-in name replaces that built-in entry.
 */
package hec.metvue.gui.prefs.c;

import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;

import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The temporal transformation sets by name, kept in a preferences node: one child node a set,
 * holding its custom pattern names keyed by interval in milliseconds. The built-in sets are always
 * present.
 */
public class TemporalTransformationManager extends TreeMap<String, ITemporalTransformationPattern> implements ITemporalTransformationManager {

    /**
     * Transient, so the node is left out when the map is serialized.
     */
    private final transient Preferences _node;

    /**
     * @param node where the sets are kept, or null to keep them in memory only
     */
    public TemporalTransformationManager(Preferences node) {
        _node = node;
        updatePrefs(true);
    }

    @Override
    public void addPattern(ITemporalTransformationPattern pattern) {
        // put replaces any set already held under the same name.
        put(pattern.getName(), pattern);
    }

    /**
     * @param fromPrefs true to read the sets from the node, false to write them to it
     */
    @Override
    public final void updatePrefs(boolean fromPrefs) {
        try {
            if (fromPrefs) {
                clear();
                for (ITemporalTransformationPattern.DefaultPattern pattern : ITemporalTransformationPattern.DefaultPattern.values()) {
                    addPattern(ITemporalTransformationPattern.getDefaultPattern(pattern));
                }
                if (_node == null) {
                    // With no node, only the built-in sets are held, and writing is skipped too.
                    return;
                }
                for (String name : _node.childrenNames()) {
                    ITemporalTransformationPattern pattern = new ITemporalTransformationPattern.Basic(name);
                    Preferences child = _node.node(name);
                    for (String key : child.keys()) {
                        // Each key is an interval in milliseconds written as text, so "3600000"
                        // becomes 3600000; a non-numeric key throws, is logged below, and ends the
                        // read with only the sets added so far.
                        pattern.addCustomPattern(Long.parseLong(key), child.get(key, null));
                    }
                    addPattern(pattern);
                }
            } else if (_node != null) {
                for (String name : _node.childrenNames()) {
                    // Removing every child first drops sets that are no longer in the map.
                    _node.node(name).removeNode();
                }
                for (ITemporalTransformationPattern pattern : values()) {
                    // An unchanged built-in set is not stored, because reading always adds it
                    // back.
                    if (pattern.getIntervalsWithCustom().isEmpty() && isDefault(pattern.getName())) {
                        continue;
                    }
                    Preferences child = _node.node(pattern.getName());
                    for (Long interval : pattern.getIntervalsWithCustom()) {
                        child.put(Long.toString(interval), pattern.getPatternNameForInterval(interval));
                    }
                }
                _node.flush();
            }
        } catch (BackingStoreException | RuntimeException ex) {
            Logger.getLogger(TemporalTransformationManager.class.getName()).log(Level.WARNING, "Unable to update the temporal transformation preferences.", ex);
        }
    }

    private static boolean isDefault(String name) {
        for (ITemporalTransformationPattern.DefaultPattern pattern : ITemporalTransformationPattern.DefaultPattern.values()) {
            // Matching is exact and case-sensitive against the enum constant names.
            if (pattern.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
