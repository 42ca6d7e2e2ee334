/*
 * Closes the frame's current file when the tool bar button is pressed; the menu item does the same
 * through CloseFileMenuAction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close File tool bar button of the WebEditFrame.
 */
class CloseFileButtonAction implements ActionListener
{
    private final WebEditFrame m_frame;

    CloseFileButtonAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.closeCurrentFile();
    }
}
