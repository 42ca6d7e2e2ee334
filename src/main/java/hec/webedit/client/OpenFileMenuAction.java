/*
 * Routes the menu item to WebEditFrame.openFile(), the same call the Open File tool bar button
 * makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open File menu item of the WebEditFrame.
 */
class OpenFileMenuAction implements ActionListener
{
    private final WebEditFrame m_frame;

    OpenFileMenuAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.openFile();
    }
}
