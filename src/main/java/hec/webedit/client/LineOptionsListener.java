/*
 * Calls borderChanged on the panel given at construction for every action event, so each weight or
 * corner choice rebuilds the border.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Line weight or corner choice changed in a LineOptionsPanel: makes the new border.
 */
class LineOptionsListener implements ActionListener
{
    private final LineOptionsPanel m_panel;

    LineOptionsListener(LineOptionsPanel panel)
    {
        m_panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_panel.borderChanged();
    }
}
