/*
 * Passes true to TimeWindowEditor's enabled-state hook, the counterpart of
 * SpecificTimeWindowAction's false, for the editor given at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Relative to Current Time" chosen in the TimeWindowEditor: enables the look back and look
 * ahead fields.
 */
class RelativeTimeWindowAction implements ActionListener
{
    private final TimeWindowEditor m_editor;

    RelativeTimeWindowAction(TimeWindowEditor editor)
    {
        m_editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        TimeWindowEditor.accessUpdateEnabledState(m_editor, true);
    }
}
