/*
 * Moves the layer tree's selection one row down when fired, reaching the tree through the
 * selector's _layersPanel field.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;

/**
 * Down arrow: selects the layer below the selected one.
 */
class DownArrowAction implements ActionListener
{
	final JLayerSelector _selector;

	DownArrowAction(JLayerSelector selector)
	{
		_selector = selector;
	}

	public void actionPerformed(ActionEvent e)
	{
		JTree tree = _selector._layersPanel.layersTree;
		int row = tree.getLeadSelectionRow();
		// With no selection the lead row is -1, so row 0 gets selected; on the last row, or in an
		// empty tree, nothing changes.
		if (row < tree.getRowCount() - 1)
			tree.setSelectionRow(row + 1);
	}
}
