package hec.metvue.nb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.annotation.Annotation;
import hec.metvue.annotation.AnnotationFile;
import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.propertyeditors.AutosaveAnnotationEditor;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotations of a map panel: made as a palette drop makes them, kept in their file and the
 * project, drawn again on reopen, and edited with the annotation tool.
 */
class MapPanelAnnotationTest {

    @TempDir
    Path dir;

    private IMapPanelSettings newProject(String name) throws Exception {
        System.setProperty("netbeans.productversion", "1.0");
        WorkstationManager.resetWorkStationManager(dir.resolve(name).toFile());
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        List errors = new ArrayList();
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "S", errors);
        wsm.addWorkSession(session);
        IMapPanelSettings settings = MapPanelFactory.createMapPanel(session, "M", errors);
        session.addMapPanel(settings);
        return settings;
    }

    private static Annotation redBox() {
        Annotation template = new Annotation();
        template.setLineFilled(true);
        template.setFillColor(Color.red);
        template.setLabel("Gage");
        return template;
    }

    private static AnnotationCoordinateInfo info(MapPanel panel) {
        return new AnnotationCoordinateInfo(panel.getBounds(), panel.getMapScale(), panel.getUnitlessMapScale(), panel.getCoordinateConverter());
    }

    @Test
    void anAnnotationSavedWithItsProjectIsDrawnAgainOnReopen() throws Exception {
        IMapPanelSettings settings = newProject("a.metvue");
        MapPanel panel = new MapInternalFrame(settings).getMapPanel();
        panel.setSize(300, 200);
        panel.addAnnotation(redBox(), new Point(50, 40));
        IAnnotationFile file = settings.getAnnotationFiles(false).get(0);
        Annotation made = (Annotation) file.getAnnotations().get(0);
        assertTrue(file.isModified());
        // as the save action does once a file is chosen
        file.setFilename(dir.resolve("notes.xml").toString());
        file.saveAnnotations();
        WorkstationManager.getWorkstationManager().getWorkSessions().get(0).saveSettings();
        WorkstationManager.getWorkstationManager().saveSettings();

        WorkstationManager.resetWorkStationManager(dir.resolve("a.metvue").toFile());
        IMapPanelSettings reopened = WorkstationManager.getWorkstationManager().getWorkSessions().get(0).getMapPanels().get(0);
        IAnnotationFile back = reopened.getAnnotationFiles(false).get(0);
        assertEquals(1, back.getAnnotations().size());
        Annotation read = (Annotation) back.getAnnotations().get(0);
        assertEquals("Gage", read.getLabel());
        assertEquals(made.getX(), read.getX(), 1e-9, "pinned to the same longitude");
        assertEquals(made.getY(), read.getY(), 1e-9, "and latitude");

        MapPanel again = new MapPanel(reopened);
        again.postCreate();
        again.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        again.paint(image.getGraphics());
        Rectangle2D r = read.getEnclosingScreenRectangle(info(again), null, false);
        assertEquals(Color.red.getRGB(), image.getRGB((int) r.getCenterX(), (int) r.getCenterY()), "the map panel draws the annotation");
    }

    @Test
    void withAutomaticSavingAnAnnotationDroppedIsSavedWithoutAsking() throws Exception {
        IMapPanelSettings settings = newProject("auto.metvue");
        AnnotationFile file = new AnnotationFile();
        file.setFilename(dir.resolve("auto.xml").toString());
        settings.setAnnotationFiles(new ArrayList<>(List.of(file)));
        // the Properties window's Automatic Annotation Saving
        new AutosaveAnnotationEditor(settings).setValue(true);

        new MapInternalFrame(settings).getMapPanel().addAnnotation(redBox(), new Point(50, 40));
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
        window.addNotify();
        panel.setSize(300, 200);
        panel.addAnnotation(redBox(), new Point(50, 40));
        IAnnotationFile file = settings.getAnnotationFiles(false).get(0);
        file.setFilename(dir.resolve("b.xml").toString());
        file.saveAnnotations();
        Annotation a = (Annotation) file.getAnnotations().get(0);
        Rectangle2D before = a.getEnclosingScreenRectangle(info(panel), null, false);

        MapPanelAnnotationAdapter adapter = new MapPanelAnnotationAdapter();
        panel.setMapPanelMouseAdapter(adapter);
        IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.relativeAnnotation);
        try {
            Point corner = new Point((int) before.getX(), (int) before.getY());
            adapter.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, corner.x + 10, corner.y + 10));
            adapter.mouseMoved(event(panel, MouseEvent.MOUSE_MOVED, corner.x, corner.y));
            // pressed on the handle the pointer rests on, and dragged up and left
            adapter.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, corner.x, corner.y));
            adapter.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, corner.x - 20, corner.y - 10));
            adapter.mouseReleased(event(panel, MouseEvent.MOUSE_RELEASED, corner.x - 20, corner.y - 10));
        } finally {
            IImageEditor.ImageEditMode.setEditMode(IImageEditor.ImageEditMode.none);
            window.dispose();
        }
        Rectangle2D after = a.getEnclosingScreenRectangle(info(panel), null, false);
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
        Rectangle2D sized = new Rectangle2D.Double(before.getX(), before.getY(), before.getWidth() + 30, before.getHeight() + 15);
        a.setEnclosingScreenRectangle(info(panel), sized, false);
        Rectangle2D after = a.getEnclosingScreenRectangle(info(panel), null, false);
        assertEquals(before.getWidth() + 30, after.getWidth(), 1.0);
        assertEquals(before.getHeight() + 15, after.getHeight(), 1.0);
    }

    private static MouseEvent event(MapPanel panel, int id, int x, int y) {
        int button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON;
        return new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, y, 1, false, button);
    }
}
