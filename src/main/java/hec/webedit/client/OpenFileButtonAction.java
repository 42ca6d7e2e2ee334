/*
 * Routes the tool bar button to WebEditFrame.openFile(), the same call the Open File menu item
 * makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open File tool bar button of the WebEditFrame.
 */
class OpenFileButtonAction implements ActionListener
{
    private final WebEditFrame m_frame;

    OpenFileButtonAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.openFile();
    }
}
