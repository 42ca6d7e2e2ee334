// Stands in for rma.stats.AbstractContDist: base of the continuous distributions, with parameters, clipping and key:value text I/O.
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public abstract class AbstractContDist implements ContDist, Cloneable
{
  /** The parameters, in the order of getParamNames(); getParamVals() hands out this array itself. */
  protected double[] _params;
  /** The clip limits of a clipped distribution; null when it does not clip. */
  ClipData _clip;

  protected AbstractContDist(double... params)
  {
    _params = params;
  }

  public abstract String[] getParamNames();

  /** The live parameter array: writing into it changes the distribution. */
  public double[] getParamVals()
  {
    return _params;
  }

  /** Unclipped density; the distributions of this package supply it. */
  double pdf(double x)
  {
    throw new UnsupportedOperationException(getType());
  }

  /** Unclipped cumulative probability. */
  double cdf(double x)
  {
    throw new UnsupportedOperationException(getType());
  }

  /** Unclipped inverse of the cumulative probability. */
  double inv(double p)
  {
    throw new UnsupportedOperationException(getType());
  }

  /** The density; 0 outside the clip limits. */
  @Override
  public double getPDF(double x)
  {
    return !clipped() ? pdf(x) : _clip.pdf(x);
  }

  /** The probability of a value not above x; values are held at the clip limits. */
  @Override
  public double getCDF(double x)
  {
    return !clipped() ? cdf(x) : _clip.cdf(x);
  }

  /** The value with cumulative probability p (inverse transform: invCDF(uniform) is a sample); held within the clip limits. */
  @Override
  public double invCDF(double p)
  {
    return !clipped() ? inv(p) : _clip.inv(p);
  }

  /** Whether an enabled clip limit changes the distribution. */
  boolean clipped()
  {
    return _clip != null && (_clip.hasMinClip() || _clip.hasMaxClip());
  }

  /** The mean: the integral of invCDF over (0, 1), by the midpoint rule; closed forms override it. */
  public double getExpectedValue()
  {
    int n = 2000;
    double sum = 0;
    for (int i = 0; i < n; i++)
    {
      sum += invCDF((i + 0.5) / n);
    }
    return sum / n;
  }

  /** "Name=value, ..." with each value in the given String.format format. */
  public String getSummaryDef(String format)
  {
    String[] names = getParamNames();
    double[] vals = getParamVals();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < names.length && i < vals.length; i++)
    {
      sb.append(i > 0 ? ", " : "").append(names[i]).append('=').append(String.format(format, vals[i]));
    }
    return sb.toString();
  }

  public ClipData getClipData()
  {
    return _clip;
  }

  public String[] getClipParamNames()
  {
    return !clipped() ? new String[0] : _clip.getClipParamNames();
  }

  public double[] getClipParamVals()
  {
    return !clipped() ? new double[0] : _clip.getClipParamVals();
  }

  /** The parameters' summary followed by the clipping's. */
  public String getSummaryClip(String format)
  {
    return !clipped() ? getSummaryDef(format) : getSummaryDef(format) + "; " + _clip.getSummary(format);
  }

  /** A copy with its own parameters and clip limits. */
  @Override
  public Object clone()
  {
    try
    {
      AbstractContDist copy = (AbstractContDist) super.clone();
      copy._params = _params.clone();
      if (_clip != null)
      {
        copy._clip = (ClipData) _clip.clone();
        copy._clip._dist = copy;
      }
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** The block name: the simple name of the nearest class of this package, so subclasses elsewhere keep it. */
  String tag()
  {
    Class<?> c = getClass();
    while (!c.getPackage().getName().equals(AbstractContDist.class.getPackage().getName()))
    {
      c = c.getSuperclass();
    }
    return c.getSimpleName();
  }

  /** Writes a "&lt;Name&gt;Begin" ... "&lt;Name&gt;End" block of "key:value" lines. */
  public void write(BufferedWriter writer)
  {
    RMAIO.fout(writer, tag() + "Begin");
    writeParams(writer);
    writeMore(writer);
    if (_clip != null)
    {
      _clip.write(writer);
    }
    RMAIO.fout(writer, tag() + "End");
  }

  /** Reads the block that write makes, from the line after its Begin line through the first "...DistEnd" line. */
  public void read(BufferedReader reader)
  {
    String[] names = getParamNames();
    try
    {
      for (String line = reader.readLine(); line != null; line = reader.readLine())
      {
        if (line.isEmpty())
        {
          continue;
        }
        String key = RMAIO.getType(line, ":");
        String value = RMAIO.getParam(line, ":").trim();
        if (key.endsWith("DistEnd"))
        {
          return;
        }
        if (key.equals("ClipDataBegin") && _clip != null)
        {
          _clip.read(reader);
          continue;
        }
        int i = java.util.Arrays.asList(names).indexOf(key);
        if (i >= 0)
        {
          _params[i] = RMAIO.parseDouble(value);
        }
        else
        {
          readMore(key, value);
        }
      }
    }
    catch (IOException e)
    {
      System.out.println("Failed to read " + tag() + " data. " + e);
    }
  }

  /** Writes one "name:value" line per parameter. */
  void writeParams(BufferedWriter writer)
  {
    String[] names = getParamNames();
    for (int i = 0; i < names.length; i++)
    {
      RMAIO.fout(writer, names[i] + ":" + _params[i]);
    }
  }

  /** Writes lines beyond the parameters; none here. */
  void writeMore(BufferedWriter writer)
  {
  }

  /** Takes a line that is not a parameter; ignored here. */
  void readMore(String key, String value)
  {
  }
}
