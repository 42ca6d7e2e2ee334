// Stands in for rma.stats.UnifDist: the uniform distribution between left and right.
package rma.stats;

public class UnifDist extends AbstractContDist
{
  private static final String[] NAMES = {"Left", "Right"};

  public UnifDist()
  {
    this(0, 1);
  }

  public UnifDist(double left, double right)
  {
    super(left, right);
  }

  public double getLeft()
  {
    return _params[0];
  }

  public double getRight()
  {
    return _params[1];
  }

  @Override
  public String[] getParamNames()
  {
    return NAMES.clone();
  }

  @Override
  public String getType()
  {
    return "Uniform";
  }

  @Override
  double pdf(double x)
  {
    return x < _params[0] || x > _params[1] ? 0 : 1 / (_params[1] - _params[0]);
  }

  @Override
  double cdf(double x)
  {
    if (x <= _params[0])
    {
      return 0;
    }
    return x >= _params[1] ? 1 : (x - _params[0]) / (_params[1] - _params[0]);
  }

  @Override
  double inv(double p)
  {
    return _params[0] + p * (_params[1] - _params[0]);
  }

  @Override
  public double getExpectedValue()
  {
    return !clipped() ? (_params[0] + _params[1]) / 2 : super.getExpectedValue();
  }
}
