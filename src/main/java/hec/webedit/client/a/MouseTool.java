/*
 * A tool becomes active by putting one shared Mouse listener on each form window's glass pane and
 * showing the pane; close undoes this for every pane and clears the selection. The selection is a
 * single insertion-ordered map shared by all panes, so it can span frames. Every change to it goes
 * through selectionChanged, which redraws the outlines on each pane and shows the most recently
 * added component in the property editor. Subclasses supply only createComponent. Deletion and
 * stacking actions work on the selected components of one frame's panel.
 */
package hec.webedit.client.a;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditDesktopPane;
import hec.webedit.client.WebEditInternalFrame;
import hec.webedit.client.WebEditPropertyEditorPanel;
import hec.webedit.client.WebEditGlassPane;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Base of the drawing tools. While a tool is active, the glass panes of the form windows take
 * the mouse: a press on a component selects it (shift adds to the selection) and a drag moves
 * the selection; a drag over empty space draws a rectangle, and on release the tool makes its
 * kind of component there. The property panel shows the component selected last.
 */
public abstract class MouseTool
{
    /**
     * Only frames already open when setDesktopPane runs get listeners from it; a glass pane that
     * appears later needs its own addGlassPaneListeners call.
     */
    private WebEditDesktopPane m_desktopPane;
    private WebEditPropertyEditorPanel m_propertyEditorPanel;
    /** Selected components: the Swing component to its form component, in selection order. */
    private final Map m_selected = new LinkedHashMap();
    /**
     * Panes that carry the listener. This list keeps addGlassPaneListeners from attaching twice,
     * and lets close detach from every pane.
     */
    private final List<WebEditGlassPane> m_glassPanes = new ArrayList<>();
    /**
     * One listener is shared by every pane, so the press, drag and release state is kept once per
     * tool, not once per pane.
     */
    private final Mouse m_mouse = new Mouse();

    /**
     * Makes this tool's kind of component at the given bounds of the panel; null makes none.
     */
    protected abstract IWebEditComponent createComponent(WebEditComponentPanel panel, Rectangle bounds);

    /**
     * Activates the tool on the desktop's form windows.
     */
    public void setDesktopPane(WebEditDesktopPane desktopPane)
    {
        m_desktopPane = desktopPane;
        // Internal frames that are not WebEditInternalFrame are left alone.
        for (JInternalFrame f : desktopPane.getAllFrames())
        {
            if (f instanceof WebEditInternalFrame)
                addGlassPaneListeners((WebEditGlassPane) f.getGlassPane());
        }
    }

    public void setPropertyEditorPanel(WebEditPropertyEditorPanel propertyEditorPanel)
    {
        m_propertyEditorPanel = propertyEditorPanel;
    }

    /**
     * Deactivates the tool.
     */
    public void close()
    {
        clearSelectedComponents();
        // Iterates over a copy, because removeGlassPaneListeners removes from m_glassPanes, and
        // removing from the list being iterated would throw ConcurrentModificationException.
        for (WebEditGlassPane pane : new ArrayList<>(m_glassPanes))
            removeGlassPaneListeners(pane);
    }

    public void addGlassPaneListeners(WebEditGlassPane pane)
    {
        // A pane already in the list is ignored, so it never receives the listener twice and one
        // drag never moves components twice.
        if (m_glassPanes.contains(pane))
            return;
        m_glassPanes.add(pane);
        pane.addMouseListener(m_mouse);
        pane.addMouseMotionListener(m_mouse);
        // A visible glass pane with mouse listeners takes the mouse events, so making it visible
        // is what keeps presses from reaching the form's own components.
        pane.setVisible(true);
    }

    public void removeGlassPaneListeners(WebEditGlassPane pane)
    {
        m_glassPanes.remove(pane);
        pane.removeMouseListener(m_mouse);
        pane.removeMouseMotionListener(m_mouse);
        pane.setVisible(false);
    }

    public Map getSelectedComponents()
    {
        // Returns the live map, not a copy; a caller that changes it bypasses selectionChanged, so
        // outlines and the property panel are not updated.
        return m_selected;
    }

    public void clearSelectedComponents()
    {
        m_selected.clear();
        selectionChanged();
    }

    public void addSelectedComponent(IWebEditComponent component)
    {
        // Keyed by the Swing component, so the mouse handler can look up a component it hits.
        // Adding a component that is already selected keeps its old place in the order, so it does
        // not become the one shown in the property panel.
        m_selected.put(component.getComponent(), component);
        selectionChanged();
    }

