/*
 * Is itself a Map from name to transformation pattern, so all the usual Map calls work on it;
 * addPattern adds one pattern and updatePrefs moves the whole set to or from the preferences.
 */
package hec.metvue.util.interfaces.pattern;

import java.util.Map;

/**
 * Holds the temporal transformation patterns of the workspace by name.
 */
public interface ITemporalTransformationManager extends Map<String, ITemporalTransformationPattern> {

    public void addPattern(ITemporalTransformationPattern pattern);

    /**
     * Writes the patterns to the preferences, or reads them when fromPrefs is true.
     */
    public void updatePrefs(boolean fromPrefs);
}
