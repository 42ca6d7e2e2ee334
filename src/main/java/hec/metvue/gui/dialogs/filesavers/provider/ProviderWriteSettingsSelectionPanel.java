/*
 * Lets the user choose where a TIN built from the map panel's TIN grid is written, and edit that
 * destination's provider options. refresh rebuilds the combo through the SaveTinPanel or
 * SaveTinProjectionPanel helper, by project mode and provider filter, and reruns whenever either
 * is changed. showOptions puts the chosen entry's options component, cached per settings object,
 * below the combo. getWriteObject and getProjectionObject first save those options and return the
 * choice only when the save reports no errors.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinProjectionObject;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses where a TIN made from the map panel's TIN goes: one of the write objects the providers
 * offer, or, in project mode, one of their projection objects, with the provider's options for it
 * below. A new choice fires "writeProviderSettingsChanged".
 */
public class ProviderWriteSettingsSelectionPanel extends javax.swing.JPanel
{
    private final ITINProviderManager _providerManager;
    private final IMapPanel _mapPanel;
    private final boolean _selectPreferred;
    /**
     * Changeable like _providerFilter; each setter rebuilds the choices at once.
     */
    private boolean _isProject;
    private ITINProvider _providerFilter;
    /**
     * True only through the two-argument constructor; showOptions hands it, and its negation, to
     * getWriteOptionsComponent.
     */
    private final boolean _discrete;

    private final JLabel jLabelSelection = new JLabel();
    private final JComboBox<Object> jComboBoxSelection = new JComboBox<>();
    private final JPanel jPanelOptions = new JPanel(new BorderLayout());
    /** The options component of each provider's settings, kept so that edits survive a new choice */
    private final Map<Object, Component> _optionsCache = new HashMap<>();

    /**
     * For a series of TINs, each written on its own: the options shown are those of discrete TINs.
     */
    public ProviderWriteSettingsSelectionPanel(ITINProviderManager providerManager, IMapPanel mapPanel)
    {
        // Prefers the last valid choice and lists write objects, not projection objects.
        this(providerManager, mapPanel, true, false, true);
    }

    /**
     * @param selectPreferred select the provider's last valid choice, else the first
     * @param isProject list projection objects instead of write objects
     */
    public ProviderWriteSettingsSelectionPanel(ITINProviderManager providerManager, IMapPanel mapPanel, boolean selectPreferred, boolean isProject)
    {
        this(providerManager, mapPanel, selectPreferred, isProject, false);
    }

    private ProviderWriteSettingsSelectionPanel(ITINProviderManager providerManager, IMapPanel mapPanel, boolean selectPreferred, boolean isProject,
            boolean discrete)
    {
        _discrete = discrete;
        _providerManager = providerManager;
        _mapPanel = mapPanel;
        _selectPreferred = selectPreferred;
        _isProject = isProject;
        setLayout(new BorderLayout(5, 5));
        add(jLabelSelection, BorderLayout.WEST);
        add(jComboBoxSelection, BorderLayout.CENTER);
        add(jPanelOptions, BorderLayout.SOUTH);
        // Each selection change swaps in the new options component before telling listeners, so a
        // listener reading the options sees those of the new choice.
        jComboBoxSelection.addActionListener(evt -> {
            showOptions();
            firePropertyChange("writeProviderSettingsChanged", null, jComboBoxSelection.getSelectedItem());
        });
        refresh();
    }

    public void setIsProject(boolean isProject)
    {
        _isProject = isProject;
        refresh();
    }

    /**
     * Limits the choices to providers of the same class as provider.
     */
    public void setProviderClassFilter(ITINProvider provider)
    {
        _providerFilter = provider;
        refresh();
    }

    /**
     * Stores the options shown in the provider's settings.
     *
     * @return the write object chosen, or null in project mode, with no choice or with options in
     *         error
     */
    public TinWriteObject getWriteObject()
    {
        Object selection = jComboBoxSelection.getSelectedItem();
        // The instanceof test comes first, so storeOptions runs only for a write object; in
        // project mode nothing is stored.
        return selection instanceof TinWriteObject && storeOptions() ? (TinWriteObject) selection : null;
    }

    /**
     * Stores the options shown in the provider's settings.
     *
     * @return the projection object chosen, or null outside project mode, with no choice or with
     *         options in error
     */
    public TinProjectionObject getProjectionObject()
    {
        Object selection = jComboBoxSelection.getSelectedItem();
        return selection instanceof TinProjectionObject && storeOptions() ? (TinProjectionObject) selection : null;
    }

