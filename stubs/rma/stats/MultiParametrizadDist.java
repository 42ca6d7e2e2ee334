// Stands in for rma.stats.MultiParametrizadDist: a distribution that can be given by two parameter sets (log and linear).
package rma.stats;

import java.io.BufferedWriter;

import rma.util.RMAIO;

/**
 * The distribution is held by its first parameter set (getParamVals() is that set); the second set
 * is worked out from it and can be given instead. The parametrization number (1 or 2) or name
 * ("Log" or "Linear") says which set the user works in.
 */
public abstract class MultiParametrizadDist extends AbstractContDist
{
  private static final String[] PARAMETRIZATIONS = {"Log", "Linear"};

  private int _parametrization = 1;

  protected MultiParametrizadDist(double... params1)
  {
    super(params1);
  }

  public abstract String[] getParamNames1();

  public abstract String[] getParamNames2();

  /** The second set for the given first set. */
  abstract double[] toParams2(double[] params1);

  /** The first set for the given second set. */
  abstract double[] toParams1(double[] params2);

  @Override
  public String[] getParamNames()
  {
    return getParamNames1();
  }

  public double[] getParams1()
  {
    return _params;
  }

  public void setParams1(double[] params1)
  {
    System.arraycopy(params1, 0, _params, 0, _params.length);
  }

  public double[] getParams2()
  {
    return toParams2(_params);
  }

  public void setParams2(double[] params2)
  {
    setParams1(toParams1(params2));
  }

  public int getParametrizationNumber()
  {
    return _parametrization;
  }

  public void setParametrizationNumber(int number)
  {
    _parametrization = number;
  }

  public String getParametrizationName()
  {
    return PARAMETRIZATIONS[_parametrization == 2 ? 1 : 0];
  }

  public void setParametrizationName(String name)
  {
    _parametrization = PARAMETRIZATIONS[1].equals(name) ? 2 : 1;
  }

  public double[] getActiveParams()
  {
    return _parametrization == 2 ? getParams2() : getParams1();
  }

  public String[] getActiveParamNames()
  {
    return _parametrization == 2 ? getParamNames2() : getParamNames1();
  }

  @Override
  void writeMore(BufferedWriter writer)
  {
    RMAIO.fout(writer, "Parametrization:" + _parametrization);
  }

  @Override
  void readMore(String key, String value)
  {
    if (key.equals("Parametrization"))
    {
      _parametrization = RMAIO.parseInt(value, 1);
    }
  }
}
