/*
 * Saves the window system and the current configuration, then switches to the configuration listed
 * right before the current one by walking the service's list from its end. The entry equal to the
 * configuration root is skipped, and the first entry after the current one in that reverse walk
 * becomes current. If the current one is first or is not found, nothing changes. Listing failures
 * are only logged.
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

public final class PreviousConfigurationAction extends AbstractAction {

    private static final Logger LOGGER = Logger.getLogger(PreviousConfigurationAction.class.getName());  
    
    public PreviousConfigurationAction(CurrentConfiguration currentConfiguration) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            WindowSystem ws = Lookup.getDefault().lookup(WindowSystem.class);
            ws.save();
            DashboardConfigurationService provider = DashboardConfigurationService.getInstance();
            provider.saveCurrentConfiguration();
            List<Path> retrieveAllDashboardConfigs = provider.retrieveAllDashboardConfigs();
            Path resolve = provider.getAbsoluteConfigFolderPath().resolve(provider.getCurrentDashboardConfigDir());
            String currentPath = resolve.toString();
            boolean previous = false;
            // With entries [A, B, C] and current B, the walk visits C, then B and sets the flag,
            // then picks A.
            for (int i = retrieveAllDashboardConfigs.size() -1; i >= 0; i--) {
                Path newPath = retrieveAllDashboardConfigs.get(i);
                String configFolder = provider.getAbsoluteConfigFolderPath().toString();
                if (!newPath.toAbsolutePath().toString().equals(configFolder)) {
                    if (previous) {
                        provider.setCurrentDashboardConfigDir(newPath);
                        return;
                    }
                    if (newPath.toAbsolutePath().toString().equals(currentPath)) {
                        previous = true;
                    }
                }
            }

        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Unable to load next Configuration Directory.", ex);
        }
    }
}
