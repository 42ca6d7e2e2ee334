/*
 * Wraps any component in a modal dialog with an OK / Cancel panel at the bottom. The caller shows
 * it, and once setVisible returns it reads isCanceled. OK commits an Editor and clears the
 * canceled flag; both buttons hide and dispose the dialog.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.swing.RmaInsets;

/**
 * Modal OK / Cancel dialog around an editor component. On OK an editor that is a
 * PropertyDialog.Editor is told to commit its value.
 */
public class PropertyDialog extends JDialog
{
    /**
     * An editor shown in a PropertyDialog.
     */
    public interface Editor
    {
        public void commit();
    }

    /**
     * Starts true, so closing the dialog by its window frame rather than a button counts as
     * canceled.
     */
    private boolean m_canceled = true;

    /**
     * @param width, height the size of the editor; 0 leaves it at its preferred size
     */
    public PropertyDialog(Frame owner, Component editor, int width, int height)
    {
        // The editor's name becomes the title; with no name the title is Properties.
        super(owner, editor.getName() == null ? "Properties" : editor.getName(), true);
        // Both sizes must be positive; otherwise the editor keeps its preferred size.
        if (width > 0 && height > 0)
            editor.setPreferredSize(new Dimension(width, height));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(editor, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL, RmaInsets.INSETS5555);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        buttons.addCmdPanelListener(new CmdPanelListener()
        {
            public void buttonPressed(CmdPanelEvent e)
            {
                if (e.getID() == ButtonCmdPanel.OK)
                {
                    // A component that is not an Editor has nothing to commit; OK then only clears
                    // the canceled flag.
                    if (editor instanceof Editor)
                        ((Editor) editor).commit();
                    m_canceled = false;
                }
                // Hiding the modal dialog returns control to the caller waiting in
                // setVisible(true).
                setVisible(false);
                dispose();
            }
        });
    }

    public boolean isCanceled()
    {
        return m_canceled;
    }
}
