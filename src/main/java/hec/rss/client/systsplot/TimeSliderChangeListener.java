/*
 * Updates the panel's current-time label each time the time slider moves, reading the slider value
 * as a step number of the panel's run time window and showing that step's date and time.
 */
package hec.rss.client.systsplot;

import hec.model.RunTimeStep;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the date and time of the slider's step beside it.
 */
class TimeSliderChangeListener implements ChangeListener
{
	private SystemTSPlotPanel _panel;

	TimeSliderChangeListener(SystemTSPlotPanel panel)
	{
		_panel = panel;
	}

	public void stateChanged(ChangeEvent e)
	{
		// Until the panel has a run time window, a slider value cannot be turned into a time, so
		// the label is left as it is.
		if (_panel._rtw == null)
		{
			return;
		}
		int step = ((JSlider)e.getSource()).getValue();
		_panel._currentTime.setText(new RunTimeStep(_panel._rtw).dateTimeString(step));
	}
}
