// Stands in for rma.util.GrayscaleColorContour: a fixed colour scale for grey shades, black to white.
package rma.util;

import java.awt.Color;

public class GrayscaleColorContour extends ColorContour
{
  private static final Color[] STOPS = {Color.black, Color.white};

  @Override
  protected Color colorAt(double t)
  {
    return ramp(t, STOPS);
  }
}
