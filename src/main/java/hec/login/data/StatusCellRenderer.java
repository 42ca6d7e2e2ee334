/*
 * Renders the status column with one shared button.
 */
package hec.login.data;

import java.awt.Component;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the status cell: the status ball for a list of bound servers, "?" before a lookup.
 */
class StatusCellRenderer implements TableCellRenderer {

    private final ServerSetupDialog _dialog;
    private final JButton _button = new JButton();

    StatusCellRenderer(ServerSetupDialog dialog) {
        _dialog = dialog;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The icon and text are cleared first because the one button is reused for every row.
        _button.setIcon(null);
        _button.setText("");
        // A non-empty list gets the dialog's status icon; any other non-null value, an empty list
        // included, shows "?"; null leaves the button blank.
        if (value instanceof List && !((List) value).isEmpty()) {
            _button.setIcon(_dialog.getStatusIcon((List<String>) value));
        } else if (value != null) {
            _button.setText("?");
        }
        // The button is drawn disabled wherever the table says the cell cannot be edited.
        _button.setEnabled(table.isCellEditable(row, column));
        return _button;
    }
}
