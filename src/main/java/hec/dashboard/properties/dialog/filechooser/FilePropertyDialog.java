package hec.dashboard.properties.dialog.filechooser;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.values.FilePropertyValue;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * This is a dialog widget for "FilePropertyValue" types. It uses java's
 * JFileChooser to let the user pick a file.
 * 
 */
public class FilePropertyDialog extends PropertyDialog<FilePropertyValue> {

    /**
     * Stays null until initDialog receives a value. JFileChooser then opens in the user's default
     * directory.
     */
    private File _initialFile;
    private File _selectedFile;

    /**
     * This will only display the dialog window if it is to be set visible.
     * 
     * @param isVisible - variable that tells us whether the dialog is to be displayed
     *                    or not
     */
    @Override
    public void setVisible(final boolean isVisible) {
        // A request to hide is ignored. The chooser shown below blocks until the user closes it,
        // so there is nothing left open to hide.
        if (isVisible) {
            displayDialog();
        }
    }

    /**
     * Displays this class's dialog window (JFilechooser) and sets the users
     * selected file.
     */
    private void displayDialog() {
        
        final JFileChooser fc = new JFileChooser(_initialFile);
        final int retVal = fc.showOpenDialog(getParent());

        // Cancel or error leaves any earlier selection unchanged.
        if (JFileChooser.APPROVE_OPTION == retVal) {
            final File file = new File(fc.getSelectedFile().getAbsolutePath());
            setFile(file);
        }
    }

    /**
     * Sets the selected file from the JFileChooser.
     * 
     * @param file - the users selected file that was equal to JFileChooser's 
     *               "APPROVE_OPTION"
     */
    private void setFile(final File file) {
        _selectedFile = file;
    }

    /**
     * Retreives the selected file from the displayed dialog and sets as the
     * FileProperty's value.
     * 
     * @return FilePropertyValue which contains the file selected by the user.
     */
    @Override
    public FilePropertyValue retrievePropertyValue() {
        
        // Null means the user never approved a file.
        FilePropertyValue propertyValue = null;

        if (_selectedFile != null) {
            propertyValue = new FilePropertyValue(_selectedFile);
        }

        return propertyValue;
    }

    /**
     * This initializes our dialog window with the previous selected file (if 
     * there is not yet a file, the chooser uses the user's default directory).
     * 
     * @param t - this should be our FilePropertyValue.
     */
    @Override
    public void initDialog(final FilePropertyValue t) {

        // A null value keeps the previous initial file.
        if (t != null) {
            _initialFile = t.getValue();
        }
    }

}
