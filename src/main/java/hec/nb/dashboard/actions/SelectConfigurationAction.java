/*
 * Lets the user pick a dashboard configuration by folder name and makes it current. The list comes
 * from the service, minus the configuration root folder. A listing failure prints its stack trace
 * and ends the action, and cancelling the dialog changes nothing.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

public final class SelectConfigurationAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        DashboardConfigurationService service = DashboardConfigurationService.getInstance();
        List<Path> retrieveAllDashboardConfigs;
        try {
            retrieveAllDashboardConfigs = service.retrieveAllDashboardConfigs();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            return;
        }
        Path configurationFolder = service.getAbsoluteConfigFolderPath();
        List<String> configurationNames = retrieveAllDashboardConfigs.stream()
                .filter(p -> !p.equals(configurationFolder))
                .map(p -> p.toFile().getName())
                .collect(Collectors.toList());
        Object showInputDialog = JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                "Select a configuration", "Open Configuration", JOptionPane.QUESTION_MESSAGE, null, configurationNames.toArray(), null);
        if (showInputDialog == null) {
            return;
        }

        // The choice is matched back to a path by folder name only. If several listed paths share
        // that name, the first one wins, and the root folder is not filtered out at this step.
        List<Path> newPath = retrieveAllDashboardConfigs.stream()
                .filter(p -> p.toFile().getName().equals(showInputDialog))
                .collect(Collectors.toList());
        if (newPath.isEmpty()) {
            return;
        }
        service.setCurrentDashboardConfigDir(newPath.get(0));
    }
}
