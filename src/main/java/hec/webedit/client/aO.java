package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape in the InsertTimeEditor: cancels.
 */
class aO implements ActionListener
{
    private final InsertTimeEditor m_editor;

    aO(InsertTimeEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        InsertTimeEditor.b(m_editor);
    }
}
