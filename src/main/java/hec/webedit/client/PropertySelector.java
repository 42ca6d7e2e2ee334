/*
 * Combo box over a PropertyEditor's tags that stays in step with the editor both ways. Choosing an
 * item calls setAsText, and the editor's change events move the selection to the editor's text.
 */
package hec.webedit.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

/**
 * Combo box view of a property editor that offers tags: choosing a tag hands it to the editor.
 */
public class PropertySelector extends JComboBox implements PropertyChangeListener
{
    private final PropertyEditor m_editor;

    public PropertySelector(PropertyEditor editor)
    {
        super(editor.getTags());
        m_editor = editor;
        // The selection is set before the item listener is added, so the initial selection does
        // not call setAsText.
        setSelectedItem(editor.getAsText());
        editor.addPropertyChangeListener(this);
        addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Only newly selected items that differ from the editor's text are passed on, so
                // the editor's change event does not set the same text again.
                if (e.getStateChange() == ItemEvent.SELECTED
                    && !e.getItem().equals(m_editor.getAsText()))
                    m_editor.setAsText((String) e.getItem());
            }
        });
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String text = m_editor.getAsText();
        // A null text leaves the selection alone, and an equal one is not selected again.
        if (text != null && !text.equals(getSelectedItem()))
            setSelectedItem(text);
    }
}
