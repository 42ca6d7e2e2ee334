/*
 * Binds the Escape key to the same static cancel hook the Cancel button uses, for the editor given
 * at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape in the InsertTimeEditor: cancels.
 */
class InsertTimeEscapeAction implements ActionListener
{
    private final InsertTimeEditor m_editor;

    InsertTimeEscapeAction(InsertTimeEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        InsertTimeEditor.cancelClicked(m_editor);
    }
}
