package hec.nb.editors.propertyeditor;

import hec.nb.dashboard.tablemodel.PropertyTableModel;

import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;

/**
 * Base for the property tables. Subclasses supply data through setModelForPropertyTable and
 * override saveTable, which does nothing here.
 */
public class PropertyTablePanel extends RmaJPanel {

    private final JDialog _parent;

    /**
     * Table for showing properties associated with component.
     */
    private RmaJTable _propertyTable = new DashboardPropertyTable(null);  // empty

    /**
     * Constructor that accepts a parent dialog.
     *
     * @param parent The parent dialog.
     */
    public PropertyTablePanel(final JDialog parent) {
        super(new GridBagLayout());
        _parent = parent;
    }

    /**
     * Returns the property table.
     *
     * @return The table.
     */
    protected RmaJTable getPropertyTable() { return _propertyTable; }

    /**
     * Set the data model for the property table.
     *
     * @param model The table model.
     */
    protected void setModelForPropertyTable(final PropertyTableModel model) {
        // A null model is ignored and the table keeps showing its previous model.
        if (model != null) {
            model.setDialogLocationRelativeTo(_parent);
            _propertyTable.setModel(model);
            // This is set after setModel so it applies to the new model's columns. The first
            // column stays between 150 and 200 pixels, and the last column absorbs any resizing.
            _propertyTable.getColumnModel().getColumn(0).setMinWidth(150);
            _propertyTable.getColumnModel().getColumn(0).setMaxWidth(200);
            _propertyTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            model.fireTableDataChanged();
            _propertyTable.revalidate();
            _propertyTable.repaint();
        }
    }

    /**
     * Utility method to make the font bold for certain labels on this panel.
     *
     * @param tableLabel The label to make bold.
     */
    protected void makeLabelBold(final JLabel tableLabel) {

        Font font = tableLabel.getFont();
        // The label becomes bold and 2 points larger; for example, a 12-point font becomes
        // 14-point bold.
        font = new Font(font.getFontName(), Font.BOLD, font.getSize() + 2);
        tableLabel.setFont(font);
    }

    /**
     * Method to save table.
     */
    protected void saveTable() {}
}
