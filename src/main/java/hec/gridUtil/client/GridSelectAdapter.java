/*
 * Lets the user pick grid values and select an extract rectangle on the map with mouse button 1. A
 * press stores the anchor point. Each drag draws an XOR outline from that anchor and sets
 * dragging, so the release treats the gesture as a rectangle selection, while a release without a
 * drag reads the value under the cursor. Both results go to the current client mode only when it
 * is a GriddedDataMode, and a double click clears its points and rectangle.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldPt3d;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;

/**
 * Map mouse adapter for picking grid values and selecting an extract rectangle.
 */
public class GridSelectAdapter extends MapMouseAdapter
{
    boolean flagA = false;
    boolean flagB = false;
    /**
     * Set on every press and used as the fixed corner of the dragged rectangle.
     */
    LocalPt pressPt = new LocalPt();
    LocalPt dragPt = new LocalPt();
    LocalPt tempPt = new LocalPt();
    LocalRect dragRect = new LocalRect();
    /**
     * Holds the outline last drawn in XOR mode, so the next drag can erase it, and gives the
     * rectangle used when the drag is released.
     */
    LocalRect lastRect = new LocalRect();
    LocalPt clickPt = new LocalPt();
    /**
     * Set by mouseDragged and cleared on a button 1 release after a drag or on a double click, and
     * it decides which release branch runs.
     */
    boolean dragging = false;

    public GridSelectAdapter(MapPanel user, MapCanvas canvas)
    {
        super(user, canvas);
    }

    /**
     * Mouse released event.
     * @param evt MouseEvent
     */
    public void mouseReleased(MouseEvent evt)
    {
        ClientMode clientMode;

        if(pressedButton1(evt) && !dragging)
        {
            GridGlyph gg = (GridGlyph) _mapPanel.findGlyphOfClass("hec.gridUtil.client.GridGlyph");
            // Nothing is picked when no grid glyph is on the map or it is hidden.
            if(gg == null || !gg.isShown())
            {
                return;
            }

            float value = gg.getElevationAt(evt.getX(), evt.getY());

            // Cells reporting an undefined value add no data point and draw no label.
            if(!RMAConst.isUndefinedValue(value))
            {
                clickPt.init(evt.getX(), evt.getY());
                // The screen pixel is converted to world coordinates, and the grid value becomes
                // the third coordinate of the picked point.
                WorldPt wp = _mapPanel.scale().lp2wp(clickPt);

                WorldPt3d wp3d = new WorldPt3d(wp.e, wp.n, value);
                clientMode = ClientApp.app().frame().getCurrentMode();
                if(clientMode instanceof GriddedDataMode)
                {
                    GriddedDataMode dcm = (GriddedDataMode) clientMode;
                    dcm.addDataPoint(wp3d);
                }
                String valueStr = gg.convertValueToString(value);

                Graphics g = _mapCanvas.getGraphics();
                g.setPaintMode();

                Font font = new Font("SansSerif", Font.PLAIN, 12);

                // The value label is drawn directly on the canvas graphics at the click position,
                // not added to the map's glyphs.
                MapLabelItem ml = new MapLabelItem(valueStr, evt.getX(), evt.getY(), (float)1.0, font, Color.black, Color.white, g);
                ml.draw(g);
                g.setPaintMode();
            }
        }
        else if(pressedButton1(evt) && dragging)
        {
            _mapPanel.viewport().setCursor(getCursor());
            WorldRect wr;
            WorldRect snapRect;

            clientMode = ClientApp.app().frame().getCurrentMode();
            if(clientMode instanceof GriddedDataMode)
            {
                GriddedDataMode dcm = (GriddedDataMode) clientMode;

                // transform lastRect from local to world so we can set the
                // extract rectangle.
                if(lastRect.width() >= 3 && lastRect.height() >= 3)
                {
                    wr = _mapPanel.scale().lr2wr(lastRect);

                    // Snap the extract rectangle to the grid
                    GridDataManagerGlyph gmg = (GridDataManagerGlyph) _mapPanel.findGlyphOfClass(GridDataManagerGlyph.class.getName());
                    if(gmg != null)
                    {
                        // The world rectangle is snapped to grid cells when a GridDataManagerGlyph
                        // exists, otherwise it is used as dragged.
                        snapRect = gmg.snapRectToGrid(wr);
                    }
                    else
                    {
                        snapRect = wr;
                    }
                    dcm.setExtractRect(snapRect);
                    // Zeroing lastRect here means the next drag does not try to XOR-erase an
                    // outline that this repaint already removed.
                    lastRect.init(0, 0, 0, 0);
                }
                else
                {
                    dcm.setExtractRect(null);
                }
                // The repaint, which happens only under a GriddedDataMode, replaces the XOR
                // outline with the mode's current state.
                _mapPanel.paintMap();
            }
            dragging = false;
        }
    }

    /**
     * Mouse pressed event.
     * @param evt MouseEvent
     */
    public void mousePressed(MouseEvent evt)
    {
        pressPt.init(evt.getX(), evt.getY());
    }

    /**
     * Mouse clicked event.
     * @param evt MouseEvent
     */
    public void mouseClicked(MouseEvent evt)
    {
        ClientMode clientMode;

        // a double click clears the data points and the extract rectangle.
        if(evt.getClickCount() == 2)
        {
            clientMode = ClientApp.app().frame().getCurrentMode();
            if(clientMode instanceof GriddedDataMode)
            {
                GriddedDataMode dcm = (GriddedDataMode) clientMode;
                // The branch for this condition is empty, so only the clearing steps below have
                // any effect.
                if(lastRect.width() >= 3 && lastRect.height() < 3)
                {
                }
                
                // remove any previous data points.
                dcm.clearDataPoints();
                dcm.setExtractRect(null);
            }
            _mapPanel.paintMap();
            dragging = false;
        }
    }

    /**
     * Mouse dragged event.
     * @param evt MouseEvent
     */
    public void mouseDragged(MouseEvent evt)
    {
        if(pressedButton1(evt) && _mapCanvas != null)
        {
            _mapPanel.viewport().setCursor(
            Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            // make a rectangle in xor mode that changes while user drags mouse
            Graphics g = _mapCanvas.getGraphics();
            // In XOR mode, drawing the same rectangle twice restores the original pixels.
            // Redrawing lastRect therefore erases the previous outline before the new one is
            // drawn.
            g.setXORMode(new Color(255, 255, 255));
            dragPt.init(evt.getX(), evt.getY());
            dragRect.init(pressPt, dragPt);
            // draw previous rect
            g.drawRect(lastRect.l, lastRect.t, lastRect.width(),
                lastRect.height());
            // draw current rectangle
            g.drawRect(dragRect.l, dragRect.t, dragRect.width(), dragRect
                .height());
            g.setPaintMode();
            g.dispose();
            // Marking the drag tells mouseReleased to treat this gesture as a rectangle selection
            // rather than a value pick.
            dragging = true;
            lastRect.init(dragRect);
        }
    }
}
