/*
 * Menu action that opens the download dialog for HRRR files. It is enabled only when some
 * registered IO provider name contains "hrrr" in any letter case.
 */
package hec.metvue.nb.actions;

import hec.metvue.util.ioprovider.IoProviderRegistry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class DownloadHrrrFileAction extends AbstractAction
{
    public DownloadHrrrFileAction()
    {
        super("Download HRRR File...");
    }
    public void actionPerformed(ActionEvent e)
    {
        // The dialog is built and shown in a later event-queue task, not inside this call.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                DownloadHrrrDialog dlg = new DownloadHrrrDialog(WindowManagerHelper.getMainActiveFrame(), true);
                dlg.pack();
                dlg.setVisible(true);   
            }
        });
    }

    public boolean isEnabled()
    {
        for(String name: IoProviderRegistry.getProviderNames())
        {
            // Both sides are lower-cased, so provider names containing "HRRR" or "Hrrr" both
            // match.
            if(name.toLowerCase().contains("Hrrr".toLowerCase()))
                return true;
        }
        return false;
    }
}
