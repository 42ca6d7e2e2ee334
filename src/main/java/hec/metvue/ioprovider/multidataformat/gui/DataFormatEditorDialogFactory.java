/*
 * Shows the data format editor panel in an OK/Cancel dialog and, only when OK is chosen, passes
 * the panel's definitions to DataFormatFactory.updateDataFormats. A failed save is reported in an
 * error dialog instead of being thrown to the caller.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.DataFormatFactory;
import hec.metvue.util.interfaces.IDialogFactory;

import java.awt.Component;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * The dialog found under the lookup path "DataFormat" (META-INF/namedservices): the data format
 * definitions of the Multi-Data Format provider in their editor. OK keeps the edits, also for
 * later sessions; Cancel drops them, since the editor works on copies.
 */
public class DataFormatEditorDialogFactory implements IDialogFactory {

    @Override
    public void showDialog(Component parent) {
        DataFormatEditorPanel panel = new DataFormatEditorPanel();
        // Closing the window counts the same as Cancel: any result other than OK returns before
        // anything is stored.
        if (JOptionPane.showConfirmDialog(parent, panel, "Multi Data Resource Editor", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        try {
            // Arrays.asList wraps the panel's array as a fixed-size list view. An IOException from
            // the update leaves the user with only the message below.
            DataFormatFactory.updateDataFormats(Arrays.asList(panel.getDataDefinitions()));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, "Unable to save the data formats: " + e.getMessage(),
                    "Multi Data Resource Editor", JOptionPane.ERROR_MESSAGE);
        }
    }
}
