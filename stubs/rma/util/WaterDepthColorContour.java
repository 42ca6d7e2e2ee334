// Stands in for rma.util.WaterDepthColorContour: a fixed colour scale for water depth, light blue to dark blue.
package rma.util;

import java.awt.Color;

public class WaterDepthColorContour extends ColorContour
{
  private static final Color[] STOPS = {new Color(200, 230, 255), new Color(0, 0, 128)};

  @Override
  protected Color colorAt(double t)
  {
    return ramp(t, STOPS);
  }
}
