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
        MapPanelTinTest.dir = dir;
        MapPanelTinTest.writeTin();
        IMapPanelSettings settings = MapPanelTinTest.newProject("undo.metvue");
        ViewRainSessionTopComponent[] window = new ViewRainSessionTopComponent[1];
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new ViewRainSessionTopComponent((IWorkSession) settings.getParent());
            frame.add(window[0]);
            frame.setSize(600, 500);
            frame.setVisible(true);
        });
        // the map's window clicked, as it is made active
        SwingUtilities.invokeAndWait(() -> {
            try {
                window[0].getDesktopPanel().getAllFrames()[0].setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new IllegalStateException(e);
            }
        });
        UndoRedo undoRedo = window[0].getUndoRedo();
        MapPanel panel = window[0].getActiveMapFrame().getMapPanel();
        assertFalse(undoRedo.canUndo());

        List<ITINPoint> points = new ArrayList<>();
        points.add(new TINPoint(-95.05, 37.95, 42.0));
        SwingUtilities.invokeAndWait(() -> new AddPointsAction(panel, new ArrayList<>(points)).actionPerformed(null));
        assertEquals(101, panel.getTinGrid().getTinPoints().size());
        assertTrue(undoRedo.canUndo());

        SwingUtilities.invokeAndWait(undoRedo::undo);
        assertEquals(100, panel.getTinGrid().getTinPoints().size());
        assertTrue(undoRedo.canRedo());
        SwingUtilities.invokeAndWait(undoRedo::redo);
        assertEquals(101, panel.getTinGrid().getTinPoints().size());
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
