/*
 * A table of x and y values held in two parallel arrays of equal length. The values are looked up
 * by linear interpolation through Interpolate in either direction, or by a natural cubic spline.
 * The parameter ids and unit system supply names and units when the values are turned into a
 * one-curve PairedDataContainer. setData takes only the first curve of a record. Lookups assume
 * the searched array rises, which canInterpX and canInterpY check.
 */
package hec.model;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A curve of x and y values (rating curve, storage table, ...), with lookup by linear
 * interpolation in either direction. Past the ends of the table the end segment is extended.
 */
public class PairedValues implements Serializable, Cloneable {

  /**
   * addPair, clearValues and setData keep the two arrays the same length. getXArray and getYArray
   * return the live arrays, so edits through them change the curve.
   */
  protected double[] _xValues = new double[0];
  protected double[] _yValues = new double[0];
  protected int _paramXId = -1;
  protected int _paramYId = -1;
  protected int _unitSystem = 1;
  protected double _datum = 0.;
  protected DSSIdentifier _dssIdentifier;

  public PairedValues() {
  }

  public int size() {
    return _xValues.length;
  }

  public double[] getXArray() {
    return _xValues;
  }

  public double[] getYArray() {
    return _yValues;
  }

  public double getXValue(int i) {
    return _xValues[i];
  }

  public double getYValue(int i) {
    return _yValues[i];
  }

  public void addPair(double x, double y) {
    int n = _xValues.length;
    // Each add copies both arrays, so building n points costs n squared copies.
    _xValues = Arrays.copyOf(_xValues, n + 1);
    _yValues = Arrays.copyOf(_yValues, n + 1);
    _xValues[n] = x;
    _yValues[n] = y;
  }

  public void clearValues() {
    _xValues = new double[0];
    _yValues = new double[0];
  }

  /** @return y at x, interpolated linearly on the x values */
  public double getYValue(double x) {
    // Needs x ascending. With x [0,10], y [0,100] and x=5 the result is 50; an empty table gives
    // NaN.
    return Interpolate.linearInterpolate(_xValues, _yValues, x, size());
  }

  /** @return x at y, interpolated linearly on the y values */
  public double getXValue(double y) {
    // Swaps the arrays, so y must rise. With the same table, y=50 gives 5.
    return Interpolate.linearInterpolate(_yValues, _xValues, y, size());
  }

  public double interpolateValue(double x) {
    return getYValue(x);
  }

  /**
   * @return y at x on a natural cubic spline through the points; linear with fewer than three
   * points or outside the table
   */
  public double interpolateValueCubicSpline(double x) {
    int n = size();
    // The spline is used only strictly inside the table with three or more points, so findInterval
    // later returns 0..n-2.
    if (n < 3 || x <= _xValues[0] || x >= _xValues[n - 1]) {
      return getYValue(x);
    }
    // second derivatives at the points, by the tridiagonal system of the natural spline
    double[] d2 = new double[n];
    double[] u = new double[n];
    for (int i = 1; i < n - 1; i++) {
      double sig = (_xValues[i] - _xValues[i - 1]) / (_xValues[i + 1] - _xValues[i - 1]);
      double p = sig * d2[i - 1] + 2.;
      d2[i] = (sig - 1.) / p;
      u[i] = (_yValues[i + 1] - _yValues[i]) / (_xValues[i + 1] - _xValues[i])
          - (_yValues[i] - _yValues[i - 1]) / (_xValues[i] - _xValues[i - 1]);
      u[i] = (6. * u[i] / (_xValues[i + 1] - _xValues[i - 1]) - sig * u[i - 1]) / p;
    }
    // Zero curvature at the last point closes the natural spline, and back substitution then fills
    // d2 from right to left.
    d2[n - 1] = 0.;
    for (int k = n - 2; k >= 0; k--) {
      d2[k] = d2[k] * d2[k + 1] + u[k];
    }
    int lo = findInterval(x);
    int hi = lo + 1;
    double h = _xValues[hi] - _xValues[lo];
    // a and b are the weights of the two ends; they sum to 1, so at a node the cubic term vanishes
    // and the table y is returned.
    double a = (_xValues[hi] - x) / h;
    double b = (x - _xValues[lo]) / h;
    return a * _yValues[lo] + b * _yValues[hi]
        + ((a * a * a - a) * d2[lo] + (b * b * b - b) * d2[hi]) * (h * h) / 6.;
  }

