/*
 * Converts slider values to date-time labels of the dialog's run time window and back.
 */
package hec.rss.client.jfx;

import hec.model.RunTimeStep;

import javafx.util.StringConverter;

/**
 * Labels the ticks of the time slider with the date and time of their step.
 */
class TimeLabelFormatter extends StringConverter<Double>
{
	private final ReservoirLayoutPlotDialog _dialog;

	TimeLabelFormatter(ReservoirLayoutPlotDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public String toString(Double step)
	{
		// A fractional value is truncated, so 3.9 is labelled as step 3.
		return new RunTimeStep(ReservoirLayoutPlotDialog.getRunTimeWindow(_dialog)).dateTimeString(step.intValue());
	}

	/** Finds the step whose label is the text; 0 when none is. */
	@Override
	public Double fromString(String text)
	{
		RunTimeStep step = new RunTimeStep(ReservoirLayoutPlotDialog.getRunTimeWindow(_dialog));
		int steps = ReservoirLayoutPlotDialog.getRunTimeWindow(_dialog).getNumSteps();
		// Steps 0 through getNumSteps are tried in order, numSteps+1 labels in all; the first
		// match wins, and text matching none gives step 0.
		for (int i = 0; i <= steps; i++)
			if (step.dateTimeString(i).equals(text))
				return Double.valueOf(i);
		return Double.valueOf(0);
	}
}
