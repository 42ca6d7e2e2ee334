// Stands in for rma.util.LinearColorContour: shades of one colour, from white at the minimum to the colour at the maximum (or reversed).
package rma.util;

import java.awt.Color;

public class LinearColorContour extends ColorContour
{
  private Color _color = Color.blue;
  private boolean _reversed;

  @Override
  protected Color colorAt(double t)
  {
    return blend(Color.white, _color, _reversed ? 1 - t : t);
  }

  public Color getColor()
  {
    return _color;
  }

  public void setColor(Color color)
  {
    _color = color;
  }

  public boolean isReversed()
  {
    return _reversed;
  }

  public void setReverse(boolean reversed)
  {
    _reversed = reversed;
  }
}
