/*
 * Moves the selection in the selector's layer tree up one visible row from the lead selection.
 * With the top row selected, or nothing selected (row -1), it does nothing.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;

/**
 * Up arrow: selects the layer above the selected one.
 */
class UpArrowAction implements ActionListener
{
	final JLayerSelector _selector;

	UpArrowAction(JLayerSelector selector)
	{
		_selector = selector;
	}

	public void actionPerformed(ActionEvent e)
	{
		JTree tree = _selector._layersPanel.layersTree;
		int row = tree.getLeadSelectionRow();
		if (row > 0)
			tree.setSelectionRow(row - 1);
	}
}
