// Stands in for rma.stats.LogNormalClipDist: the log-normal distribution held within clip limits.
package rma.stats;

public class LogNormalClipDist extends LogNormalDist implements ClipDist
{
  public LogNormalClipDist()
  {
    _clip = new ClipData(this);
  }

  /** From the mean and standard deviation of ln(x). */
  public LogNormalClipDist(double mu, double sigma)
  {
    super(mu, sigma);
    _clip = new ClipData(this);
  }
}
