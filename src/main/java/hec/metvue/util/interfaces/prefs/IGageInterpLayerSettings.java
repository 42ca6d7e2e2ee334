package hec.metvue.util.interfaces.prefs;

/**
 * The gage interpolation layer of a map panel.
 */
public interface IGageInterpLayerSettings
{
    /**
     * Tells listeners that the gage interpolation model changed.
     */
    public void fireGageInterpModelChanged();
}
