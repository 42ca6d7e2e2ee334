// Part of the rma.stats stand-in: the log-normal math that LogNormalDist (ln) and Log10NormalB17BDist (log10) share.
package rma.stats;

import org.apache.commons.math3.special.Erf;

abstract class LogBaseNormalDist extends MultiParametrizadDist
{
  private static final String[] NAMES2 = {"Mean", "Stdv"};

  /** From the mean and standard deviation of log(x) in the base. */
  LogBaseNormalDist(double mean, double stdv)
  {
    super(mean, stdv);
  }

  /** The natural log of the base. */
  abstract double logBase();

  @Override
  public String[] getParamNames2()
  {
    return NAMES2.clone();
  }

  @Override
  double[] toParams2(double[] p1)
  {
    double mu = p1[0] * logBase();
    double s2 = Math.pow(p1[1] * logBase(), 2);
    double mean = Math.exp(mu + s2 / 2);
    return new double[] {mean, mean * Math.sqrt(Math.exp(s2) - 1)};
  }

  @Override
  double[] toParams1(double[] p2)
  {
    double s2 = Math.log(1 + (p2[1] * p2[1]) / (p2[0] * p2[0]));
    return new double[] {(Math.log(p2[0]) - s2 / 2) / logBase(), Math.sqrt(s2) / logBase()};
  }

  @Override
  double pdf(double x)
  {
    if (x <= 0)
    {
      return 0;
    }
    double s = _params[1] * logBase();
    double z = (Math.log(x) - _params[0] * logBase()) / s;
    return Math.exp(-0.5 * z * z) / (x * s * Math.sqrt(2 * Math.PI));
  }

  @Override
  double cdf(double x)
  {
    if (x <= 0)
    {
      return 0;
    }
    double z = (Math.log(x) - _params[0] * logBase()) / (_params[1] * logBase());
    return 0.5 * Erf.erfc(-z / Math.sqrt(2));
  }

  @Override
  double inv(double p)
  {
    return Math.exp((_params[0] + _params[1] * Math.sqrt(2) * Erf.erfInv(2 * p - 1)) * logBase());
  }

  @Override
  public double getExpectedValue()
  {
    return !clipped() ? toParams2(_params)[0] : super.getExpectedValue();
  }
}
