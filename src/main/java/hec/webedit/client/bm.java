package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options / Change DBI Host:Port of the WebEditFrame.
 */
class bm implements ActionListener
{
    private final WebEditFrame m_frame;

    bm(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        WebEditFrame.a(m_frame);
    }
}
