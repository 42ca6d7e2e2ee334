/*
 * Swing action that opens a file chooser allowing several files but no directories. It wraps each
 * chosen file in a TinFileObject and hands the list to the owning settings object. Only an
 * approved selection replaces the settings' data objects and sets the read-action return-value
 * property to "OK"; a cancelled chooser leaves both untouched. Any exception is logged as severe
 * rather than propagating to the event thread.
 */
package hec.metvue.plugins.tinprovider.xyzprovider;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinFileObject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class MyTinProviderReadSettings$MyTinProviderDialogReadAction extends AbstractAction {
    private final IMapPanel _associatedMapPanel;
    // the settings object that receives the selected files
    final MyTinProviderReadSettings _settings;

    MyTinProviderReadSettings$MyTinProviderDialogReadAction(MyTinProviderReadSettings settings, IMapPanel associatedMapPanel) {
        // This string becomes the action's name, which is the label of any button or menu item
        // built from the action.
        super("Select XYZ text file...");
        this._settings = settings;
        this._associatedMapPanel = associatedMapPanel; // not currently used
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            final JFileChooser fileFinder = new JFileChooser();
            fileFinder.setMultiSelectionEnabled(true);
            fileFinder.setFileSelectionMode(JFileChooser.FILES_ONLY);

            // A null parent means the chooser is not positioned over any particular window.
            int fileFinderResult = fileFinder.showDialog(null, "Select XYZ files...");
            if (fileFinderResult == JFileChooser.APPROVE_OPTION) {
                File[] selectedFiles = fileFinder.getSelectedFiles();
                List foundDataObjects = new ArrayList<>(selectedFiles.length);
                // Each file yields one TinFileObject, kept in the chooser's order; choosing a.xyz
                // and b.xyz gives a two-element list.
                for (File selectedFile : selectedFiles) {
                    TinFileObject tinFileObject = new TinFileObject(selectedFile);
                    foundDataObjects.add(tinFileObject);
                }

                this._settings.setResultantDataObjects(foundDataObjects, true);
                this.putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, "OK");
            }
        } catch (Exception ex) {
            Logger.getLogger(MyTinProviderReadSettings$MyTinProviderDialogReadAction.class.getName()).log(Level.SEVERE, "An exception occurred while attempting to modify the settings", ex);
        }
    }
}
