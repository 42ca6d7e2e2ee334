// Stands in for rma.util.Clipping: one clipping limit of a colour contour, with its on/off switch.
package rma.util;

public class Clipping
{
  private boolean _enabled;
  private double _value;

  public boolean getEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  public double getValue()
  {
    return _value;
  }

  public void setValue(double value)
  {
    _value = value;
  }
}
