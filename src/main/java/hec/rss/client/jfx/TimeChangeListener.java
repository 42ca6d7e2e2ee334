/*
 * Moves the plot canvas to the slider's step and shows that step's date and time in the dialog's
 * time label, built from the dialog's run time window.
 */
package hec.rss.client.jfx;

import hec.model.RunTimeStep;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Time slider of the layout plot: moves the plot's current step and shows its date and time.
 */
class TimeChangeListener implements ChangeListener<Number>
{
	private final ReservoirLayoutPlotDialog _dialog;

	TimeChangeListener(ReservoirLayoutPlotDialog dialog)
	{
		_dialog = dialog;
	}

	public void changed(ObservableValue<? extends Number> value, Number oldValue, Number newValue)
	{
		// The value is truncated to a whole step (12.7 gives 12), and the same step feeds the
		// canvas and the label so they agree.
		int step = newValue.intValue();
		_dialog._plotCanvas.setTime(step);
		ReservoirLayoutPlotDialog.getTimeLabel(_dialog).setText(
				new RunTimeStep(ReservoirLayoutPlotDialog.getRunTimeWindow(_dialog)).dateTimeString(step));
	}
}
