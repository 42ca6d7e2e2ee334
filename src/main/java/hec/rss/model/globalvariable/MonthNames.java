/*
 * Index 0 is January, so month m counted from 1 is MONTHS[m - 1]; the array is public and shared.
 */
package hec.rss.model.globalvariable;

/**
 * Names of the months of the year, January first.
 */
public class MonthNames {

	public static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December" };
}
