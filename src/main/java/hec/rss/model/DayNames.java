/*
 * Day names indexed from 0, so a DayOfWeekMultiplier day number minus one is the index of its
 * name.
 */
package hec.rss.model;

/**
 * Names of the days of the week, Sunday first, as DayOfWeekMultiplier numbers them.
 */
public class DayNames {

	public static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
}
