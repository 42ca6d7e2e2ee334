/*
 * A set of curves that share x values. Each row is a ValueSet that holds one x and one y per
 * curve. _numCurves tracks the widest row that has been added, and setNumY forces every row to
 * that width. getYArray and getYData take columns out of the rows, and setData and
 * getPairedDataContainer convert between rows and a record stored curve by curve. Curve labels
 * travel with the record; getCurveLabelValues reads them as numbers for two-variable tables.
 */
package hec.model;

import hec.data.Parameter;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * A family of curves on one set of x values: each row is an x value with a y value per curve,
 * and each curve has a label (for a two variable table, the value of the second variable).
 */
public class PairedValuesExt implements Serializable, Cloneable {

  /**
   * Rows may differ in length until setNumY or setData evens them out.
   */
  protected Vector<ValueSet> _data = new Vector<ValueSet>();
  /**
   * addPair only ever raises this count. setArrays and setData reset it, but clearValues does not.
   */
  protected int _numCurves = 0;
  protected String[] _curveLabels;
  protected int _paramXId = -1;
  protected int _paramYId = -1;
  protected int _paramZId = -1;
  protected int _unitSystem = 1;
  protected DSSIdentifier _dssIdentifier;

  public PairedValuesExt() {
  }

  public int size() {
    return _data.size();
  }

  public int getNumberCurves() {
    return _numCurves;
  }

  /** Set the number of curves; rows get their y values cut or padded with 0. */
  public void setNumY(int numY) {
    _numCurves = numY;
    for (ValueSet row : _data) {
      // Pads with zeros or cuts. For example, [1,2] with numY 3 becomes [1,2,0].
      row.yval = Arrays.copyOf(row.yval, numY);
    }
  }

  public Vector<ValueSet> getDataVector() {
    return _data;
  }

  public void addPair(double x, double[] y) {
    _data.add(new ValueSet(x, y));
    _numCurves = Math.max(_numCurves, y.length);
  }

  public void clearValues() {
    _data.clear();
  }

  /**
   * Replace the values.
   * @param x the x values
   * @param y the y values by row, then curve
   */
  public void setArrays(double[] x, double[][] y) {
    _data.clear();
    // Reset so that the count comes from the new rows only. A y array with fewer rows than x
    // throws.
    _numCurves = 0;
    for (int i = 0; i < x.length; i++) {
      addPair(x[i], y[i].clone());
    }
  }

  public double[] getXArray() {
    double[] x = new double[_data.size()];
    for (int i = 0; i < x.length; i++) {
      x[i] = _data.get(i).xval;
    }
    return x;
  }

  public double getXValue(int i) {
    return _data.get(i).xval;
  }

  /** @return the values of one curve */
  public double[] getYArray(int curve) {
    double[] y = new double[_data.size()];
    for (int i = 0; i < y.length; i++) {
      // Throws when a row is shorter than the curve index.
      y[i] = _data.get(i).yval[curve];
    }
    return y;
  }

  /** @return the values of the first curve */
  public double[] getYArray() {
    return getYArray(0);
  }

  /** @return the y values by curve, then row */
  public double[][] getYData() {
    // Transposes the data: the result is indexed by curve and then by row, with one array per
    // curve.
    double[][] y = new double[_numCurves][];
    for (int j = 0; j < _numCurves; j++) {
      y[j] = getYArray(j);
    }
    return y;
  }

  /** @return y at x on one curve, interpolated linearly */
  public double getYValue(double x, int curve) {
    // Builds both columns on every call, so each lookup costs a pass over all rows.
    return Interpolate.linearInterpolate(getXArray(), getYArray(curve), x, size());
  }

  public double getLargestValue() {
    double max = Double.NEGATIVE_INFINITY;
    for (ValueSet row : _data) {
      // No rows, or rows that are all empty, give negative infinity.
      for (double y : row.yval) {
        max = Math.max(max, y);
      }
    }
    return max;
  }

  /** Insert a curve before the curve at index, with every value set to value. */
  public void insertCurve(int index, double value) {
    for (ValueSet row : _data) {
      double[] y = new double[row.yval.length + 1];
      // Shifts the later values right. For example, [a,b] with index 1 and value v becomes
      // [a,v,b].
      System.arraycopy(row.yval, 0, y, 0, index);
      y[index] = value;
      System.arraycopy(row.yval, index, y, index + 1, row.yval.length - index);
      row.yval = y;
    }
    _numCurves++;
  }

