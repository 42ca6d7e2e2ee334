/*
 * Shows a PropertyEditor's value by letting the editor paint into this panel, and on a click opens
 * the editor's custom component in a modal dialog. The panel listens to the editor, so any value
 * change triggers a repaint.
 */
package hec.webedit.client;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * View of a paintable property editor: the editor paints its value here, and a click opens the
 * editor's custom editor in a dialog.
 */
public class CustomPropertyEditorPanel extends JPanel implements PropertyChangeListener
{
    private final PropertyEditor m_editor;

    public CustomPropertyEditorPanel(PropertyEditor editor)
    {
        m_editor = editor;
        editor.addPropertyChangeListener(this);
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                showCustomEditor();
            }
        });
    }

    private void showCustomEditor()
    {
        Window owner = SwingUtilities.getWindowAncestor(this);
        // DEFAULT_MODALITY_TYPE is application modal, so setVisible below blocks until the dialog
        // closes.
        JDialog dialog = new JDialog(owner, "Edit", JDialog.DEFAULT_MODALITY_TYPE);
        Component custom = m_editor.getCustomEditor();
        dialog.getContentPane().add(custom);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Runs only after the dialog is closed; the custom component is taken out so that the
        // dialog no longer holds it.
        dialog.getContentPane().remove(custom);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // The value is inset 2 pixels on each side: a 100 x 20 panel paints into (2, 2, 96, 16).
        m_editor.paintValue(g, new Rectangle(2, 2, getWidth() - 4, getHeight() - 4));
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        repaint();
    }
}
