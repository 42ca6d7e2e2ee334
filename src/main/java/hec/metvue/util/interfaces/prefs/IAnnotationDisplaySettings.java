/*
 * Holds one flag that says whether a map panel saves its annotation files as soon as they change.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel handles its annotations.
 */
public interface IAnnotationDisplaySettings
{
    /**
     * @return true to save annotation files as soon as they change
     */
    public boolean isAutosaveEnabled();

    public void setAutosaveEnabled(boolean enabled);
}
