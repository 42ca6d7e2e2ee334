/*
 * Both tests build a project with MapPanelTinTest's helpers, which write a TIN into the temporary
 * folder and return a map panel's settings. They then show the session's window in a plain JFrame
 * through shown. The first test makes the first map frame active, adds one point with
 * AddPointsAction, and follows the window's UndoRedo through undo and redo by counting the TIN's
 * points. The second prints the window with PrintHelper onto an 800 by 400 white image, with a
 * blue map background, and measures the box of blue pixels. That box must keep the map frame's
 * width-to-height ratio and stay clear of the side edges. All Swing work runs on the event thread.
 */
package hec.metvue.nb.topcomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.nb.actions.map.AddPointsAction;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.nb.ui.MapPanelTinTest;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.awt.UndoRedo;

/**
 * Edit > Undo and Redo of a session window undo and redo the TIN edits of its active map.
 */
class ViewRainSessionTopComponentTest {

    @TempDir
    Path dir;

    @Test
    void aPointAddedOnTheActiveMapIsUndoneAndRedone() throws Exception {
        // The helpers read this static field, so it must be set before writeTin and newProject
        // run.
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
        IMapPanelSettings settings = MapPanelTinTest.newProject("undo.metvue");
        JFrame frame = new JFrame();
        ViewRainSessionTopComponent window = shown(settings, frame);
        // the map's window clicked, as it is made active
        SwingUtilities.invokeAndWait(() -> {
            try {
                // setSelected may be vetoed, and the checked veto is wrapped to leave the lambda.
                window.getDesktopPanel().getAllFrames()[0].setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new IllegalStateException(e);
            }
        });
        UndoRedo undoRedo = window.getUndoRedo();
        MapPanel panel = window.getActiveMapFrame().getMapPanel();
        // Nothing is undoable before the edit, so the canUndo that follows comes from the added
        // point alone.
        assertFalse(undoRedo.canUndo());

        List<ITINPoint> points = new ArrayList<>();
        points.add(new TINPoint(-95.05, 37.95, 42.0));
        // The action gets its own copy of the list.
        SwingUtilities.invokeAndWait(() -> new AddPointsAction(panel, new ArrayList<>(points)).actionPerformed(null));
        // The TIN starts with 100 points, as the count after undo shows, so one added point makes
        // 101.
        assertEquals(101, panel.getTinGrid().getTinPoints().size());
        assertTrue(undoRedo.canUndo());

        SwingUtilities.invokeAndWait(undoRedo::undo);
        assertEquals(100, panel.getTinGrid().getTinPoints().size());
        assertTrue(undoRedo.canRedo());
        SwingUtilities.invokeAndWait(undoRedo::redo);
        assertEquals(101, panel.getTinGrid().getTinPoints().size());
        // Disposed only when every assertion passes.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void aPrintOnAWidePageKeepsTheWindowsProportions() throws Exception {
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
        IMapPanelSettings settings = MapPanelTinTest.newProject("print.metvue");
        // The legend is left out of the print.
        hec.metvue.gui.prefs.workspace.WorkstationManager.getWorkstationManager().setPrintingIncludeLegend(false);
        // The blue background marks the map's area in the printed image.
        settings.setMapWindowBackgroundColor(java.awt.Color.blue);
        JFrame frame = new JFrame();
        ViewRainSessionTopComponent window = shown(settings, frame);
        // a page twice as wide as high, printed without filling it, as Print does
        java.awt.print.Paper paper = new java.awt.print.Paper();
        paper.setSize(800, 400);
        paper.setImageableArea(0, 0, 800, 400);
        java.awt.print.PageFormat page = new java.awt.print.PageFormat();
        page.setPaper(paper);
        java.awt.image.BufferedImage printed = new java.awt.image.BufferedImage(800, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = printed.createGraphics();
        g.setColor(java.awt.Color.white);
        // A white page, so the only blue pixels are those the print draws.
        g.fillRect(0, 0, 800, 400);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Page index 0, printed straight onto the image's graphics.
                new hec.metvue.nb.helpers.PrintHelper(window, false).print(g, page, 0);
            } catch (java.awt.print.PrinterException e) {
                throw new IllegalStateException(e);
            }
        });
        // The bounds start beyond the page. If no blue pixel is found, right stays -1 and the
        // right > left check fails.
        int left = 800;
        int right = -1;
        int top = 400;
        int bottom = -1;
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 400; y++) {
                // The alpha byte is masked off, and only pure blue counts.
                if ((printed.getRGB(x, y) & 0xffffff) == 0x0000ff) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // the map's window (400 by 300) printed in its own proportions, inside the page
        java.awt.Rectangle shown = window.getDesktopPanel().getAllFrames()[0].getBounds();
        assertTrue(right > left, "the map is printed");
        // The pixel bounds are inclusive, hence the +1. For example, a map 533 pixels across and
        // 400 down gives 1.3325, within 0.05 of the frame's 400/300 = 1.333.
        assertEquals((double) shown.width / shown.height, (right - left + 1.0) / (bottom - top + 1.0), 0.05, left + " to " + right + " across, " + top + " to " + bottom + " down");
        // Margins on both sides show that the map was not stretched to the page's full width.
        assertTrue(left > 0 && right < 799);
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** The session of the settings, shown in the frame. */
    private static ViewRainSessionTopComponent shown(IMapPanelSettings settings, JFrame frame) throws Exception {
        // The one-element array carries the window out of the lambda.
        ViewRainSessionTopComponent[] window = new ViewRainSessionTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            // The session is the settings' parent; the cast depends on that.
            window[0] = new ViewRainSessionTopComponent((IWorkSession) settings.getParent());
            frame.add(window[0]);
            frame.setSize(600, 500);
            frame.setVisible(true);
        });
        return window[0];
    }
}
