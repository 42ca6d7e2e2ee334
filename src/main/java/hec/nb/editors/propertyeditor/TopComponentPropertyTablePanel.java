package hec.nb.editors.propertyeditor;

import hec.dashboard.properties.Properties;
import hec.nb.dashboard.DashboardTopComponent;
import hec.nb.dashboard.tablemodel.PropertyTableModel;

import java.awt.GridBagConstraints;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;

/**
 * Table panel that contains the properties of the top component.
 */
public class TopComponentPropertyTablePanel extends PropertyTablePanel {

    /*
     * Label for table.
     */
    private static final String TABLE_LABEL = "Top Component:";
    /**
     * Dialog parent of the component.
     */
    private final JDialog _parent;

    /**
     * Data model for the properties TableView.
     */
    private PropertyTableModel _model;

    /**
     * Top Component
     */
    private DashboardTopComponent _topComponent;


    /**
     * Constructor that accepts the parent dialog.
     *
     * @param parent The parent dialog.
     */
    public TopComponentPropertyTablePanel(final JDialog parent) {
        super(parent);
        _parent = parent;
        buildControls();
    }

    /**
     * Initialize the controls for the panel.
     */
    private void buildControls() {

        GridBagConstraints gbc;


        // Table Label //
        final String[] headers = {"Property", "Value"};
        final JLabel tableLabel = new JLabel(TABLE_LABEL);
        makeLabelBold(tableLabel);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        // A weight of 0.01 against the table's 1.0 gives the label almost none of the extra
        // height, and HORIZONTAL fill keeps it at its preferred height.
        gbc.weighty = 0.01;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        this.add(tableLabel, gbc);

        // Table //
        final PropertyTableModel model = new PropertyTableModel(null);
        // A placeholder model built from null properties gives the table a model until
        // initializePanel supplies the real properties.
        getPropertyTable().setModel(model);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        // The table is wrapped in a scroll pane so its column header is shown and long property
        // lists scroll.
        final JScrollPane scrollPane = new JScrollPane(getPropertyTable());
        add(scrollPane, gbc);
    }

    /**
     * Initialize the panel.
     *
     * @param topComponent The top component.
     * @param properties   The properties for it.
     */
    public void initializePanel(final DashboardTopComponent topComponent, final Properties properties) {
        // Each call replaces the model, so edits in a previous model that were not saved are
        // dropped.
        _topComponent = topComponent;
        _model = new PropertyTableModel(properties);
        super.setModelForPropertyTable(_model);
    }

    /**
     * Save the table.
     *
     */
    @Override
    protected void saveTable() {
        // Requires initializePanel to have run first, since _topComponent and _model are set only
        // there. The edited properties are written back to the top component.
        _topComponent.setProperties(_model.getProperties());
    }
}
