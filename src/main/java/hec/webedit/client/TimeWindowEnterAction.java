/*
 * Binds Enter to the same static confirm hook the OK button uses, for the editor given at
 * construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the TimeWindowEditor: confirms, after validation.
 */
class TimeWindowEnterAction implements ActionListener
{
    private final TimeWindowEditor m_editor;

    TimeWindowEnterAction(TimeWindowEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        TimeWindowEditor.accessConfirm(m_editor);
    }
}
