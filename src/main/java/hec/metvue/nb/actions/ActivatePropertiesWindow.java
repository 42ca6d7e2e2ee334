/*
 * Action labelled Properties that looks up the window with id "properties" on every invocation,
 * then opens it and requests that it be shown.
 */
package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens the platform's Properties window and brings it to the front.
 */
public class ActivatePropertiesWindow extends AbstractAction
{
    public ActivatePropertiesWindow()
    {
        super("Properties");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TopComponent tc = WindowManager.getDefault().findTopComponent("properties");
        // Without the properties module there is no such window.
        if (tc == null)
            return;
        tc.open();
        // Opening alone may leave the window behind others in its mode; this request brings it
        // forward.
        tc.requestVisible();
    }
}
