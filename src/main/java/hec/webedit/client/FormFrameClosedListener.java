/*
 * When a form window closes, unregisters it from the desktop pane's frame map and lays out the
 * parent frame again.
 */
package hec.webedit.client;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Watches a form window of the desktop: once it is closed, its form is no longer shown and the
 * frame is laid out again.
 */
class FormFrameClosedListener extends InternalFrameAdapter
{
    private final WebEditDesktopPane m_pane;

    FormFrameClosedListener(WebEditDesktopPane pane)
    {
        m_pane = pane;
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
        // Removing through values() drops the map entry whose value is this window; the key is not
        // needed.
        WebEditDesktopPane.getFrameMap(m_pane).values().remove(e.getInternalFrame());
        WebEditDesktopPane.getParentFrame(m_pane).updateLayout();
    }
}
