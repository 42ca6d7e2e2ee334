/*
 * Saves the window system and the current configuration, then switches to the configuration listed
 * right after the current one. The service's list is walked in order, skipping the entry equal to
 * the configuration root folder; once the current path has matched, the next entry becomes
 * current. When the current one is last or is not found, nothing changes, so there is no
 * wrap-around.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.CurrentConfiguration;
import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import org.netbeans.core.WindowSystem;
import org.openide.util.Lookup;

public final class NextConfigurationAction extends AbstractAction {

    public NextConfigurationAction(CurrentConfiguration currentConfiguration) {
    }

    private static final Logger LOGGER = Logger.getLogger(NextConfigurationAction.class.getName());

    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            WindowSystem ws = Lookup.getDefault().lookup(WindowSystem.class);
            ws.save();
            DashboardConfigurationService provider = DashboardConfigurationService.getInstance();
            provider.saveCurrentConfiguration();
            List<Path> retrieveAllDashboardConfigs = provider.retrieveAllDashboardConfigs();
            // Resolved against the root so it compares as an absolute path string with the listed
            // entries; if the stored path is already absolute, resolve returns it unchanged.
            Path resolve = provider.getAbsoluteConfigFolderPath().resolve(provider.getCurrentDashboardConfigDir());
            String currentPath = resolve.toString();
            boolean next = false;
            for (int i = 0; i < retrieveAllDashboardConfigs.size(); i++) {
                Path newPath = retrieveAllDashboardConfigs.get(i);
                String configFolder = provider.getAbsoluteConfigFolderPath().toString();
                if (!newPath.toAbsolutePath().toString().equals(configFolder)) {
                    if (next) {
                        provider.setCurrentDashboardConfigDir(newPath);
                        return;
                    }
                    if (newPath.toAbsolutePath().toString().equals(currentPath)) {
                        next = true;
                    }
                }
            }

        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Unable to load next Configuration Directory.", ex);
        }
    }
}
