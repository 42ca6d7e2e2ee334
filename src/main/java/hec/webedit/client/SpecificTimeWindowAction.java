/*
 * Passes false to TimeWindowEditor's enabled-state hook, the counterpart of
 * RelativeTimeWindowAction's true, for the editor given at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Specific Time Window" chosen in the TimeWindowEditor: enables the start and end fields.
 */
class SpecificTimeWindowAction implements ActionListener
{
    private final TimeWindowEditor m_editor;

    SpecificTimeWindowAction(TimeWindowEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        TimeWindowEditor.accessUpdateEnabledState(m_editor, false);
    }
}
