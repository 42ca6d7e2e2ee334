/*
 * Keeps the named patterns of the workspace: find one by name, list the names, add a pattern, copy
 * one under a new name or delete one, and move the set to or from the preferences. The add, copy
 * and delete methods declare Exception, so every caller must handle a failure.
 */
package hec.metvue.util.interfaces.pattern;

/**
 * Holds the named patterns of the workspace.
 */
public interface IPatternManager {

    /**
     * @return the pattern of that name, or null
     */
    public IPatternDefinition getPattern(String patternName);

    /**
     * @param sorted true to sort the names
     */
    public String[] getPatternNames(boolean sorted);

    public void addPattern(IPatternDefinition pattern) throws Exception;

    public IPatternDefinition clonePattern(String patternName, String newPatternName) throws Exception;

    public void deletePattern(String patternName) throws Exception;

    /**
     * Writes the patterns to the preferences, or reads them when fromPrefs is true.
     */
    public void updatePrefs(boolean fromPrefs);

    /**
     * @return a copy whose patterns can be edited apart from this one
     */
    public IPatternManager clone();
}
