/*
 * Routes the Save All menu item to WebEditFrame.saveAll(), the same call the Save All tool bar
 * button makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save All menu item of the WebEditFrame.
 */
class SaveAllMenuAction implements ActionListener
{
    private final WebEditFrame m_frame;

    SaveAllMenuAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.saveAll();
    }
}
