// Stands in for rma.stats.Log10NormalClipDist: the log10-normal distribution held within clip limits.
package rma.stats;

public class Log10NormalClipDist extends Log10NormalB17BDist implements ClipDist
{
  public Log10NormalClipDist()
  {
    _clip = new ClipData(this);
  }

  /** From the mean and standard deviation of log10(x). */
  public Log10NormalClipDist(double mean10, double stdv10)
  {
    super(mean10, stdv10);
    _clip = new ClipData(this);
  }
}
