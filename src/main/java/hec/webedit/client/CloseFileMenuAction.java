/*
 * Closes the frame's current file from the menu, the same call that the tool bar button makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close File menu item of the WebEditFrame.
 */
class CloseFileMenuAction implements ActionListener
{
    private final WebEditFrame m_frame;

    CloseFileMenuAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.closeCurrentFile();
    }
}
