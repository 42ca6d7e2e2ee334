/*
 * Runs the frame's actionDeletetRow when Edit / Delete Row is chosen; the frame, fixed at
 * construction, is the only state kept.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit / Delete Row of the WebEditFrame.
 */
class DeleteRowAction implements ActionListener
{
    private final WebEditFrame m_frame;

    DeleteRowAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.actionDeletetRow();
    }
}
