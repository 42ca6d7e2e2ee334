/*
 * Lets the user enter a string through a RenameDlg with its file, description, confirmation and
 * help parts turned off. initDialog stores the starting text, setVisible(true) shows the dialog
 * and keeps the entered name unless it was canceled, and retrievePropertyValue wraps the kept name
 * or returns null if none was kept.
 */
package hec.dashboard.properties.dialog.stringchooser;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.values.StringPropertyValue;
import hec.gui.RenameDlg;

import java.awt.Dialog;

public class StringPropertyDialog extends PropertyDialog<StringPropertyValue> {

    private String _initString;
    private String _setString;

    @Override
    public void setVisible(final boolean isVisible) {
        if (isVisible) {
            displayDialog();
        }
    }

    private void displayDialog() {

        // Only a Dialog parent is handed to RenameDlg; any other kind of parent gives null.
        final Dialog parentWindow = getParent() instanceof Dialog ? (Dialog) getParent() : null;
        final RenameDlg dialog = new RenameDlg(parentWindow, true);

        if (_initString != null) {
            dialog.setName(_initString);
        }

        dialog.removeFileComponents();
        dialog.removeDescriptionComponents();
        dialog.setShowConfirmMsg(false);
        dialog.setHelpCommandVisible(false);

        dialog.setVisible(true);

        // A canceled run leaves _setString as it was, so an earlier choice, or null, is what
        // retrievePropertyValue later sees.
        if (!dialog.getCanceled()) {
            setString(dialog.getName());
        }
    }

    private void setString(final String string) {
        _setString = string;
    }

    @Override
    public StringPropertyValue retrievePropertyValue() {
        StringPropertyValue propertyValue = null;

        if (_setString != null) {
            propertyValue = new StringPropertyValue(_setString);
        }

        return propertyValue;
    }

    @Override
    public void initDialog(final StringPropertyValue value) {
        if (value != null) {
            _initString = value.getValue();
        }
    }

}
