/*
 * Tracks a polygon the user sketches on a MapPanel and stores it as the panel's user-defined
 * polygon in lat/lon. Clicks go through primePolygonDefinitionOperation, mouse moves and drags
 * update a trailing rubber-band point, backspace drops points and escape clears, and prepForPopup
 * ends the sketch through processPolygon. All methods share polygonPoints, completedPoints and the
 * definingPolygon flag. Each white preview segment is drawn again with identical arguments before
 * its end point changes, and that second drawing is how the earlier stroke is taken off before the
 * list is edited.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.geometry.TinGeometry;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Handles a user-drawn polygon on a MapPanel.
 */
public class DefinePolygonMouseHandler {

    /**
     * Points of the polygon being defined, including the rubber-band points
     */
    private final List<Point> polygonPoints = new ArrayList();

    /**
     * X-Y points of the last completed polygon
     */
    private final List<Point> completedPoints = new ArrayList();

    /**
     * Whether the user is defining a polygon
     */
    private boolean definingPolygon = false;

    /**
     * Prime the polygon definition operation
     *
     * @param e the mouse event that notes where the user clicked
     */
    void primePolygonDefinitionOperation(MapPanel panel, MouseEvent e) {
        // A click during a sketch first takes off the rubber-band segment, plus the closing
        // segment to point 0 once there are more than four points. It then drops the rubber-band
        // point so the click position can replace it.
        if (definingPolygon) {
            if (polygonPoints.size() > 4) {
                panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 1)), polygonPoints.get(0), Color.white, 1, true);
            }
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
            polygonPoints.remove(polygonPoints.size() - 1);
        }

        // The first click clears any earlier outline and adds the click an extra time, so index 0
        // is the anchor the closing segment returns to. Example: a first click at p leaves [p, p,
        // p], and a second click at q turns that into [p, p, q, q].
        if (!definingPolygon) {
            clearPolygon(panel, false);
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            definingPolygon = true;
            polygonPoints.add(e.getPoint());
        }
        // The click becomes a fixed vertex and a second copy becomes the new rubber-band point, so
        // right after a click the last two entries are equal.
        polygonPoints.add(e.getPoint());
        panel.drawLine(null, polygonPoints.get(polygonPoints.size() - 2), polygonPoints.get(polygonPoints.size() - 1), Color.white, 1, true);
        polygonPoints.add(e.getPoint());
        panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
        // The closing segment appears only from five entries on, once there are three distinct
        // vertices, as in [p, p, q, r, r].
        if (polygonPoints.size() > 4) {
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 1)), polygonPoints.get(0), Color.white, 1, true);
        }
    }

    /**
     * The user is switching out of create mode
     */
    void clearReferencesToPolygonDefinition(MapPanel panel) {
        // Only resets state and cursor; nothing drawn on the panel and nothing in the stored
        // user-defined polygon is touched.
        definingPolygon = false;
        panel.setCursor(Cursor.getDefaultCursor());
        polygonPoints.clear();
        completedPoints.clear();
    }

    /**
     * Handle any mouse moved on the MapPanel event
     *
     * It may be complicated by whether the user is creating a polygon or not.
     */
    void handleMouseMovedWhenDefiningPolygon(MapPanel panel, MouseEvent e) {
        // While definingPolygon is true the list holds at least three entries, so both indexed
        // reads are valid. The closing and last segments are taken off, the rubber-band point is
        // swapped for the mouse position, and both segments are drawn again.
        if (definingPolygon) {
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 1)), polygonPoints.get(0), Color.white, 1, true);
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
            polygonPoints.remove((polygonPoints.size() - 1));
            polygonPoints.add(e.getPoint());
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 1)), polygonPoints.get(0), Color.white, 1, true);
        }
    }

    /**
     * Handle any mouse dragged on the MapPanel event. Generally used to
     * coordinate with drawing polygons on the MapPanel.
     */
    void handleMouseDraggedWhenDefiningPolygon(MapPanel panel, MouseEvent e) {
        // A drag keeps the mouse position as a vertex and appends a fresh rubber-band copy, so
        // each drag event adds one vertex and dragging traces a freehand outline. Example: [p, p,
        // q, q] dragged to d becomes [p, p, q, d, d].
        if (definingPolygon) {
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 1)), polygonPoints.get(0), Color.white, 1, true);
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
            polygonPoints.remove((polygonPoints.size() - 1));
            polygonPoints.add(e.getPoint());
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
            polygonPoints.add(e.getPoint());
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 2)), polygonPoints.get((polygonPoints.size() - 1)), Color.white, 1, true);
            panel.drawLine(null, polygonPoints.get((polygonPoints.size() - 1)), polygonPoints.get(0), Color.white, 1, true);
        }
    }

    /**
     * Process the drawn polygon and store it as the user defined polygon.
     */
    void processPolygon(MapPanel panel) {
        // clearPolygon runs while definingPolygon is still true, so it takes the white preview off
        // rather than the previous outline.
        if (definingPolygon) {
            try {
                panel.setCursor(Cursor.getDefaultCursor());
                clearPolygon(panel, false);
                definingPolygon = false;
                completedPoints.clear();

                // Clean up the points to save it
                TinGeometry.removeExcessPoints(polygonPoints, true);
                // The copy is taken after removeExcessPoints, so completedPoints holds the
                // vertices of the outline drawn on the background.
                completedPoints.addAll(polygonPoints);

                // Store the points in lat/lon in the user defined polygon
                panel.getUserDefinedPolygon().clear();
                // Screen points go through the map scale (x2e, y2n) and then the coordinate
                // converter to lat/lon in list order, so the stored polygon keeps the drawing
                // order.
                panel.getUserDefinedPolygon().setProjection(panel.getCoordinateConverter());
                for (Point p : polygonPoints) {
                    panel.getUserDefinedPolygon().add(panel.getCoordinateConverter().XYToLL(panel.getMapScale().x2e(p.x), panel.getMapScale().y2n(p.y)));
                }

                // The final outline is drawn black at width 4 into the background buffer, and
                // quickPaint then shows the buffer on the panel. clearPolygon repeats this exact
                // stroke to remove it.
                Graphics2D back = panel.getBackgroundPainter().getMasterPaintBufferGraphicsDevice();
                panel.drawLine(back, polygonPoints, Color.black, 4, true);
                if (back != null)
                    back.dispose();
                panel.getBackgroundPainter().quickPaint(panel.getGraphics(), panel);
            } catch (Exception e) {
                // Any failure is logged at FINEST only, and the user sees no message.
                MetVueLogger.log(DefinePolygonMouseHandler.class.getName(),
                        panel.getMapPanelSettings().getDescriptiveName(),
                        Level.FINEST, e.getMessage(), e);
            }
            // Runs whether or not processing failed, so the next sketch starts from an empty list.
            polygonPoints.clear();
        }

    }

    /**
     * Is the polygon being defined by the user at present?
     */
    boolean isActivelyDefiningPolygon() {
        return definingPolygon;
    }

    /**
     * Finish off the operation in anticipation of the popup user interaction
     */
    void prepForPopup(MapPanel panel) {
        // Drop the trailing rubber-band point before processing
        if (polygonPoints.size() > 0)
            polygonPoints.remove(polygonPoints.size() - 1);
        // Example: [p, p, q, r, r] loses its final r here and is processed as [p, p, q, r].
        processPolygon(panel);
    }

    /**
     * Clears the polygon from the panel display and, if requested, the
     * user defined polygon data as well
     */
    void clearPolygon(MapPanel panel, boolean clearData) {
        // During a sketch, only the white preview is taken off. Otherwise the completed outline is
        // drawn again into the background buffer with processPolygon's color and width, and the
        // list is emptied so a later call does not redraw it.
        if (definingPolygon) {
            definingPolygon = false;
            undrawPolygon(panel, polygonPoints);
        } else {
            Graphics2D back = panel.getBackgroundPainter().getMasterPaintBufferGraphicsDevice();
            panel.drawLine(back, completedPoints, Color.black, 4, true);
            if (back != null)
                back.dispose();
            panel.getBackgroundPainter().quickPaint(panel.getGraphics(), panel);
            completedPoints.clear();
        }

        panel.setCursor(Cursor.getDefaultCursor());
        // With clearData false, the lat/lon polygon stays stored even though its outline is gone;
        // escape passes true to drop it as well.
        if (clearData) {
            polygonPoints.clear();
            panel.getUserDefinedPolygon().clear();
        }
    }

    private void undrawPolygon(MapPanel panel, List<Point> draw) {
        // Takes off the closing segment from the last point to point 0, then every segment from
        // the end back to the start. An empty list draws nothing.
        if (!draw.isEmpty()) {
            panel.drawLine(null, draw.get(draw.size() - 1), draw.get(0), Color.white, 1, true);
            for (int i = draw.size() - 1; i > 0; --i) {
                panel.drawLine(null, draw.get(i - 1), draw.get(i), Color.white, 1, true);
            }
        }
    }

    void removeLastPolygonPoint(MapPanel panel) {
        // Takes the current preview off, edits the list, then draws it again. With exactly four
        // entries, only the segment between indices 1 and 2 is erased and redrawn.
        if (definingPolygon && !polygonPoints.isEmpty()) {
            if (polygonPoints.size() == 4) {
                panel.drawLine(null, polygonPoints.get(1), polygonPoints.get(2), Color.white, 1, true);
            } else {
                panel.drawLine(null, polygonPoints, Color.white, 1, true);
            }
            // Four entries: [p, p, q, q] becomes [p, p, p], the state after the first click, while
            // [p, p, q, m] becomes [p, p, q, q]. Fewer than four entries cancels the sketch.
            if (polygonPoints.size() == 4) {
                if (polygonPoints.get(polygonPoints.size() - 1).equals(polygonPoints.get((polygonPoints.size() - 2)))) {
                    polygonPoints.remove(polygonPoints.size() - 1);
                }
                polygonPoints.remove(polygonPoints.size() - 1);
                polygonPoints.add(polygonPoints.get(polygonPoints.size() - 1));
            } else if (polygonPoints.size() < 4) {
                polygonPoints.clear();
            } else {
                // Equal last entries mean the rubber band sits on the last vertex, so both go and
                // the new last vertex is copied as the rubber band: [p, p, q, r, r] becomes [p, p,
                // q, q]. Otherwise only the moved rubber band goes: [p, p, q, r, m] becomes [p, p,
                // q, r].
                if (polygonPoints.get(polygonPoints.size() - 1).equals(polygonPoints.get((polygonPoints.size() - 2)))) {
                    polygonPoints.remove(polygonPoints.size() - 1);
                    polygonPoints.remove(polygonPoints.size() - 1);
                    polygonPoints.add(polygonPoints.get(polygonPoints.size() - 1));
                } else {
                    polygonPoints.remove(polygonPoints.size() - 1);
                }
            }
            // An emptied list ends the sketch, so later moves do not index into it.
            if (polygonPoints.isEmpty()) {
                definingPolygon = false;
            } else {
                if (polygonPoints.size() == 4) {
                    panel.drawLine(null, polygonPoints.get(1), polygonPoints.get(2), Color.white, 1, true);
                } else {
                    panel.drawLine(null, polygonPoints, Color.white, 1, true);
                }
            }
        }
    }

    void escapeKeyPressed(java.awt.event.ActionEvent evt, MapPanel panel) {
        // Acts only when none of Alt, Shift or Ctrl is held; escape clears both the drawing and
        // the stored polygon data.
        if ((evt.getModifiers() & (ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK)) == 0) {
            clearPolygon(panel, true);
        }
    }

    void backspaceKeyPressed(java.awt.event.ActionEvent evt, MapPanel panel) {
        // Same modifier rule as escape; the most recent point is removed.
        if ((evt.getModifiers() & (ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK)) == 0) {
            removeLastPolygonPoint(panel);
        }
    }
}
