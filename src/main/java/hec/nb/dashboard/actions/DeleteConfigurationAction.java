/*
 * Deletes the current dashboard configuration after the user confirms it, then removes that
 * configuration's window layout folder from the NetBeans user directory. The configuration's
 * folder name is used both in the prompt and to build the layout folder name. A failure while
 * deleting the layout tree is shown in an error dialog instead of being thrown.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.CurrentConfiguration;
import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

import rma.util.RMAIO;

public class DeleteConfigurationAction extends AbstractAction {

    /**
     * The argument is not kept; the action reads the current configuration from the service each
     * time it runs.
     */
    public DeleteConfigurationAction(CurrentConfiguration currentConfiguration) {
        
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        DashboardConfigurationService dcs = DashboardConfigurationService.getInstance();
        Path configPath = dcs.getCurrentDashboardConfigDir();
        // The name is taken before deletion because it is still needed afterwards to locate the
        // layout folder.
        String name = configPath.toFile().getName();
        String msg = "<html><body>Are you sure you want to delete Configuration <b>"
                + name + "</b>?<br>All associated files on disk will be deleted.</body></html>";
        int result = RMAIO.postYesNoMessage(WindowManager.getDefault().getMainWindow(),
                msg, "Confirm Configuration Delete");
        // Any answer but Yes, including closing the dialog, leaves everything untouched.
        if (result != JOptionPane.YES_OPTION)
            return;
        dcs.deleteConfiguration(configPath);
        // Also remove the window system layout stored for this configuration in the user dir
        String userDir = System.getProperty("netbeans.user");
        if (userDir != null && !userDir.isEmpty()) {
            File f = new File(userDir, "config");
            // For a configuration named Ops the folder is <userdir>/config/Windows2Local-Ops.
            f = new File(f, "Windows2Local-" + name);
            if (f.exists()) {
                try {
                    // Files are deleted as they are visited and each directory only after its
                    // contents, because Files.delete fails on a directory that is not empty.
                    Files.walkFileTree(f.toPath(), new SimpleFileVisitor<Path>() {
                        @Override
                        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                            Files.delete(dir);
                            return FileVisitResult.CONTINUE;
                        }
                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                            Files.delete(file);
                            return FileVisitResult.CONTINUE;
                        }
                    });
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.getMessage(), "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
