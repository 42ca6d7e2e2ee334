// Stands in for rma.stats.LogNormalDist: the log-normal distribution, given by the mean and standard deviation of ln(x) or of x.
package rma.stats;

public class LogNormalDist extends LogBaseNormalDist
{
  private static final String[] NAMES1 = {"Mean (ln)", "Stdv (ln)"};

  public LogNormalDist()
  {
    this(0, 1);
  }

  /** From the mean and standard deviation of ln(x). */
  public LogNormalDist(double mu, double sigma)
  {
    super(mu, sigma);
  }

  @Override
  double logBase()
  {
    return 1;
  }

  @Override
  public String[] getParamNames1()
  {
    return NAMES1.clone();
  }

  @Override
  public String getType()
  {
    return "LogNormal";
  }
}
