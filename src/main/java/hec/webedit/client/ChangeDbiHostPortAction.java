/*
 * Opens the DBI host and port editor for the frame when the menu item is chosen.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options / Change DBI Host:Port of the WebEditFrame.
 */
class ChangeDbiHostPortAction implements ActionListener
{
    /**
     * Passed to the static showDbiEditor on each action.
     */
    private final WebEditFrame m_frame;

    ChangeDbiHostPortAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        WebEditFrame.showDbiEditor(m_frame);
    }
}
