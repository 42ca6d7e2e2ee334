/*
 * Routes the Edit / Reload Data command to WebEditFrame.reloadData(), which reads every open
 * form's data again.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit / Reload Data of the WebEditFrame.
 */
class ReloadDataAction implements ActionListener
{
    private final WebEditFrame m_frame;

    ReloadDataAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.reloadData();
    }
}
