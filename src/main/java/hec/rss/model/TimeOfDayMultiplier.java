/*
 * Holds 24 hourly multipliers, all 1.0 by default, read by hour ending 1 to 24.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * Multipliers for the 24 hours of a day, by hour ending (1 to 24).
 */
public class TimeOfDayMultiplier implements Serializable {

	double[] _hourly = new double[24];

	public TimeOfDayMultiplier() {
		java.util.Arrays.fill(_hourly, 1.0);
	}

	public double getHourlyMultiplier(int hourEnding) {
		// Hour 1 is index 0; values outside 1 to 24 throw ArrayIndexOutOfBoundsException.
		return _hourly[hourEnding - 1];
	}

	/**
	 * Returns the multiplier of the hour as a fraction of the sum of all 24.
	 */
	public double getHourlyWeightedMultiplier(int hourEnding) {
		double sum = 0;
		for (int i = 0; i < 24; i++)
			sum += _hourly[i];
		// With all multipliers at 1.0 each hour gets 1/24; a zero sum also gives 1/24 instead of
		// dividing by zero.
		return sum == 0 ? 1. / 24. : _hourly[hourEnding - 1] / sum;
	}
}
