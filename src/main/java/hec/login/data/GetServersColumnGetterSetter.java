/*
 * Supplies the fixed label for the Get Server(s) button column. Writes to the column are ignored,
 * and the dialog argument is not kept.
 */
package hec.login.data;

import hec.login.gui.LoginSetupTableModel;

/**
 * The Get Servers column: every cell shows the button's label.
 */
class GetServersColumnGetterSetter implements LoginSetupTableModel.ColumnGetterSetter {

    GetServersColumnGetterSetter(ServerSetupDialog dialog) {
    }

    public Object getValueAt(int row) {
        return "Get Server(s)";
    }

    public void setValueAt(Object value, int row) {
    }
}
