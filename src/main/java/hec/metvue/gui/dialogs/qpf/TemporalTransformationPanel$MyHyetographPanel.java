/*
 * Draws the selected distribution as a stepped hyetograph with a three-tick value axis on its
 * left. getPoints asks the outer panel for the current distribution, scales it against 1.1 times
 * its largest value and keeps that scale in _maxVal. paintComponent then prints _maxVal as the top
 * label, half of it as the middle label, and 0.00 at the bottom.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.gui.dialogs.hyetograph.HyetographPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;

/**
 * Hyetograph of the distribution currently selected in the transformation panel.
 */
class MyHyetographPanel extends HyetographPanel
    {
        /**
         * Vertical scale set by getPoints; until getPoints has run, the labels read 1.00 and 0.50.
         */
        private double _maxVal = 1.0;
        final TemporalTransformationPanel outerPanel;

        MyHyetographPanel(TemporalTransformationPanel panel)
        {
            super();
            outerPanel = panel;
        }

        @Override
        public Rectangle getPlotRectangle()
        {
            // Leaves a 25 pixel strip on the left for the labels and a 5 pixel margin top and
            // bottom; the tick marks drawn in paintComponent end at x = 25.
            return new Rectangle(25, 5, getWidth() - 25, getHeight() - 10);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            final Graphics2D g2 = (Graphics2D) g;
            g2.setColor(outerPanel.getBackground());
            // Clears the base class's plot area with the outer panel's background before the base
            // painting runs.
            g2.fill(super.getPlotRectangle());
            super.paintComponent(g);
            // Rounds to two decimals and pads with zeros to four characters, e.g. _maxVal 1.1
            // gives "1.1" and then "1.10".
            double roundedMax = Math.round(_maxVal * 100.0) / 100.0;
            String strVal = String.valueOf(roundedMax);
            if (strVal.length() < 4)
            {
                if (strVal.length() == 1)
                {
                    strVal += ".";
                }
                while (strVal.length() < 4)
                {
                    strVal = strVal + "0";
                }
            }
            // Half of the rounded top value, rounded again to two decimals: 1.1 * 50 = 55, so
            // 0.55.
            double roundedHalf = Math.round(roundedMax * 50.0) / 100.0;
            String strHalfVal = String.valueOf(roundedHalf);
            if (strHalfVal.length() < 4)
            {
                if (strHalfVal.length() == 1)
                {
                    strHalfVal += ".";
                }
                while (strHalfVal.length() < 4)
                {
                    strHalfVal = strHalfVal + "0";
                }
            }
            g2.drawString(strVal, 0, 10);
            g2.drawLine(22, 5, 25, 5);
            g2.drawString(strHalfVal, 0.0F, Math.round(getHeight() / 2.0));
            g2.drawLine(22, (int) Math.round(getHeight() / 2.0) - 4, 25, (int) Math.round(getHeight() / 2.0) - 4);
            g2.drawString("0.00", 0, getHeight() - 1);
            g2.drawLine(22, getHeight() - 5, 25, getHeight() - 5);
        }

        @Override
        public int[][] getPoints(Rectangle map)
        {
            final List<Double> decayPattern = outerPanel.getCurrentDistribution();
            if (decayPattern.isEmpty())
            {
                return new int[2][2];
            }
            // Equal step width plus one pixel; with a width of 100 and four values the steps start
            // at offsets 0, 26, 52 and 78.
            int deltaX = map.width / decayPattern.size() + 1;
            int[][] points = new int[2][decayPattern.size() * 2 + 2];
            int index = 0;
            points[0][index] = map.x;
            points[1][index] = map.y + map.height;
            index++;
            int x = map.x;
            // The headroom factor means that, with a height of 100, the largest value rises
            // round(100 / 1.1) = 91 pixels above the baseline.
            _maxVal = Collections.max(decayPattern) * 1.1;
            for (double yVal : decayPattern)
            {
                points[0][index] = x;
                points[1][index] = map.y + map.height - (int) Math.round((yVal / _maxVal) * map.height);
                index++;
                x += deltaX;
                points[0][index] = x;
                points[1][index] = map.y + map.height - (int) Math.round((yVal / _maxVal) * map.height);
                index++;
            }
            points[0][index] = map.x + map.width;
            points[1][index] = map.y + map.height;
            return points;
        }

    }
