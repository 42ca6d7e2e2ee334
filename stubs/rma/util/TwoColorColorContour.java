// Stands in for rma.util.TwoColorColorContour: a colour contour blending from a minimum colour to a maximum colour.
package rma.util;

import java.awt.Color;

public class TwoColorColorContour extends ColorContour
{
  private Color _minColor = Color.blue;
  private Color _maxColor = Color.red;

  @Override
  protected Color colorAt(double t)
  {
    return blend(_minColor, _maxColor, t);
  }

  public Color getMinColor()
  {
    return _minColor;
  }

  public void setMinColor(Color color)
  {
    _minColor = color;
  }

  public Color getMaxColor()
  {
    return _maxColor;
  }

  public void setMaxColor(Color color)
  {
    _maxColor = color;
  }
}
