// Stands in for rma.stats.EmpiricalDist: a distribution given by a table of values and their cumulative probabilities.
package rma.stats;

import java.io.BufferedWriter;
import java.util.Arrays;

import rma.util.RMAIO;

/**
 * Rows are in increasing order of value and cumulative probability. With LINEAR interpolation the
 * cumulative probability runs straight between rows; with STEP the table is discrete, each value
 * taking the probability step up to its row.
 */
public class EmpiricalDist extends AbstractContDist
{
  public enum InterpType { LINEAR, STEP }

  private InterpType _interpType;
  private double[] _cumProbs;

  public EmpiricalDist()
  {
    this(InterpType.LINEAR, new double[0], new double[0]);
  }

  public EmpiricalDist(InterpType interpType)
  {
    this(interpType, new double[0], new double[0]);
  }

  public EmpiricalDist(double[] cumProbs, double[] values)
  {
    this(InterpType.LINEAR, cumProbs, values);
  }

  public EmpiricalDist(InterpType interpType, double[] cumProbs, double[] values)
  {
    super(values);
    _interpType = interpType;
    _cumProbs = cumProbs;
  }

  public InterpType getInterpType()
  {
    return _interpType;
  }

  public void setInterpType(InterpType interpType)
  {
    _interpType = interpType;
  }

  public int getNumRows()
  {
    return _params.length;
  }

  public double[] getValues()
  {
    return _params;
  }

  public void setValues(double[] values)
  {
    _params = values;
  }

  public double getValue(int row)
  {
    return _params[row];
  }

  public double[] getCumProbs()
  {
    return _cumProbs;
  }

  public void setCumProbs(double[] cumProbs)
  {
    _cumProbs = cumProbs;
  }

  public double getCumProb(int row)
  {
    return _cumProbs[row];
  }

  /** 1 minus each cumulative probability. */
  public double[] getExceedProbs()
  {
    double[] e = new double[_cumProbs.length];
    for (int i = 0; i < e.length; i++)
    {
      e[i] = 1 - _cumProbs[i];
    }
    return e;
  }

  /** "Value 1", "Value 2", ...: one name per row. */
  @Override
  public String[] getParamNames()
  {
    String[] names = new String[_params.length];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = "Value " + (i + 1);
    }
    return names;
  }

  @Override
  public String getType()
  {
    return "Empirical";
  }

  private boolean step()
  {
    return _interpType == InterpType.STEP;
  }

  /** The slope of the cumulative probability; for STEP, the probability of a value exactly on a row. */
  @Override
  double pdf(double x)
  {
    int n = _params.length;
    for (int i = 0; i < n; i++)
    {
      if (step() && x == _params[i])
      {
        return _cumProbs[i] - (i > 0 ? _cumProbs[i - 1] : 0);
      }
      if (!step() && i + 1 < n && x >= _params[i] && x <= _params[i + 1] && _params[i + 1] > _params[i])
      {
        return (_cumProbs[i + 1] - _cumProbs[i]) / (_params[i + 1] - _params[i]);
      }
    }
    return 0;
  }

  /** 0 below the first row; the last row's probability from the last row up. */
  @Override
  double cdf(double x)
  {
    int n = _params.length;
    if (n == 0 || x < _params[0])
    {
      return 0;
    }
    if (x >= _params[n - 1])
    {
      return _cumProbs[n - 1];
    }
    int i = 0;
    while (i + 1 < n && _params[i + 1] <= x)
    {
      i++;
    }
    if (step() || _params[i + 1] == _params[i])
    {
      return _cumProbs[i];
    }
    return _cumProbs[i] + (x - _params[i]) * (_cumProbs[i + 1] - _cumProbs[i]) / (_params[i + 1] - _params[i]);
  }

  /** The first row's value at or below its probability, the last row's at or above its. */
  @Override
  double inv(double p)
  {
    int n = _params.length;
    if (n == 0)
    {
      return Double.NaN;
    }
    int i = 0;
    while (i < n - 1 && _cumProbs[i] < p)
    {
      i++;
    }
    if (step() || i == 0 || p >= _cumProbs[i] || _cumProbs[i] == _cumProbs[i - 1])
    {
      return _params[i];
    }
    return _params[i - 1] + (p - _cumProbs[i - 1]) * (_params[i] - _params[i - 1]) / (_cumProbs[i] - _cumProbs[i - 1]);
  }

  /** The table's mean: the probability-weighted values (STEP) or trapezoid means (LINEAR). */
  @Override
  public double getExpectedValue()
  {
    if (clipped() || _params.length == 0)
    {
      return super.getExpectedValue();
    }
    double sum = _params[0] * _cumProbs[0];
    for (int i = 1; i < _params.length; i++)
    {
      double w = _cumProbs[i] - _cumProbs[i - 1];
      sum += w * (step() ? _params[i] : (_params[i] + _params[i - 1]) / 2);
    }
    return sum / _cumProbs[_params.length - 1];
  }

  @Override
  public Object clone()
  {
    EmpiricalDist copy = (EmpiricalDist) super.clone();
    copy._cumProbs = _cumProbs.clone();
    return copy;
  }

  /** The table is written as InterpType, CumProbs and Values lines in place of one line per parameter. */
  @Override
  void writeParams(BufferedWriter writer)
  {
    RMAIO.fout(writer, "InterpType:" + _interpType);
    RMAIO.fout(writer, "CumProbs:" + join(_cumProbs));
    RMAIO.fout(writer, "Values:" + join(_params));
  }

  @Override
  void readMore(String key, String value)
  {
    if (key.equals("InterpType"))
    {
      _interpType = InterpType.valueOf(value);
    }
    else if (key.equals("CumProbs"))
    {
      _cumProbs = split(value);
    }
    else if (key.equals("Values"))
    {
      _params = split(value);
    }
  }

  private static String join(double[] a)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < a.length; i++)
    {
      sb.append(i > 0 ? "," : "").append(a[i]);
    }
    return sb.toString();
  }

  private static double[] split(String s)
  {
    return s.isEmpty() ? new double[0] : Arrays.stream(s.split(",")).mapToDouble(Double::parseDouble).toArray();
  }
}
