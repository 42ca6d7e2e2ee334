/*
 * Moves the selected grid set one place up or down in the mosaic list by rebuilding the list model
 * in the new order.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import rma.swing.list.RmaListModel;

/**
 * The up and down arrows move the selected grid set one place in the mosaic list, whose order
 * the First and Last rules follow.
 */
class MosaicMoveActionListener implements ActionListener
{
	private final GriddedDataMosaic _dialog;

	MosaicMoveActionListener(GriddedDataMosaic dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		JList list = _dialog._selectedMapsList;
		RmaListModel model = (RmaListModel) list.getModel();
		int index = list.getSelectedIndex();
		// The spin-up button moves the item toward index 0; any other source moves it down.
		int to = e.getSource() == _dialog._spinupButton ? index - 1 : index + 1;
		// Nothing happens with no selection (index -1) or at either end; for example, moving up
		// from index 0 gives a target of -1.
		if (index < 0 || to < 0 || to >= model.size())
		{
			return;
		}
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.size(); i++)
		{
			items.add(model.elementAt(i));
		}
		// Example: with [A, B, C] and C at index 2 moved up, the remove gives [A, B] and the
		// insert at index 1 gives [A, C, B].
		Object item = items.remove(index);
		items.add(to, item);
		model.removeAllElements();
		for (Object o : items)
		{
			model.addElement(o);
		}
		// Reselects the moved item so that repeated clicks keep moving the same one.
		list.setSelectedIndex(to);
	}
}
