/*
 * Adds one or more TIN points to the map panel's TIN editor when the action fires. For a single
 * point built with showDialog set, it first estimates the point's Z from the triangle that
 * contains it. It then shows a modal AddTinPointDialog prefilled with that XY and Z, and on OK
 * copies the dialog's gage name, coordinates and measurement into the point. The points are then
 * passed to TinEditor.addPoints, and the basin polygons and map are invalidated and repainted. Any
 * exception is logged as a warning instead of being thrown to the caller.
 */
package hec.metvue.nb.actions;

import hec.metvue.gui.dialogs.helpers.AddTinPointDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.Triangle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

public class AddPointsAction implements ActionListener {

    MapPanel mapPanel;
    ArrayList<ITINPoint> points;
    /**
     * Only the single-point constructor sets this, so an action built from a list never shows the
     * dialog.
     */
    boolean showDialog = false;

    public AddPointsAction(MapPanel mapPanel, ITINPoint point, boolean showDialog) {
        this.mapPanel = mapPanel;
        points = new ArrayList<>();
        points.add(point);
        this.showDialog = showDialog;
    }

    /**
     * The caller's list is stored as is, so changes made to it before the action fires are what
     * gets added.
     */
    public AddPointsAction(MapPanel mapPanel, ArrayList<ITINPoint> points) {
        this.mapPanel = mapPanel;
        this.points = points;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            TinEditor tinEditor = mapPanel.getTinEditor();
            if (tinEditor != null) {
                ICoordinateConversion coordinateConverter = mapPanel.getCoordinateConverter();

                // The dialog path runs only when exactly one point is held and the flag is true.
                if (points.size() == 1 && showDialog) {
                    int[] tinIndexes = tinEditor.getTinGrid().getTriangleIndexesForPoints(points, null);
                    // Z is reset to 0.0 first, so a point with a negative triangle index or an
                    // index past the triangle list starts the dialog at zero.
                    points.get(0).setZ(0.0);
                    if (tinIndexes[0] >= 0) {
                        // Bounds check keeps the get below from failing when the index is beyond
                        // the current triangle list.
                        if (tinIndexes[0] < tinEditor.getTinGrid().getTriangles().size()) {
                            points.get(0).setZ(((Triangle) tinEditor.getTinGrid().getTriangles().get(tinIndexes[0])).calculateZValue(tinEditor.getTinGrid(), points.get(0).getXY(coordinateConverter), coordinateConverter));
                        }
                    }

                    IXYPoint xy = points.get(0).getXY(coordinateConverter);

                    TopComponent topComponent = TopComponent.getRegistry().getActivated();
                    AddTinPointDialog dialog = new AddTinPointDialog(SwingUtilities.windowForComponent(topComponent), true, null, xy.getX(), xy.getY(), points.get(0).getZ());
                    dialog.setLocationRelativeTo(SwingUtilities.windowForComponent(topComponent));

                    dialog.setVisible(true);

                    // On cancel the point keeps the interpolated Z set above, but it is not added
                    // and nothing is repainted.
                    if (dialog.getExitOption() != JOptionPane.OK_OPTION) {
                        return;
                    }

                    points.get(0).setTag(dialog.getTinPointPanel().getGageName());
                    // The dialog's X/Y are converted back to lat/lon, with the point itself passed
                    // as the target, so it must also be an ILatLonPoint.
                    coordinateConverter.XYToLL(dialog.getTinPointPanel().getXCoord(), dialog.getTinPointPanel().getYCoord(), (ILatLonPoint) points.get(0));
                    points.get(0).setZ(dialog.getTinPointPanel().getMeasurement());
                }
                tinEditor.addPoints(points, coordinateConverter);
                // Adding points changes the TIN, so basin polygons derived from it must be
                // rebuilt.
                mapPanel.invalidateBasinPolygons();
            }

            // The map is invalidated and repainted even when there is no TIN editor.
            mapPanel.invalidateMap();
            mapPanel.repaint();
        } catch (Exception ex) {
             int x = 10;
             Logger.getLogger(AddPointsAction.class.getName()).log(Level.WARNING, "Could not add TIN points", ex);
        }
    }
}
