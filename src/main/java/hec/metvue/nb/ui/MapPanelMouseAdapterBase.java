/*
 * Turns mouse and key events on a MapPanel into view changes, picking the behaviour from the
 * workstation mouse mode. A left press records the mode in _mouseMode and, for zoom in or pan, the
 * start point. Drags then draw an XOR rubber box or a live pan offset, and the release applies the
 * zoom or pan and clears both. Polygon Mode skips that state and hands its events to the
 * DefinePolygonMouseHandler. Right clicks show the context menu at release, and each move
 * refreshes the cursor from the current mode.
 */
package hec.metvue.nb.ui;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.DefinePolygonAction;
import hec.metvue.nb.actions.ICursorAction;
import hec.metvue.nb.actions.PanAction;
import hec.metvue.nb.actions.RotateTinAction;
import hec.metvue.nb.actions.ScaleTinAction;
import hec.metvue.nb.actions.TranslateTinAction;
import hec.metvue.nb.actions.ZoomInAction;
import hec.metvue.nb.actions.ZoomOutAction;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.MouseModeChoice;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The default mouse handling of a map panel: zoom in (click or drag a box), zoom out, pan, wheel
 * zoom, the polygon of Polygon Mode (clicks or a drag; a double click or the context menu ends it)
 * and the context menu. Tools that take over the mouse extend it and pass on what they do
 * not handle.
 */
public class MapPanelMouseAdapterBase extends MouseAdapter implements PopupMenuListener, PropertyChangeListener {

    /**
     * Factor passed to zoomAboutPoint for a zoom-in click. A zoom-out click uses its inverse, 2.0,
     * so a factor below 1 zooms in and one above 1 zooms out.
     */
    private static final double CLICKZOOMFACTOR = 0.5;
    /**
     * Base of the wheel factor, raised to the wheel rotation: one notch one way gives 1.25 (out),
     * the other way 0.8 (in).
     */
    private static final double WHEELZOOMFACTOR = 1.25;
    /**
     * A zoom box narrower or shorter than this many pixels is treated as a plain click.
     */
    private static final int MINBOXSIZE = 4;

    /**
     * The mouse mode read at the last press.
     */
    protected MouseModeChoice _mouseMode = MouseModeChoice.Unknown;
    /**
     * Press position of a zoom-in or pan drag. It is null whenever no such drag is under way,
     * which makes drag and release events ignore the mouse.
     */
    private Point _startPoint = null;
    /**
     * The rectangle last drawn in XOR mode, or null when none is on screen. It is kept so the same
     * rectangle can be drawn again to erase it.
     */
    private Rectangle _zoomBox = null;
    private final DefinePolygonMouseHandler _polygonHandler = new DefinePolygonMouseHandler();

    public MapPanelMouseAdapterBase() {
    }

