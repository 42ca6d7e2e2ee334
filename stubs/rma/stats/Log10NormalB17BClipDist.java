// Stands in for rma.stats.Log10NormalB17BClipDist: the log10-normal distribution held within clip limits.
package rma.stats;

public class Log10NormalB17BClipDist extends Log10NormalClipDist
{
  public Log10NormalB17BClipDist()
  {
  }

  /** From the mean and standard deviation of log10(x). */
  public Log10NormalB17BClipDist(double mean10, double stdv10)
  {
    super(mean10, stdv10);
  }

  /** Written as a Log10NormalClipDist block, the name that seasonal distributions read this class back from. */
  @Override
  String tag()
  {
    return "Log10NormalClipDist";
  }
}
