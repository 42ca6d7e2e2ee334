/*
 * Saves the current dashboard configuration through the service and then persists the window
 * system layout.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.CurrentConfiguration;
import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.netbeans.core.WindowSystem;
import org.openide.util.Lookup;

public final class SaveConfigurationAction extends AbstractAction {

    /**
     * The argument is not kept; the service supplies the current configuration when the action
     * runs.
     */
    public SaveConfigurationAction(CurrentConfiguration currentConfiguration) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DashboardConfigurationService.getInstance().saveCurrentConfiguration();
        WindowSystem ws = Lookup.getDefault().lookup(WindowSystem.class);
        ws.save();
    }
}
