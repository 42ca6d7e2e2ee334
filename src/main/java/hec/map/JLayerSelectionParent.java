package hec.map;

/**
 * The panel that holds JLayerSelections.
 */
public interface JLayerSelectionParent
{
}
