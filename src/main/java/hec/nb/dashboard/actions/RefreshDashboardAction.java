/*
 * Asks each opened DashboardTopComponent to rebuild itself and leaves other windows, the
 * configuration and the lock state alone. Modes are queried on each run, so windows opened since
 * the last refresh are included.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.DashboardTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import org.openide.windows.WindowManager;

public final class RefreshDashboardAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every opened DashboardTopComponent in every mode is rebuilt. Any other type
        // is skipped.
        WindowManager.getDefault().getModes().stream()
                .flatMap(mode -> Arrays.asList(WindowManager.getDefault().getOpenedTopComponents(mode)).stream())
                .filter(DashboardTopComponent.class::isInstance)
                .map(DashboardTopComponent.class::cast)
                .forEach(DashboardTopComponent::rebuild);
    }
}