    /**
     * Takes the selected components off the frame's form.
     * @return the removed components, as getSelectedComponents gives them
     */
    public Map deleteAction(WebEditInternalFrame f)
    {
        WebEditComponentPanel panel = f.getWebEditComponentPanel();
        Map removed = new LinkedHashMap();
        for (Object o : m_selected.entrySet())
        {
            Map.Entry e = (Map.Entry) o;
            Component comp = (Component) e.getKey();
            // Only components whose parent is this frame's panel are taken off; selected
            // components on other frames stay selected.
            if (comp.getParent() == panel)
            {
                panel.remove(comp);
                removed.put(comp, e.getValue());
            }
        }
        // The removal from m_selected waits until the loop ends, because changing the map while
        // iterating its entry set would break the iterator.
        m_selected.keySet().removeAll(removed.keySet());
        panel.revalidate();
        panel.repaint();
        selectionChanged();
        // The map is in selection order and keyed like m_selected.
        return removed;
    }

    public void actionBringForward(WebEditInternalFrame f)
    {
        moveInStack(f, -1, false);
    }

    public void actionBringToFront(WebEditInternalFrame f)
    {
        moveInStack(f, -1, true);
    }

    public void actionSendBackward(WebEditInternalFrame f)
    {
        moveInStack(f, 1, false);
    }

    public void actionSendToBack(WebEditInternalFrame f)
    {
        moveInStack(f, 1, true);
    }

    /**
     * Moves each selected component of the frame one place (or all the way) up (-1, toward the
     * top) or down (+1) the paint order.
     */
    private void moveInStack(WebEditInternalFrame f, int step, boolean allTheWay)
    {
        // In AWT z-order, index 0 is the top, so a step of -1 moves a component toward the front.
        WebEditComponentPanel panel = f.getWebEditComponentPanel();
        int last = panel.getComponentCount() - 1;
        // A snapshot taken before any move, so each component is visited exactly once however the
        // z-order changes during the loop.
        Component[] comps = panel.getComponents();
        // Chooses the visiting order that keeps the selected components in their relative stacking
        // order. One-step moves start from the side being moved toward; all-the-way moves start
        // from the far side. For example, with A,B,C,D at indices 0 to 3 and C and D selected,
        // Bring to Front visits D and then C, and ends with C,D,A,B.
        boolean ascending = (step < 0) != allTheWay;
        int bound = step < 0 ? 0 : last;
        for (int i = 0; i < comps.length; i++)
        {
            Component comp = comps[ascending ? i : comps.length - 1 - i];
            if (!m_selected.containsKey(comp))
                continue;
            // All-the-way moves go straight to index 0 or to the last index. One-step moves are
            // clamped by bound, so no selected component passes the one moved just before it.
            int index = allTheWay ? (step < 0 ? 0 : last)
                : step < 0 ? Math.max(bound, panel.getComponentZOrder(comp) + step)
                : Math.min(bound, panel.getComponentZOrder(comp) + step);
            panel.setComponentZOrder(comp, index);
            // For example, with A,B,C,D at 0 to 3 and C,D selected, Bring Forward puts C at
            // max(0,1)=1 and sets bound to 2, then puts D at max(2,3-1)=2, giving A,C,D,B.
            bound = index - step;
        }
        panel.repaint();
    }

    /**
     * Redraws the outlines and shows the last selected component in the property panel.
     */
    private void selectionChanged()
    {
        // LinkedHashMap iterates in insertion order, so this ends on the most recently added
        // component. It stays null when nothing is selected, which clears the property panel's
        // target.
        Component last = null;
        for (Object o : m_selected.keySet())
            last = (Component) o;
        for (WebEditGlassPane pane : m_glassPanes)
        {
            List<Rectangle> outlines = new ArrayList<>();
            for (Object o : m_selected.keySet())
            {
                Component comp = (Component) o;
                // A component or pane that is not on screen gets no outline. The bounds are
                // converted from the component's parent into the pane's coordinates.
                if (comp.getParent() != null && comp.isShowing() && pane.isShowing())
                    outlines.add(SwingUtilities.convertRectangle(comp.getParent(), comp.getBounds(), pane));
            }
            pane.setSelection(outlines);
        }
        // setTarget runs only when the target actually changes.
        if (m_propertyEditorPanel != null && m_propertyEditorPanel.getTarget() != last)
            m_propertyEditorPanel.setTarget(last);
    }

