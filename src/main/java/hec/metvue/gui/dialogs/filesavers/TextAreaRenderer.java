/*
 * Draws each BPartChoice in the B-part combo as a text area, grays choices BPartChoice.isDefined
 * rejects, and shows each choice's tooltip.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;

class TextAreaRenderer extends JTextArea implements ListCellRenderer<BPartChoice>
{

	final SavePolygonAveragesPanel owner;

	public TextAreaRenderer(SavePolygonAveragesPanel _savePolyPanel)
	{
		owner = _savePolyPanel;
	}

	/**
	 * One component serves every cell, so the text, colors and tooltip are all reset on each call.
	 */
	@Override
	public Component getListCellRendererComponent(JList<? extends BPartChoice> list, BPartChoice value, int index, boolean isSelected, boolean cellHasFocus)
	{
		BPartChoice choice = value;
		setText(choice.toString());

		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			// Entries for which BPartChoice.isDefined is false are drawn gray, whether selected or not.
			setForeground(BPartChoice.isDefined(choice) ? list.getSelectionForeground() : Color.GRAY);
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(BPartChoice.isDefined(choice) ? list.getForeground() : Color.GRAY);
		}

		setToolTipText(choice.getTooltipText());
		return this;
	}

}