  /** @return the index of the last x value not above x, 0 when x is below the table */
  public int findInterval(double x) {
    int i = Interpolate.bisearch(_xValues, x, size());
    // -1 below the table becomes 0 so that the index can start a segment.
    return i < 0 ? 0 : i;
  }

  /** @return whether the x values rise strictly, so y can be looked up by x */
  public boolean canInterpX() {
    return isIncreasing(_xValues);
  }

  /** @return whether the y values rise strictly, so x can be looked up by y */
  public boolean canInterpY() {
    return isIncreasing(_yValues);
  }

  private static boolean isIncreasing(double[] values) {
    for (int i = 1; i < values.length; i++) {
      // Equal neighbours fail as well, because a flat run makes the inverse lookup ambiguous.
      if (values[i] <= values[i - 1]) {
        return false;
      }
    }
    return true;
  }

  public double getMaxY() {
    // An empty table returns negative infinity.
    double max = Double.NEGATIVE_INFINITY;
    for (double y : _yValues) {
      max = Math.max(max, y);
    }
    return max;
  }

  public void setParamXId(int id) {
    _paramXId = id;
  }

  public void setParamYId(int id) {
    _paramYId = id;
  }

  public int getParamXId() {
    return _paramXId;
  }

  public int getParamYId() {
    return _paramYId;
  }

  public String getParamXString() {
    return Parameter.getParamString(_paramXId);
  }

  /** The curve's label: the name of its Y parameter. */
  public String getCurveLabel() {
    return getParamYString();
  }

  public String getParamYString() {
    return Parameter.getParamString(_paramYId);
  }

  public void setUnitSystem(int unitSystem) {
    _unitSystem = unitSystem;
  }

  public int getUnitSystem() {
    return _unitSystem;
  }

  public void setDatum(double datum) {
    _datum = datum;
  }

  public void setDatum(ParamDouble datum) {
    _datum = datum.getValue();
  }

  public void getDatum(ParamDouble datum) {
    datum.setValue(_datum);
  }

  public void setDssIdentifer(DSSIdentifier dssIdentifier) {
    _dssIdentifier = dssIdentifier;
  }

  /** Take the values of the first curve of a paired data record. */
  public void setData(PairedDataContainer pdc) {
    int n = pdc.numberOrdinates;
    // Arrays.copyOf pads with zeros when numberOrdinates is longer than the arrays and cuts them
    // when it is shorter.
    _xValues = Arrays.copyOf(pdc.xOrdinates, n);
    _yValues = Arrays.copyOf(pdc.yOrdinates[0], n);
  }

  /** @return the values as a paired data record of one curve */
  public PairedDataContainer getPairedDataContainer() {
    PairedDataContainer pdc = new PairedDataContainer();
    pdc.numberOrdinates = size();
    pdc.numberCurves = 1;
    // Clones, so that changes to the record do not reach this curve.
    pdc.xOrdinates = _xValues.clone();
    pdc.yOrdinates = new double[][] {_yValues.clone()};
    pdc.xparameter = getParamXString();
    pdc.yparameter = getParamYString();
    pdc.xunits = Parameter.getUnitsStringForSystem(_paramXId, _unitSystem);
    pdc.yunits = Parameter.getUnitsStringForSystem(_paramYId, _unitSystem);
    if (_dssIdentifier != null) {
      pdc.fullName = _dssIdentifier.getDSSPath();
    }
    return pdc;
  }

  @Override
  public PairedValues clone() {
    try {
      // The shallow copy shares _dssIdentifier. Only the value arrays are duplicated.
      PairedValues copy = (PairedValues) super.clone();
      copy._xValues = _xValues.clone();
      copy._yValues = _yValues.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      // This cannot happen, because the class implements Cloneable.
      return null;
    }
  }
}
