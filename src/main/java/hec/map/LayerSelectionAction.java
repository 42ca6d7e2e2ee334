/*
 * Options-menu action that must support clone and binding; JLayerSelection.addLayerAction clones
 * it and binds the clone.
 */
package hec.map;

import javax.swing.Action;

/**
 * An action offered in a layer's options menu. Each layer selection works on its own clone.
 */
public interface LayerSelectionAction extends Action, Cloneable
{
	void setJLayerSelection(JLayerSelection selection);

	LayerSelectionAction clone();
}
