/*
 * Manages dashboard configurations, each stored as a subdirectory of one configuration folder, and
 * tracks which one is current. A single instance is built when the class loads. Making a
 * configuration current switches the NetBeans window-system role to the directory's name, restores
 * the main window bounds and updates the title and look. Only then are registered listeners told.
 * Saving asks every open DashboardTopComponent to write its state into the current directory, and
 * a glass-pane overlay warns the user while no configuration is selected.
 */
package hec.nb.dashboard.configuration;

import hec.nb.dashboard.DashboardTopComponent;
import hec.nb.dashboard.actions.DashboardLocked;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * This service is responsible for managing the different Dashboard configurations and 
 *  tracking the current configuration.  A dashboard configuration here is just the
 *  saved on disk state of all the dashboard components and handlers. After a change
 *  to a dashboard has been made by the User it can be saved by calling {@link #saveCurrentConfiguration() }.
 *  The user can also choose a new or existing configuration to be made current by 
 *  calling {@link #setCurrentDashboardConfigDir(java.nio.file.Path) } with a valid configuration directory.
 * <br> 
 * Registered {@link DashboardConfigurationServiceListener}s listen for user make changes to _configDir.
 * 
 */
public class DashboardConfigurationService {

   /**
    * Assigned in the static block at the end of the class; static initializers run in textual
    * order, so LOGGER and the constants above already exist when the constructor runs.
    */
   private static final DashboardConfigurationService INSTANCE;
   private static final Logger LOGGER = Logger.getLogger(DashboardConfigurationService.class.getName());
   private static final String SYSTEM_PROPERTY_CONFIG_DIR = "dashboard.config.dir";
   private static final String SYSTEM_PROPERTY_CONFIG_DATA_DIR = "dashboard.config.data.dir";
   private static final MessageFormat TITLE_BAR_FORMAT = new MessageFormat("Dashboard {0}");
   /**
    * Set true only around WindowManager.setRole calls here, so other code can ask isRoleChanging()
    * whether a window change comes from a role switch.
    */
   private static boolean IS_ROLE_CHANGING = false;
   /**
    * May be relative to _configFolder or absolute; getAbsoluteCurrentDashboardConfig resolves
    * either form. Null means no configuration is current.
    */
   private Path _configDir; // This is the directory name of the config
   private final Path _configFolder; // This is the directory that the configurations live in

   public static DashboardConfigurationService getInstance() {
      return INSTANCE;
   }

   public static boolean isRoleChanging() {
      return IS_ROLE_CHANGING;
   }

   /**
    * Creates the folder only when it is missing.
    */
   private DashboardConfigurationService(Path ConfigFolder) {
      _configFolder = ConfigFolder;
      if (Files.notExists(ConfigFolder)) {
         createDirectory();
      }
   }

   private void createDirectory() {
      if (_configFolder != null) {
         File directory = new File(_configFolder.toString());
         // mkdir creates just the last path element, so a missing parent makes it return false;
         // the failure is only logged and construction continues.
         boolean success = directory.mkdir();
         if (!success) {
            LOGGER.log(Level.SEVERE, "Unable to create the directory \n {0}\n   which would have held the dashboard configurations.", _configFolder.toString());
         }
      }
   }

   /**
    * Get The current dashboard configuration Directory
    *
    * @return path to the current dashboard configuration directory
    */
   public Path getCurrentDashboardConfigDir() {
      return _configDir;
   }

   public void setCurrentDashboardConfigDir(Path path) {
      // The warning is removed first so the overlay doesn't cover the newly loaded layout.
      hideNoConfigurationWarning();
      String configName = path.getFileName().toString();
      WindowManager windowManager = WindowManager.getDefault();      
      IS_ROLE_CHANGING = true;
      // The bounds are captured before setRole and reapplied after it, so switching the window
      // layout keeps the main window's size and position.
      Rectangle b = windowManager.getMainWindow().getBounds();
      windowManager.setRole(configName);      
      windowManager.getMainWindow().setBounds(b);
      IS_ROLE_CHANGING = false;
      // _configDir is assigned after the role switch, because getAbsoluteCurrentDashboardConfig
      // below reads it.
      _configDir = path;

      String configDirStr = getAbsoluteCurrentDashboardConfig().toString();
      System.setProperty(SYSTEM_PROPERTY_CONFIG_DATA_DIR, configDirStr);

      // set the main window title (title bar)
      windowManager.getMainWindow().setTitle(TITLE_BAR_FORMAT.format(new String[]{": " + configName}));

      // if we are not locked (or read only) then make the TopComponents border invisible
      // This should be moved to a different class/method
      if (!DashboardLocked.isLocked()){
            // Clears the border of each opened TopComponent's parent in every mode; the parent is
            // cast to JComponent.
            windowManager.getModes().stream().flatMap(
                    mode -> Arrays.asList(windowManager.getOpenedTopComponents(mode)).stream()).forEach((TopComponent tc) -> {
                if (tc.getParent()!=null){
                   ((JComponent)tc.getParent()).setBorder(null);
                }
            });
      }
      // set the initial look of the ui.
      DashboardColorScheme.setColorScheme();      
      // Listeners are notified last, after role, title and color scheme are in place.
      fireConfigurationChanged(path);
   }

   public List<Path> retrieveAllDashboardConfigs() throws IOException {
      // A walk of depth 1 yields the folder itself plus its direct children; try-with-resources
      // closes the directory stream.
      try (Stream<Path> walk = Files.walk(_configFolder, 1)) {
         // Keeps only subdirectories other than the folder itself, and drops any named "var" or
         // "config" whatever their case, e.g. "VAR".
         return walk
                 .filter(Files::isDirectory)
                 .filter(file -> !file.equals(_configFolder))
                 .filter(file -> !(file.toFile().getName().toLowerCase().equals("var")))
                 .filter(file -> !(file.toFile().getName().toLowerCase().equals("config")))
                 .collect(Collectors.toList());
      }
   }

   /**
    * Create a new configuration with the name configDir, save the current state into it
    * and make it the current configuration.
    *
    * @param configDir Directory name of the configuration
    * @throws java.io.IOException
    * @throws ConfigurationAlreadExistsException
    */
   public void saveConfigurationAs(String configDir) throws IOException, ConfigurationAlreadExistsException {
      Path configPath = _configFolder.resolve(configDir);
      // Any existing entry with that name, file or directory, rejects the name before anything is
      // created.
      if (configPath.toFile().exists()) {
         throw new ConfigurationAlreadExistsException("Configuration Already Exists. Please Select a new name.");
      }
      Files.createDirectories(configPath);
      LOGGER.log(Level.INFO, "Creating Dashboard Configuration directory: {0}", configPath.toString());
      // Must be set before saveCurrentConfiguration, which does nothing while _configDir is null.
      _configDir = configPath;
      saveCurrentConfiguration();
      fireConfigurationAdded(configPath);
      this.setCurrentDashboardConfigDir(configPath);
   }

   /**
    * Create a new configuration with the name configDir
    *
    * @param configDir Directory name of the configuration
    * @return Path of the new configuration directory
    * @throws java.io.IOException
    * @throws ConfigurationAlreadExistsException
    */
   public Path createNewConfiguration(String configDir) throws IOException, ConfigurationAlreadExistsException {
      // Unlike saveConfigurationAs, this only creates the directory and makes it _configDir; it
      // saves nothing, leaves the role and title unchanged and fires no change event.
      hideNoConfigurationWarning();
      Path configPath = _configFolder.resolve(configDir);
      if (configPath.toFile().exists()) {
         throw new ConfigurationAlreadExistsException("Configuration Already Exists. Please Select a new name.");
      }
      Files.createDirectories(configPath);
      LOGGER.log(Level.INFO, "Creating Dashboard Configuration directory: {0}", configPath.toString());
      _configDir = configPath;
      fireConfigurationAdded(configPath);
      return configPath;
   }

   /**
    * Deletes contents depth-first: a subdirectory is emptied by recursion before its own delete,
    * since File.delete removes only empty directories. The folder passed in is left for the caller
    * to delete.
    */
   private void deleteTree(final Path folder) {
      File[] listFiles = folder.toFile().listFiles();
      // listFiles returns null when the path is not a directory or can't be read, so there is
      // nothing to remove.
      if (listFiles == null) {
         return;
      }
      for (final File listFile : listFiles) {
         if (listFile.isDirectory()) {
            deleteTree(listFile.toPath());
         }
         listFile.delete();
      }
   }

   /**
    * Built once per service with text from the hec.nb.dashboard bundle and reused by every show
    * and hide of the warning.
    */
   final private NoWarningPanel noConfigurationPanel = new NoWarningPanel(
           ResourceBundle.getBundle("hec.nb.dashboard.Bundle").getString("NoConfigurationTopComponent.jLabel1.text"));

   /**
    * One bold 18-point label in a single GridBag cell.
    */
   private class NoWarningPanel extends JPanel {

      public NoWarningPanel(String text) {
         this.setLayout(new GridBagLayout());
         javax.swing.JLabel jLabel1;

         jLabel1 = new javax.swing.JLabel();

         jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18));
         jLabel1.setText(text);

         GridBagConstraints gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 0;
         gridBagConstraints.fill = GridBagConstraints.BOTH;
         this.add(jLabel1, gridBagConstraints);

      }

   }

   private void displayWarningOverlay(JComponent component) {
      final WindowManager windowManager = WindowManager.getDefault();
      // The main window is cast to JFrame to reach its root pane's glass pane, which paints above
      // the whole frame.
      final JComponent gp = (JComponent) ((javax.swing.JFrame) windowManager.getMainWindow()).getRootPane().getGlassPane();
      gp.setLayout(new GridBagLayout());
      // removeAll keeps at most one overlay component on the glass pane.
      gp.removeAll();
      // Weights of 1.0 with CENTER anchor and NONE fill center the panel at its preferred size in
      // the middle of the frame.
      gp.add(component, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      gp.setVisible(true);
   }

   private void hideWarningOverlay(JComponent component) {
      final WindowManager windowManager = WindowManager.getDefault();
      final JComponent gp = (JComponent) ((javax.swing.JFrame) windowManager.getMainWindow()).getRootPane().getGlassPane();
      // Removing a component that isn't on the glass pane leaves it unchanged, so hiding when
      // nothing is shown only sets it invisible.
      gp.remove(component);
      gp.setVisible(false);
   }

   public void displayNoConfigurationWarning() {
      displayWarningOverlay(noConfigurationPanel);
   }

   public void hideNoConfigurationWarning() {
      hideWarningOverlay(noConfigurationPanel);
   }

   public void renameConfiguration(Path configurationDir, String newName) throws IOException {
      Path oldConfiguration = configurationDir.toFile().toPath();
      boolean renameCurrentConfiguration = false;
      // When the current configuration is renamed, its role is cleared before the directory moves.
      if (_configDir != null && _configDir.equals(oldConfiguration)) {
         IS_ROLE_CHANGING = true;
         WindowManager.getDefault().setRole(null);
         IS_ROLE_CHANGING = false;
         renameCurrentConfiguration = true;
      }
      Path newConfigurationPath = configurationDir.resolveSibling(newName);
      // Without copy options Files.move fails if newName already exists beside the old directory.
      Files.move(configurationDir, newConfigurationPath);
      String userDir = System.getProperty("netbeans.user");
      if (userDir != null && !userDir.isEmpty()) {
         File f = new File(userDir, "config");
         // The per-role window layout lives in the NetBeans user directory under
         // config/Windows2Local-<name>; it is renamed too, so the layout stays with the
         // configuration.
         f = new File(f, "Windows2Local-" + configurationDir.getFileName());
         if (f.exists()) {
            Files.move(f.toPath(), f.toPath().resolveSibling("Windows2Local-" + newName));
         }
      }

      fireConfigurationRenamed(configurationDir, newConfigurationPath);
   }

   public void deleteConfiguration(Path configurationDir) {
      // Deleting the current configuration clears the role, shows the no-configuration overlay,
      // clears _configDir and resets the title to "Dashboard ".
      if (_configDir != null && _configDir.equals(configurationDir)) {
         IS_ROLE_CHANGING = true;
         WindowManager.getDefault().setRole(null);
         displayNoConfigurationWarning();
         IS_ROLE_CHANGING = false;
         _configDir = null;
         WindowManager.getDefault().getMainWindow().setTitle(TITLE_BAR_FORMAT.format(new String[]{""}));
      }
      deleteTree(configurationDir);
      // deleteTree empties the directory but never deletes the folder passed to it, so that folder
      // is removed here.
      configurationDir.toFile().delete();
      fireConfigurationRemoved(configurationDir);
   }

   /**
    * This saves the current configuration with the current name directory
    */
   public void saveCurrentConfiguration() {
      if (_configDir != null) {
         // Example: folder /home/u/dashboard_config and _configDir "Ops" give
         // /home/u/dashboard_config/Ops; an absolute _configDir is used as it is.
         final Path configPath = _configFolder.toAbsolutePath().resolve(_configDir.toString());
         final File configFile = configPath.toFile();
         if (configFile.exists() == false) {
            // mkdirs also recreates missing parents, in case the directory was removed on disk.
            configFile.mkdirs();
         }
         getOpenDashboardTopComponents().stream().filter(Objects::nonNull).forEach((DashboardTopComponent tc) -> {
            try {
               // An IOException is logged per component, so one failing component doesn't stop the
               // others from saving.
               tc.saveConfiguration(configPath);
            } catch (IOException ex) {
               Logger.getLogger(DashboardConfigurationService.class.getName()).log(Level.SEVERE, "Unable to save configuration for template: " + tc.getDisplayName(), ex);
            }
         });
      }
   }

   public List<DashboardTopComponent> getOpenDashboardTopComponents() {
      WindowManager windowManager = WindowManager.getDefault();
      // Flattens the opened TopComponents of every mode and keeps only DashboardTopComponent
      // instances, in mode order.
      return windowManager.getModes().stream().flatMap(
              (Mode mode) -> Arrays.asList(windowManager.getOpenedTopComponents(mode)).stream()).filter(tc -> tc instanceof DashboardTopComponent).
              map(DashboardTopComponent.class::cast).collect(Collectors.toList());
   }

   public Path getAbsoluteConfigFolderPath() {
      return _configFolder.toAbsolutePath();
   }

   public Path getAbsoluteCurrentDashboardConfig() {
      return (_configDir != null) ? _configFolder.toAbsolutePath().resolve(_configDir.toString()) : null;
   }

   /**
    * Sets the current directory without switching role, changing the title or notifying listeners.
    */
   public void initCurrentDashboardConfigDir(Path path) {
      _configDir = path;
   }

   public interface DashboardConfigurationServiceListener {

      void configurationRemoved(Path configuration);

      void configurationAdded(Path configuration);

      void configurationChanged(Path configuration);

      void configurationRenamed(Path oldConfiguration, Path newConfiguration);
   }

   private void fireConfigurationAdded(final Path configuration) {
      // Listeners run in registration order and null entries are skipped.
      _listeners.stream().filter(listener -> listener != null).forEachOrdered(listener -> {
         listener.configurationAdded(configuration);
      });
   }

   private void fireConfigurationRemoved(final Path configuration) {
      _listeners.stream().filter(listener -> listener != null).forEachOrdered(listener -> {
         listener.configurationRemoved(configuration);
      });
   }

   private void fireConfigurationRenamed(Path oldConfigurationPath, Path newConfigurationPath) {
      _listeners.stream().filter(listener -> listener != null).forEachOrdered(listener -> {
         listener.configurationRenamed(oldConfigurationPath, newConfigurationPath);
      });
   }

   private void fireConfigurationChanged(Path configuration) {
      _listeners.stream().filter(listener -> listener != null).forEachOrdered(listener -> {
         listener.configurationChanged(configuration);
      });
   }
   /**
    * A listener added twice is notified twice; removeDashboardConfigurationServiceListener drops
    * one occurrence per call.
    */
   List<DashboardConfigurationServiceListener> _listeners = new ArrayList<>();

   static {
      // The dashboard.config.dir system property overrides the default dashboard_config folder
      // under the user's home directory.
      String property = System.getProperty(SYSTEM_PROPERTY_CONFIG_DIR, System.getProperty("user.home") + "/dashboard_config/");
      Path path = Paths.get(property);
      INSTANCE = new DashboardConfigurationService(path);
   }

   public void addDashboardConfigurationServiceListener(DashboardConfigurationServiceListener listener) {
      _listeners.add(listener);
   }

   public void removeDashboardConfigurationServiceListener(DashboardConfigurationServiceListener listener) {
      _listeners.remove(listener);
   }
}
