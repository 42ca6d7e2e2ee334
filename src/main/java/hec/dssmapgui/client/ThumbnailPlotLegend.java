/*
 * Non-modal dialog describing a thumbnail plot: the location, then, when the plot has a time
 * series, its record name and first-to-last time. Last comes the value range from getValueRange,
 * with the series' units.
 */
package hec.dssmapgui.client;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The legend of a thumbnail plot: the location, the record plotted, its period and value range.
 */
public class ThumbnailPlotLegend extends JDialog
{
	public ThumbnailPlotLegend(Frame owner, ThumbnailPlot plot, String location)
	{
		super(owner, "Icon Legend - " + location, false);
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Location: " + location));
		TimeSeriesContainer tsc = plot.getTimeSeries();
		if (tsc != null)
		{
			panel.add(new JLabel("Record: " + tsc.fullName));
			// The period row needs at least one time; a single time gives the same start and end.
			if (tsc.times != null && tsc.times.length > 0)
				panel.add(new JLabel("Period: " + new HecTime(tsc.times[0]).dateAndTime(4) + " to "
					+ new HecTime(tsc.times[tsc.times.length - 1]).dateAndTime(4)));
		}
		double[] range = plot.getValueRange();
		// Units are appended after a space only when they are known.
		String units = tsc == null || tsc.units == null ? "" : " " + tsc.units;
		panel.add(new JLabel(range == null ? "No values" : "Values: " + range[0] + " to " + range[1] + units));
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}
}
