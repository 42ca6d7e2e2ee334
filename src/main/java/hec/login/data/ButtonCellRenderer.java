/*
 * Renders table cells as one shared button whose text is the cell value, or empty for null. The
 * same button is drawn for every cell, so each call sets its text again.
 */
package hec.login.data;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell as a button labelled with its value.
 */
class ButtonCellRenderer implements TableCellRenderer {

    private final JButton _button = new JButton();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        _button.setText(value == null ? "" : value.toString());
        return _button;
    }
}
