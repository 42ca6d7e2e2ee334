package hec.nb.editors.propertyeditor;

import hec.dashboard.properties.Properties;
import hec.nb.dashboard.DashboardTopComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * Panel for displaying the properties of the top component and components
 */
public class PropertiesPanel extends RmaJPanel {

    /*
     * Dashboards parent container.
     */
    private final JDialog _parent;

    /**
     * Table for showing template properties.
     */
    private JTable templatePropertyTable;

    /*
     * Table Panel for the components.
     */
    private ComponentsPropertyTablePanel _componentsPropertyTable;

    /*
     * Table Panel for TopComponent.
     */
    private TopComponentPropertyTablePanel _topComponentPropertyTable;

    /**
     * Constructor to be passed dashboard parent container.
     *
     * @param parent the dashboard.
     */
    public PropertiesPanel(final JDialog parent) {
        // buildControls places every child with GridBagConstraints, so the panel needs a
        // GridBagLayout.
        super(new GridBagLayout());
        _parent = parent;
        buildControls();
    }

    /**
     * Initialize the controls for the panel.
     */
    private void buildControls() {
        GridBagConstraints gbc;

        final String[] headers = {"Property", "Value"};
        // The parent dialog is passed down so that dialogs opened from the table models are
        // positioned relative to it.
        _topComponentPropertyTable = new TopComponentPropertyTablePanel(_parent);

        // Add the TopComponent table //
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // With gridx 0 and a RELATIVE gridy, each child goes below the one added before it, so the
        // order of the add calls sets the top-to-bottom order.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        // The vertical weights 3.0 here and 7.0 below split extra height 3:7. For example, 100
        // spare pixels give 30 to the top component table and 70 to the components table.
        gbc.weighty = 3.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;

        final JScrollPane topComponentScroller = new JScrollPane(_topComponentPropertyTable);
        add(_topComponentPropertyTable, gbc);

        // Components table //
        _componentsPropertyTable = new ComponentsPropertyTablePanel(_parent);

        // create constraints...
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 7.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(_componentsPropertyTable, gbc);
    }

    /**
     * Fill the built in controls.
     *
     * @param topComponent The top component used for properties.
     */
    void fillPanel(final DashboardTopComponent topComponent) {
        // This must run before savePanel, because saving the top component table uses the
        // component and model that are set only here.
        fillTopComponentPanel(topComponent);
        fillComponentsPanel(topComponent);
    }

    /**
     * Fill the top component property table panel.
     *
     * @param topComponent The top component.
     */
    private void fillTopComponentPanel(final DashboardTopComponent topComponent) {
        // topComponent must not be null; its current properties fill the table.
        final Properties properties = topComponent.getProperties();
        _topComponentPropertyTable.initializePanel(topComponent, properties);
    }

    /**
     * Fill the components property table panel.
     *
     * @param topComponent The top component whose components we're interested in.
     */
    private void fillComponentsPanel(final DashboardTopComponent topComponent) {
        // All Components, if they have a handler, might have properties. //
        _componentsPropertyTable.initalizePanel(topComponent);
    }

    /**
     * Saves the panel.
     */
    public void savePanel() {
        _componentsPropertyTable.saveTable();
        _topComponentPropertyTable.saveTable();
    }
}
