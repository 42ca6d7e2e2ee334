/*
 * On any action of the type combo, switches the card layout to the card named by the selected
 * item's toString. The card names must therefore match the type names exactly.
 */
package hec.rss.client;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Shows the card of the chosen allocation type ("Sequential", "Balanced", "Stepped"); no choice
 * shows the empty card.
 */
class AllocationTypeListener implements ActionListener
{
	private AllocationPanel _panel;

	AllocationTypeListener(AllocationPanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object type = AllocationPanel.getAllocationTypeCombo(_panel).getSelectedItem();
		JPanel cards = AllocationPanel.getCardPanel(_panel);
		((CardLayout)cards.getLayout()).show(cards, type == null ? "EMPTY" : type.toString());
	}
}
