/*
 * Computes status-line texts that describe the mouse cursor on a map panel and passes them to the
 * status-line tracker. updateStatusBar records the panel and a copy of the cursor coordinates,
 * then starts a low-priority background thread that runs this object's run method. Only the latest
 * thread is tracked, so a new request either waits for it or is dropped and counted. run converts
 * the cursor to latitude/longitude, finds the enclosing TIN triangle and nearest vertex when a
 * closest-point or interpolated choice is selected, and fills one text per selected choice into
 * the shared texts map. It then hands the texts to the tracker on the Swing event thread.
 */
package hec.metvue.nb.ui;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.DmsConverter;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.MouseTrackingChoice;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.BuildFlags;

import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.openide.util.Lookup;

public class StatusBarUpdater implements Runnable {

    /**
     * Texts keyed by tracking choice. Entries last from one run to the next, and a choice's entry
     * is removed whenever its value cannot be computed, which makes the tracker hide that choice.
     */
    final HashMap<IWorkstationManager.MouseTrackingChoice, String> texts = new HashMap<>();
    
    private MapPanel mapPanel;
    
    /**
     * Reused point; updateStatusBar copies coordinates into it rather than keeping the caller's
     * object, so the caller can keep changing its own point.
     */
    IXYPoint cursorPoint = new XYPoint();
    
    /**
     * The most recently started updater thread, or null before the first update.
     */
    Thread updaterThread;
    
    /**
     * Counts requests dropped because a thread was still running or the wait was interrupted, and
     * counts threads started.
     */
    int skippedUpdates = 0;
    int updateCount = 0;
    
    public void updateStatusBar(MapPanel mapPanel, IXYPoint cursorPoint, boolean waitForResponse) {

        // With waitForResponse true, the caller blocks until the previous run finishes, so this
        // request is not dropped. Otherwise a thread that is still running causes this request to
        // be skipped.
        if (updaterThread != null) {
            //wait for the thread to complete
            if (waitForResponse) {
                try {
                    updaterThread.join();
                } catch (InterruptedException ex) {
                    // An interrupted wait abandons this update instead of starting a second thread
                    // beside the unfinished one.
                    skippedUpdates++;
                    return;
                }
            } else {
                if (updaterThread.isAlive()) {
                    skippedUpdates++;
                    return;
                }
            }
        }
        updateCount++;
        
        this.mapPanel = mapPanel;
        this.cursorPoint.setX(cursorPoint.getX());
        this.cursorPoint.setY(cursorPoint.getY());
        
        // A new Thread is created for each update because a Thread can be started only once.
        // Minimum priority puts the status work behind other threads.
        updaterThread = new Thread(this);
        updaterThread.setName("Status Line Updater Thread");
        updaterThread.setPriority(Thread.MIN_PRIORITY);
        updaterThread.start();
        
    }
    
    /**
     * Builds the status line texts for the selected mouse tracking choices
     * and hands them to the status line tracker.
     */
    @Override
    public void run() {
        Set<IWorkstationManager.MouseTrackingChoice> choices = WorkstationManager.getMouseTrackingChoices();
        
        // -1 means not found. It stays -1 when there is no TIN grid, the grid has no points, no
        // choice that needs a triangle is selected, or the cursor lies in no triangle.
        int closestPntIndex = -1;
        int triangleIndex = -1;
        ITINPoint closestPnt = null;
        ILatLonPoint cursorLatLonPnt = null;
        ICoordinateConversion coordConverter = mapPanel.getCoordinateConverter();
                
        // Lat/lon is computed only when the panel has a non-empty TIN grid. With no grid,
        // cursorLatLonPnt stays null and the LatLonCoords text is removed.
        if (mapPanel.getTinGrid() != null && !mapPanel.getTinGrid().getTinPoints().isEmpty()) {
            cursorLatLonPnt = coordConverter.XYToLL(cursorPoint.getX(), cursorPoint.getY());
            if (choices.contains(MouseTrackingChoice.InterpolatedZ) ||
                choices.contains(MouseTrackingChoice.ClosestPointLatLon) ||
                choices.contains(MouseTrackingChoice.ClosestPointLabel) ||
                choices.contains(MouseTrackingChoice.ClosestPointType) ||
                choices.contains(MouseTrackingChoice.ClosestPointZ)) {
                // The triangle search and nearest-vertex lookup run only when at least one
                // selected choice uses their result.
                triangleIndex = mapPanel.getTinGrid().getEnclosingTriangleIndex(cursorLatLonPnt, 0);
                if (triangleIndex >= 0) {
                    try {
                        closestPntIndex = ((Triangle) mapPanel.getTinGrid().getTriangles().get(triangleIndex)).
                                getClosestTriangleVertexIndex(cursorLatLonPnt, mapPanel.getTinGrid(), coordConverter);
                    } catch (Exception e) {
                        // A failure to find the nearest vertex is logged at FINEST only.
                        Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(), e);
                    }
                    closestPnt = (ITINPoint) mapPanel.getTinGrid().getTinPoints().get(closestPntIndex);
                }
                // Debug builds also record the raw point and triangle indexes under the
                // PointArrayIndex choice.
                if (BuildFlags.DEBUGBUILD()) {
                    this.texts.put(MouseTrackingChoice.PointArrayIndex, " PntIdx: " + closestPntIndex + "   TriIdx: " +triangleIndex);
                }
            }
        }
        
