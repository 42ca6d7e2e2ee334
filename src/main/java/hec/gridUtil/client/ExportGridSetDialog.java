/*
 * Modal dialog that packages a workspace grid set into a single .gda archive. The combo box lists
 * the workspace's grid data manager IDs; gridSetIdChangedAction opens and initializes the manager
 * for the selected ID and shows two time windows, the grid set's own and the full range of its DSS
 * grid records. saveForm copies the grid set file to the workspace temp folder, copies the chosen
 * DSS records into one temporary DSS file, and zips both into the output path. The radio choice,
 * read by collectPaths, decides whether only the grid set's pathnames or every record found in its
 * DSS files is copied.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileChooserField;
import hec.csinterface.RmiFileManager;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.list.RmaListModel;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ExportGridSetDialog extends RmaJDialog {
   private RmaJComboBox _gridSetCombo;
   private RmiFileChooserField _outputFileFld;
   private RmaJRadioButton _exportGridSetDssRadio;
   private JLabel _gridSetTimeWindowLbl;
   private RmaJRadioButton _exportAllDssRadio;
   private JLabel _allTimeWindowLbl;
   private ButtonCmdPanel _cmdPanel;
   protected boolean _canceled;
   /**
    * Manager for the selected grid set; it is null until a selection opens successfully, and
    * saveForm exports nothing without it.
    */
   private GridDataManager _gridDataMgr;

   public ExportGridSetDialog(Frame frame) {
      super(frame, true);
      // The controls must exist before listeners are attached, and the manager list is loaded
      // last, after the listeners are in place.
      this.buildControls();
      this.addListeners();
      this.loadManagerList();
      // Packing after the list is loaded lets the combo size itself with its items.
      this.pack();
      this.setLocationRelativeTo(frame);
   }

   protected void buildControls() {
      this.setTitle("Export GridSet");
      this.getContentPane().setLayout(new GridBagLayout());
      JLabel gridSetLabel = new JLabel("GridSet:");
      gridSetLabel.setDisplayedMnemonic('G');
      // One constraints object is reused for every cell, and fields that are not reassigned carry
      // over; for example gridwidth 1, set for the first radio button, also applies to the three
      // DSS panel rows after it.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 0;
      constraints.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(gridSetLabel, constraints);
      this._gridSetCombo = new RmaJComboBox();
      gridSetLabel.setLabelFor(this._gridSetCombo);
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 2;
      constraints.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(this._gridSetCombo, constraints);
      JLabel outputFileLabel = new JLabel("Output File:");
      outputFileLabel.setDisplayedMnemonic('O');
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 0;
      constraints.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(outputFileLabel, constraints);
      this._outputFileFld = new RmiFileChooserField();
      // The chooser offers only files matching *.gda; saveForm appends the extension if the typed
      // path lacks it.
      RMAFilenameFilter filter = new RMAFilenameFilter("*.gda", "GridSet Archive");
      Vector filters = new Vector(1);
      filters.add(filter);
      this._outputFileFld.setFilters(filters);
      outputFileLabel.setLabelFor(this._outputFileFld);
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 2;
      constraints.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(this._outputFileFld, constraints);
      JPanel dssPanel = new JPanel(new GridBagLayout());
      dssPanel.setBorder(BorderFactory.createTitledBorder("DSS Data"));
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.weightx = 1.0D;
      // weighty 1.0 gives the DSS panel any extra vertical space.
      constraints.weighty = 1.0D;
      constraints.gridwidth = 2;
      constraints.anchor = 18;
      constraints.fill = 2;
      constraints.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(dssPanel, constraints);
      this._exportGridSetDssRadio = new RmaJRadioButton("Export only records in GridSet\'s time window");
      this._exportGridSetDssRadio.setMnemonic('E');
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      constraints.gridwidth = 1;
      constraints.anchor = 18;
      constraints.fill = 0;
      constraints.insets = RmaInsets.INSETS5505;
      dssPanel.add(this._exportGridSetDssRadio, constraints);
      this._gridSetTimeWindowLbl = new JLabel(" ");
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 2;
      // The 30-pixel left inset indents each time window label under its radio button.
      constraints.insets = RmaInsets.insets(5, 30, 0, 5);
      dssPanel.add(this._gridSetTimeWindowLbl, constraints);
      this._exportAllDssRadio = new RmaJRadioButton("Export all records");
      this._exportAllDssRadio.setMnemonic('a');
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 0;
      constraints.insets = RmaInsets.INSETS5505;
      dssPanel.add(this._exportAllDssRadio, constraints);
      this._allTimeWindowLbl = new JLabel(" ");
      constraints.gridx = 0;
      constraints.gridy = 3;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 2;
      constraints.insets = RmaInsets.insets(5, 30, 0, 5);
      dssPanel.add(this._allTimeWindowLbl, constraints);
      this._cmdPanel = new ButtonCmdPanel(12);
      constraints.gridx = 0;
      // Empty GridBag rows take no space, so row 10 puts the command panel directly beneath the
      // DSS panel.
      constraints.gridy = 10;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.gridwidth = 2;
      constraints.anchor = 18;
      constraints.fill = 2;
      constraints.insets = RmaInsets.INSETS5555;
      this.getContentPane().add(this._cmdPanel, constraints);
      ButtonGroup group = new ButtonGroup();
      group.add(this._exportGridSetDssRadio);
      group.add(this._exportAllDssRadio);
      // Clicking after both buttons have joined the group makes the grid set's time window the
      // default export mode.
      this._exportGridSetDssRadio.doClick(0);
   }

   private void addListeners() {
      this._gridSetCombo.addItemListener(new ExportGridSetItemListener(this));
      this._outputFileFld.addFileSelectedListener(new ExportFileSelectedListener(this));
      this._cmdPanel.addCmdPanelListener(new ExportCmdPanelListener(this));
   }

   protected boolean isValidForm() {
      // The checks run in order and stop at the first failure, each showing a warning dialog
      // (message type 2 is WARNING_MESSAGE).
      if(this._gridSetCombo.getSelectedItem() == null) {
         JOptionPane.showMessageDialog(this, "Please select a GridSet to export", "Warning", 2);
         return false;
      } else if(this._outputFileFld.getPath().length() == 0) {
         JOptionPane.showMessageDialog(this, "Please select a file to export " + this._gridDataMgr.getName() + " to.", "No File Selected", 2);
         return false;
      } else {
         return true;
      }
   }

   protected void gridSetIdChangedAction() {
      // The labels and the manager are cleared first, so if the selection cannot be opened the
      // dialog shows no time window and saveForm has nothing to export.
      this._gridSetTimeWindowLbl.setText("");
      this._allTimeWindowLbl.setText("");
      this._gridDataMgr = null;
      Identifier selectedId = (Identifier)this._gridSetCombo.getSelectedItem();
      // The manager is opened through the workspace under the gridUtil category and initialized
      // before its times and files are read.
      GridDataManager manager = (GridDataManager)ClientApp.Workspace().openManager("gridUtil", selectedId);
      if(manager != null) {
         this._gridDataMgr = manager;
         this._gridDataMgr.init();
         HecTime startTime = manager.getStartTime();
         HecTime endTime = manager.getEndTime();
         this._gridSetTimeWindowLbl.setText(startTime.date(4) + " to " + endTime.date(4));
         DSSManager dssManager = manager.getDSSFileManager();
         String dssFilename = manager.getDSSFilename();
         // When the manager names no DSS file, the first entry of its file list is used; with an
         // empty list the name stays null.
         if(dssFilename == null) {
            List fileList = manager.getFileList();
            if(fileList.size() > 0) {
               dssFilename = (String)fileList.get(0);
            }
         }

         DSSIdentifier dssId = new DSSIdentifier(dssFilename, manager.getDSSPath());
         HecTime[] timeRange = null;

         try {
            // A remote failure returns early, leaving the manager set and only the grid set's time
            // window shown.
            timeRange = dssManager.getGridTimeRange(dssId);
         } catch (RemoteException e) {
            System.out.println("gridSetIdChangedAction:RemoteException " + e);
            return;
         }

         if(timeRange != null) {
            // The range is read as start at index 0 and end at index 1; a null range leaves the
            // all-records label blank.
            this._allTimeWindowLbl.setText(timeRange[0].date(4) + " to " + timeRange[1].date(4));
         }
      }

   }

   protected boolean saveForm() {
      // Without an opened manager there is nothing to export, so false is returned without any
      // message.
      if(this._gridDataMgr == null) {
         return false;
      } else {
         Identifier gridSetId = this._gridDataMgr.getIdentifier();
         String workspacePath = ClientApp.Workspace().getWorkspacePath();
         // Copies go in the workspace temp folder, e.g. workspace path /ws gives /ws/temp/, and a
         // grid set file named basin becomes /ws/temp/basin.
         String tempDir = workspacePath + "/".concat("temp").concat("/");
         String gridSetCopy = tempDir.concat(gridSetId.getFile().getName());
         Identifier copyId = new Identifier(gridSetCopy);
         RmiFileManager fileManager = (RmiFileManager)ClientApp.app().getFileManager().getRemote();

         try {
            // If copyFile returns false or throws, the export stops before any DSS records are
            // copied.
            if(!fileManager.copyFile(gridSetId, copyId)) {
               System.out.println("saveForm:failed to copy " + gridSetId.getPath() + " to " + copyId.getPath());
               return false;
            }
         } catch (RemoteException e) {
            System.out.println("saveForm: RemoteException " + e);
            return false;
         }

         DSSManager dssManager = this._gridDataMgr.getDSSFileManager();
         // The temporary DSS file sits in the same temp folder and takes its name from the manager
         // name, converted by RMAIO.userNameToFileName, plus .dss.
         String dssCopy = tempDir.concat(RMAIO.userNameToFileName(this._gridDataMgr.getName())).concat(".dss");
         List pathNames = this._gridDataMgr.getGridSet().getPathNames();
         HashMap fileToPaths = new HashMap();
         // collectPaths fills the map according to the selected radio button, keyed by source DSS
         // file with that file's pathnames as values.
         this.collectPaths(pathNames, fileToPaths);
         Iterator iterator = fileToPaths.keySet().iterator();
         int pathCount = 0;
         ArrayList archiveFiles = new ArrayList();
         // The grid set copy goes into the archive list first; the DSS copy is added only after
         // all its records have been copied.
         archiveFiles.add(gridSetCopy);

         while(iterator.hasNext()) {
            String fileName = (String)iterator.next();
            Vector paths = (Vector)fileToPaths.get(fileName);
            if(paths != null) {
               // pathCount only feeds the log line after the loop.
               pathCount += paths.size();

               try {
                  // Every source file's records go into the one temporary DSS file; a remote
                  // failure stops the export, with earlier records already copied.
                  dssManager.copyRecordsInto(dssCopy, fileName, paths);
               } catch (RemoteException e) {
                  System.out.println("saveForm: RemoteException " + e);
                  return false;
               }
            }
         }

         System.out.println("saveForm:had " + pathCount + " DSS paths to copy");

         try {
            // The copy is closed before zipping; a failure to close is only logged and archiving
            // continues.
            dssManager.close(dssCopy);
         } catch (RemoteException e) {
            System.out.println("RemoteException " + e);
         }

         archiveFiles.add(dssCopy);

         try {
            String outputPath = this._outputFileFld.getPath();
            // A relative output path such as exports/basin is first made absolute by the workspace
            // and then gets .gda appended.
            if(!ClientApp.Workspace().isFullPath(outputPath)) {
               outputPath = ClientApp.Workspace().makeAbsolutePath(outputPath);
            }

            if(!outputPath.endsWith(".gda")) {
               outputPath = outputPath + ".gda";
            }

            // The two temp copies are zipped into the output path; a null result counts as failure
            // and shows no message.
            Identifier archiveId = fileManager.zipFiles(outputPath, true, tempDir, archiveFiles, true);
            if(archiveId == null) {
               return false;
            } else {
               JOptionPane.showMessageDialog(this, "GridSet " + this._gridDataMgr.getName() + " exported to " + archiveId.getPath(), "Export Complete", 1);
               // true is returned only after the archive exists and the user has been shown its
               // path.
               return true;
            }
         } catch (RemoteException e) {
            System.out.println("saveForm: RemoteException creating archive file " + e);
            return false;
         }
      }
   }

   // Groups the DSS pathnames to export by the DSS file that holds them.
   private void collectPaths(List<String> pathNames, Map<String, Vector<String>> fileToPaths) {
      // In grid set mode only the grid set's own pathnames are grouped; otherwise every path found
      // in each listed DSS file is taken.
      if(this._exportGridSetDssRadio.isSelected()) {
         int size = pathNames.size();
         List fileList = this._gridDataMgr.getFileList();

         for(int i = 0; i < size; ++i) {
            String pathName = (String)pathNames.get(i);
            String dssPath;
            String fileName;
            // a '|' separates a file reference from the DSS pathname
            if(pathName.indexOf(124) > -1) {
               // Only text after the first '|' is kept, e.g. x|/A/B/ yields /A/B/; the file is
               // looked up from the full entry and is not made absolute here.
               dssPath = pathName.substring(pathName.indexOf(124) + 1);
               fileName = this._gridDataMgr.getGridSet().getFileName(pathName);
            } else {
               dssPath = pathName;
               // Plain pathnames use the manager's DSS file, falling back to the first listed
               // file, and relative names are then made absolute.
               fileName = this._gridDataMgr.getDSSFilename();
               if(fileName == null && fileList.size() > 0) {
                  fileName = (String)fileList.get(0);
               }

               if(!RMAIO.isFullPath(fileName)) {
                  fileName = ClientApp.Workspace().makeAbsolutePath(fileName);
               }
            }

            // Paths are appended per file in input order; a repeated pathname is added again, not
            // merged.
            Vector paths = (Vector)fileToPaths.get(fileName);
            if(paths == null) {
               paths = new Vector();
               fileToPaths.put(fileName, paths);
            }

            paths.add(dssPath);
         }
      } else {
         List fileList = this._gridDataMgr.getFileList();
         String dssPath = this._gridDataMgr.getDSSPath();
         DSSManager dssManager = this._gridDataMgr.getDSSFileManager();
         // One identifier is reused: its path stays the manager's DSS path while its file name
         // changes on each iteration.
         DSSIdentifier dssId = new DSSIdentifier("", dssPath);

         for(int i = 0; i < fileList.size(); ++i) {
            String fileName = (String)fileList.get(i);
            if(!RMAIO.isFullPath(fileName)) {
               fileName = ClientApp.Workspace().makeAbsolutePath(fileName);
            }

            dssId.setFileName(fileName);

            try {
               // A null result adds nothing; a remote failure is logged and that file is skipped
               // while the loop goes on to the next one.
               Vector paths = dssManager.searchDSSPaths(dssId);
               if(paths != null) {
                  // put replaces any earlier vector, so a file listed twice keeps only the last
                  // search result.
                  fileToPaths.put(fileName, paths);
               }
            } catch (RemoteException e) {
               System.out.println("fillFileAndPathsTable: RemoteException " + e);
            }
         }
      }

   }

   private void loadManagerList() {
      // Only managers of the GridDataManager class in the gridUtil category are listed, as
      // identifiers.
      Vector managerIds = ClientApp.Workspace().getManagerIDList("gridUtil", GridDataManager.class.getName());
      RmaListModel model = new RmaListModel(true);
      model.addAll(managerIds);
      this._gridSetCombo.setModel(model);
   }

   public boolean isCanceled() {
      return this._canceled;
   }

   /**
    * Selects the first combo entry whose identifier name equals the manager's name; a null manager
    * or no match leaves the selection unchanged, and setSelectedIndex notifies the combo's item
    * listeners when the selection changes.
    */
   public void setSelectedGridSet(GridDataManager manager) {
      if(manager != null) {
         String name = manager.getName();
         ComboBoxModel model = this._gridSetCombo.getModel();

         for(int i = 0; i < model.getSize(); ++i) {
            if(name.equals(((Identifier)model.getElementAt(i)).getName())) {
               this._gridSetCombo.setSelectedIndex(i);
               break;
            }
         }
      }

   }

   /**
    * Gives other classes in the package static access to the private output file field.
    */
   static RmiFileChooserField outputFileField(ExportGridSetDialog dialog) {
      return dialog._outputFileFld;
   }
}
