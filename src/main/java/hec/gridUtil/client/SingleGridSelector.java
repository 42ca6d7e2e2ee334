/*
 * Provides a dialog that edits a SingleGridManager's DSS file, DSS pathname and coordinate system,
 * and previews the named grid on an embedded map. fillForm stores the grid and loads its values,
 * and saveForm writes the checked fields back into that same grid, so fillForm must run first. The
 * preview fetches gridded data through the workspace's remote DSS manager and replaces the map's
 * contents each time. User events go to separate listener objects, each built with this dialog.
 * Hiding the dialog reports back to the GriddedDataMode when one was given.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.DSSListSelector;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileChooserField;
import hec.dssgui.SingleGrid;
import hec.gridUtil.model.SingleGridManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.map.MapPanel;
import hec.map.transform.CoordinateInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public class SingleGridSelector extends RmaJDialog{
   private RmiFileChooserField _dssFileFld;
   RmaJTextField _dssPathFld;
   RmaJComboBox     _coordinateSysCombo;
   private MapPanel        _mapPanel;
   private ButtonCmdPanel  _cmdPanel;
   /**
    * Package-private and never assigned in this class; it starts false, and wasCanceled returns
    * it.
    */
   boolean         _canceled;
   private DSSListSelector _selectFrame;
   /**
    * Taken from the grid in fillForm and written back in saveForm. The combo's tooltip reads it
    * when "Custom" is selected.
    */
   CoordinateInfo  _ci = null;
   /**
    * May be null; setVisible checks for that before calling back.
    */
   private GriddedDataMode _mode;
   private SingleGridManager _singleGrid;
   
   public SingleGridSelector(Frame parent,GriddedDataMode mode, boolean modal){
      super(parent,modal);
      _mode = mode;
      buildControls();
   }
   
   
   /**
    * Lays out the rows: the file field in row 0, spanning columns 1 and 2; the path field and a
    * "..." browse button in row 1; the coordinate combo in row 2; the map preview in row 3; and
    * the command buttons in row 5. Row 4 is left empty.
    */
   protected void buildControls(){
      getContentPane().setLayout(new GridBagLayout());
      setTitle("Create Single Grid ");
      
      // master layout
      // gridx,gridy,gridheight,gridwidth,weightx,weighty,anchor,fill,insets,ipadx,ipady
      JLabel label = new JLabel("DSS File:");
      label.setDisplayedMnemonic('D');
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RmaInsets.insets(5, 5, 0, 5);
      getContentPane().add(label, gbc);
      
      _dssFileFld = new RmiFileChooserField();
      _dssFileFld.setColumns(40);
      label.setLabelFor(_dssFileFld);
      Vector filters = new Vector(1);
      filters.add("*.dss");
      _dssFileFld.setFilters(filters);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5, 5, 0, 5);
      getContentPane().add(_dssFileFld, gbc);
      
      label = new JLabel("DSS Path:");
      label.setDisplayedMnemonic('P');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RmaInsets.insets(5, 5, 0, 5);
      getContentPane().add(label, gbc);
      
      _dssPathFld = new RmaJTextField();
      label.setLabelFor(_dssPathFld);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5, 5, 0, 1);
      getContentPane().add(_dssPathFld, gbc);
      
      
      // browse button sized to the height of the path field
      JButton btn = new JButton("...") { 
      
         // Taking the path field's height keeps the button level with the field beside it.
         public Dimension getPreferredSize() { 
            Dimension dim = super.getPreferredSize(); 
            dim.height = _dssPathFld.getPreferredSize().height; 
            return dim; 
         } };
      
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHEAST;
      gbc.fill = gbc.NONE;
      gbc.insets = RmaInsets.insets(5, 0, 0, 5);
      getContentPane().add(btn, gbc);
      
      
      label = new JLabel("Coordinate System:");
      label.setDisplayedMnemonic('C');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RmaInsets.insets(5, 5, 0, 5);
      getContentPane().add(label, gbc);
      
      Vector v = new Vector(3);
      v.add("SHG");
      v.add("HRAP");
      v.add("Custom");
      
      _coordinateSysCombo = new RmaJComboBox(v) { 
      
         // For "Custom" the tooltip shows the stored coordinate info's type, or a notice when
         // there is none. Any other choice shows its own name. With no selection, getSelectedItem
         // is null, so no tooltip is returned.
         public String getToolTipText() { 
         
            String s = null; 
            if("Custom".equals(getSelectedItem())) { 
               if(_ci == null)
                  s = "No Coordinate System Choosen"; 
               else
                  s = _ci.getType(); 
            
            } 
            else
            { 
               s = (String)getSelectedItem(); 
            } 
         
            return s; 
         } };
      
      label.setLabelFor(_coordinateSysCombo);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5, 5, 0, 5);
      getContentPane().add(_coordinateSysCombo, gbc);
      
      
      _mapPanel = new MapPanel(false);
      
      
      _mapPanel.setBackground(Color.white);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      // Internal padding of 200 in each direction keeps the preview at least 200 pixels larger
      // than its preferred size, and the weights let it take the spare room.
      gbc.ipadx = 200;
      gbc.ipady = 200;
      gbc.gridwidth = 3;
      gbc.insets = new Insets(5, 5, 0, 5);
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      getContentPane().add(_mapPanel, gbc);
      
      _cmdPanel = new ButtonCmdPanel(12);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 5;
      gbc.gridwidth = 3;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.SOUTHEAST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RmaInsets.insets(5, 5, 0, 5);
      getContentPane().add(_cmdPanel, gbc);
      
      
      // Listeners are attached only after every component exists. One focus-listener instance
      // serves both the file field and the path field.
      _cmdPanel.addCmdPanelListener(new SingleGridCmdPanelListener(this));
      btn.addActionListener(new SingleGridBrowseActionListener(this));
      FocusListener focusListener = new SingleGridPreviewFocusListener(this);
      _coordinateSysCombo.addItemListener(new SingleGridCoordinateSystemItemListener(this));
      _dssFileFld.addFocusListener(focusListener);
      _dssPathFld.addFocusListener(focusListener);
      // pack runs before setLocation, so the position is worked out from the final size.
      pack();
      setLocation();
   }
   
   
   /**
    * Stores the grid for later saveForm and getSingleGrid calls, copies its values into the
    * fields, then rebuilds the preview from the fields it just filled.
    */
   public void fillForm(SingleGridManager grid) { 
      _singleGrid = grid;
      setTitle("Set configuration for " + grid.getName()); 
      _dssFileFld.setText(grid.getDSSFilename()); 
      _dssPathFld.setText(grid.getPathName()); 
      _ci = grid.getCoordinateInfo(); 
      
      // Clearing the selection makes saveForm refuse until the user picks a system.
      if(_ci == null)
         _coordinateSysCombo.setSelectedIndex(-1); 
      
      updateMapPanel(); 
   } 
   
   public SingleGridManager getSingleGrid(){
      return _singleGrid;
   }
   
   /**
    * Checks run in this order: coordinate system, file, then path. The first failure shows a
    * message and returns false, leaving the grid untouched. Only when all pass are the values
    * written. A path "X" gives the description "Grid for X".
    */
   public boolean saveForm() { 
   
      if(_coordinateSysCombo.getSelectedIndex() == -1) { 
         JOptionPane.showMessageDialog(this, "Please select a Coordinate System");
         return false; 
      } 
   
      if(_dssFileFld.getText().length() == 0) { 
         JOptionPane.showMessageDialog(this, "Please select a DSS File");
         return false; 
      } 
   
      if(_dssPathFld.getText().length() == 0) { 
         JOptionPane.showMessageDialog(this, "Please select a DSS Path");
         return false; 
      } 
   
      
      _singleGrid.setDssInfo(_dssFileFld.getText(),_dssPathFld.getText());
      _singleGrid.setDssInfo(_dssFileFld.getText(),_dssPathFld.getText());
      _singleGrid.setCoordinateInfo(_ci);
      _singleGrid.setDescription("Grid for "+_dssPathFld.getText());
      // The same description is set on both the manager and its identifier.
      _singleGrid.getIdentifier().setDescription("Grid for "+_dssPathFld.getText());
      return true;
   } 
   
   public boolean wasCanceled() { 
      return _canceled; 
   } 
   
   /**
    * Every failure path resets the map to an empty manager list and repaints, so an old preview is
    * not left on screen.
    */
   protected void updateMapPanel() { 
      DSSManager dssremote = null; 
   
      try { 
         dssremote = (DSSManager)ClientApp.app().Workspace().getData().getDSSFileManager().getRemote(); 
      } 
      catch(RemoteException e) { 
         System.out.println("updateMapPanel: failed to get DSSFileManager " + e); 
         _mapPanel.resetManagerMaps(new Vector()); 
         _mapPanel.paintMap(); 
         return; 
      } 
   
      HecTime startTime = new HecTime(); 
      // The start and end times are parsed from the pathname text into these HecTime objects, and
      // the key's time window then limits what is fetched.
      GridInfo.getStartTimeFromPath(_dssPathFld.getText(), startTime); 
   
      HecTime endTime = new HecTime(); 
      GridInfo.getEndTimeFromPath(_dssPathFld.getText(), endTime); 
   
      DSSIdentifier key = 
         new DSSIdentifier(_dssFileFld.getText(), _dssPathFld.getText()); 
   
      key.setTimeWindow(startTime, endTime); 
   
      Vector vGD = null; 
   
      try { 
         vGD = dssremote.getGriddedData(key); 
      } 
      catch(RemoteException e) { 
         System.out.println("updateMapPanel: Error retrieving GriddedData " + e); 
      } 
   
      // A null here covers both a failed remote call, which was only logged above, and a call that
      // returned nothing.
      if(vGD == null) { 
         _mapPanel.resetManagerMaps(new Vector()); 
         _mapPanel.paintMap(); 
         return; 
      } 
   
      // The element at index 1 is cast to GridData and wrapped with the path text. A vector with
      // fewer than two elements would throw here.
      SingleGrid grid = new SingleGrid((GridData)vGD.get(1), 
                                  _dssPathFld.getText()); 
   
      Vector v = new Vector(1); 
      v.add(grid); 
      _mapPanel.resetManagerMaps(v); 
      _mapPanel.paintMap(); 
   } 
   
   /**
    * The selector window is created once and reused, and it is set always-on-top only the first
    * time. The finally block restores the normal cursor even when opening the selector throws.
    */
   public void browseDssPath() { 
      try { 
         this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
         ClientApp app = ClientApp.app(); 
         boolean alwaysOnTop = false; 
      
         if(_selectFrame == null) { 
            _selectFrame = 
               new DSSListSelector(new SingleGridPathSelectorParent(this), 
                                "Select Time Series Path", 1, 
                                false, app.networked); 
            alwaysOnTop = true; 
         } 
      
         String filename = _dssFileFld.getText(); 
      
         // A relative name is joined to the workspace path. For example, "data.dss" in workspace
         // "/ws" becomes "/ws/data.dss". With an empty name, the selector starts in the workspace
         // directory instead.
         if(filename != null && filename.length() > 0) { 
            if(!RMAIO.isFullPath(filename)) 
               filename = ClientApp.app().Workspace().getWorkspacePath() 
                  + "/" + filename; 
         
            _selectFrame.setDSSFilename(filename); 
         } 
         else
         { 
            _selectFrame.setDirectory(ClientApp.app().Workspace().getWorkspacePath()); 
         } 
      
         _selectFrame.setVisible(true); 
      
         if(alwaysOnTop) 
            RMAUtil.setWindowAlwaysOnTop(_selectFrame, true); 
      } 
      finally { 
         this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
      } 
   } 
   
   /**
    * Every hide, including a cancel, passes this dialog to _mode.singleGridDialogClosed. When no mode
    * was given, that call is skipped.
    */
   public void setVisible(boolean viz) {
      super.setVisible(viz);
      if(!viz && _mode!=null){
        _mode.singleGridDialogClosed(this);
      }
   }
}
