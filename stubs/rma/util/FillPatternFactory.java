// Stands in for rma.util.FillPatternFactory: paints for the numbered area fill patterns.
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public final class FillPatternFactory
{
  private static final int SOLID = 0;
  private static final int HORIZONTAL = 1;
  private static final int VERTICAL = 2;
  private static final int DIAGONAL_UP = 3;
  private static final int DIAGONAL_DOWN = 4;
  private static final int CROSS = 5;
  private static final int DIAGONAL_CROSS = 6;

  private static final int SIZE = 8;

  private FillPatternFactory()
  {
  }

  /** The colour itself for SOLID (or an unknown pattern), else a hatch of that colour on a clear ground. */
  public static Paint createFillPattern(int pattern, Color color)
  {
    if (pattern <= SOLID || pattern > DIAGONAL_CROSS)
    {
      return color;
    }
    BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setColor(color);
    if (pattern == HORIZONTAL || pattern == CROSS)
    {
      g.drawLine(0, SIZE / 2, SIZE, SIZE / 2);
    }
    if (pattern == VERTICAL || pattern == CROSS)
    {
      g.drawLine(SIZE / 2, 0, SIZE / 2, SIZE);
    }
    if (pattern == DIAGONAL_UP || pattern == DIAGONAL_CROSS)
    {
      g.drawLine(0, SIZE - 1, SIZE - 1, 0);
    }
    if (pattern == DIAGONAL_DOWN || pattern == DIAGONAL_CROSS)
    {
      g.drawLine(0, 0, SIZE - 1, SIZE - 1);
    }
    g.dispose();
    return new TexturePaint(image, new Rectangle(0, 0, SIZE, SIZE));
  }
}
