/*
 * Holds seven day multipliers, all 1 until set, stored at the day number less SUNDAY, and looks up
 * the one for a step's day.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import java.io.Serializable;

/**
 * A multiplier for each day of the week, Sunday (1) to Saturday (7), numbered as
 * RunTimeStep.getDayOfWeek numbers them.
 */
public class DayOfWeekMultiplier implements Serializable {

	public static final int SUNDAY = 1;
	public static final int SATURDAY = 7;

	double[] _multipliers = { 1, 1, 1, 1, 1, 1, 1 };

	public DayOfWeekMultiplier() {
	}

	public double getMultiplier(int day) {
		// Saturday (7) maps to index 6; a day outside 1 to 7 throws
		// ArrayIndexOutOfBoundsException, and the setter does the same.
		return _multipliers[day - SUNDAY];
	}

	public void setMultiplier(int day, double value) {
		_multipliers[day - SUNDAY] = value;
	}

	/**
	 * Returns the multiplier of the day of the step.
	 */
	public double getMultiplier(RunTimeStep step) {
		// The day number comes from the step's time, so the same step always gets the same
		// multiplier.
		return getMultiplier(RunTimeStep.getDayOfWeek(step.getHecTime()));
	}
}
