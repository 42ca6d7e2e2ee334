/*
 * Saves the current dashboard configuration and then asks the platform's lifecycle manager to
 * exit, in that order so the save happens before shutdown begins.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.LifecycleManager;

public final class CloseDashboardAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        DashboardConfigurationService.getInstance().saveCurrentConfiguration();
        LifecycleManager.getDefault().exit();
    }

}
