/*
 * Routes the Edit / Insert Row command to the actionInsertRow method of the WebEditFrame given at
 * construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit / Insert Row of the WebEditFrame.
 */
class InsertRowAction implements ActionListener
{
    private final WebEditFrame m_frame;

    InsertRowAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.actionInsertRow();
    }
}
