// Stands in for rma.stats.Log10NormalB17BDist: the log-normal distribution given by the mean and standard deviation of log10(x) (flood-frequency practice) or of x.
package rma.stats;

public class Log10NormalB17BDist extends LogBaseNormalDist
{
  private static final String[] NAMES1 = {"Mean (log10)", "Stdv (log10)"};

  public Log10NormalB17BDist()
  {
    this(0, 1);
  }

  /** From the mean and standard deviation of log10(x). */
  public Log10NormalB17BDist(double mean10, double stdv10)
  {
    super(mean10, stdv10);
  }

  @Override
  double logBase()
  {
    return Math.log(10);
  }

  @Override
  public String[] getParamNames1()
  {
    return NAMES1.clone();
  }

  @Override
  public String getType()
  {
    return "Log10Normal";
  }
}
