// Stands in for rma.util.RmaSymbol: draws the numbered point-marker symbols.
package rma.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public final class RmaSymbol
{
  private static final int NONE = 0;
  private static final int SQUARE = 1;
  private static final int CIRCLE = 2;
  private static final int TRIANGLE = 3;
  private static final int DIAMOND = 4;
  private static final int PLUS = 5;
  private static final int CROSS = 6;
  private static final int COUNT = 7;

  private RmaSymbol()
  {
  }

  public static int numSymbols()
  {
    return COUNT;
  }

  /**
   * Draws symbol type centred on (x, y), size pixels across: filled with fillColor (when not null),
   * outlined with lineColor. Type 0 draws nothing.
   */
  public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor,
      int size)
  {
    int h = Math.max(1, size / 2);
    Polygon shape = null;
    switch (type)
    {
      case SQUARE:
        shape = new Polygon(new int[] {x - h, x + h, x + h, x - h}, new int[] {y - h, y - h, y + h, y + h}, 4);
        break;
      case TRIANGLE:
        shape = new Polygon(new int[] {x, x + h, x - h}, new int[] {y - h, y + h, y + h}, 3);
        break;
      case DIAMOND:
        shape = new Polygon(new int[] {x, x + h, x, x - h}, new int[] {y - h, y, y + h, y}, 4);
        break;
      case CIRCLE:
        if (fillColor != null)
        {
          g.setColor(fillColor);
          g.fillOval(x - h, y - h, 2 * h, 2 * h);
        }
        g.setColor(lineColor);
        g.drawOval(x - h, y - h, 2 * h, 2 * h);
        return;
      case PLUS:
        g.setColor(lineColor);
        g.drawLine(x - h, y, x + h, y);
        g.drawLine(x, y - h, x, y + h);
        return;
      case CROSS:
        g.setColor(lineColor);
        g.drawLine(x - h, y - h, x + h, y + h);
        g.drawLine(x - h, y + h, x + h, y - h);
        return;
      case NONE:
      default:
        return;
    }
    if (fillColor != null)
    {
      g.setColor(fillColor);
      g.fillPolygon(shape);
    }
    g.setColor(lineColor);
    g.drawPolygon(shape);
  }
}
