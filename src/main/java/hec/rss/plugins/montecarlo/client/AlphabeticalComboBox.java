/*
 * Keeps items sorted by a case-insensitive comparison of their text, scanning linearly for the
 * first item not before the new one.
 */
package hec.rss.plugins.montecarlo.client;

import rma.swing.RmaJComboBox;

/**
 * Combo box whose items stay in alphabetical order as they are added.
 */
class AlphabeticalComboBox extends RmaJComboBox
{
	public void addItem(Object item)
	{
		String text = String.valueOf(item);
		int index = 0;
		while (index < getItemCount() && String.valueOf(getItemAt(index)).compareToIgnoreCase(text) < 0)
		{
			index++;
		}
		// Goes ahead of any equal items; adding "banana" to "apple", "Cherry" puts it at index 1.
		insertItemAt(item, index);
	}
}
