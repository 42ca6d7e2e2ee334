// Stands in for rma.stats.GammaClipDist: the gamma distribution held within clip limits.
package rma.stats;

public class GammaClipDist extends GammaDist implements ClipDist
{
  public GammaClipDist()
  {
    _clip = new ClipData(this);
  }

  public GammaClipDist(double shape, double scale)
  {
    super(shape, scale);
    _clip = new ClipData(this);
  }
}
