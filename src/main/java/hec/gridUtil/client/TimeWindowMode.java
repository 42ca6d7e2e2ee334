/*
 * Lets a mode report whether its time window is absolute, and give it either as times or as a
 * relative length.
 */
package hec.gridUtil.client;

import hec.heclib.util.HecTime;

/**
 * A mode that keeps a time window the operation dialogs start from.
 */
public interface TimeWindowMode
{
	public boolean isAbsoluteTimeWindow();

	public HecTime[] getAbsTimeWindow();

	/**
	 * @return length and unit, such as "1 Day"
	 */
	public String getRelTimeWindow();
}
