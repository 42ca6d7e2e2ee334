/*
 * Routes the Save tool bar button to WebEditFrame.saveCurrent(), the same call the Save menu item
 * makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save tool bar button of the WebEditFrame.
 */
class SaveButtonAction implements ActionListener
{
    private final WebEditFrame m_frame;

    SaveButtonAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.saveCurrent();
    }
}
