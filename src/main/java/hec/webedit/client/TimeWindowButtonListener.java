/*
 * Turns OK and Cancel on the TimeWindowEditor's button panel into its static confirm and cancel
 * hooks, for the editor given at construction.
 */
package hec.webedit.client;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;

/**
 * OK / Cancel of the TimeWindowEditor's button panel.
 */
class TimeWindowButtonListener implements CmdPanelListener
{
    private final TimeWindowEditor m_editor;

    TimeWindowButtonListener(TimeWindowEditor editor)
    {
        m_editor = editor;
    }

    public void buttonPressed(CmdPanelEvent e)
    {
        // Any other button ID is ignored.
        if (e.getID() == ButtonCmdPanel.OK)
            TimeWindowEditor.accessConfirm(m_editor);
        else if (e.getID() == ButtonCmdPanel.CANCEL)
            TimeWindowEditor.accessCancel(m_editor);
    }
}
