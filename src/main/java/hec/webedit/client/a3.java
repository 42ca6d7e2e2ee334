package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the TimeWindowEditor: confirms, after validation.
 */
class a3 implements ActionListener
{
    private final TimeWindowEditor m_editor;

    a3(TimeWindowEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        TimeWindowEditor.accessConfirm(m_editor);
    }
}
