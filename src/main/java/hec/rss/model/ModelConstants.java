/*
 * Exposes the shared day-name array; it is the same array object as DayNames.DAYS.
 */
package hec.rss.model;

/**
 * Constants of the model: the day names a day-of-week scalar takes.
 */
public class ModelConstants {

	public static final String[] DAYS = DayNames.DAYS;
}
