/*
 * Table model for the storm analysis grid: column 0 holds read-only Long values and the next five
 * columns hold editable Double values. Typed columns let JTable pick number renderers and editors.
 */
package hec.metvue.stormprovider.hmr52.dialogs;

import javax.swing.table.DefaultTableModel;

class StormAnalysisTableModel extends DefaultTableModel {

    /**
     * Indexed by column, so the model must have exactly these six columns; a higher index would
     * throw out of bounds.
     */
    Class[] types = {
        Long.class,
        Double.class,
        Double.class,
        Double.class,
        Double.class,
        Double.class,
    };

    boolean[] canEdit = {
        false,
        true,
        true,
        true,
        true,
        true,};

    final StormAnalysisPanel panel;

    StormAnalysisTableModel(StormAnalysisPanel panel, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.panel = panel;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Editability depends only on the column, so every row follows the same rule.
        return canEdit[columnIndex];
    }
}
