/*
 * Opens the shared DialogLogHandler error log window and sets the application's main window as its
 * parent. getInstance creates one shared action on its first call and returns that same action
 * afterwards.
 */
package hec.metvue.nb.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.WindowManager;

import rma.swing.logging.DialogLogHandler;

public class OpenErrorLogAction extends AbstractAction
{
    private static OpenErrorLogAction INSTANCE;

    public OpenErrorLogAction()
    {
        putValue( AbstractAction.NAME, "Error Log" );
        putValue( AbstractAction.SHORT_DESCRIPTION, "Open error dialog" );
    }

    @Override
    public void actionPerformed( ActionEvent ae )
    {
        DialogLogHandler instance = DialogLogHandler.getInstance();
        instance.showErrorLogWindow();
        // The parent is set after the window is shown.
        instance.setParentWindow( WindowManager.getDefault().getMainWindow() );
    }

    public static OpenErrorLogAction getInstance()
    {
        if( INSTANCE == null )
            INSTANCE = new OpenErrorLogAction();
        return INSTANCE;
    }
}
