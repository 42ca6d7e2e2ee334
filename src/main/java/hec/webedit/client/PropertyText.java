/*
 * Keeps a JTextField and a PropertyEditor in step. Enter or loss of focus calls commit, which
 * passes changed text to setAsText. The editor's change events write its text back into the field.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

/**
 * Text field view of a property editor: the editor's text is shown, and text typed in is handed
 * back to the editor on Enter or when the field loses focus.
 */
public class PropertyText extends JTextField implements PropertyChangeListener
{
    private final PropertyEditor m_editor;

    public PropertyText(PropertyEditor editor)
    {
        super(editor.getAsText());
        m_editor = editor;
        editor.addPropertyChangeListener(this);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                commit();
            }
        });
        // Losing focus commits too, so moving to another control keeps the typed text without
        // pressing Enter.
        addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                commit();
            }
        });
    }

    /**
     * Text the editor refuses is replaced by the editor's current text.
     */
    private void commit()
    {
        String text = getText();
        // Unchanged text is not passed on, so focus changes without edits fire no setAsText.
        if (text.equals(m_editor.getAsText()))
            return;
        try
        {
            m_editor.setAsText(text);
        }
        catch (IllegalArgumentException e)
        {
            // The field falls back to the editor's current text, dropping the refused input.
            setText(m_editor.getAsText());
        }
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String text = m_editor.getAsText();
        // A null text from the editor leaves the field as it is, and equal text is not set again.
        if (text != null && !text.equals(getText()))
            setText(text);
    }
}
