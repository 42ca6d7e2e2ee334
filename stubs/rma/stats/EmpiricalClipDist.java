// Stands in for rma.stats.EmpiricalClipDist: the empirical (table) distribution held within clip limits.
package rma.stats;

public class EmpiricalClipDist extends EmpiricalDist implements ClipDist
{
  public EmpiricalClipDist()
  {
    _clip = new ClipData(this);
  }

  public EmpiricalClipDist(double[] cumProbs, double[] values)
  {
    super(cumProbs, values);
    _clip = new ClipData(this);
  }

  public EmpiricalClipDist(InterpType interpType, double[] cumProbs, double[] values)
  {
    super(interpType, cumProbs, values);
    _clip = new ClipData(this);
  }
}
