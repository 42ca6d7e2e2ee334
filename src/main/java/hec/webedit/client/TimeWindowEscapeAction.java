/*
 * Binds Escape to the same static cancel hook the Cancel button uses, for the editor given at
 * construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape in the TimeWindowEditor: cancels.
 */
class TimeWindowEscapeAction implements ActionListener
{
    private final TimeWindowEditor m_editor;

    TimeWindowEscapeAction(TimeWindowEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        TimeWindowEditor.accessCancel(m_editor);
    }
}
