/*
 * Non-modal dialog listing each quality class name on a label filled with its colour, one per row.
 * The names and colours come straight from QualityColorBarContainer's NAMES and COLORS, so the
 * legend matches the bar's palette.
 */
package hec.dssmapgui.client;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The legend of a quality colour bar: the colour of each quality class.
 */
public class QualityColorBarLegend extends JDialog
{
	public QualityColorBarLegend(Frame owner, QualityColorBarContainer bar)
	{
		super(owner, "Icon Legend - Quality", false);
		JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i=0; i<QualityColorBarContainer.NAMES.length; i++)
		{
			JLabel label = new JLabel(QualityColorBarContainer.NAMES[i], SwingConstants.CENTER);
			// Labels are transparent by default, so this is needed for the background colour to
			// show.
			label.setOpaque(true);
			label.setBackground(QualityColorBarContainer.COLORS[i]);
			panel.add(label);
		}
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}
}
