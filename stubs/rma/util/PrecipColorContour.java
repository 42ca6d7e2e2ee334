// Stands in for rma.util.PrecipColorContour: a fixed colour scale for precipitation, white through green, yellow and red to magenta.
package rma.util;

import java.awt.Color;

public class PrecipColorContour extends ColorContour
{
  private static final Color[] STOPS = {Color.white, new Color(170, 255, 170), Color.green, Color.yellow, Color.orange, Color.red, Color.magenta};

  @Override
  protected Color colorAt(double t)
  {
    return ramp(t, STOPS);
  }
}