  public void removeCurve(int index) {
    for (ValueSet row : _data) {
      double[] y = new double[row.yval.length - 1];
      System.arraycopy(row.yval, 0, y, 0, index);
      // Closes the gap. For example, [a,b,c] with index 1 becomes [a,c].
      System.arraycopy(row.yval, index + 1, y, index, y.length - index);
      row.yval = y;
    }
    _numCurves--;
  }

  /** @return whether the x values rise strictly */
  public boolean canInterpX() {
    for (int i = 1; i < _data.size(); i++) {
      if (_data.get(i).xval <= _data.get(i - 1).xval) {
        return false;
      }
    }
    return true;
  }

  public String[] getCurveLabels() {
    return _curveLabels;
  }

  public void setCurveLabels(String[] curveLabels) {
    _curveLabels = curveLabels;
  }

  /** @return the curve labels as numbers, or null when a label is not a number */
  public double[] getCurveLabelValues() {
    if (_curveLabels == null) {
      return null;
    }
    double[] values = new double[_curveLabels.length];
    try {
      for (int i = 0; i < values.length; i++) {
        // Labels are trimmed first, and one label that is not a number makes the whole result
        // null.
        values[i] = Double.parseDouble(_curveLabels[i].trim());
      }
    } catch (NumberFormatException e) {
      return null;
    }
    return values;
  }

  public void setParamXId(int id) {
    _paramXId = id;
  }

  public void setParamYId(int id) {
    _paramYId = id;
  }

  public void setParamZId(int id) {
    _paramZId = id;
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

  public String getParamYString() {
    return Parameter.getParamString(_paramYId);
  }

  public String getParamXUnitsString() {
    return Parameter.getUnitsStringForSystem(_paramXId, _unitSystem);
  }

  public String getParamYUnitsString() {
    return Parameter.getUnitsStringForSystem(_paramYId, _unitSystem);
  }

  public void setUnitSystem(int unitSystem) {
    _unitSystem = unitSystem;
  }

  public int getUnitSystem() {
    return _unitSystem;
  }

  public void setDssIdentifier(DSSIdentifier dssIdentifier) {
    _dssIdentifier = dssIdentifier;
  }

  /** Take the curves of a paired data record. */
  public void setData(PairedDataContainer pdc) {
    _data.clear();
    // The record stores values curve by curve, so each row collects value i from every curve.
    _numCurves = pdc.numberCurves;
    for (int i = 0; i < pdc.numberOrdinates; i++) {
      double[] y = new double[_numCurves];
      for (int j = 0; j < _numCurves; j++) {
        y[j] = pdc.yOrdinates[j][i];
      }
      _data.add(new ValueSet(pdc.xOrdinates[i], y));
    }
    // Labels are kept only when the record marks them as used. The array is taken as it is, not
    // copied.
    _curveLabels = pdc.labelsUsed ? pdc.labels : null;
  }

  /** @return the curves as a paired data record */
  public PairedDataContainer getPairedDataContainer() {
    PairedDataContainer pdc = new PairedDataContainer();
    pdc.numberOrdinates = size();
    pdc.numberCurves = _numCurves;
    pdc.xOrdinates = getXArray();
    pdc.yOrdinates = getYData();
    pdc.labelsUsed = _curveLabels != null;
    pdc.labels = _curveLabels;
    pdc.xparameter = getParamXString();
    pdc.yparameter = getParamYString();
    pdc.xunits = getParamXUnitsString();
    pdc.yunits = getParamYUnitsString();
    if (_dssIdentifier != null) {
      pdc.fullName = _dssIdentifier.getDSSPath();
    }
    return pdc;
  }

  /** @return the rows as text, "x, [y1, y2]; " each */
  public String getData() {
    StringBuilder text = new StringBuilder();
    for (ValueSet row : _data) {
      // A row with x 1.0 and y [2.0,3.0] prints as "1.0, [2.0, 3.0]; ".
      text.append(row.xval).append(", ").append(Arrays.toString(row.yval)).append("; ");
    }
    return text.toString();
  }

  @Override
  public String toString() {
    return getData();
  }

  @Override
  public PairedValuesExt clone() {
    try {
      // Rows and labels are copied deeply. The DSS identifier and the parameter ids come from the
      // shallow copy.
      PairedValuesExt copy = (PairedValuesExt) super.clone();
      copy._data = new Vector<ValueSet>();
      for (ValueSet row : _data) {
        copy._data.add(new ValueSet(row.xval, row.yval.clone()));
      }
      if (_curveLabels != null) {
        copy._curveLabels = _curveLabels.clone();
      }
      return copy;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