    private class Mouse extends MouseInputAdapter
    {
        /**
         * The press point, in panel coordinates. It is null between a release and the next press,
         * so drags and releases without a preceding press are ignored.
         */
        private Point m_start;
        private Point m_last;
        /**
         * True when the press hit a form component; the drag then moves the selection instead of
         * drawing a rectangle.
         */
        private boolean m_moving;

        private WebEditComponentPanel panelOf(MouseEvent e)
        {
            return ((WebEditGlassPane) e.getComponent()).getInternalFrame().getWebEditComponentPanel();
        }

        public void mousePressed(MouseEvent e)
        {
            WebEditComponentPanel panel = panelOf(e);
            // All geometry is kept in the panel's coordinates, converted from the glass pane that
            // received the event.
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panel);
            m_start = p;
            m_last = p;
            Component hit = null;
            // getComponents starts at index 0, the top of the z-order, so the first hit is the
            // topmost component under the point.
            for (Component comp : panel.getComponents())
            {
                if (comp.getBounds().contains(p))
                {
                    hit = comp;
                    break;
                }
            }
            // A hit on a child that is not an IWebEditComponent counts as empty space and starts a
            // rectangle.
            m_moving = hit instanceof IWebEditComponent;
            if (!m_moving)
            {
                // A shift-press on empty space keeps the current selection; a plain press clears
                // it.
                if (!e.isShiftDown())
                    clearSelectedComponents();
                return;
            }
            // Pressing a component that is already selected keeps the whole selection, so several
            // components can be dragged together.
            if (!m_selected.containsKey(hit))
            {
                // Clears the map directly, because addSelectedComponent calls selectionChanged
                // right after, and once is enough.
                if (!e.isShiftDown())
                    m_selected.clear();
                addSelectedComponent((IWebEditComponent) hit);
            }
        }

        public void mouseDragged(MouseEvent e)
        {
            if (m_start == null)
                return;
            WebEditComponentPanel panel = panelOf(e);
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panel);
            if (m_moving)
            {
                for (Object o : m_selected.keySet())
                {
                    Component comp = (Component) o;
                    // Each component moves by the change since the previous drag event, not since
                    // the press. With m_last at (10,10) and p at (13,8), a component at (50,50)
                    // goes to (53,48).
                    comp.setLocation(comp.getX() + p.x - m_last.x, comp.getY() + p.y - m_last.y);
                }
                m_last = p;
                selectionChanged();
                panel.repaint();
            }
            else
            {
                Rectangle r = rectangle(m_start, p);
                ((WebEditGlassPane) e.getComponent()).setDragRectangle(SwingUtilities.convertRectangle(panel, r, e.getComponent()));
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (m_start == null)
                return;
            WebEditGlassPane pane = (WebEditGlassPane) e.getComponent();
            WebEditComponentPanel panel = panelOf(e);
            Point p = SwingUtilities.convertPoint(pane, e.getPoint(), panel);
            // The rectangle being drawn is cleared on every release, whatever happens next.
            pane.setDragRectangle(null);
            Rectangle r = rectangle(m_start, p);
            // Reset before the early returns, so the next gesture always begins with a fresh
            // press.
            m_start = null;
            if (m_moving)
            {
                // After a move only the layout is refreshed, because the components already sit at
                // their new places.
                panel.revalidate();
                return;
            }
            // A rectangle narrower or shorter than 5 pixels creates nothing, so a plain click or a
            // 4 by 40 drag adds no component.
            if (r.width < 5 || r.height < 5)
                return;
            IWebEditComponent component = createComponent(panel, r);
            if (component == null)
                return;
            component.getComponent().setBounds(r);
            // Index 0 puts the new component at the top of the z-order, above everything already
            // on the form.
            panel.add(component.getComponent(), 0);
            panel.revalidate();
            panel.repaint();
            // The new component becomes the only selected one.
            m_selected.clear();
            addSelectedComponent(component);
        }

        private Rectangle rectangle(Point a, Point b)
        {
            // Turns two corners into a rectangle of non-negative size, whatever the drag
            // direction: (30,40) and (10,5) give x 10, y 5, width 20, height 35.
            return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
        }
    }
}
