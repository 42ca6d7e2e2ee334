/*
 * Lays out a two-column grid of labels and inputs: a function from IndependentVariable's list,
 * plus lag and period values with two decimals. A listener on the function combo keeps enabled
 * only the field the chosen function uses. setTimeSeriesOptions runs the same check after it loads
 * values.
 */
package hec.rss.client;

import hec.rss.model.IndependentVariable;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;

/**
 * How a time series is read: its current or previous value, a lagged value, or a period
 * average; the lag and period are in hours.
 */
public class TimeSeriesOptionsPanel extends RmaJPanel
{
	private JComboBox<String> _functionCombo = new JComboBox<String>(IndependentVariable.TS_FUNCTION_STRINGS);
	private RmaJDecimalField _lagField = new RmaJDecimalField(0.0, 2);
	private RmaJDecimalField _periodField = new RmaJDecimalField(0.0, 2);

	public TimeSeriesOptionsPanel()
	{
		super(new GridLayout(0, 2, 5, 5));
		add(new JLabel("Function:"));
		add(_functionCombo);
		add(new JLabel("Lag (hours):"));
		add(_lagField);
		add(new JLabel("Period (hours):"));
		add(_periodField);
		_functionCombo.addActionListener(e -> updateEnabled());
		// Runs once so the fields start in the state that matches the combo's first item.
		updateEnabled();
	}

	/**
	 * The lag is used by the lagged value (index 2), the period by the period average (index 3).
	 */
	private void updateEnabled()
	{
		int index = _functionCombo.getSelectedIndex();
		_lagField.setEnabled(index == 2);
		_periodField.setEnabled(index == 3);
	}

	public void setTimeSeriesOptions(String function, double lag, double period)
	{
		// A function string that is not in the combo's list leaves the current selection as it
		// was.
		_functionCombo.setSelectedItem(function);
		_lagField.setValue(lag);
		_periodField.setValue(period);
		updateEnabled();
	}

	public void clearPanel()
	{
		// Index 0 is the combo's first function; zero lag and period match the fields' initial
		// values.
		_functionCombo.setSelectedIndex(0);
		_lagField.setValue(0.0);
		_periodField.setValue(0.0);
	}
}
