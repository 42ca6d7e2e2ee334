// Stands in for rma.util.ColorContour: maps a value in [min, max] to a colour, with clipping, brightness and saturation.
package rma.util;

import java.awt.Color;

public abstract class ColorContour
{
  private double _minValue = 0;
  private double _maxValue = 1;
  private double _brightness = 1;
  private double _saturation = 1;
  private boolean _scaleToClipping;
  private Clipping _minClipping;
  private Clipping _maxClipping;

  /** The colour at t, from 0 (minimum) to 1 (maximum). */
  protected abstract Color colorAt(double t);

  /**
   * The colour of the value, or null when an enabled clipping leaves it out. With scaleToClipping
   * the colour scale runs between the enabled clipping values instead of the minimum and maximum.
   */
  public Color getColor(double value)
  {
    boolean minOn = _minClipping != null && _minClipping.getEnabled();
    boolean maxOn = _maxClipping != null && _maxClipping.getEnabled();
    if ((minOn && value < _minClipping.getValue()) || (maxOn && value > _maxClipping.getValue()))
    {
      return null;
    }
    double lo = _scaleToClipping && minOn ? _minClipping.getValue() : _minValue;
    double hi = _scaleToClipping && maxOn ? _maxClipping.getValue() : _maxValue;
    double t = hi == lo ? 0 : (value - lo) / (hi - lo);
    Color c = colorAt(Math.max(0, Math.min(1, t)));
    if (_brightness == 1 && _saturation == 1)
    {
      return c;
    }
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    return Color.getHSBColor(hsb[0], (float) Math.min(1, hsb[1] * _saturation),
        (float) Math.min(1, hsb[2] * _brightness));
  }

  /** The colour between from and to at t (0 to 1). */
  protected static Color blend(Color from, Color to, double t)
  {
    return new Color((int) Math.round(from.getRed() + t * (to.getRed() - from.getRed())),
        (int) Math.round(from.getGreen() + t * (to.getGreen() - from.getGreen())),
        (int) Math.round(from.getBlue() + t * (to.getBlue() - from.getBlue())));
  }

  /** The colour at t (0 to 1) on evenly spaced colour stops. */
  protected static Color ramp(double t, Color... stops)
  {
    double x = t * (stops.length - 1);
    int i = Math.min((int) x, stops.length - 2);
    return blend(stops[i], stops[i + 1], x - i);
  }

  public double getMinValue()
  {
    return _minValue;
  }

  public void setMinValue(double minValue)
  {
    _minValue = minValue;
  }

  public double getMaxValue()
  {
    return _maxValue;
  }

  public void setMaxValue(double maxValue)
  {
    _maxValue = maxValue;
  }

  public double getBrightness()
  {
    return _brightness;
  }

  public void setBrightness(double brightness)
  {
    _brightness = brightness;
  }

  public double getSaturation()
  {
    return _saturation;
  }

  public void setSaturation(double saturation)
  {
    _saturation = saturation;
  }

  public boolean getScaleToClipping()
  {
    return _scaleToClipping;
  }

  public void setScaleToClipping(boolean scaleToClipping)
  {
    _scaleToClipping = scaleToClipping;
  }

  /** The lower clipping, or null when none was set. */
  public Clipping getMinClipping()
  {
    return _minClipping;
  }

  public void setMinClipping(Clipping clipping)
  {
    _minClipping = clipping;
  }

  /** The upper clipping, or null when none was set. */
  public Clipping getMaxClipping()
  {
    return _maxClipping;
  }

  public void setMaxClipping(Clipping clipping)
  {
    _maxClipping = clipping;
  }
}
