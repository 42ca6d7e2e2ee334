/*
 * Routes the Save All tool bar button to WebEditFrame.saveAll(), the same call the Save All menu
 * item makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save All tool bar button of the WebEditFrame.
 */
class SaveAllButtonAction implements ActionListener
{
    private final WebEditFrame m_frame;

    SaveAllButtonAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.saveAll();
    }
}
