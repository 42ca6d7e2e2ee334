// Stands in for rma.stats.TriangClipDist: the triangular distribution held within clip limits.
package rma.stats;

public class TriangClipDist extends TriangDist implements ClipDist
{
  public TriangClipDist()
  {
    _clip = new ClipData(this);
  }

  public TriangClipDist(double left, double peak, double right)
  {
    super(left, peak, right);
    _clip = new ClipData(this);
  }
}
