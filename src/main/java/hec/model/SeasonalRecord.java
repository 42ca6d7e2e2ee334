/*
 * Holds a yearly schedule as parallel arrays of times of the year and values. It answers the value
 * at any date by mapping the date onto the year 1900 with seasonalTime and interpolating with the
 * static interpolate, which SeasonalPairedValues also uses. _interpolationType picks linear or
 * stepwise.
 */
package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * A seasonal schedule: values at times of a year, repeated every year. Times are minutes in
 * the year 1900 (as HecTime values, so 1440 is 01Jan1900 0000); between the last time and the
 * first time of the next year the schedule wraps around.
 */
public class SeasonalRecord implements Serializable, Cloneable {

  // interpolation type 2 is linear between times; any other takes the value of the last time
  // at or before
  private static final int LINEAR = 2;

  /**
   * 365 days of 1440 minutes; no leap day is added when wrapping.
   */
  static final int MINUTES_PER_YEAR = 525600;

  protected int[] _timeArray;
  protected double[] _dataArray;
  protected int _interpolationType = LINEAR;
  protected int _parameterId = -1;
  protected int _unitSystem = 1;
  protected String _curveLabel;

  public SeasonalRecord() {
  }

  public void setArrays(int[] timeArray, double[] dataArray) {
    // Kept by reference; size() counts the times, so dataArray needs at least as many values.
    _timeArray = timeArray;
    _dataArray = dataArray;
  }

  public int[] getTimeArray() {
    return _timeArray;
  }

  public double[] getDataArray() {
    return _dataArray;
  }

  public void clear() {
    _timeArray = null;
    _dataArray = null;
  }

  public int size() {
    return _timeArray == null ? 0 : _timeArray.length;
  }

  public int getTime(int i) {
    return _timeArray[i];
  }

  public double getValue(int i) {
    return _dataArray[i];
  }

  public void setInterpolationType(int interpolationType) {
    _interpolationType = interpolationType;
  }

  public void setParameterId(int parameterId) {
    _parameterId = parameterId;
  }

  public void setUnitSystem(int unitSystem) {
    _unitSystem = unitSystem;
  }

  public void setCurveLabel(String curveLabel) {
    _curveLabel = curveLabel;
  }

  public double getLargestValue() {
    // An empty record gives negative infinity.
    double max = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < size(); i++) {
      max = Math.max(max, _dataArray[i]);
    }
    return max;
  }

  public void scaleValues(double factor) {
    for (int i = 0; i < size(); i++) {
      _dataArray[i] *= factor;
    }
  }

  /** @return the value at a time of the year, in minutes as the time array */
  public double interpolateStepValue(int time) {
    return interpolate(_timeArray, _dataArray, time, _interpolationType == LINEAR);
  }

  public double interpolate(HecTime time) {
    return interpolateStepValue(seasonalTime(time));
  }

  public double interpolate(RunTimeStep step) {
    return interpolate(step.getHecTime());
  }

  /** @return the time of the year of a date, in minutes of the year 1900 */
  static int seasonalTime(HecTime time) {
    // Worked example: 01Jan of any year at 0000 gives 1440, this class's time for 01Jan1900 0000;
    // dropping the year lets dates of every year compare against the one schedule.
    return HecTime.iymdjl(1900, time.month(), time.day()) * 1440 + time.hour() * 60 + time.minute();
  }

  /**
   * Interpolate a seasonal schedule at a time of the year; before the first time or after the
   * last one, between the last time and the first time a year later.
   */
  static double interpolate(int[] times, double[] values, int time, boolean linear) {
    int n = times == null ? 0 : times.length;
    // No times give NaN, and one time gives its value at every date.
    if (n == 0) {
      return Double.NaN;
    }
    if (n == 1) {
      return values[0];
    }
    int i = Interpolate.bisearch(times, time, n);
    int t0;
    int t1;
    double v0;
    double v1;
    // A negative index brackets between the last time moved back a year and the first time; index
    // n - 1 brackets between the last time and the first time a year on. E.g. times (100000,
    // 400000), values (10, 20) at 500000: t0 = 400000, t1 = 625600, value 20 - 10 * 100000 /
    // 225600 = 15.57.
    if (i < 0) {
      t0 = times[n - 1] - MINUTES_PER_YEAR;
      v0 = values[n - 1];
      t1 = times[0];
      v1 = values[0];
    } else if (i == n - 1) {
      t0 = times[n - 1];
      v0 = values[n - 1];
      t1 = times[0] + MINUTES_PER_YEAR;
      v1 = values[0];
    } else {
      t0 = times[i];
      v0 = values[i];
      t1 = times[i + 1];
      v1 = values[i + 1];
    }
    // Stepwise gives the earlier value; equal bracket times are also taken as a step so the
    // division never divides by zero.
    if (!linear || t1 == t0) {
      return v0;
    }
    return v0 + (time - t0) * (v1 - v0) / (t1 - t0);
  }

  @Override
  public SeasonalRecord clone() throws CloneNotSupportedException {
    SeasonalRecord copy = (SeasonalRecord) super.clone();
    // The arrays are copied, so scaling the copy leaves this record alone.
    if (_timeArray != null) {
      copy._timeArray = _timeArray.clone();
      copy._dataArray = _dataArray.clone();
    }
    return copy;
  }
}
