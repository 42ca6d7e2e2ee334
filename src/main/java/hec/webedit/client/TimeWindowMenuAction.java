/*
 * Routes toggles of the View / Time Window check item to WebEditFrame.timeWindowMenuChanged(),
 * which shows or hides the bar.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * View / Time Window of the WebEditFrame.
 */
class TimeWindowMenuAction implements ActionListener
{
    private final WebEditFrame m_frame;

    TimeWindowMenuAction(WebEditFrame frame)
    {
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.timeWindowMenuChanged();
    }
}
