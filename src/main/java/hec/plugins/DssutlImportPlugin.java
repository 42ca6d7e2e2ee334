package hec.plugins;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.io.DataContainer;
import hec.plugins.dssvue.dssutlWD.DssutlExport;
import hec.plugins.dssvue.dssutlWD.DssutlImport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A plugin to import data from a DssUtil Write file.
 */
public class DssutlImportPlugin {
    /**
     * This plugin registers itself with the plugin architecture.  The target will
     * call this plugin and pass the current listSelection as an argument.  It registers
     * an import menu item and an export menu item for Dssutl write data files.
     */
    public static void main(Object[] args) {
        // the calling application passes ListSelection to the plugin.
        // we'll need that to have access to opened time series data.
        final ListSelection listSelection = (ListSelection) args[0];
        
        // register the plugin as an import option....
        JMenuItem importMenu = new JMenuItem("Dssutl Write Data File");
        
        // establish an anonymous ActionListener that will be called by the importMenu.
        ActionListener importActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //------------------------------------------------
                // First, determine if DSS data store is open and writable.
                String currentDirectory = listSelection.getDSSFilename();
                // An empty or null DSS filename means no file is open. The method returns before
                // any importer is created.
                if (currentDirectory == null  || currentDirectory.length() == 0) {
                    JOptionPane.showMessageDialog(listSelection,
                    "Please select a DSS File",
                    "No File Selected",
                    JOptionPane.WARNING_MESSAGE);  
                    return;
                }
                CombinedDataManager dataManager = listSelection.getDataManager();
                // The write-access check runs before import, because imported data is saved
                // straight into the open DSS file.
                if (!dataManager.writeAccess()) {
                    JOptionPane.showMessageDialog(listSelection,
                    "No write access to file.",
                    "Unable to Write",
                    JOptionPane.WARNING_MESSAGE);
                    return;
                }
                //------------------------------------------------
                
                // Create DssutlImport and start it.
                final DssutlImport dssutlImport = new DssutlImport();
                // The observer is attached before begin() so it is in place for the completion
                // notification.
                dssutlImport.addObserver(new Observer(){
                    @Override
                    public void update(Observable o, Object arg) {
                        // Only an ActionEvent with the command "importComplete" is acted on. Other
                        // notifications are ignored.
                        if (arg instanceof ActionEvent) {
                            ActionEvent event = (ActionEvent) arg;
                            String eventName = event.getActionCommand();
                            if (eventName.compareTo("importComplete")==0) {
                                // get the data and report to user.
                                Vector dataContainers = dssutlImport.getData();
                                // Saving and the catalog refresh happen only when at least one
                                // data set came back. The message check below runs either way.
                                if (dataContainers.size() > 0) {
                                    // An important step: save data to open DSS file.
                                    listSelection.saveData(dataContainers);
                                    // Tell listSelection to reread the data so it's displayed
                                    listSelection.updateCatalog();
                                    StringBuffer sb = new StringBuffer();
                                    sb.append(dataContainers.size());
                                    // Fewer than 6 data sets lists each fullName on its own line.
                                    // 6 or more shows only the count, e.g. "12 data sets
                                    // imported:".
                                    if (dataContainers.size() < 6) {
                                        if (dataContainers.size() == 1) {
                                            sb.append(" data set imported:");
                                        } else {
                                            sb.append(" data sets imported:");
                                        }
                                        for (int i = 0; i < dataContainers.size(); i++) {
                                            sb.append("\n");
                                            DataContainer dc = (DataContainer) dataContainers.elementAt(i);
                                            sb.append(dc.fullName);
                                        }
                                    } else {
                                        sb.append(" data sets imported:");
                                    }
                                    JOptionPane.showMessageDialog(null,
                                    sb.toString(), "Import DSSUTL data",
                                    JOptionPane.INFORMATION_MESSAGE);
                                }
                                // check for any errors
                                String errorMess = dssutlImport.getMessage();
                                // Messages of two characters or fewer are not shown.
                                if (errorMess.length() > 2) {
                                    String mess = "";
                                    // The prefix is added only when nothing was imported, so
                                    // partial success shows just the message text.
                                    if (dataContainers.size() == 0) mess += "No data imported:";
                                    mess += errorMess;
                                    JOptionPane.showMessageDialog(null,
                                    mess, "Import DSSUTL data",
                                    JOptionPane.WARNING_MESSAGE);
                                }
                            }
                        }
                    }
                });
                // begin import process.
                dssutlImport.begin();
            }
        };
        // Associate the import ActionListener with the menu item.
        importMenu.addActionListener(importActionListener);
        // Register with ListSelection
        listSelection.registerImportPlugin(
        null, importMenu, null);
        
        //---------------------------------------------------------------------------
        // Set up Export
        //---------------------------------------------------------------------------
        
        JMenuItem exportMenu = new JMenuItem("Dssutl Write Data File");
        
        ActionListener exportActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // data is passed to DssutlExport.
                Vector data[] = listSelection.readData();
                boolean found = false;
                // Export proceeds when any entry is non-empty. Null and empty entries are skipped
                // here, but the whole array is passed to DssutlExport.
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != null && data[i].size() > 0) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    JOptionPane.showMessageDialog(null,
                    "No data sets to export",
                    "Export DSSUTL data", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                //------------------------------------------------
                final DssutlExport dssutlExport = new DssutlExport(data);
                dssutlExport.addObserver(new Observer(){
                    @Override
                    public void update(Observable o, Object arg) {
                        if (arg instanceof ActionEvent) {
                            ActionEvent event = (ActionEvent) arg;
                            String eventName = event.getActionCommand();
                            // Completion is observed but nothing is done here. No result is
                            // reported to the user.
                            if (eventName.compareTo("exportComplete")==0) {
                            }
                        }
                    }
                });
                // begin export process.
                dssutlExport.begin();
            }
        };
        // Associate the ActionListener with the menu item.
        exportMenu.addActionListener(exportActionListener);
        // Register with ListSelection
        listSelection.registerExportPlugin(exportMenu);
    }
}
