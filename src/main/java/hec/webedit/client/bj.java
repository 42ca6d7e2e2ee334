package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit / Insert Row of the WebEditFrame.
 */
class bj implements ActionListener
{
    private final WebEditFrame m_frame;

    bj(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.actionInsertRow();
    }
}
