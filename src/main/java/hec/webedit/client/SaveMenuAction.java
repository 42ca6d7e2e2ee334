/*
 * Routes the Save menu item to WebEditFrame.saveCurrent(), the same call the Save tool bar button
 * makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save menu item of the WebEditFrame.
 */
class SaveMenuAction implements ActionListener
{
    private final WebEditFrame m_frame;

    SaveMenuAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.saveCurrent();
    }
}
