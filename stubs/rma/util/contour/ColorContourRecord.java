// Stands in for rma.util.contour.ColorContourRecord: a colour contour with the opacity and tick spacing it is drawn with.
package rma.util.contour;

import rma.util.ColorContour;

public interface ColorContourRecord
{
  ColorContour getColorContour();

  /** Opacity, 0 to 1. */
  float getAlpha();

  double getTicInterval();
}
