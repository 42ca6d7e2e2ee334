/*
 * Frame with a time-series entry panel above a right-aligned row of Save and Close buttons. Save
 * asks the panel to save its data, and Close disposes of the frame.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Enters a new time series of the database: its id parts from the database's lists, then its
 * values, saved with "Save". A frame, since the entry panel opens its location editor on a frame.
 */
public class TimeSeriesDataEntryDialog extends JFrame
{
	public TimeSeriesDataEntryDialog(JFrame frame, CombinedDataManager dataManager)
	{
		super("Time Series Data Entry");
		// The panel gets the parent frame and the data manager, not this frame.
		final CwmsTimeSeriesDataEntryPanel panel = new CwmsTimeSeriesDataEntryPanel(frame, dataManager);
		JButton save = new JButton("Save");
		// Save leaves the frame open, so several series can be entered in turn.
		save.addActionListener(e -> panel.saveData());
		JButton close = new JButton("Close");
		// Only this frame is disposed; the parent frame stays open.
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(close);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The size is set before setLocationRelativeTo, which needs it to center the frame on the
		// parent.
		setSize(800, 600);
		setLocationRelativeTo(frame);
	}
}
