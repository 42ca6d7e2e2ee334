/*
 * Spreads a firm energy requirement over generation periods. It counts how many run steps a period
 * holds and where a step falls within it, and it fills the per-step pattern and requirement
 * arrays. A period is one step, one day, or seven days counted from the stored start day.
 * initEnergyPattern takes the requirement from the seasonal record when that record has values,
 * and otherwise from the month's value capped by capacity.
 */
package hec.rss.model;

import hec.heclib.util.HecTime;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.SeasonalRecord;

/**
 * The energy a firm energy rule must make, spread over the steps of its generation period
 * (one step, a day, or a week from the period's start day) by the generation pattern.
 */
public class FirmEnergyPattern {

	private final int				_generationPeriod;
	private final int				_startDayOfPeriod;
	private final double			_installedCapacity;
	private final SeasonalRecord	_seasonalRequirement;
	private final double[]			_monthlyRequirements;

	public FirmEnergyPattern(int requirementVariation, int requirementSpecifiedAs, double[] monthlyRequirements,
			int generationPeriod, int startDayOfPeriod, int startingDay, int dayBelongsToTerm,
			SeasonalRecord seasonalRequirement, double installedCapacity, RssSystem system) {
		_monthlyRequirements = monthlyRequirements;
		_generationPeriod = generationPeriod;
		_startDayOfPeriod = startDayOfPeriod;
		_seasonalRequirement = seasonalRequirement;
		_installedCapacity = installedCapacity;
	}

	/**
	 * Returns the number of steps of the generation period of the step.
	 */
	public int getPeriodSteps(RunTimeStep step) {
		int seconds = step.getTimeStepSeconds();
		if (_generationPeriod == PowerGenerationOptions.GENERATION_PERIOD_STEP)
			return 1;
		int days = _generationPeriod == PowerGenerationOptions.GENERATION_PERIOD_DAILY ? 1 : 7;
		// Example: hourly steps give 24 for a daily period and 168 for a weekly one; a step longer
		// than the period gives 0 by integer division, which is raised to 1.
		return Math.max(1, 86400 * days / seconds);
	}

	/**
	 * Returns the position of the step in its generation period (0 for the first step).
	 */
	public int getStepInPeriod(RunTimeStep step) {
		if (_generationPeriod == PowerGenerationOptions.GENERATION_PERIOD_STEP)
			return 0;
		int seconds = step.getTimeStepSeconds();
		HecTime time = step.getHecTime();
		int secondsAfterMidnight = time.minutesSinceMidnight() * 60;
		// A time of exactly midnight is counted as the end of the previous day, so with hourly
		// steps it gives 86400 / 3600 - 1 = 23, and 01:00 gives 0.
		if (secondsAfterMidnight == 0)
			secondsAfterMidnight = 86400;
		int from = secondsAfterMidnight / seconds - 1;
		if (_generationPeriod == PowerGenerationOptions.GENERATION_PERIOD_WEEKLY) {
			// Weekly periods add the whole days since the start day, wrapped to 0..6; with hourly
			// steps a distance of 2 adds 48.
			int distance = RunTimeStep.getDayOfWeek(time) - _startDayOfPeriod;
			if (distance < 0)
				distance += 7;
			from += 86400 * distance / seconds;
		}
		return from;
	}

	/**
	 * Fills the storage limits with the pattern of each step and the limit values with the
	 * energy requirement of its month (the seasonal record when it has values).
	 */
	public void initEnergyPattern(RunTimeWindow rtw, PowerGenerationPatternContainer patterns, double[] storageLimits, double[] limitValues) {
		patterns.fillPatternTS(rtw, storageLimits);
		RunTimeStep step = new RunTimeStep(rtw);
		// A null limitValues array leaves only the pattern filled.
		for (int i = 0; limitValues != null && i < limitValues.length; i++) {
			step.setStep(i);
			if (_seasonalRequirement != null && _seasonalRequirement.size() > 0)
				limitValues[i] = _seasonalRequirement.interpolate(step);
			else
				limitValues[i] = Math.min(_monthlyRequirements[step.month() - 1], _installedCapacity * 24 * 31);
		}
	}
}
