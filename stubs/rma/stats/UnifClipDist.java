// Stands in for rma.stats.UnifClipDist: the uniform distribution held within clip limits.
package rma.stats;

public class UnifClipDist extends UnifDist implements ClipDist
{
  public UnifClipDist()
  {
    _clip = new ClipData(this);
  }

  public UnifClipDist(double left, double right)
  {
    super(left, right);
    _clip = new ClipData(this);
  }
}
