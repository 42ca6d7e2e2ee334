/*
 * Every test starts from newProject. It resets the shared workstation manager on a project file in
 * the temporary folder and gives it one session, S, with one map panel, M. Red filled annotations
 * labelled Gage are then added at a point through the panel's addAnnotation. The tests cover
 * saving and reopening, automatic saving, resizing by a handle, setting a rectangle directly, and
 * popup-menu choices with one or two annotations selected. Mouse input goes straight to
 * MapPanelAnnotationAdapter as MouseEvents built by event, click and menuAt. The edit mode is set
 * through a static call and put back to none in finally blocks, so later tests start without it.
 */
package hec.metvue.nb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.annotation.Annotation;
import hec.metvue.annotation.AnnotationFile;
import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.gui.dialogs.annotation.AnnotationDialog;
import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.propertyeditors.AutosaveAnnotationEditor;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.openide.windows.TopComponent;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotations of a map panel: made as a palette drop makes them, kept in their file and the
 * project, drawn again on reopen, and edited with the annotation tool.
 */
class MapPanelAnnotationTest {

    @TempDir
    Path dir;

    /**
     * The product version property is set before the manager is reset, as UnHideSessionTest does
     * too.
     */
    private IMapPanelSettings newProject(String name) throws Exception {
        System.setProperty("netbeans.productversion", "1.0");
        WorkstationManager.resetWorkStationManager(dir.resolve(name).toFile());
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        // The raw errors list is shared by both factory calls and never read.
        List errors = new ArrayList();
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "S", errors);
        wsm.addWorkSession(session);
        IMapPanelSettings settings = MapPanelFactory.createMapPanel(session, "M", errors);
        session.addMapPanel(settings);
        return settings;
    }

    /**
     * Each call gives a new template. Tests read the annotation that was made from the settings'
     * first annotation file.
     */
    private static Annotation redBox() {
        Annotation template = new Annotation();
        template.setLineFilled(true);
        template.setFillColor(Color.red);
        template.setLabel("Gage");
        return template;
    }

    /**
     * Packs the panel's current bounds, scales and coordinate converter, so a screen rectangle is
     * computed for the panel's present size.
     */
    private static AnnotationCoordinateInfo info(MapPanel panel) {
        return new AnnotationCoordinateInfo(panel.getBounds(), panel.getMapScale(), panel.getUnitlessMapScale(), panel.getCoordinateConverter());
    }

    @Test
    void anAnnotationSavedWithItsProjectIsDrawnAgainOnReopen() throws Exception {
        IMapPanelSettings settings = newProject("a.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        // Sized before the add, so the point at 50, 40 lies inside the panel.
        panel.setSize(300, 200);
        panel.addAnnotation(redBox(), new Point(50, 40));
        IAnnotationFile file = settings.getAnnotationFiles(false).get(0);
        Annotation made = (Annotation) file.getAnnotations().get(0);
        // The add alone marks the file, before anything is saved.
        assertTrue(file.isModified());
        // as the save action does once a file is chosen
        file.setFilename(dir.resolve("notes.xml").toString());
        // The file is written first, then the session's and the manager's settings, before the
        // reset reads the project back.
        file.saveAnnotations();
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        // Resetting on the same project file reads it from disk, giving objects separate from
        // those made above.
        WorkstationManager.resetWorkStationManager(dir.resolve("a.metvue").toFile());
        IMapPanelSettings reopened = WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0);
        IAnnotationFile back = reopened.getAnnotationFiles(false).get(0);
        assertEquals(1, back.getAnnotations().size());
        Annotation read = (Annotation) back.getAnnotations().get(0);
        assertEquals("Gage", read.getLabel());
        // Positions are compared to 1e-9 rather than by screen pixel, as the messages say, by
        // longitude and latitude.
        assertEquals(made.getX(), read.getX(), 1e-9, "pinned to the same longitude");
        assertEquals(made.getY(), read.getY(), 1e-9, "and latitude");

        MapPanel again = new MapPanel(reopened);
        // postCreate is called before the panel is sized and painted.
        again.postCreate();
        again.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        // Painted on the event thread into an ARGB image, so Color.red's full-alpha RGB can match
        // exactly.
        SwingUtilities.invokeAndWait(() -> again.paint(image.getGraphics()));
        Rectangle2D r = read.getEnclosingScreenRectangle(info(again), null, false);
        // The centre of the annotation's screen rectangle must show the fill colour.
        assertEquals(Color.red.getRGB(), image.getRGB((int) r.getCenterX(), (int) r.getCenterY()), "the map panel draws the annotation");
    }

    @Test
    void withAutomaticSavingAnAnnotationDroppedIsSavedWithoutAsking() throws Exception {
        IMapPanelSettings settings = newProject("auto.metvue");
        AnnotationFile file = new AnnotationFile();
        file.setFilename(dir.resolve("auto.xml").toString());
        // The file has a name before anything is added; a mutable list is handed over.
        settings.setAnnotationFiles(new ArrayList<>(List.of(file)));
        // the Properties window's Automatic Annotation Saving
        new AutosaveAnnotationEditor(settings).setValue(true);

        new MapInternalFrame(settings).getMapPanel().addAnnotation(redBox(), new Point(50, 40));
        // A new AnnotationFile read from disk shows the write happened. isModified false shows
        // nothing is left unsaved.
        assertEquals(1, new AnnotationFile(dir.resolve("auto.xml").toFile()).getAnnotations().size());
        assertFalse(file.isModified());
    }

    @Test
    void draggingTheUpperLeftHandleKeepsTheLowerRightCornerAndMarksTheFile() throws Exception {
        IMapPanelSettings settings = newProject("b.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        // the tool draws its borders on the panel's own graphics
        JFrame window = new JFrame();
        window.add(panel);
        // addNotify makes the frame displayable without showing it, so the panel's getGraphics has
        // something to draw on.
        window.addNotify();
        panel.setSize(300, 200);
        panel.addAnnotation(redBox(), new Point(50, 40));
        IAnnotationFile file = settings.getAnnotationFiles(false).get(0);
        file.setFilename(dir.resolve("b.xml").toString());
        // Saved before the edit, so isModified at the end comes from the resize alone.
        file.saveAnnotations();
        Annotation a = (Annotation) file.getAnnotations().get(0);
        Rectangle2D before = a.getEnclosingScreenRectangle(info(panel), null, false);

        MapPanelAnnotationAdapter adapter = new MapPanelAnnotationAdapter();
        panel.setMapPanelMouseAdapter(adapter);
        IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.relativeAnnotation);
        try {
            Point corner = new Point((int) before.getX(), (int) before.getY());
            // The first press lands 10 pixels inside the annotation. Only then does the pointer
            // move onto its upper-left corner.
            adapter.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, corner.x + 10, corner.y + 10));
            adapter.mouseMoved(event(panel, MouseEvent.MOUSE_MOVED, corner.x, corner.y));
            // pressed on the handle the pointer rests on, and dragged up and left
            adapter.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, corner.x, corner.y));
            // Dragged 20 left and 10 up. For example, a box 100 by 30 at 40, 30 should become 120
            // by 40 at 20, 20, with its right edge still at 140 and its bottom at 60.
            adapter.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, corner.x - 20, corner.y - 10));
            adapter.mouseReleased(event(panel, MouseEvent.MOUSE_RELEASED, corner.x - 20, corner.y - 10));
        } finally {
            IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.none);
            window.dispose();
        }
        Rectangle2D after = a.getEnclosingScreenRectangle(info(panel), null, false);
        // Each check allows one pixel, for rounding between screen and map coordinates.
        assertEquals(before.getMaxX(), after.getMaxX(), 1.0);
        assertEquals(before.getMaxY(), after.getMaxY(), 1.0);
        assertEquals(before.getWidth() + 20, after.getWidth(), 1.0);
        assertEquals(before.getHeight() + 10, after.getHeight(), 1.0);
        assertTrue(file.isModified(), "the resize is there to save");
    }

    @Test
    void aRectangleSetWithANewSizeKeepsThatSize() throws Exception {
        IMapPanelSettings settings = newProject("c.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        panel.setSize(300, 200);
        panel.addAnnotation(redBox(), new Point(50, 40));
        Annotation a = (Annotation) settings.getAnnotationFiles(false).get(0).getAnnotations().get(0);
        Rectangle2D before = a.getEnclosingScreenRectangle(info(panel), null, false);
        // The same corner, 30 pixels wider and 15 taller.
        Rectangle2D sized = new Rectangle2D.Double(before.getX(), before.getY(), before.getWidth() + 30, before.getHeight() + 15);
        a.setEnclosingScreenRectangle(info(panel), sized, false);
        Rectangle2D after = a.getEnclosingScreenRectangle(info(panel), null, false);
        assertEquals(before.getWidth() + 30, after.getWidth(), 1.0);
        assertEquals(before.getHeight() + 15, after.getHeight(), 1.0);
    }

    @Test
    void choosingAnItemOfAnAnnotationsMenuEndsItsSelection() throws Exception {
        IMapPanelSettings settings = newProject("menu.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        // the menu shows on the panel on screen
        JFrame window = shown(panel);
        panel.addAnnotation(redBox(), new Point(50, 40));
        Annotation a = (Annotation) settings.getAnnotationFiles(false).get(0).getAnnotations().get(0);
        Rectangle2D box = a.getEnclosingScreenRectangle(info(panel), null, false);
        int x = (int) box.getCenterX();
        int y = (int) box.getCenterY();

        MapPanelAnnotationAdapter adapter = new MapPanelAnnotationAdapter();
        panel.setMapPanelMouseAdapter(adapter);
        IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.relativeAnnotation);
        try {
            // Selecting, opening the menu and choosing all run on the event thread, where Swing
            // menus live.
            SwingUtilities.invokeAndWait(() -> {
                click(adapter, panel, x, y);
                assertTrue(a.isSelected(), "a click selects it");
                // the right button opens its menu, and its first item of the Z order is chosen
                JPopupMenu menu = menuAt(adapter, panel, x, y);
                JMenuItem item = null;
                for (Component c : menu.getComponents()) {
                    if (c instanceof JMenu && "Z Order".equals(((JMenu) c).getText())) {
                        item = ((JMenu) c).getItem(0);
                    }
                }
                // Fires the item's doClick action from its action map.
                item.getActionMap().get("doClick").actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, null));
                // Choosing the item closes the menu.
                assertFalse(menu.isVisible());
            });
        } finally {
            IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.none);
            window.dispose();
        }
        // Checked after the event-thread block has finished.
        assertFalse(a.isSelected(), "the choice ends the selection");
    }

    @Test
    void anEditCustomizedFromTheMenuOfTwoSelectedAnnotationsReachesBoth() throws Exception {
        IMapPanelSettings settings = newProject("group.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        JFrame window = shown(panel);
        panel.addAnnotation(redBox(), new Point(50, 40));
        panel.addAnnotation(redBox(), new Point(180, 120));
        List<IAnnotationCustomizer> annotations = settings.getAnnotationFiles(false).get(0).getAnnotations();
        Annotation first = (Annotation) annotations.get(0);
        Annotation second = (Annotation) annotations.get(1);
        Rectangle2D box1 = first.getEnclosingScreenRectangle(info(panel), null, false);
        Rectangle2D box2 = second.getEnclosingScreenRectangle(info(panel), null, false);

        // the window the dialog opens over
        TopComponent active = new TopComponent();
        SwingUtilities.invokeAndWait(() -> {
            active.open();
            active.requestActive();
        });
        MapPanelAnnotationAdapter adapter = new MapPanelAnnotationAdapter();
        panel.setMapPanelMouseAdapter(adapter);
        IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.relativeAnnotation);
        // in the dialog the fill is switched off and OK pressed
        Thread user = MapPanelTinTest.answering(AnnotationDialog.class, w -> {
            for (JCheckBox b : all(w, JCheckBox.class)) {
                if ("Fill Shape".equals(b.getText())) {
                    b.doClick();
                }
            }
            for (JButton b : all(w, JButton.class)) {
                if ("OK".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the first is clicked, the second clicked with Ctrl held
                click(adapter, panel, (int) box1.getCenterX(), (int) box1.getCenterY());
                // The adapter's ctrlDown field is set directly, standing in for a held Ctrl key
                // during the second click only.
                adapter.ctrlDown = true;
                click(adapter, panel, (int) box2.getCenterX(), (int) box2.getCenterY());
                adapter.ctrlDown = false;
                assertTrue(first.isSelected() && second.isSelected());
            });
            user.start();
            SwingUtilities.invokeAndWait(() -> {
                // the right button opens their menu where the pointer rests
                adapter.mouseMoved(event(panel, MouseEvent.MOUSE_MOVED, (int) box2.getCenterX(), (int) box2.getCenterY()));
                JPopupMenu menu = menuAt(adapter, panel, (int) box2.getCenterX(), (int) box2.getCenterY());
                for (Component c : menu.getComponents()) {
                    if (c instanceof JMenuItem && "Customize...".equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).getActionMap().get("doClick").actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
                    }
                }
            });
            user.join();
        } finally {
            IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.none);
            window.dispose();
            SwingUtilities.invokeAndWait(active::close);
        }
        // Index 1 is the annotation under the pointer; the next check covers the other selected
        // one.
        assertFalse(annotations.get(1).isLineFilled(), "the one customized");
        assertFalse(first.isLineFilled(), "the other one selected");
    }

    /**
     * Walks depth-first and collects matches in component order at every depth, including matches
     * that are themselves containers.
     */
    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The panel in a window of its own, shown as on screen. */
    private static JFrame shown(MapPanel panel) throws Exception {
        JFrame window = new JFrame();
        window.add(panel);
        window.setSize(300, 200);
        // Made visible on the event thread, at the same 300 by 200 used elsewhere.
        SwingUtilities.invokeAndWait(() -> window.setVisible(true));
        return window;
    }

    /** A left click at x, y, with the pointer moved there first. */
    private static void click(MapPanelAnnotationAdapter adapter, MapPanel panel, int x, int y) {
        // The move comes first, as on screen, so the adapter has the pointer at x, y before the
        // press.
        adapter.mouseMoved(event(panel, MouseEvent.MOUSE_MOVED, x, y));
        adapter.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, x, y));
        adapter.mouseReleased(event(panel, MouseEvent.MOUSE_RELEASED, x, y));
    }

    /** The menu that the right button opens at x, y. */
    private static JPopupMenu menuAt(MapPanelAnnotationAdapter adapter, MapPanel panel, int x, int y) {
        // A right-button release marked as a popup trigger. The menu it opens is then read as the
        // first element of the menu selection manager's selected path, and the cast fails if no
        // popup is open.
        adapter.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3));
        return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }

    private static MouseEvent event(MapPanel panel, int id, int x, int y) {
        // Press and release use the left button; moves and drags carry no button. There are no
        // modifiers, a click count of 1, and no popup trigger.
        int button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON;
        return new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, y, 1, false, button);
    }
}
