/*
 * Opens a window showing a histogram chart of the given records, with controls below it. The type
 * combo switches between counts and frequencies, the spinner sets the number of bins, and the
 * buttons save the chart image, print the chart panel or close the window. Each control acts on
 * the chart right away through its listener. The constructor builds, plots and shows the window
 * itself, so a caller only constructs it.
 */
package hec.dssgui.plugins.chart;

import hec.chart.SaveAsDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.util.PrintUtilities;

/**
 * A window with the histogram of the first of the given records (paired data or time series
 * values): counts or frequencies, a chosen number of bins, Save As and Print.
 */
public class HistogramTool extends JFrame
{
	HistogramChart _histogramChart;
	/**
	 * Index 0 maps to COUNTS and any other index to FREQUENCIES, as the type listener reads it.
	 */
	JComboBox _typeChoice = new JComboBox(new String[] {"Counts", "Frequencies"});
	/**
	 * The bins run from 1 to 1000 in steps of 1, starting at the chart's default.
	 */
	JSpinner _binsSpinner = new JSpinner(new SpinnerNumberModel(HistogramChart.nBinsDefault, 1, 1000, 1));

	public HistogramTool(List containers)
	{
		super("Histogram");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		_histogramChart = new HistogramChart();
		// The chart starts on counts, matching the combo's first entry.
		_histogramChart.init(containers, HistogramChart.COUNTS, HistogramChart.NUMBER_OF_BINS);
		_histogramChart.plot();

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel("Type:"));
		controls.add(_typeChoice);
		controls.add(new JLabel("Number of bins:"));
		controls.add(_binsSpinner);
		JButton saveAsButton = new JButton("Save As...");
		JButton printButton = new JButton("Print...");
		JButton closeButton = new JButton("Close");
		controls.add(saveAsButton);
		controls.add(printButton);
		controls.add(closeButton);

		_typeChoice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_histogramChart.setHistogramType(_typeChoice.getSelectedIndex() == 0 ? HistogramChart.COUNTS : HistogramChart.FREQUENCIES);
			}
		});
		_binsSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// The spinner's value comes back as a Number and is passed as an int bin count.
				_histogramChart.setNumBins(((Number)_binsSpinner.getValue()).intValue());
			}
		});
		saveAsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dialog is given the chart's height before its width.
				new SaveAsDialog(_histogramChart.getChart(), _histogramChart.getHeight(), _histogramChart.getWidth());
			}
		});
		printButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				PrintUtilities.printComponent(_histogramChart);
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_histogramChart, BorderLayout.CENTER);
		getContentPane().add(controls, BorderLayout.SOUTH);
		// The window opens at a fixed 800 by 600 and is disposed when it closes.
		setSize(800, 600);
		setVisible(true);
	}
}
