package hec.map;

/**
 * Implemented by objects that react to changes in the layer selection panel.
 */
public interface LayerSelectionEventListener {
	/**
	 * Called to let selection event listeners know that the selection panel has changed.
	 * @param e the selection event object
	 */
	public void layerSelectionPanelChanged(LayerSelectionEvent e);
}
