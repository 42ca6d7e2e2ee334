// Stands in for rma.util.contour.ColorContourJPanel: draws a record's colour contour as a vertical colour bar, maximum at the top.
package rma.util.contour;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;

import rma.util.ColorContour;

public class ColorContourJPanel extends JPanel
{
  private ColorContourRecord _record;
  private boolean _drawTics = true;

  public ColorContourJPanel()
  {
    setPreferredSize(new Dimension(30, 150));
  }

  public void setDataRecord(ColorContourRecord record)
  {
    _record = record;
    repaint();
  }

  public void setDrawTics(boolean drawTics)
  {
    _drawTics = drawTics;
    repaint();
  }

  /** Redraws the scale from the record's current contour. */
  public void paintScale()
  {
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    ColorContour contour = _record == null ? null : _record.getColorContour();
    if (contour == null)
    {
      return;
    }
    Insets in = getInsets();
    int w = getWidth() - in.left - in.right;
    int h = getHeight() - in.top - in.bottom;
    if (w <= 0 || h <= 1)
    {
      return;
    }
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        Math.max(0f, Math.min(1f, _record.getAlpha()))));
    double min = contour.getMinValue();
    double max = contour.getMaxValue();
    for (int y = 0; y < h; y++)
    {
      Color c = contour.getColor(max - (max - min) * y / (h - 1));
      if (c != null)
      {
        g2.setColor(c);
        g2.drawLine(in.left, in.top + y, in.left + w - 1, in.top + y);
      }
    }
    double tic = _record.getTicInterval();
    if (_drawTics && tic > 0 && max > min)
    {
      g2.setComposite(AlphaComposite.SrcOver);
      g2.setColor(getForeground());
      for (double v = Math.ceil(min / tic) * tic; v <= max; v += tic)
      {
        int y = in.top + (int) Math.round((max - v) / (max - min) * (h - 1));
        g2.drawLine(in.left, y, in.left + w / 4, y);
      }
    }
    g2.dispose();
  }
}
