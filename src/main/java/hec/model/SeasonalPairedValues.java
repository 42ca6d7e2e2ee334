/*
 * Stores a family of y-by-x curves, one per time of the year, as PairedValuesExt rows (x, then one
 * y per time) together with the matching array of times. setArrays and setData fill it.
 * interpolate finds y at x on each curve and then interpolates across the times with
 * SeasonalRecord. getPairedDataContainer writes it out with times and x swapped in the same way
 * that setData reads them.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;

/**
 * A seasonal family of curves: one curve of y by x for each time of the year (times as in
 * SeasonalRecord). Its curves are the seasonal times.
 */
public class SeasonalPairedValues extends PairedValuesExt {

  protected int[] _timeArray;

  public SeasonalPairedValues() {
  }

  public int[] getTimeArray() {
    return _timeArray;
  }

  /**
   * Replace the values.
   * @param x the x values
   * @param yData the y values by time, then x
   * @param timeArray the times of the year
   */
  public void setArrays(double[] x, double[][] yData, int[] timeArray) {
    // yData is indexed [time][x] and is transposed into rows: x = (0, 10) and yData = ((1, 2), (3,
    // 4)) give rows 0: (1, 3) and 10: (2, 4).
    _data.clear();
    _numCurves = timeArray.length;
    for (int i = 0; i < x.length; i++) {
      double[] y = new double[timeArray.length];
      for (int t = 0; t < timeArray.length; t++) {
        y[t] = yData[t][i];
      }
      _data.add(new ValueSet(x[i], y));
    }
    // Kept by reference, so changing the caller's array changes this object's times.
    _timeArray = timeArray;
  }

  public void scaleValues(double factor) {
    for (ValueSet row : _data) {
      for (int t = 0; t < row.yval.length; t++) {
        row.yval[t] *= factor;
      }
    }
  }

  /** @return y at x on the curve of each time, interpolated linearly between the times */
  public double interpolate(HecTime time, double x) {
    double[] values = new double[_numCurves];
    for (int t = 0; t < _numCurves; t++) {
      values[t] = getYValue(x, t);
    }
    // Always linear across times, wrapping between the last time and the first time a year later.
    return SeasonalRecord.interpolate(_timeArray, values, SeasonalRecord.seasonalTime(time), true);
  }

  /** Take a paired data record whose x ordinates are the times and whose curves are the x values. */
  @Override
  public void setData(PairedDataContainer pdc) {
    int numTimes = pdc.numberOrdinates;
    int[] times = new int[numTimes];
    double[][] yData = new double[numTimes][pdc.numberCurves];
    double[] x = new double[pdc.numberCurves];
    for (int t = 0; t < numTimes; t++) {
      // Times are cast to int, so any fraction in an ordinate is dropped.
      times[t] = (int) pdc.xOrdinates[t];
      for (int i = 0; i < pdc.numberCurves; i++) {
        yData[t][i] = pdc.yOrdinates[i][t];
      }
    }
    for (int i = 0; i < x.length; i++) {
      // Each label must hold a number or parseDouble throws NumberFormatException;
      // getPairedDataContainer writes labels with Double.toString, e.g. 10.0.
      x[i] = Double.parseDouble(pdc.labels[i].trim());
    }
    setArrays(x, yData, times);
  }

  /** @return a paired data record whose x ordinates are the times and whose curves are the x values */
  @Override
  public PairedDataContainer getPairedDataContainer() {
    PairedDataContainer pdc = super.getPairedDataContainer();
    double[] x = getXArray();
    double[][] yData = getYData();
    // With no times the record has no ordinates but still one label per x.
    pdc.numberOrdinates = _timeArray == null ? 0 : _timeArray.length;
    pdc.numberCurves = x.length;
    pdc.xOrdinates = new double[pdc.numberOrdinates];
    pdc.yOrdinates = new double[x.length][pdc.numberOrdinates];
    pdc.labels = new String[x.length];
    pdc.labelsUsed = true;
    for (int t = 0; t < pdc.numberOrdinates; t++) {
      pdc.xOrdinates[t] = _timeArray[t];
      for (int i = 0; i < x.length; i++) {
        pdc.yOrdinates[i][t] = yData[t][i];
      }
    }
    for (int i = 0; i < x.length; i++) {
      pdc.labels[i] = Double.toString(x[i]);
    }
    return pdc;
  }

  @Override
  public SeasonalPairedValues clone() {
    SeasonalPairedValues copy = (SeasonalPairedValues) super.clone();
    if (_timeArray != null) {
      copy._timeArray = _timeArray.clone();
    }
    return copy;
  }
}
