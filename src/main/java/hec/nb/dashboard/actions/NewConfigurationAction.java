/*
 * Asks the user for a name, creates a new dashboard configuration with it and makes that the
 * current one. The prompt is pre-filled with the current configuration's folder name, or left
 * empty when there is none. An I/O failure is only logged, while a name already in use shows an
 * error and then prompts again.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.configuration.ConfigurationAlreadExistsException;
import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

public final class NewConfigurationAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        DashboardConfigurationService dcs = DashboardConfigurationService.getInstance();
        Path currentDashboardConfigDir = dcs.getCurrentDashboardConfigDir();
        String fileName = currentDashboardConfigDir != null ?
                currentDashboardConfigDir.getFileName().toString() : "";
        Object configName = JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                "Name the Dashboard Configuration: ", "New Dashboard Configuration", 
                JOptionPane.WARNING_MESSAGE, null, null, fileName);
        // A cancelled dialog returns null and does nothing; the name is trimmed, so leading and
        // trailing spaces never reach the configuration name.
        if (configName != null) {
            try {
                dcs = DashboardConfigurationService.getInstance();
                currentDashboardConfigDir = dcs.createNewConfiguration(configName.toString().trim());
                // Becomes current only when creation succeeded, since either exception skips this
                // line.
                dcs.setCurrentDashboardConfigDir(currentDashboardConfigDir);
            } catch (IOException ex) {
                Logger.getLogger(NewConfigurationAction.class.getName())
                        .log(Level.SEVERE, "Unable to save configuration: " + configName, ex);
            } catch (ConfigurationAlreadExistsException ex) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.getMessage(),
                        "Configuration Save As Error", JOptionPane.ERROR_MESSAGE);
                // Ask again for a different name
                actionPerformed(e);
            }
        }
    }
}
