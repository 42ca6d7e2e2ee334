// Stands in for rma.stats.GammaDist: the gamma distribution (shape, scale), mean shape * scale.
package rma.stats;

import org.apache.commons.math3.distribution.GammaDistribution;

public class GammaDist extends AbstractContDist
{
  private static final String[] NAMES = {"Shape", "Scale"};

  public GammaDist()
  {
    this(1, 1);
  }

  public GammaDist(double shape, double scale)
  {
    super(shape, scale);
  }

  /** Built from the current parameters each time, since they can be changed in place. */
  private GammaDistribution gamma()
  {
    return new GammaDistribution(null, _params[0], _params[1]);
  }

  @Override
  public String[] getParamNames()
  {
    return NAMES.clone();
  }

  @Override
  public String getType()
  {
    return "Gamma";
  }

  @Override
  double pdf(double x)
  {
    return gamma().density(x);
  }

  @Override
  double cdf(double x)
  {
    return gamma().cumulativeProbability(x);
  }

  @Override
  double inv(double p)
  {
    return gamma().inverseCumulativeProbability(p);
  }

  @Override
  public double getExpectedValue()
  {
    return !clipped() ? _params[0] * _params[1] : super.getExpectedValue();
  }
}
