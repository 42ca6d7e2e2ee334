/*
 * Holds value patterns by name in memory and copies them to and from a preferences node through
 * updatePrefs, which reads on construction and writes on demand. With write-through on, every add,
 * clone or delete rewrites the whole node at once; otherwise changes stay in memory until
 * updatePrefs(false). clone gives an editing copy whose pattern lists are separate from this
 * manager's.
 */
package hec.metvue.gui.prefs.c;

import hec.metvue.gui.prefs.pattern.PatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the named patterns in a preferences node, one child node a pattern holding its values as
 * a space separated list.
 */
public class PatternManager implements IPatternManager, Cloneable {

    private static final String VALUES = "values";

    private final Preferences _node;
    /** write every change to the node at once, not only on updatePrefs(false) */
    private final boolean _writeThrough;
    /**
     * Case-insensitive keys make "Rain" and "rain" the same pattern, so addPattern refuses either
     * one once the other exists.
     */
    private Map<String, IPatternDefinition> _patterns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public PatternManager(Preferences node, boolean writeThrough) {
        _node = node;
        _writeThrough = writeThrough;
        updatePrefs(true);
    }

    @Override
    public IPatternDefinition getPattern(String patternName) {
        return patternName == null ? null : _patterns.get(patternName);
    }

    /**
     * @param sorted false gives them in the same, case-insensitive, order
     */
    @Override
    public String[] getPatternNames(boolean sorted) {
        return _patterns.keySet().toArray(new String[0]);
    }

    @Override
    public void addPattern(IPatternDefinition pattern) throws Exception {
        if (_patterns.containsKey(pattern.getPatternName())) {
            throw new Exception("A pattern named " + pattern.getPatternName() + " already exists");
        }
        _patterns.put(pattern.getPatternName(), pattern);
        changed();
    }

    @Override
    public IPatternDefinition clonePattern(String patternName, String newPatternName) throws Exception {
        IPatternDefinition pattern = _patterns.get(patternName);
        if (pattern == null) {
            throw new Exception("No pattern named " + patternName);
        }
        // The value list is copied so that later edits to the new pattern leave the source
        // untouched.
        IPatternDefinition newPattern = new PatternDefinition(newPatternName, new ArrayList<>(pattern.getPattern()));
        // addPattern does the duplicate check and the write-through for the new name.
        addPattern(newPattern);
        return newPattern;
    }

    @Override
    public void deletePattern(String patternName) throws Exception {
        if (_patterns.remove(patternName) == null) {
            throw new Exception("No pattern named " + patternName);
        }
        changed();
    }

    private void changed() {
        if (_writeThrough) {
            updatePrefs(false);
        }
    }

    /**
     * @param fromPrefs true to read the patterns from the node, false to write them to it
     */
    @Override
    public final void updatePrefs(boolean fromPrefs) {
        try {
            if (fromPrefs) {
                // Clearing first drops in-memory patterns that the node no longer holds.
                _patterns.clear();
                for (String name : _node.childrenNames()) {
                    List<Double> values = new ArrayList<>();
                    // A missing or blank entry splits to a single empty string, which is skipped
                    // below and gives a pattern with no values; "1.0  2.5" gives [1.0, 2.5].
                    for (String value : _node.node(name).get(VALUES, "").trim().split("\\s+")) {
                        if (!value.isEmpty()) {
                            // A value that is not a number throws NumberFormatException, which is
                            // caught below, so patterns read before it remain and the rest are not
                            // loaded.
                            values.add(Double.parseDouble(value));
                        }
                    }
                    _patterns.put(name, new PatternDefinition(name, values));
                }
            } else {
                for (String name : _node.childrenNames()) {
                    // Children whose names are no longer kept are removed before the remaining
                    // patterns are rewritten.
                    if (!_patterns.containsKey(name)) {
                        _node.node(name).removeNode();
                    }
                }
                for (IPatternDefinition pattern : _patterns.values()) {
                    StringBuilder sb = new StringBuilder();
                    for (Double value : pattern.getPattern()) {
                        // Values are joined by single spaces in Double.toString form, so [1.0,
                        // 2.5] gives "1.0 2.5", the form the reading branch splits.
                        sb.append(sb.length() == 0 ? "" : " ").append(value);
                    }
                    _node.node(pattern.getPatternName()).put(VALUES, sb.toString());
                }
                _node.flush();
            }
        } catch (BackingStoreException | RuntimeException ex) {
            Logger.getLogger(PatternManager.class.getName()).log(Level.WARNING, "Unable to update the pattern preferences.", ex);
        }
    }

    /**
     * @return a manager of copies of the patterns, on the same node, for edits that may be dropped
     */
    @Override
    public PatternManager clone() {
        try {
            // The shallow copy shares _node and _writeThrough, so a write-through copy still
            // writes to the same node.
            PatternManager copy = (PatternManager) super.clone();
            // A new map of copied patterns keeps edits made to the copy out of this manager's
            // patterns.
            copy._patterns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (IPatternDefinition pattern : _patterns.values()) {
                copy._patterns.put(pattern.getPatternName(), new PatternDefinition(pattern.getPatternName(), new ArrayList<>(pattern.getPattern())));
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
