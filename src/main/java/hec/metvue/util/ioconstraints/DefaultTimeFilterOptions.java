/*
 * Plain mutable holder for every TimeFilterOptions setting. Each getter returns its field, and
 * each setter stores its value without checks, so nulls and negative amounts pass through
 * unchanged. By default, time filtering and duration filtering are both off, the absolute dates
 * are null and the offsets are zero, so a new instance filters nothing until it is configured.
 * There is no locking, so one instance shared across threads needs outside synchronization.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;

import java.util.Date;

/**
 * Time filter options held in memory; filtering is off until enabled.
 */
public class DefaultTimeFilterOptions implements TimeFilterOptions {

	private boolean _enableTimeFiltering = false;
	private boolean _begDateRelative = false;
	private boolean _endDateRelative = false;
	/**
	 * Both stay null until set, so readers of the absolute dates must handle null.
	 */
	private Date _absoluteBegDate = null;
	private Date _absoluteEndDate = null;
	/**
	 * Millisecond offsets that pair with the two relative flags; both start at zero.
	 */
	private long _relativeBegDateMs = 0L;
	private long _relativeEndDateMs = 0L;
	private boolean _enableDurationFiltering = false;
	/**
	 * Interval and amount together give the duration matched when duration filtering is on; the
	 * defaults mean one hour (Hours times 1).
	 */
	private DURATIONCHOICES _durationInterval = DURATIONCHOICES.Hours;
	private int _durationAmount = 1;
	/**
	 * By default, only the start of a TIN's time span is tested against the window.
	 */
	private TimeSpanFilteringType _timeSpanFilteringType = TimeSpanFilteringType.StartTime;

	@Override
	public boolean isEnableTimeFiltering() {
		return _enableTimeFiltering;
	}

	@Override
	public void setEnableTimeFiltering(boolean enable) {
		_enableTimeFiltering = enable;
	}

	@Override
	public boolean isBegDateRelative() {
		return _begDateRelative;
	}

	@Override
	public void setIsBegDateRelative(boolean relative) {
		_begDateRelative = relative;
	}

	@Override
	public boolean isEndDateRelative() {
		return _endDateRelative;
	}

	@Override
	public void setIsEndDateRelative(boolean relative) {
		_endDateRelative = relative;
	}

	@Override
	public Date getAbsoluteBegDate() {
		return _absoluteBegDate;
	}

	@Override
	public void setAbsoluteBegDate(Date date) {
		_absoluteBegDate = date;
	}

	@Override
	public Date getAbsoluteEndDate() {
		return _absoluteEndDate;
	}

	@Override
	public void setAbsoluteEndDate(Date date) {
		_absoluteEndDate = date;
	}

	@Override
	public long getRelativeBegDateMs() {
		return _relativeBegDateMs;
	}

	@Override
	public void setRelativeBegDateMs(long offsetMs) {
		_relativeBegDateMs = offsetMs;
	}

	@Override
	public long getRelativeEndDateMs() {
		return _relativeEndDateMs;
	}

	@Override
	public void setRelativeEndDateMs(long offsetMs) {
		_relativeEndDateMs = offsetMs;
	}

	@Override
	public boolean isEnableDurationFiltering() {
		return _enableDurationFiltering;
	}

	@Override
	public void setEnableDurationFiltering(boolean enable) {
		_enableDurationFiltering = enable;
	}

	@Override
	public DURATIONCHOICES getDurationInterval() {
		return _durationInterval;
	}

	@Override
	public void setDurationInterval(DURATIONCHOICES interval) {
		_durationInterval = interval;
	}

	@Override
	public int getDurationAmount() {
		return _durationAmount;
	}

	@Override
	public void setDurationAmount(int amount) {
		// No range check is made, so zero or a negative amount is stored as given.
		_durationAmount = amount;
	}

	@Override
	public TimeSpanFilteringType getTimeSpanFilteringType() {
		return _timeSpanFilteringType;
	}

	@Override
	public void setTimeSpanFilteringType(TimeSpanFilteringType type) {
		_timeSpanFilteringType = type;
	}
}
