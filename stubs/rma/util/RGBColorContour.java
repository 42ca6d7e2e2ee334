// Stands in for rma.util.RGBColorContour: a fixed colour scale for a rainbow, blue through cyan, green and yellow to red.
package rma.util;

import java.awt.Color;

public class RGBColorContour extends ColorContour
{
  private static final Color[] STOPS = {Color.blue, Color.cyan, Color.green, Color.yellow, Color.red};

  @Override
  protected Color colorAt(double t)
  {
    return ramp(t, STOPS);
  }
}
