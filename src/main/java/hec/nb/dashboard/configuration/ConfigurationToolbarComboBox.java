/*
 * Puts a combo box of dashboard configurations on the toolbar and builds it lazily the first time
 * the toolbar asks for its component. Building registers a listener with
 * DashboardConfigurationService, saves the window system and the current configuration, and lists
 * every stored configuration resolved against the config folder. Choosing an item makes its path
 * the service's current configuration and hands it to the global action context. Service events
 * for rename, removal, addition and change keep the model in step, and rename and removal also
 * push the resulting selection on to the action context.
 */
package hec.nb.dashboard.configuration;

import hec.nb.dashboard.actions.GlobalActionContextProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.netbeans.core.WindowSystem;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public class ConfigurationToolbarComboBox extends AbstractAction implements Presenter.Toolbar {

    //swing component for toolbar
    JComboBox<ConfigurationItem> _configurationComboBox = null;
    
    //model for JComboBox
    private DefaultComboBoxModel<ConfigurationItem> _comboBoxModel = null;
    
    //listener in the dashboardConfigurationService
    DashboardConfigurationService.DashboardConfigurationServiceListener listener;

    //constructor
    public ConfigurationToolbarComboBox() {
    }

    /**
     * Builds only while the combo box field is still null. An IOException from the build is
     * reported through Exceptions.printStackTrace rather than thrown, and whatever the field holds
     * is returned.
     */
    @Override
    public Component getToolbarPresenter() {

        if (_configurationComboBox == null) {
            try {

                buildComboBox();

            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return _configurationComboBox;
    }

    /**
     * Equality and hash use only the file name, never the full path, so an item built fresh from a
     * path finds the model's existing entry; for example, /a/Flood and /b/Flood compare equal.
     */
    private class ConfigurationItem {
        Path configPath;
        String name;

        public ConfigurationItem(Path path) {
            configPath = path;
            // The last path element becomes the display text, so .../configs/Flood shows as Flood.
            name = configPath.toFile().getName();
        }

        @Override
        public String toString() {
            return name;
        }

        public Path getPath() {
            return configPath;
        }

        @Override
        public int hashCode() {
            int hash = 7;
            // The hash uses the name alone so that it stays consistent with equals.
            hash = 19 * hash + Objects.hashCode(this.name);
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final ConfigurationItem other = (ConfigurationItem) obj;
            return Objects.equals(this.name, other.name);
        }

    }

    /**
     * Runs once from getToolbarPresenter. The ComboBoxActionListener is attached last, so clearing
     * the selection during setup never switches configuration.
     */
    private void buildComboBox() throws IOException {
        listener = new Listener();
        //listen for changes in DashboardConfigurationService
        DashboardConfigurationService.getInstance().addDashboardConfigurationServiceListener(listener);

        //instantiate comboBox
        _configurationComboBox = new JComboBox<>();

        //set size
        Dimension preferredSize = _configurationComboBox.getPreferredSize();
        // Keeps at least 250 pixels: a preferred width of 80 becomes 250, while 300 is left
        // unchanged.
        if (preferredSize.width < 250) {
            preferredSize.width = 250;
        }

        // Setting the minimum to the same size stops the toolbar from shrinking the box below it.
        _configurationComboBox.setMinimumSize(preferredSize);
        _configurationComboBox.setPreferredSize(preferredSize);

        // persist the window system state before saving the current configuration
        WindowSystem ws = Lookup.getDefault().lookup(WindowSystem.class);
        ws.save();

        DashboardConfigurationService provider = DashboardConfigurationService.getInstance();
        provider.saveCurrentConfiguration();

        List<Path> retrieveAllDashboardConfigs = provider.retrieveAllDashboardConfigs();

        //populate model with existing configurations
        List<ConfigurationItem> configPaths = new ArrayList<>();
        retrieveAllDashboardConfigs.forEach((configPath) -> {
            // Path.resolve returns configPath itself when it is absolute; otherwise it joins the
            // path under the config folder.
            Path resolve = provider.getAbsoluteConfigFolderPath().resolve(configPath);
            configPaths.add(new ConfigurationItem(resolve));
        });

        // The array constructor preselects the first item when the array is non-empty, which is
        // why the selection is cleared below.
        _comboBoxModel = new DefaultComboBoxModel<>(configPaths.toArray(new ConfigurationItem[0]));

        _configurationComboBox.setModel(_comboBoxModel);

        //DO not select any item in the comboBox.
        //select a item will automatically call the ComboBoxActionListener
        _configurationComboBox.setSelectedIndex(-1);
        //add ComboBoxActionListener to comboBox
        _configurationComboBox.addActionListener(new ComboBoxActionListener());

    }

    /**
     * The action itself does nothing; all behaviour comes from the combo box's own listener.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Also runs when the Listener below changes the selection through the model, because JComboBox
     * fires an action event when its selected item changes.
     */
    private class ComboBoxActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            ConfigurationItem selectedItem = (ConfigurationItem) _configurationComboBox.getSelectedItem();
            // No item is selected after the index is set to -1 or when the list is empty.
            if (selectedItem == null) {
                return;
            }

            DashboardConfigurationService provider = DashboardConfigurationService.getInstance();
            provider.setCurrentDashboardConfigDir(selectedItem.getPath());
            //propagate changes to other contexts
            ContextGlobalProvider cgp = Lookup.getDefault().lookup(ContextGlobalProvider.class);
            // Only a GlobalActionContextProxy is told the new path; any other
            // ContextGlobalProvider is left alone.
            if (cgp instanceof GlobalActionContextProxy) {
                ((GlobalActionContextProxy) cgp).setConfiguration(selectedItem.getPath());
            }
        }
    }

    private class Listener implements DashboardConfigurationService.DashboardConfigurationServiceListener {

        /**
         * The new item is appended at the end rather than put back in the old slot, so renaming A
         * to Z in [A, B, C] gives [B, C, Z].
         */
        @Override
        public void configurationRenamed(Path oldPath, Path newPath) {
            ConfigurationItem oldItem = new ConfigurationItem(oldPath);
            //store selected
            boolean oldItemSelected = oldItem.equals(_configurationComboBox.getSelectedItem());
            //get rid of old item
            _comboBoxModel.removeElement(oldItem);

            ConfigurationItem newItem = new ConfigurationItem(newPath);
            //add new item
            _comboBoxModel.addElement(newItem);

            //reselect selected
            if (oldItemSelected) {
                _comboBoxModel.setSelectedItem(newItem);
            }

            // With an empty list the selection counts as null, and null is what reaches the action
            // context.
            Object selectedItem = _configurationComboBox.getItemCount() == 0 ? null : _configurationComboBox.getSelectedItem();

            //propagate changes to other contexts
            ContextGlobalProvider cgp = Lookup.getDefault().lookup(ContextGlobalProvider.class);
            if (cgp instanceof GlobalActionContextProxy) {
                ((GlobalActionContextProxy) cgp).setConfiguration(selectedItem != null ? ((ConfigurationItem) selectedItem).getPath() : null);
            }
        }

        @Override
        public void configurationRemoved(Path path) {
            ConfigurationItem item = new ConfigurationItem(path);
            //remove from model
            _comboBoxModel.removeElement(item);

            //if it was seleected, change the selection
            if (item.equals(_configurationComboBox.getSelectedItem())) {
                // Falls back to the first remaining entry, or to no selection (-1) when the list
                // is now empty.
                int idx = _configurationComboBox.getItemCount() > 0 ? 0 : -1;
                _configurationComboBox.setSelectedIndex(idx);
            }

            Object selectedItem = _configurationComboBox.getItemCount() == 0 ? null : _configurationComboBox.getSelectedItem();
            //propagate changes to other contexts
            ContextGlobalProvider cgp = Lookup.getDefault().lookup(ContextGlobalProvider.class);
            if (cgp instanceof GlobalActionContextProxy) {
                ((GlobalActionContextProxy) cgp).setConfiguration(selectedItem != null ? ((ConfigurationItem) selectedItem).getPath() : null);
            }
        }

        @Override
        public void configurationAdded(Path path) {
            ConfigurationItem item = new ConfigurationItem(path);
            // Adding to an empty model makes DefaultComboBoxModel select the new item, which fires
            // the ComboBoxActionListener; otherwise the selection stays as it was.
            _comboBoxModel.addElement(item);
        }

        @Override
        public void configurationChanged(Path path) {
            // Matched by name; if an equal-named item is already selected the model fires no
            // change, and otherwise the ComboBoxActionListener runs for the new item.
            _comboBoxModel.setSelectedItem(new ConfigurationItem(path));
        }
    }

}
