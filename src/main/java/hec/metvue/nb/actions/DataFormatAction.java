/*
 * Toolbar action that opens the multi data resource editor. It looks up an IDialogFactory
 * registered under the DataFormat lookup path and shows its dialog over the main window, or does
 * nothing when none is registered. The action stays enabled at all times.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.interfaces.IDialogFactory;

import java.awt.event.ActionEvent;

import org.openide.util.lookup.Lookups;
import org.openide.windows.WindowManager;

public class DataFormatAction extends MetVueToolbarAction {
    
    private DataFormatAction()
    {
        super("Multi Data Resource Editor");
        setEnabled(true);
    }
    
    public void actionPerformed(ActionEvent aEvent)
    {
        IDialogFactory editThresholess = ((IDialogFactory)Lookups.forPath("DataFormat").lookup(IDialogFactory.class));
        if (editThresholess != null)
            editThresholess.showDialog(WindowManager.getDefault().getMainWindow());
    }
    
    public void checkEnabledState()
    {
        setEnabled(true);
    }
}
