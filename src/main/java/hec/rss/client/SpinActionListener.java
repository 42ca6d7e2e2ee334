/*
 * Serves both spin buttons: the up button moves the selected outlet one place earlier, and any
 * other source moves it one place later.
 */
package hec.rss.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

/**
 * Moves the selected outlet one place up or down in the sequential order.
 */
class SpinActionListener implements ActionListener
{
	private SequentialPanel _panel;

	SpinActionListener(SequentialPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		RmaJList list = SequentialPanel.getOutletList(_panel);
		RmaListModel model = (RmaListModel)list.getModel();
		int index = list.getSelectedIndex();
		int newIndex = e.getSource() == SequentialPanel.getSpinUpButton(_panel) ? index - 1 : index + 1;
		// With no selection, or a move past either end (up from the first, down from the last),
		// nothing happens.
		if (index < 0 || newIndex < 0 || newIndex >= model.getSize())
		{
			return;
		}
		Object item = model.getElementAt(index);
		model.removeElementAt(index);
		// Removing then inserting swaps neighbours: moving index 2 down puts that item at 3 and
		// the item that was at 3 at 2.
		model.insertElementAt(item, newIndex);
		list.setSelectedIndex(newIndex);
		SequentialPanel.refreshSpinButtons(_panel);
	}
}
