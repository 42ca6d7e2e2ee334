// Stands in for rma.stats.ClipData: the lower and upper clip limits of a distribution, as values and as probabilities.
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import rma.util.RMAIO;

/**
 * A clipped distribution holds every value below an enabled minimum at the minimum and every
 * value above an enabled maximum at the maximum, so the probability below the minimum (the
 * minimum's probability) gathers at the minimum.
 */
public class ClipData implements Cloneable
{
  /** The distribution clipped, for the probabilities of the limits; null when none. */
  AbstractContDist _dist;
  private boolean _minClip;
  private boolean _maxClip;
  private double _minVal;
  private double _maxVal;

  public ClipData()
  {
  }

  ClipData(AbstractContDist dist)
  {
    _dist = dist;
  }

  public boolean hasMinClip()
  {
    return _minClip;
  }

  public void setMinClip(boolean minClip)
  {
    _minClip = minClip;
  }

  public boolean hasMaxClip()
  {
    return _maxClip;
  }

  public void setMaxClip(boolean maxClip)
  {
    _maxClip = maxClip;
  }

  public double getMinVal()
  {
    return _minVal;
  }

  public void setMinVal(double minVal)
  {
    _minVal = minVal;
  }

  public double getMaxVal()
  {
    return _maxVal;
  }

  public void setMaxVal(double maxVal)
  {
    _maxVal = maxVal;
  }

  /** The unclipped probability of a value not above the minimum (0 without a distribution). */
  public double getMinProb()
  {
    return _dist == null ? 0 : _dist.cdf(_minVal);
  }

  /** Sets the minimum to the value with this unclipped cumulative probability. */
  public void setMinProb(double prob)
  {
    if (_dist != null)
    {
      _minVal = _dist.inv(prob);
    }
  }

  /** The unclipped probability of a value not above the maximum (1 without a distribution). */
  public double getMaxProb()
  {
    return _dist == null ? 1 : _dist.cdf(_maxVal);
  }

  /** Sets the maximum to the value with this unclipped cumulative probability. */
  public void setMaxProb(double prob)
  {
    if (_dist != null)
    {
      _maxVal = _dist.inv(prob);
    }
  }

  /** "Min" and/or "Max", for the enabled limits. */
  public String[] getClipParamNames()
  {
    if (_minClip && _maxClip)
    {
      return new String[] {"Min", "Max"};
    }
    return _minClip ? new String[] {"Min"} : _maxClip ? new String[] {"Max"} : new String[0];
  }

  /** The values of the enabled limits, in the order of getClipParamNames. */
  public double[] getClipParamVals()
  {
    if (_minClip && _maxClip)
    {
      return new double[] {_minVal, _maxVal};
    }
    return _minClip ? new double[] {_minVal} : _maxClip ? new double[] {_maxVal} : new double[0];
  }

  /** "Min=v(p%),Max=v(p%)": each limit with the probability it gathers; "No clipping" when none. */
  public String getSummary(String format)
  {
    String[] names = getClipParamNames();
    double[] vals = getClipParamVals();
    if (names.length == 0)
    {
      return "No clipping";
    }
    DecimalFormat df = new DecimalFormat("##.##");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < names.length; i++)
    {
      sb.append(i > 0 ? "," : "").append(names[i]).append('=').append(String.format(format, vals[i]));
      double pct = names[i].equals("Min") ? getMinProb() * 100 : 100 - getMaxProb() * 100;
      sb.append('(').append(df.format(pct)).append("%)");
    }
    return sb.toString();
  }

  @Override
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  double pdf(double x)
  {
    if ((_minClip && x < _minVal) || (_maxClip && x > _maxVal))
    {
      return 0;
    }
    return _dist.pdf(x);
  }

  double cdf(double x)
  {
    if (_minClip && x < _minVal)
    {
      return 0;
    }
    if (_maxClip && x >= _maxVal)
    {
      return 1;
    }
    return _dist.cdf(x);
  }

  double inv(double p)
  {
    double x = _dist.inv(p);
    if (_minClip && x < _minVal)
    {
      return _minVal;
    }
    return _maxClip && x > _maxVal ? _maxVal : x;
  }

  void write(BufferedWriter writer)
  {
    RMAIO.fout(writer, "ClipDataBegin");
    RMAIO.fout(writer, "MinClip:" + _minClip);
    RMAIO.fout(writer, "MinVal:" + _minVal);
    RMAIO.fout(writer, "MaxClip:" + _maxClip);
    RMAIO.fout(writer, "MaxVal:" + _maxVal);
    RMAIO.fout(writer, "ClipDataEnd");
  }

  /** Reads from the line after ClipDataBegin through ClipDataEnd. */
  void read(BufferedReader reader) throws IOException
  {
    for (String line = reader.readLine(); line != null; line = reader.readLine())
    {
      String key = RMAIO.getType(line, ":");
      String value = RMAIO.getParam(line, ":").trim();
      if (key.equals("ClipDataEnd"))
      {
        return;
      }
      else if (key.equals("MinClip"))
      {
        _minClip = Boolean.parseBoolean(value);
      }
      else if (key.equals("MinVal"))
      {
        _minVal = RMAIO.parseDouble(value);
      }
      else if (key.equals("MaxClip"))
      {
        _maxClip = Boolean.parseBoolean(value);
      }
      else if (key.equals("MaxVal"))
      {
        _maxVal = RMAIO.parseDouble(value);
      }
    }
  }
}
