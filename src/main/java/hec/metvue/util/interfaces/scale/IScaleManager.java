/*
 * Keeps the workspace's scales by name, with one marked preferred, and copies them to and from the
 * preferences through updatePrefs. Every lookup, clone and delete takes a scale name. cloneScale
 * stores a copy under a new name and may throw.
 */
package hec.metvue.util.interfaces.scale;

/**
 * Holds the named scales of the workspace.
 */
public interface IScaleManager {

    public IScaleDefinition getPreferredScale();

    public void setPreferredScale(String scaleName);

    /**
     * @return the scale of that name, or null
     */
    public IScaleDefinition getScale(String scaleName);

    /**
     * @param sorted true to sort the names
     */
    public String[] getScaleNames(boolean sorted);

    public void addScale(IScaleDefinition scale);

    public IScaleDefinition cloneScale(String scaleName, String newScaleName) throws Exception;

    public void deleteScale(String scaleName);

    /**
     * Writes the scales to the preferences, or reads them when fromPrefs is true.
     */
    public void updatePrefs(boolean fromPrefs);
}