    private boolean storeOptions()
    {
        // showOptions leaves at most one component here, so the first is the shown options.
        // Options that are not ISaveSettings count as stored; otherwise saveSettings must return
        // no errors by ErrorMessage.getErrorCount.
        Component options = jPanelOptions.getComponentCount() == 0 ? null : jPanelOptions.getComponent(0);
        return !(options instanceof ISaveSettings) || ErrorMessage.getErrorCount(((ISaveSettings) options).saveSettings(true)) == 0;
    }

    /**
     * Shows the options of the chosen provider's settings, as the save panels do.
     */
    private void showOptions()
    {
        Object selection = jComboBoxSelection.getSelectedItem();
        Component options = null;
        if (selection instanceof TinWriteObject)
        {
            TinWriteObject choice = (TinWriteObject) selection;
            // The cache is keyed by the settings object. The first time, a new component is made
            // for the target; later the cached one goes to providerObjectChanged with the new
            // target, and its result replaces it. So choosing A, then B, then A again reuses A's
            // component and its edits, and write objects sharing one settings object share one
            // component.
            options = _optionsCache.containsKey(choice.writeSettings) ? choice.writeSettings.providerObjectChanged(_optionsCache.get(choice.writeSettings), choice.writeTarget)
                    : choice.writeSettings.getWriteOptionsComponent(choice.writeTarget, _mapPanel.getTinGrid(), _providerManager, new ProviderWriteParameters(), !_discrete, _discrete);
            _optionsCache.put(choice.writeSettings, options);
        }
        else if (selection instanceof TinProjectionObject)
        {
            TinProjectionObject choice = (TinProjectionObject) selection;
            options = _optionsCache.containsKey(choice.projectionSettings) ? choice.projectionSettings.providerObjectChanged(_optionsCache.get(choice.projectionSettings), choice.projectionTarget)
                    : choice.projectionSettings.getProjectionOptionsComponent(choice.projectionTarget, _mapPanel.getTinGrid(), _providerManager, null, null);
            _optionsCache.put(choice.projectionSettings, options);
        }
        // Cleared even when options is null, so an entry of another type, or no selection, leaves
        // the panel empty.
        jPanelOptions.removeAll();
        if (options != null)
        {
            jPanelOptions.add(options, BorderLayout.CENTER);
        }
        jPanelOptions.revalidate();
        jPanelOptions.repaint();
    }

    private void refresh()
    {
        List<Object> choices = new ArrayList<>();
        Object preferred = null;
        // Without a manager, map panel or TIN grid, the combo is emptied and there is no preferred
        // item.
        if (_providerManager != null && _mapPanel != null && _mapPanel.getTinGrid() != null)
        {
            if (_isProject)
            {
                List<TinProjectionObject> list = new ArrayList<>();
                // In project mode the provider filter is handed to the helper; for write objects
                // it is applied below.
                preferred = SaveTinProjectionPanel.getPreferredProjectionObject(_providerManager, _mapPanel.getTinGrid(), list,
                        _providerManager.getLastValidProjectionProviderSelectionName(), _providerFilter);
                choices.addAll(list);
            }
            else
            {
                List<TinWriteObject> list = new ArrayList<>();
                preferred = SaveTinPanel.getPreferredWriteObject(_providerManager, _mapPanel.getTinGrid(), new ProviderWriteParameters(), list,
                        _providerManager.getLastValidWriteProviderSelectionName());
                for (TinWriteObject choice : list)
                {
                    // Exact class match: a provider whose class is a subclass of the filter's
                    // class is left out.
                    if (_providerFilter == null || choice.provider.getClass().equals(_providerFilter.getClass()))
                    {
                        choices.add(choice);
                    }
                }
            }
        }
        jLabelSelection.setText(_isProject ? "Project To:" : "Save To:");
        jComboBoxSelection.setModel(new DefaultComboBoxModel<>(choices.toArray()));
        // The preferred item is selected only if it survived the filter; otherwise the new model's
        // own selection, its first item when not empty, stays.
        if (_selectPreferred && preferred != null && choices.contains(preferred))
        {
            jComboBoxSelection.setSelectedItem(preferred);
        }
        // Called even when no selection event fired, so the options panel always matches the new
        // selection, or is emptied.
        showOptions();
    }
}
