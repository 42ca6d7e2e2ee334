package hec.nb.dashboard.actions;

import hec.nb.dashboard.DashboardTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import org.openide.windows.WindowManager;

public final class RefreshDashboardAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every opened TopComponent in every mode must be a DashboardTopComponent. Any other type
        // makes the cast throw and stops the refresh partway.
        WindowManager.getDefault().getModes().stream()
                .flatMap(mode -> Arrays.asList(WindowManager.getDefault().getOpenedTopComponents(mode)).stream())
                .map(DashboardTopComponent.class::cast)
                .forEach(DashboardTopComponent::rebuild);
    }
}
