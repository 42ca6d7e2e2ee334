/*
 * Interface for the time filter a read applies. It has an on/off switch, and a begin and an end
 * that are each either an absolute date or a millisecond offset, chosen by that end's relative
 * flag. An optional duration match is given as an interval unit and an amount.
 * TimeSpanFilteringType sets the rule for testing a TIN's span against the window. Setters have no
 * return values and may be called in any order.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;

import java.util.Date;

/**
 * Which TINs a read keeps by time: a window given by absolute dates or by offsets from a reference
 * time, and optionally only TINs of one duration.
 */
public interface TimeFilterOptions {

	public boolean isEnableTimeFiltering();

	public void setEnableTimeFiltering(boolean enable);

	/**
	 * The begin and end each have their own relative flag, so one end can be absolute while the
	 * other is relative.
	 */
	public boolean isBegDateRelative();

	public void setIsBegDateRelative(boolean relative);

	public boolean isEndDateRelative();

	public void setIsEndDateRelative(boolean relative);

	public Date getAbsoluteBegDate();

	public void setAbsoluteBegDate(Date date);

	public Date getAbsoluteEndDate();

	public void setAbsoluteEndDate(Date date);

	public long getRelativeBegDateMs();

	public void setRelativeBegDateMs(long offsetMs);

	public long getRelativeEndDateMs();

	public void setRelativeEndDateMs(long offsetMs);

	public boolean isEnableDurationFiltering();

	public void setEnableDurationFiltering(boolean enable);

	public DURATIONCHOICES getDurationInterval();

	public void setDurationInterval(DURATIONCHOICES interval);

	public int getDurationAmount();

	public void setDurationAmount(int amount);

	public TimeSpanFilteringType getTimeSpanFilteringType();

	public void setTimeSpanFilteringType(TimeSpanFilteringType type);

	/** Which part of a TIN's time span must lie in the window */
	public enum TimeSpanFilteringType {
		StartTime,
		Union,
		Intersection
	}
}
