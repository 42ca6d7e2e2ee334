/*
 * Draws selection feedback over a form window: callers pass the selected bounds and the rectangle
 * being dragged, and each setter stores the value and repaints. The pane also keeps its owning
 * frame and returns it through getInternalFrame.
 */
package hec.webedit.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Glass pane of a form window while a drawing tool is active: it takes the mouse for the tool and
 * draws the outlines of the selected components and the rectangle being dragged.
 */
public class WebEditGlassPane extends JComponent
{
    private final WebEditInternalFrame m_frame;
    private final List<Rectangle> m_selection = new ArrayList<>();
    private Rectangle m_dragRectangle;

    public WebEditGlassPane(WebEditInternalFrame frame)
    {
        m_frame = frame;
    }

    public WebEditInternalFrame getInternalFrame()
    {
        return m_frame;
    }

    /**
     * The outlines to draw, in this pane's coordinates.
     */
    public void setSelection(List<Rectangle> selection)
    {
        m_selection.clear();
        // The list is copied, so later changes to the caller's list do not show until setSelection
        // is called again.
        m_selection.addAll(selection);
        repaint();
    }

    public void setDragRectangle(Rectangle r)
    {
        m_dragRectangle = r;
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        // Painting uses a copy of the graphics context, so the colour and dashed stroke set here
        // do not leak into other painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.blue);
        for (Rectangle r : m_selection)
        {
            // The outline sits one pixel outside the bounds, and a 5 x 5 handle is drawn over the
            // bottom-right corner.
            g2.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
            g2.fillRect(r.x + r.width - 2, r.y + r.height - 2, 5, 5);
        }
        if (m_dragRectangle != null)
        {
            // The stroke is dashed, with four pixels drawn and four skipped.
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {4f, 4f}, 0f));
            g2.draw(m_dragRectangle);
        }
        g2.dispose();
    }
}
