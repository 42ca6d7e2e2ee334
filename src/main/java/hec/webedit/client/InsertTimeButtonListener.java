/*
 * Turns the button panel's OK and Cancel presses into calls to InsertTimeEditor's static okClicked
 * and cancelClicked hooks, with the editor kept at construction.
 */
package hec.webedit.client;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;

/**
 * OK / Cancel of the InsertTimeEditor's button panel.
 */
class InsertTimeButtonListener implements CmdPanelListener
{
    private final InsertTimeEditor m_editor;

    InsertTimeButtonListener(InsertTimeEditor editor)
    {
        m_editor = editor;
    }

    public void buttonPressed(CmdPanelEvent e)
    {
        // Any other button ID is ignored.
        if (e.getID() == ButtonCmdPanel.OK)
            InsertTimeEditor.okClicked(m_editor);
        else if (e.getID() == ButtonCmdPanel.CANCEL)
            InsertTimeEditor.cancelClicked(m_editor);
    }
}
