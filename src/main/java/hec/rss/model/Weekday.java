/*
 * Checks that a day number lies in the inclusive range from DayOfWeekMultiplier.SUNDAY to
 * SATURDAY.
 */
package hec.rss.model;

/**
 * Days of the week, numbered as DayOfWeekMultiplier numbers them.
 */
public class Weekday {

	/**
	 * Tells whether the number is a day of the week.
	 */
	public static boolean isValid(int day) {
		return day >= DayOfWeekMultiplier.SUNDAY && day <= DayOfWeekMultiplier.SATURDAY;
	}
}
