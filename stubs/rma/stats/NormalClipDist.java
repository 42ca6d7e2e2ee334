// Stands in for rma.stats.NormalClipDist: the normal distribution held within clip limits.
package rma.stats;

public class NormalClipDist extends NormalDist implements ClipDist
{
  public NormalClipDist()
  {
    _clip = new ClipData(this);
  }

  public NormalClipDist(double mean, double stdv)
  {
    super(mean, stdv);
    _clip = new ClipData(this);
  }
}
