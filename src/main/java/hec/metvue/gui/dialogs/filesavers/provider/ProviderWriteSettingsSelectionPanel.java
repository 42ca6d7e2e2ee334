package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.d;
import hec.metvue.base.tin.util.i;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Chooses where a TIN made from the map panel's TIN goes: one of the write objects the providers
 * offer, or, in project mode, one of their projection objects. A new choice fires
 * "writeProviderSettingsChanged".
 */
public class ProviderWriteSettingsSelectionPanel extends javax.swing.JPanel
{
    private final ITINProviderManager _providerManager;
    private final IMapPanel _mapPanel;
    private final boolean _selectPreferred;
    private boolean _isProject;
    private ITINProvider _providerFilter;

    private final JLabel jLabelSelection = new JLabel();
    private final JComboBox<Object> jComboBoxSelection = new JComboBox<>();

    public ProviderWriteSettingsSelectionPanel(ITINProviderManager providerManager, IMapPanel mapPanel)
    {
        this(providerManager, mapPanel, true, false);
    }

    /**
     * @param selectPreferred select the provider's last valid choice, else the first
     * @param isProject list projection objects instead of write objects
     */
    public ProviderWriteSettingsSelectionPanel(ITINProviderManager providerManager, IMapPanel mapPanel, boolean selectPreferred, boolean isProject)
    {
        _providerManager = providerManager;
        _mapPanel = mapPanel;
        _selectPreferred = selectPreferred;
        _isProject = isProject;
        setLayout(new BorderLayout(5, 5));
        add(jLabelSelection, BorderLayout.WEST);
        add(jComboBoxSelection, BorderLayout.CENTER);
        jComboBoxSelection.addActionListener(evt -> firePropertyChange("writeProviderSettingsChanged", null, jComboBoxSelection.getSelectedItem()));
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
     * @return the write object chosen, or null in project mode or with no choice
     */
    public i getWriteObject()
    {
        Object selection = jComboBoxSelection.getSelectedItem();
        return selection instanceof i ? (i) selection : null;
    }

    /**
     * @return the projection object chosen, or null outside project mode or with no choice
     */
    public d getProjectionObject()
    {
        Object selection = jComboBoxSelection.getSelectedItem();
        return selection instanceof d ? (d) selection : null;
    }

    private void refresh()
    {
        List<Object> choices = new ArrayList<>();
        Object preferred = null;
        if (_providerManager != null && _mapPanel != null && _mapPanel.getTinGrid() != null)
        {
            if (_isProject)
            {
                List<d> list = new ArrayList<>();
                preferred = SaveTinProjectionPanel.getPreferredProjectionObject(_providerManager, _mapPanel.getTinGrid(), list,
                        _providerManager.getLastValidProjectionProviderSelectionName(), _providerFilter);
                choices.addAll(list);
            }
            else
            {
                List<i> list = new ArrayList<>();
                preferred = SaveTinPanel.getPreferredWriteObject(_providerManager, _mapPanel.getTinGrid(), new ProviderWriteParameters(), list,
                        _providerManager.getLastValidWriteProviderSelectionName());
                for (i choice : list)
                {
                    if (_providerFilter == null || choice.b.getClass().equals(_providerFilter.getClass()))
                    {
                        choices.add(choice);
                    }
                }
            }
        }
        jLabelSelection.setText(_isProject ? "Project To:" : "Save To:");
        jComboBoxSelection.setModel(new DefaultComboBoxModel<>(choices.toArray()));
        if (_selectPreferred && preferred != null && choices.contains(preferred))
        {
            jComboBoxSelection.setSelectedItem(preferred);
        }
    }
}
