/*
 * Drives an ImageEditor through a mouse drag over a blank image and applies the result to a
 * TinEditor's grid, then checks the move in map units and its rollback. The second test checks
 * that the running totals a TinEditor keeps drop a rolled-back move. Each test builds its own
 * two-point editor, so no state passes between them.
 */
package hec.metvue.gui.imageeditors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.MapScale;
import hec.map.WorldPt;
import hec.metvue.base.tin.primitives.DefaultTINGrid;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ImageEditorTest {

    @Test
    void aDragMovesTheTinByTheSameMapDistanceAndCanBeUndone() throws Exception {
        TinEditor tinEditor = editorOfTwoPoints();
        ITINGrid grid = tinEditor.getTinGrid();
        MapScale scale = new MapScale();
        scale.setViewRect(new Dimension(100, 100));
        scale.setOrigin(new WorldPt(0, 100));
        scale.setZoom(1.0);
        // computeScaling runs after the view, origin and zoom are set, so the pixel-to-map
        // conversion that translateActualTin uses reflects all three.
        scale.computeScaling();

        ImageEditor editor = new ImageEditor();
        // Before setImage there is nothing to drag, so beginEdit refuses.
        assertFalse(editor.beginEdit(new Point(50, 50)), "no image to edit");
        editor.setImage(new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB));
        // In translate mode, rotateActualTin below reports no change and only the translation
        // applies.
        editor.setCurrentMode(IImageEditor.ImageEditMode.translate);
        assertTrue(editor.beginEdit(new Point(50, 50)));
        // Two drag positions follow the press. The asserted move of +5 lon and +10 lat equals the
        // offset from (40, 40) to (45, 30), because screen y grows downward and a smaller y is a
        // larger lat.
        editor.getImage(new Point(40, 40));
        editor.getImage(new Point(45, 30));
        // 5 pixels right and 10 up, one map unit a pixel
        assertFalse(editor.rotateActualTin(tinEditor, scale, null));
        assertTrue(editor.translateActualTin(tinEditor, scale, null, null));
        editor.endEdit();
        assertEquals(15.0, grid.getTinPoints().get(0).getLon(), 1e-9);
        assertEquals(30.0, grid.getTinPoints().get(0).getLat(), 1e-9);
        // rollback(true) undoes the translation and returns point 0 to (10, 20).
        tinEditor.rollback(true);
        assertEquals(10.0, grid.getTinPoints().get(0).getLon(), 1e-9);
        assertEquals(20.0, grid.getTinPoints().get(0).getLat(), 1e-9);
    }

    @Test
    void anUndoneMoveLeavesTheTotalsOfTheMovesInEffect() throws Exception {
        TinEditor tinEditor = editorOfTwoPoints();
        ITINGrid grid = tinEditor.getTinGrid();
        // The test later reads indices 2 and 3 of the totals as the x and y translations, so those
        // places of this array hold 5 and 10.
        tinEditor.transformTinOnXYPlane(TinEditor.EditAction.TranslateTinOnXYPlane, AffineTransform.getTranslateInstance(5, 10),
                new double[]{0.0, 1.0, 5.0, 10.0}, null);
        tinEditor.rollback(true);
        // After the rollback the x translation total is 0 rather than still holding 5.
        assertEquals(0.0, tinEditor.getTotalRotationScalingTranslationConstantsForDisplayOnly()[2], 1e-9);
        tinEditor.transformTinOnXYPlane(TinEditor.EditAction.TranslateTinOnXYPlane, AffineTransform.getTranslateInstance(1, 2),
                new double[]{0.0, 1.0, 1.0, 2.0}, null);
        assertEquals(1.0, tinEditor.getTotalRotationScalingTranslationConstantsForDisplayOnly()[2], 1e-9);
        assertEquals(2.0, tinEditor.getTotalRotationScalingTranslationConstantsForDisplayOnly()[3], 1e-9);
        // Only the second move is in effect on point 0: 10 + 1 = 11.
        assertEquals(11.0, grid.getTinPoints().get(0).getLon(), 1e-9);
    }

    /** An editor of a TIN of the points (10, 20) z 1 and (12, 22) z 2. */
    private static TinEditor editorOfTwoPoints() throws Exception {
        List<ITINPoint> points = new ArrayList<>();
        points.add(new TINPoint(10.0, 20.0, 1.0));
        points.add(new TINPoint(12.0, 22.0, 2.0));
        DefaultTINGrid grid = new DefaultTINGrid(null);
        grid.setTinPoints(points, false, false);
        TinEditor tinEditor = new TinEditor();
        // resetTxn hands the grid to the editor before any edit, and the tests then reach it
        // through getTinGrid.
        tinEditor.resetTxn(grid);
        return tinEditor;
    }
}
