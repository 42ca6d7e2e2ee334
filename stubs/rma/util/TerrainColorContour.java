// Stands in for rma.util.TerrainColorContour: a fixed colour scale for terrain, dark green through light green, tan and brown to white.
package rma.util;

import java.awt.Color;

public class TerrainColorContour extends ColorContour
{
  private static final Color[] STOPS = {new Color(0, 100, 0), new Color(144, 238, 144), new Color(210, 180, 140), new Color(139, 69, 19), Color.white};

  @Override
  protected Color colorAt(double t)
  {
    return ramp(t, STOPS);
  }
}
