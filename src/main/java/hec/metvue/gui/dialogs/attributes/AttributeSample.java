/*
 * Paints a preview of one attribute definition, scaled to the panel's size. A LineAttribute gives
 * a chevron, a PolygonAttribute a closed five-point shape that may be filled, and a PointAttribute
 * a centred circle marker with an optional label of the attribute's name. setAttribute stores the
 * definition and repaints, and paintComponent reads every style value afresh on each paint.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.prefs.attributes.LineAttribute;
import hec.metvue.gui.prefs.attributes.PointAttribute;
import hec.metvue.gui.prefs.attributes.PolygonAttribute;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Draws a sample of an attribute: a polygon, a zigzag line or a labelled marker.
 */
public class AttributeSample extends javax.swing.JPanel
{
    private IAttributeDefinition _attribute;

    /**
     * @param attribute the attribute to draw, or null for an empty sample
     */
    public void setAttribute(IAttributeDefinition attribute)
    {
        _attribute = attribute;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (_attribute == null || !_attribute.isVisible())
            return;
        // Works on a copy so the hint, stroke, font and XOR mode set below never reach the
        // Graphics Swing passes in; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth();
        int h = getHeight();
        if (_attribute instanceof LineAttribute)
        {
            LineAttribute line = (LineAttribute) _attribute;
            // For w=120, h=60 the points are (20,40), (60,12), (100,40), (80,48) and (40,48): a
            // peak over a flat base.
            int[] xs = {w / 6, w / 2, 5 * w / 6, 2 * w / 3, w / 3};
            int[] ys = {2 * h / 3, h / 5, 2 * h / 3, 4 * h / 5, 4 * h / 5};
            if (line instanceof PolygonAttribute && ((PolygonAttribute) line).isFilled())
            {
                g2d.setColor(((PolygonAttribute) line).getFillColor());
                g2d.fillPolygon(xs, ys, xs.length);
            }
            g2d.setColor(line.getLineColor());
            g2d.setStroke(new BasicStroke(line.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    line.getLineDashPattern(), 0f));
            // Polygons close all five points; lines draw only the first three, the peak.
            if (line instanceof PolygonAttribute)
                g2d.drawPolygon(xs, ys, xs.length);
            else
                g2d.drawPolyline(xs, ys, 3);
        }
        else if (_attribute instanceof PointAttribute)
        {
            PointAttribute point = (PointAttribute) _attribute;
            int size = point.getMarkerSize();
            // Centres the marker: w=100, h=40, size=10 put its box corner at (45,15).
            int x = w / 2 - size / 2;
            int y = h / 2 - size / 2;
            if (point.isMarkerFilled())
            {
                g2d.setColor(point.getMarkerFillColor());
                g2d.fillOval(x, y, size, size);
            }
            if (point.isMarkerOutlined())
            {
                g2d.setColor(point.getMarkerColor());
                g2d.drawOval(x, y, size, size);
            }
            if (point.isPointLabeled())
            {
                g2d.setFont(new Font(point.getFont(), Font.PLAIN, point.getPointsize()));
                int textWidth = g2d.getFontMetrics().stringWidth(point.getAttributeName());
                // The label starts 4 pixels right of the marker, and its baseline is half an
                // ascent below the middle; h=40 and ascent 12 give baseline 26 and a background
                // box from y=14.
                int textX = x + size + 4;
                int textY = h / 2 + g2d.getFontMetrics().getAscent() / 2;
                if (point.isTextBackgroundUsed())
                {
                    g2d.setColor(point.getTextBackgroundColor());
                    g2d.fillRect(textX, textY - g2d.getFontMetrics().getAscent(), textWidth, g2d.getFontMetrics().getHeight());
                }
                g2d.setColor(point.getTextColor());
                if (point.isTextXored())
                    g2d.setXORMode(getBackground());
                g2d.drawString(point.getAttributeName(), textX, textY);
            }
        }
        g2d.dispose();
    }
}
