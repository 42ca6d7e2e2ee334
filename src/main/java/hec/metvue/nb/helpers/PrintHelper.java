/*
 * Prints the on-screen arrangement of map windows, and optionally the legend, onto one page so
 * that their relative positions and sizes match the screen. print first asks getOptimalPrintSize
 * for a screen-space box around the map container and, when the preference is on, around the
 * legend as well. It then maps that box onto the page's imageable area, either stretched to fill
 * it or centered with its aspect ratio kept. Each map frame and the legend are converted to screen
 * coordinates and scaled linearly into that page rectangle. Both methods find containers through
 * getTopComponentOuterContainer with the same fallback, so the box and each component's position
 * share one reference.
 */
package hec.metvue.nb.helpers;

import hec.metvue.gui.gui.LegendPanel;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.LegendTopComponent;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.SwitchBlackAndWhite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Single-page Printable that draws the desktop of one view session. The fields are set once in the
 * constructor and read on every print call.
 */
public class PrintHelper implements Printable {
    ViewRainSessionTopComponent viewRainSession;
    /**
     * When true, the screen box is stretched over the whole imageable area and may be distorted.
     * When false, one axis is shrunk and centered so the on-screen aspect ratio is kept.
     */
    boolean fillPage;

    public PrintHelper(ViewRainSessionTopComponent viewRainSession, boolean fillPage) {
        this.viewRainSession = viewRainSession;
        this.fillPage = fillPage;
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {

        // Only page 0 is drawn. The value 1 equals Printable.NO_SUCH_PAGE, which tells the print
        // system the job has ended.
        if (pageIndex > 0) return 1;

        // Index 0 is the top-left and index 1 the bottom-right screen corner of the area to print.
        // The area includes the legend when the same preference that controls legend drawing below
        // is on.
        Point[] printSize = getOptimalPrintSize(viewRainSession, WorkstationManager.getWorkstationManager().isPrintingIncludeLegend());
        Point printMin = printSize[0];
        Point printMax = printSize[1];

        //setup outer container components
        Component viewRainSessionOuterContainer = getTopComponentOuterContainer(viewRainSession);
        // A missing ancestor at (0,0) falls back to the component itself, the same way as in
        // getOptimalPrintSize, so both calculations start from the same container.
        Component legendTopComponentOuterContainer = getTopComponentOuterContainer(LegendTopComponent.getDefault());
        if (viewRainSessionOuterContainer == null) viewRainSessionOuterContainer = viewRainSession;
        if (legendTopComponentOuterContainer == null) legendTopComponentOuterContainer = LegendTopComponent.getDefault();

        //aspect ratios
        double printSizeAR = (double) (printMax.x - printMin.x) / (printMax.y - printMin.y);
        // Example: a 1600x900 screen box gives printSizeAR 1.778, and a 468x648 imageable area
        // gives 0.722. Their ratio is at least 1, so the vertically centered branch is taken.
        double riverPanelAR = ((double) pageFormat.getImageableWidth()) / ((double) pageFormat.getImageableHeight());

        //grab the extents of the print bounding box from the imageable area of the pageFormat
        double imageAreaLeft = 0;
        double imageAreaRight = 0;
        double imageAreaTop = 0;
        double imageAreaBottom = 0;

        if (fillPage) //fill the whole imageable area
        {
            imageAreaLeft = pageFormat.getImageableX();
            imageAreaRight = pageFormat.getImageableWidth() + pageFormat.getImageableX();
            imageAreaTop = pageFormat.getImageableY();
            imageAreaBottom = pageFormat.getImageableHeight() + pageFormat.getImageableY();
        } else if (printSizeAR / riverPanelAR >= 1) //center vertically
        {
            // The box is relatively wider than the page, so the full width is used and the height
            // becomes height*riverPanelAR/printSizeAR. With the numbers above, that is
            // 648*0.722/1.778 ≈ 263, spread 131.6 above and 131.6 below the center.
            imageAreaLeft = pageFormat.getImageableX();
            imageAreaRight = pageFormat.getImageableWidth() + pageFormat.getImageableX();
            // Midpoint of the imageable area, that is Y + H/2.
            double vertCenter = (2.0 * pageFormat.getImageableY() + pageFormat.getImageableHeight()) / 2.0;
            imageAreaTop = vertCenter - pageFormat.getImageableHeight() * riverPanelAR / (2.0 * printSizeAR);
            imageAreaBottom = vertCenter + pageFormat.getImageableHeight() * riverPanelAR / (2.0 * printSizeAR);
        } else //center horizontally
        {
            // The box is relatively taller than the page, so the full height is used and the width
            // becomes width*printSizeAR/riverPanelAR, centered on the horizontal midpoint.
            imageAreaTop = pageFormat.getImageableY();
            imageAreaBottom = pageFormat.getImageableHeight() + pageFormat.getImageableY();
            double horzCenter = (2.0 * pageFormat.getImageableX() + pageFormat.getImageableWidth()) / 2.0;
            imageAreaLeft = horzCenter - pageFormat.getImageableWidth() * printSizeAR / (2.0 * riverPanelAR);
            imageAreaRight = horzCenter + pageFormat.getImageableWidth() * printSizeAR / (2.0 * riverPanelAR);
        }

        //iterate over the map panels on the desktop from the bottom up
        //draw them to the graphic
        Component[] components = viewRainSession.getDesktopPanel().getComponents();
        // This parent's bounds are the same rectangle that getOptimalPrintSize turned into
        // printMin and printMax.
        Component container = viewRainSessionOuterContainer.getParent();
        Rectangle containersize = container.getBounds();
        Rectangle desktopPanelsize = viewRainSession.getDesktopPanel().getBounds();
        // Starts as white, so the whenBackgroundIsBlack legend switch cannot fire when no map
        // frame is printed. Otherwise it ends as the background of the last frame visited.
        Color legendSwitchColor = Color.white;
        MapPanel lastMapPanel = null;

        // In a Swing container, lower indices paint on top. Walking from the last index to the
        // first draws back frames first, so front frames overwrite them, and the front-most map is
        // visited last.
        for (int i = components.length - 1; i >= 0; i--) {
            // Other desktop children are not printed.
            if (components[i] instanceof MapInternalFrame) {
                //get map internal frame coordinates
                Rectangle internalFrameSize = components[i].getBounds();
                //calculate map internal frame normalized coordinates
                double leftNorm = (double) (internalFrameSize.x - desktopPanelsize.x) / (double) desktopPanelsize.width;
                double rightNorm = (double) (internalFrameSize.x + internalFrameSize.width - desktopPanelsize.x) / (double) desktopPanelsize.width;
                // These are fractions of the desktop panel. Example: a desktop 1000 wide at x=0
                // and a frame at x=250 with width 500 give leftNorm 0.25 and rightNorm 0.75.
                double topNorm = (double) (internalFrameSize.y - desktopPanelsize.y) / (double) desktopPanelsize.height;
                double bottomNorm = (double) (internalFrameSize.y + internalFrameSize.height - desktopPanelsize.y) / (double) desktopPanelsize.height;
                //calculate top and bottom point of current map frame
                Point mapInternalFrameMinPoint = new Point(
                        (int) ((double) (containersize.x + containersize.width) * leftNorm),
                        (int) ((double) (containersize.y + containersize.height) * topNorm));
                // The fractions are multiplied by the container's far edge (x+width). With x=0 and
                // width 1200, 0.25 and 0.75 become 300 and 900 in container units.
                Point mapInternalFrameMaxPoint = new Point(
                        (int) ((double) (containersize.x + containersize.width) * rightNorm),
                        (int) ((double) (containersize.y + containersize.height) * bottomNorm));
                //convert points to overall screen coordinates
                SwingUtilities.convertPointToScreen(mapInternalFrameMinPoint, viewRainSession);
                // Both corners are converted relative to viewRainSession, just like printMin and
                // printMax, so subtracting printMin below uses the same coordinate space.
                SwingUtilities.convertPointToScreen(mapInternalFrameMaxPoint, viewRainSession);
                //scale to retargeted extents
                int mapInternalFrameLeft = (int) (imageAreaLeft + (mapInternalFrameMinPoint.x - printMin.x) * (imageAreaRight - imageAreaLeft) / (printMax.x - printMin.x));
                // Linear map from the screen box onto the page rectangle: page = areaStart +
                // (screen - printMin) * pageSpan / screenSpan. Example: printMin.x 0, printMax.x
                // 1600 and an area from 36 to 504 send screen x 400 to 36 + 400*468/1600 = 153.
                // The int cast truncates.
                int mapInternalFrameTop = (int) (imageAreaTop + (mapInternalFrameMinPoint.y - printMin.y) * (imageAreaBottom - imageAreaTop) / (printMax.y - printMin.y));
                int mapInternalFrameRight = (int) (imageAreaLeft + (mapInternalFrameMaxPoint.x - printMin.x) * (imageAreaRight - imageAreaLeft) / (printMax.x - printMin.x));
                int mapInternalFrameBottom = (int) (imageAreaTop + (mapInternalFrameMaxPoint.y - printMin.y) * (imageAreaBottom - imageAreaTop) / (printMax.y - printMin.y));
                //draw the map
                Graphics g2 = g.create(
                        mapInternalFrameLeft,
                        mapInternalFrameTop,
                        mapInternalFrameRight - mapInternalFrameLeft,
                        mapInternalFrameBottom - mapInternalFrameTop);
                // g2 is translated and clipped to the frame's page rectangle, so the panel paints
                // from its own origin.
                MapPanel mapPanel = ((MapInternalFrame) components[i]).getMapPanel();
                Rectangle oldMapSize = mapPanel.getBounds();
                // The panel is temporarily resized to the printed size, so it lays out and paints
                // at page scale rather than screen size.
                mapPanel.setBounds(new Rectangle(
                        0, 0,
                        mapInternalFrameRight - mapInternalFrameLeft,
                        mapInternalFrameBottom - mapInternalFrameTop));
                legendSwitchColor = mapPanel.getMapPanelSettings().getMapWindowBackgroundColor();
                lastMapPanel = mapPanel;
                try {
                    mapPanel.print(g2);
                } finally {
                    // Runs even if printing throws, so the on-screen panel never keeps its
                    // print-time size.
                    mapPanel.setBounds(oldMapSize);
                }
            }
        }

        //add the legend if turned on in preferences
        if (WorkstationManager.getWorkstationManager().isPrintingIncludeLegend()) {
            // get the current size of the Legend
            Rectangle legendSize = legendTopComponentOuterContainer.getBounds();

            // The legend's container bounds are converted relative to LegendTopComponent, exactly
            // as in getOptimalPrintSize, so the legend lands inside the printed box.
            Point legendMinPoint = new Point(legendSize.x, legendSize.y);
            Point legendMaxPoint = new Point(legendSize.x + legendSize.width, legendSize.y + legendSize.height);
            SwingUtilities.convertPointToScreen(legendMinPoint, LegendTopComponent.getDefault());
            SwingUtilities.convertPointToScreen(legendMaxPoint, LegendTopComponent.getDefault());
            // The same linear screen-to-page mapping is used as for the map frames.
            int legendLeft = (int) (imageAreaLeft + (legendMinPoint.x - printMin.x) * (imageAreaRight - imageAreaLeft) / (printMax.x - printMin.x));
            int legendTop = (int) (imageAreaTop + (legendMinPoint.y - printMin.y) * (imageAreaBottom - imageAreaTop) / (printMax.y - printMin.y));
            int legendRight = (int) (imageAreaLeft + (legendMaxPoint.x - printMin.x) * (imageAreaRight - imageAreaLeft) / (printMax.x - printMin.x));
            int legendBottom = (int) (imageAreaTop + (legendMaxPoint.y - printMin.y) * (imageAreaBottom - imageAreaTop) / (printMax.y - printMin.y));

            Graphics g2 = g.create(
                    legendLeft,
                    legendTop,
                    legendRight - legendLeft,
                    legendBottom - legendTop);

            // print the legend based on the preferences
            LegendPanel legendPanel = new LegendPanel();
            // A new off-screen LegendPanel is built for printing. With double buffering off, it
            // paints straight into the printer Graphics.
            legendPanel.setDoubleBuffered(false);
            // It copies settings from the last (front-most) printed map. With no map frames, the
            // panel keeps its defaults.
            if (lastMapPanel != null) legendPanel.setCommonSettings(lastMapPanel.getMapPanelSettings());
            legendPanel.setBounds(new Rectangle(0, 0, legendRight - legendLeft, legendBottom - legendTop));

            // "yes" always switches. whenBackgroundIsBlack switches only when the last map's
            // background RGB, alpha included, is exactly black. Any other value leaves the legend
            // unswitched.
            if (WorkstationManager.getWorkstationManager().getPrintingSwitchBlackAndWhite()
                    == SwitchBlackAndWhite.yes) {
                legendPanel.setBlackAndWhiteSwitched(true);
            } else if (WorkstationManager.getWorkstationManager().getPrintingSwitchBlackAndWhite()
                    == SwitchBlackAndWhite.whenBackgroundIsBlack
                    && legendSwitchColor.getRGB() == Color.black.getRGB()) {
                legendPanel.setBlackAndWhiteSwitched(true);

            }

            legendPanel.print(g2);


            // Draw a border around the Legend if preferences supply one
            if (WorkstationManager.getWorkstationManager().getPrintingBorderWidth() > 0) {
                // A separate Graphics is used so the border color and stroke do not change g. It
                // is clipped to the legend box, and since strokes are centered on the path, only
                // the part of the border inside the box appears.
                Graphics g3 = g.create(
                        legendLeft,
                        legendTop,
                        legendRight - legendLeft,
                        legendBottom - legendTop);
                g3.setColor(WorkstationManager.getWorkstationManager().getPrintingBorderColor());
                ((Graphics2D) g3).setStroke(new BasicStroke(
                        WorkstationManager.getWorkstationManager().getPrintingBorderWidth(),
                        BasicStroke.CAP_SQUARE,
                        BasicStroke.JOIN_MITER));

                g3.drawRect(0, 0, legendRight - legendLeft, legendBottom - legendTop);
                g3.dispose();
            }

        }

        // Value 0, telling the print system that page 0 was rendered.
        return PAGE_EXISTS;
    }

    /**
     * This method finds the outer container for a topComponent.
     * This assumes the component is at point (0,0) of its parent frame and returns the first
     * container up the tree with that condition.
     *
     * @param topComponent
     * @return parent containing the TopComponent
     */
    private static Component getTopComponentOuterContainer(TopComponent topComponent) {
        // The search starts at the direct parent, never at the top component itself.
        Component containerParent = topComponent.getParent();
        while (containerParent != null) {
            Rectangle bounds = containerParent.getBounds();
            //We mark the first component whose location is (0,0) as the outer container (this is kinda goofy
            //should be a better way to do this rather than just grab the first component)
            if (bounds.x == 0 && bounds.y == 0)
                return containerParent;
            // Climbs until a parent located at (0,0) is found.
            containerParent = containerParent.getParent();
        }
        // This is only reached when containerParent is null. No ancestor had origin (0,0), so null
        // is returned and callers use the top component instead.
        return containerParent;
    }

    /**
     * This method finds the optimal absolute (screen) printing size for a graphics object with map
     * internal frames in the view rain session panel, and the objects in the legend panel.
     *
     * @param viewRainSession
     * @param includeLegend
     * @return Point[] printMin, printMax - min and max extents of the view window
     */
    public static Point[] getOptimalPrintSize(ViewRainSessionTopComponent viewRainSession, boolean includeLegend) {
        //setup outer container to use for view rain session panel
        Component viewRainSessionOuterContainer = getTopComponentOuterContainer(viewRainSession);
        // Same fallback as in print, so both compute the same reference rectangle.
        if (viewRainSessionOuterContainer == null) viewRainSessionOuterContainer = viewRainSession;

        //calculate the absolute bounding size for the viewRain panel and legend
        Rectangle mapContainerSize = viewRainSessionOuterContainer.getParent().getBounds();
        // These bounds belong to the outer container's parent. They are converted to screen
        // coordinates relative to viewRainSession, which print also uses for each frame.
        Point printMin = new Point(mapContainerSize.x, mapContainerSize.y);
        Point printMax = new Point(mapContainerSize.x + mapContainerSize.width, mapContainerSize.y + mapContainerSize.height);
        SwingUtilities.convertPointToScreen(printMin, viewRainSession);
        SwingUtilities.convertPointToScreen(printMax, viewRainSession);

        //calculate the absolute bounding size for inclusive of the legend
        if (includeLegend) {
            Component legendTopComponentOuterContainer = getTopComponentOuterContainer(LegendTopComponent.getDefault());
            if (legendTopComponentOuterContainer == null) legendTopComponentOuterContainer = LegendTopComponent.getDefault();
            Rectangle legendSize = legendTopComponentOuterContainer.getBounds();
            Point legendMinPoint = new Point(legendSize.x, legendSize.y);
            Point legendMaxPoint = new Point(legendSize.x + legendSize.width, legendSize.y + legendSize.height);
            SwingUtilities.convertPointToScreen(legendMinPoint, LegendTopComponent.getDefault());
            SwingUtilities.convertPointToScreen(legendMaxPoint, LegendTopComponent.getDefault());
            // Union of the two rectangles. Example: a map box from (0,0) to (1200,900) and a
            // legend from (1210,100) to (1500,600) give (0,0) to (1500,900).
            printMin.x = Math.min(printMin.x, legendMinPoint.x);
            printMin.y = Math.min(printMin.y, legendMinPoint.y);
            printMax.x = Math.max(printMax.x, legendMaxPoint.x);
            printMax.y = Math.max(printMax.y, legendMaxPoint.y);
        }
        // print reads index 0 as the minimum and index 1 as the maximum.
        return new Point[]{printMin, printMax};
    }
}
