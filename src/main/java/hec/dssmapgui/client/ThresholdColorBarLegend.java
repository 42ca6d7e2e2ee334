/*
 * Non-modal dialog listing a threshold bar's bands from highest to lowest, each label in the
 * colour getColor gives that band index, followed by the current value.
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
 * The legend of a threshold colour bar: each band's value range in its colour, highest first,
 * and the current value.
 */
public class ThresholdColorBarLegend extends JDialog
{
	public ThresholdColorBarLegend(Frame owner, ThresholdColorBarContainer bar, String location)
	{
		super(owner, "Icon Legend - " + location, false);
		JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		double[] t = bar.getThresholds();
		for (int i=t.length; i>=0; i--)
		{
			// With thresholds {10, 20} the rows read ">= 20.0", "10.0 to 20.0" and "< 10.0"; with
			// no thresholds there is a single "All values" row in band 0's colour.
			String text = i == t.length ? (t.length == 0 ? "All values" : ">= " + t[i - 1])
				: i == 0 ? "< " + t[0] : t[i - 1] + " to " + t[i];
			JLabel label = new JLabel(text, SwingConstants.CENTER);
			label.setOpaque(true);
			label.setBackground(bar.getColor(i));
			panel.add(label);
		}
		panel.add(new JLabel(Double.isNaN(bar.getValue()) ? "No current value" : "Current value: " + bar.getValue()));
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}
}
