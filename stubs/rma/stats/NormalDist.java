// Stands in for rma.stats.NormalDist: the normal distribution (mean, standard deviation).
package rma.stats;

import org.apache.commons.math3.special.Erf;

public class NormalDist extends AbstractContDist
{
  private static final String[] NAMES = {"Mean", "Stdv"};

  public NormalDist()
  {
    this(0, 1);
  }

  public NormalDist(double mean, double stdv)
  {
    super(mean, stdv);
  }

  @Override
  public String[] getParamNames()
  {
    return NAMES.clone();
  }

  @Override
  public String getType()
  {
    return "Normal";
  }

  @Override
  double pdf(double x)
  {
    double z = (x - _params[0]) / _params[1];
    return Math.exp(-0.5 * z * z) / (_params[1] * Math.sqrt(2 * Math.PI));
  }

  @Override
  double cdf(double x)
  {
    return 0.5 * Erf.erfc((_params[0] - x) / (_params[1] * Math.sqrt(2)));
  }

  @Override
  double inv(double p)
  {
    return _params[0] + _params[1] * Math.sqrt(2) * Erf.erfInv(2 * p - 1);
  }

  @Override
  public double getExpectedValue()
  {
    return !clipped() ? _params[0] : super.getExpectedValue();
  }
}
