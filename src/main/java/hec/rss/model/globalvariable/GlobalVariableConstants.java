/*
 * Exposes the same array object as MonthNames.MONTHS, so an element changed through either name
 * changes both.
 */
package hec.rss.model.globalvariable;

/**
 * Constants of global variables: the month names a month-of-year scalar takes.
 */
public class GlobalVariableConstants {

	public static final String[] MONTHS = MonthNames.MONTHS;
}