        // Each selected choice either sets or removes its own text. A choice that is not in the
        // set leaves its map entry as it was.
        for (MouseTrackingChoice choice : choices ) {
            switch (choice) {
                case ProjectionCoords:
                    String commander = String.format(" X: %.2f   Y: %.2f ", cursorPoint.getX(), cursorPoint.getY());
                    this.texts.put(choice, String.format(" X: %.2f   Y: %.2f ", cursorPoint.getX(), cursorPoint.getY()));
                    break;
                case LatLonCoords:
                    if (cursorLatLonPnt != null) {
                        // Degrees-minutes-seconds or decimal-degree formatting is chosen on each
                        // run from the current workstation setting, with longitude shown before
                        // latitude.
                        if (WorkstationManager.getWorkstationManager().isShowDms()) {
                            this.texts.put(choice, String.format("Cursor Lon:%s   Lat:%s", DmsConverter.DmsToString(DmsConverter.DegreesToDms(cursorLatLonPnt.getLon())), DmsConverter.DmsToString(DmsConverter.DegreesToDms(cursorLatLonPnt.getLat()))));
                        } else {
                            this.texts.put(choice, String.format("Cursor Lon:%f   Lat:%f", cursorLatLonPnt.getLon(), cursorLatLonPnt.getLat()));
                        }
                    } else {
                        this.texts.remove(choice);
                    }
                    break;
                case ClosestPointLatLon:
                    if (closestPnt != null) {
                        if (WorkstationManager.getWorkstationManager().isShowDms()) {
                            this.texts.put(choice, String.format("Pnt Lon:%s   Lat:%s", DmsConverter.DmsToString(DmsConverter.DegreesToDms(closestPnt.getLon())), DmsConverter.DmsToString(DmsConverter.DegreesToDms(closestPnt.getLat()))));
                        } else {
                            this.texts.put(choice, String.format("Pnt Lon:%f   Lat:%f", closestPnt.getLon(), closestPnt.getLat()));
                        }
                    } else {
                        this.texts.remove(choice);
                    }
                    break;
                case ClosestPointLabel:
                    if (closestPnt != null && closestPnt.getTag() != null) {
                        this.texts.put(choice, String.format(" Pnt: %-6s ", closestPnt.getTag().toString()));
                    } else {
                        this.texts.remove(choice);
                    }
                    break;
                case ClosestPointType:
                    if (closestPnt != null) {
                        this.texts.put(choice, String.format(" PntType: %d ", closestPnt.getPointType()));
                    } else {
                        this.texts.remove(choice);
                    }
                    break;
                case ClosestPointZ:
                    // A deleted point shows no Z text.
                    if (closestPnt != null && !closestPnt.isDeleted()) {
                        this.texts.put(choice, String.format(" Pnt M: %.2f ", closestPnt.getZ()));
                    } else {
                        this.texts.remove(choice);
                    }
                    break;
                case InterpolatedZ:
                    // The Z value comes from the enclosing triangle evaluated at the cursor's XY
                    // position. A NaN result or any exception removes the text.
                    if (triangleIndex >= 0) {
                        try {
                            double interpolatedZ = ((Triangle) mapPanel.getTinGrid().getTriangles().get(triangleIndex)).calculateZValue(mapPanel.getTinGrid(), cursorLatLonPnt.getXY(coordConverter), coordConverter);
                            if (!Double.isNaN(interpolatedZ)) {
                                this.texts.put(choice, String.format(" M: %.2f ", interpolatedZ));
                            } else {
                                this.texts.remove(choice);
                            }
                        } catch (Exception e) {
                            this.texts.remove(choice);
                        }
                    } else {
                        //no enclosing triangle
                        this.texts.remove(choice);
                    }
                    break;
                default: //skip
            }
        }
        // The tracker is fetched from the default Lookup on each run, so it must be registered
        // there.
        final StatusLineMouseTracker tracker = (StatusLineMouseTracker) Lookup.getDefault().lookup(StatusLineMouseTracker.class);
        // The copy gives the event thread a stable map, even if a later updater thread changes
        // texts before the queued task runs.
        final HashMap<IWorkstationManager.MouseTrackingChoice, String> textsCopy = new HashMap<>(texts);
        // When run is called on the event thread itself, the tracker is updated at once instead of
        // being queued.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    tracker.printElements(textsCopy);
                }
            });
        } else {
            tracker.printElements(texts);
        }
    }

}
