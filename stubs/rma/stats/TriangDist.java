// Stands in for rma.stats.TriangDist: the triangular distribution (left, peak, right).
package rma.stats;

public class TriangDist extends AbstractContDist
{
  private static final String[] NAMES = {"Left", "Peak", "Right"};

  public TriangDist()
  {
    this(0, 0.5, 1);
  }

  public TriangDist(double left, double peak, double right)
  {
    super(left, peak, right);
  }

  public double getLeft()
  {
    return _params[0];
  }

  public double getRight()
  {
    return _params[2];
  }

  @Override
  public String[] getParamNames()
  {
    return NAMES.clone();
  }

  @Override
  public String getType()
  {
    return "Triangular";
  }

  @Override
  double pdf(double x)
  {
    double a = _params[0], c = _params[1], b = _params[2];
    if (x < a || x > b)
    {
      return 0;
    }
    return x < c ? 2 * (x - a) / ((b - a) * (c - a)) : x > c ? 2 * (b - x) / ((b - a) * (b - c)) : 2 / (b - a);
  }

  @Override
  double cdf(double x)
  {
    double a = _params[0], c = _params[1], b = _params[2];
    if (x <= a)
    {
      return 0;
    }
    if (x >= b)
    {
      return 1;
    }
    return x <= c ? (x - a) * (x - a) / ((b - a) * (c - a)) : 1 - (b - x) * (b - x) / ((b - a) * (b - c));
  }

  @Override
  double inv(double p)
  {
    double a = _params[0], c = _params[1], b = _params[2];
    double fc = (c - a) / (b - a);
    return p <= fc ? a + Math.sqrt(p * (b - a) * (c - a)) : b - Math.sqrt((1 - p) * (b - a) * (b - c));
  }

  @Override
  public double getExpectedValue()
  {
    return !clipped() ? (_params[0] + _params[1] + _params[2]) / 3 : super.getExpectedValue();
  }
}
