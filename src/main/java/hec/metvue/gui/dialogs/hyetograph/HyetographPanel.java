/*
 * Draws an integer array as a filled cyan staircase across the whole panel, one equal-width step
 * per element, each step's depth from the top edge growing with its value v as 1 - exp(-3v/n) for
 * n elements. getPoints turns the array into polygon vertices for the current size, and
 * paintComponent fills and outlines them. setDecayArray replaces the array and repaints; with no
 * array the panel paints as a plain JPanel.
 */
package hec.metvue.gui.dialogs.hyetograph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class HyetographPanel extends JPanel {

    private int[] decayArray = null;

    public void setDecayArray(int[] array) {
        decayArray = array;
        repaint();
    }

    public int[] getDecayArray() {
        return decayArray;
    }

    public HyetographPanel() {

    }

    public Rectangle getPlotRectangle() {
        Rectangle r = new Rectangle(0, 0, this.getWidth(), this.getHeight());
        return r;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (decayArray == null) {
            super.paintComponent(g);
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Rectangle plotRect = getPlotRectangle();
        g2d.setColor(Color.white);
        g2d.fillRect(plotRect.x, plotRect.y, plotRect.width - 1, plotRect.height - 1);

        Polygon p = new Polygon();
        int previousX = 0;
        int previousY = plotRect.height;
        int[][] poly = getPoints(plotRect);
        for (int ix = 0; ix < poly[0].length; ix++) {
            p.addPoint(poly[0][ix], poly[1][ix]);
        }

        g2d.setColor(new Color(0, 255, 255));
        g2d.fillPolygon(p);
        g2d.setColor(Color.black);
        g2d.drawPolygon(p);

        g2d.setColor(Color.black);
        g2d.drawRect(plotRect.x, plotRect.y, plotRect.width - 1, plotRect.height - 1);
    }

    /**
     * Starting at the bottom-left, each element adds three vertices, its left edge at the previous
     * level, its left edge at its own level, and its right edge, and a final vertex drops to the
     * bottom, giving 3n + 1 points. Integer division makes the last step end exactly at the width.
     * Example: n = 6, width 600, height 100, value 1 gives exponent -0.5, factor about 0.39, so
     * the first step spans x 0 to 100 at y 39.
     */
    public int[][] getPoints(Rectangle plotRect) {
        int[][] points = new int[2][decayArray.length * 3 + 1];

        int previousX = 0;
        int previousY = plotRect.height;
        int decayFactor = 1;
        double totalDecay = decayArray.length / 6d;
        for (int ix = 0; ix < decayArray.length; ix++) {
            if (ix == 0) {
                previousX = ix * plotRect.width / decayArray.length;
                previousY = plotRect.height;
            }
            int x = (ix + 1) * plotRect.width / decayArray.length;
            double magFactor = (decayFactor / totalDecay) * decayArray[ix];
            double expFactor = -magFactor / 2d;
            double factor = 1 - Math.exp(expFactor);
            int y = (int) (factor * plotRect.height);
            points[0][ix * 3] = previousX;
            points[1][ix * 3] = previousY;
            points[0][ix * 3 + 1] = previousX;
            points[1][ix * 3 + 1] = y;
            points[0][ix * 3 + 2] = x;
            points[1][ix * 3 + 2] = y;
            previousX = x;
            previousY = y;
        }
        points[0][points[0].length - 1] = previousX;
        points[1][points[0].length - 1] = plotRect.height;
        return points;
    }
}
