/*
 * Declares the single switch that tells a map panel whether layers ignore their zoom visibility
 * thresholds.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws its map layers.
 */
public interface IMapLayerSettings
{
    /**
     * @return true to draw every map layer whatever the zoom, ignoring visibility thresholds
     */
    public boolean isIgnoreVisibilityTreshold();

    public void setIgnoreVisibilityThreshold(boolean ignore);
}