    /**
     * Falls back to Unknown when no workstation manager exists, so no mode-specific branch runs.
     */
    private static MouseModeChoice getCurrentMouseMode() {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        return wsm == null ? MouseModeChoice.Unknown : wsm.getMouseMode();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!(e.getComponent() instanceof MapPanel)) {
            return;
        }
        MapPanel panel = (MapPanel) e.getComponent();
        panel.requestFocusInWindow();
        // the context menu opens at the release, where a tool may show its own
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
            return;
        }
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        // The mode is read only at a left press and held through the drag and release, so changing
        // mode mid-drag does not change how that drag ends.
        _mouseMode = getCurrentMouseMode();
        // Leaving Polygon Mode with a polygon half drawn discards it before the new mode handles
        // the press.
        if (_mouseMode != MouseModeChoice.DefinePolygon && _polygonHandler.isActivelyDefiningPolygon()) {
            _polygonHandler.clearReferencesToPolygonDefinition(panel);
        }
        if (_mouseMode == MouseModeChoice.DefinePolygon) {
            // A double click on a polygon in progress ends it the same way the context menu does;
            // any other press starts or extends the polygon. Returning here leaves _startPoint
            // null, so the zoom and pan code sees no drag.
            if (e.getClickCount() > 1 && _polygonHandler.isActivelyDefiningPolygon()) {
                _polygonHandler.prepForPopup(panel);
            } else {
                _polygonHandler.primePolygonDefinitionOperation(panel, e);
            }
            return;
        }
        _startPoint = e.getPoint();
        // Zoom out acts at once on the press, and clearing the start point makes the following
        // drag and release do nothing.
        if (_mouseMode == MouseModeChoice.ZoomOut) {
            panel.zoomAboutPoint(e.getPoint(), 1.0 / CLICKZOOMFACTOR);
            _startPoint = null;
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // An active polygon takes drags ahead of zoom and pan, whatever the current mode.
        if (_polygonHandler.isActivelyDefiningPolygon() && e.getComponent() instanceof MapPanel) {
            _polygonHandler.handleMouseDraggedWhenDefiningPolygon((MapPanel) e.getComponent(), e);
            return;
        }
        if (_startPoint == null || !(e.getComponent() instanceof MapPanel)) {
            return;
        }
        MapPanel panel = (MapPanel) e.getComponent();
        if (_mouseMode == MouseModeChoice.ZoomIn) {
            // The old box is erased before the new one is drawn; without this, XOR drawing leaves
            // trails of earlier boxes. Using min and abs keeps the width and height positive when
            // dragging up or left: a press at (50,40) dragged to (20,70) gives x 20, y 40, width
            // 30, height 30.
            eraseZoomBox(panel);
            _zoomBox = new Rectangle(Math.min(_startPoint.x, e.getX()), Math.min(_startPoint.y, e.getY()),
                    Math.abs(e.getX() - _startPoint.x), Math.abs(e.getY() - _startPoint.y));
            drawZoomBox(panel);
        } else if (_mouseMode == MouseModeChoice.Pan) {
            // Only a preview offset is set while dragging; the map itself moves at the release.
            panel.setPanOffset(e.getX() - _startPoint.x, e.getY() - _startPoint.y);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!(e.getComponent() instanceof MapPanel)) {
            return;
        }
        MapPanel panel = (MapPanel) e.getComponent();
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
            // The polygon handler prepares any polygon in progress before the context menu shows.
            _polygonHandler.prepForPopup(panel);
            showPopup(e, panel);
            return;
        }
        // Releases that did not start a zoom-in or pan drag are ignored, including every zoom-out
        // and Polygon Mode release.
        if (_startPoint == null || e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if (_mouseMode == MouseModeChoice.ZoomIn) {
            eraseZoomBox(panel);
            // A box at least 4 by 4 pixels zooms to that box. Anything smaller, such as 3 by 20 or
            // no drag at all, zooms in by half about the release point.
            if (_zoomBox != null && _zoomBox.width >= MINBOXSIZE && _zoomBox.height >= MINBOXSIZE) {
                panel.zoomToScreenRect(_zoomBox);
            } else {
                panel.zoomAboutPoint(e.getPoint(), CLICKZOOMFACTOR);
            }
        } else if (_mouseMode == MouseModeChoice.Pan) {
            // The preview offset is cleared and the whole move is applied once with panBy. A press
            // at (100,100) released at (130,90) pans by (30,-10).
            panel.setPanOffset(0, 0);
            panel.panBy(e.getX() - _startPoint.x, e.getY() - _startPoint.y);
        }
        _startPoint = null;
        _zoomBox = null;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Using the precise rotation makes fractional trackpad steps give proportional zooms, and
        // two notches give 1.25 squared, 1.5625.
        if (e.getComponent() instanceof MapPanel) {
            ((MapPanel) e.getComponent()).zoomAboutPoint(e.getPoint(), Math.pow(WHEELZOOMFACTOR, e.getPreciseWheelRotation()));
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        checkCursor(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The mode can be changed from elsewhere at any time, so the cursor is checked on every
        // move, not only on entry.
        checkCursor(e);
        if (_polygonHandler.isActivelyDefiningPolygon() && e.getComponent() instanceof MapPanel) {
            _polygonHandler.handleMouseMovedWhenDefiningPolygon((MapPanel) e.getComponent(), e);
        }
    }

    /**
     * Shows the cursor of the current mouse mode.
     */
    protected void checkCursor(MouseEvent e) {
        // Maps the mode to its singleton action. Modes without one, such as Unknown, get null and
        // so the default cursor.
        Object action;
        switch (getCurrentMouseMode()) {
            case ZoomIn:
                action = ZoomInAction.getInstance();
                break;
            case ZoomOut:
                action = ZoomOutAction.getInstance();
                break;
            case Pan:
                action = PanAction.getInstance();
                break;
            case Rotate:
                action = RotateTinAction.getInstance();
                break;
            case Scale:
                action = ScaleTinAction.getInstance();
                break;
            case Translate:
                action = TranslateTinAction.getInstance();
                break;
            case DefinePolygon:
                action = DefinePolygonAction.getInstance();
                break;
            default:
                action = null;
                break;
        }
        // Actions that are not ICursorActions also get the default cursor. The reference
        // comparison skips setCursor when that cursor is already set.
        Cursor cursor = action instanceof ICursorAction ? ((ICursorAction) action).getIconCursor() : Cursor.getDefaultCursor();
        if (e.getComponent().getCursor() != cursor) {
            e.getComponent().setCursor(cursor);
        }
    }

    /**
     * Drops a zoom box or pan in progress.
     */
    protected void killZoom(MapPanel panel) {
        eraseZoomBox(panel);
        // The pan preview offset is cleared only when a pan drag was running, so an abandoned pan
        // leaves the map where it started.
        if (_startPoint != null && _mouseMode == MouseModeChoice.Pan) {
            panel.setPanOffset(0, 0);
        }
        _startPoint = null;
        _zoomBox = null;
    }

    /**
     * Drops the last point of the polygon being drawn, else goes back to the previous view of the
     * panel.
     */
    public void backspaceKeyPressed(ActionEvent e, MapPanel panel) {
        if (_polygonHandler.isActivelyDefiningPolygon()) {
            _polygonHandler.backspaceKeyPressed(e, panel);
        } else {
            panel.showPreviousView();
        }
    }

    /**
     * Cancels any zoom box or pan in progress. In Polygon Mode, the polygon handler also gets the
     * key.
     */
    public void escapeKeyPressed(ActionEvent e, MapPanel panel) {
        killZoom(panel);
        if (getCurrentMouseMode() == MouseModeChoice.DefinePolygon) {
            _polygonHandler.escapeKeyPressed(e, panel);
        }
    }

    private void drawZoomBox(MapPanel panel) {
        if (_zoomBox == null) {
            return;
        }
        // getGraphics paints directly outside the paint cycle. It returns null while the panel is
        // not displayable, and then nothing is drawn.
        Graphics g = panel.getGraphics();
        if (g != null) {
            g.setXORMode(Color.white);
            g.drawRect(_zoomBox.x, _zoomBox.y, _zoomBox.width, _zoomBox.height);
            // A Graphics obtained from getGraphics has to be disposed by the caller.
            g.dispose();
        }
    }

    private void eraseZoomBox(MapPanel panel) {
        // Drawing the same box again in XOR mode removes it.
        drawZoomBox(panel);
        // Setting null marks that no box is on screen, so a second erase draws nothing and does
        // not bring the box back.
        _zoomBox = null;
    }

    private void showPopup(MouseEvent e, MapPanel panel) {
        // The menu is built in normal mode for the click point. When the factory returns null,
        // nothing is shown.
        JPopupMenu popup = MapPanelPopUpMenuFactory.buildPopupMenu(e.getPoint(), panel, MapPanel.ContextMenuMode.normal, null, null, null);
        if (popup != null) {
            // This adapter listens to the menu. Its listener methods do nothing here, so
            // subclasses can override them.
            popup.addPopupMenuListener(this);
            popup.show(panel, e.getX(), e.getY());
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
