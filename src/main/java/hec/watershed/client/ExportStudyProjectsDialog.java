/*
 * Lets the user pick a Condition and write chosen categories of its elements to shapefiles through
 * the remote file manager. The constructor builds a three-column table with one row per
 * projectTypes entry, a condition combo and an OK/Cancel panel, then wires the listeners. OK runs
 * exportData(), which first checks that every ticked row has a path and then exports each ticked
 * row through exportData(int, String). That method treats the row index as the category, so
 * projectTypes order must match its switch. Line and region data go through exportProjects and
 * point lists through saveWorldPoints; the dialog closes only when exportData() returns true.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.csinterface.RmiFileChooserField;
import hec.csinterface.RmiFileManager;
import hec.export.WorldLineToShapeFile;
import hec.export.WorldPointToShapefile;
import hec.export.WorldRegionToShapefile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.map.WorldLineHolder;
import hec.map.WorldPointHolder;
import hec.map.WorldRegionHolder;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.DataStruct;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPointDataList;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataList;
import hec.watershed.model.StoragePool;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ExportStudyProjectsDialog extends rma.swing.RmaJDialog {
    /**
     * Row labels, one table row each; the index of each label is the case number used in
     * exportData(int, String), so reordering this array changes which data a row exports.
     */
    static String[] projectTypes = {"Computation Points", "Diversions", "Reserviors - Pool",
        "Reservoirs - Reach", "Channel Modifications", "Levees",  "Off Channel Storage", "Other Projects", "Impact Areas",
        "Stations"};

    private rma.swing.RmaJTable _exportTable;
    private rma.swing.ButtonCmdPanel _cmdPanel;
    private rma.swing.RmaJComboBox<Condition> _conditionCombo;
    
	/**
	 * buildControls must run before addListeners, because the listeners attach to the combo and
	 * command panel that it creates.
	 */
	public ExportStudyProjectsDialog(Frame parent, boolean modal) {
		super(parent, modal);
        buildControls();
        addListeners();
        setSizeAndLocation();
	}

    /**
     * Lays out the condition row, the table and the command panel, then fills the table and combo
     * through initializeDialog.
     */
    protected void buildControls() {
    	this.getContentPane().setLayout(new GridBagLayout());
    	String title = "Export Configuration Elements";
    	this.setTitle(title);
    	JLabel label = new JLabel("Configuraton:");
    	
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.weightx    = 0;
        gbc.weighty    = 0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.insets     = rma.swing.RmaInsets.INSETS5505;
        this.getContentPane().add(label, gbc);
        _conditionCombo = new rma.swing.RmaJComboBox();
        label.setLabelFor(_conditionCombo);
        gbc.gridx      = 1;
        gbc.gridy      = 0;
        gbc.weightx    = 1;
        gbc.weighty    = 0;
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.insets     = rma.swing.RmaInsets.INSETS5505;
        this.getContentPane().add(_conditionCombo, gbc);

    	String[] headers = new String[] {"Export", "Sublayer", "Export To Shapefile"};
    	_exportTable = 
    		new rma.swing.RmaJTable(this, headers) {
    		
    		// Fixes the viewport at 150 pixels high so pack() does not size the dialog to every
    		// row.
    		public Dimension getPreferredScrollableViewportSize() {
    			Dimension d = super.getPreferredScrollableViewportSize();
    			d.height = 150;
    			return d;
    		}
    		
            // Entering a path in column 2 ticks the row's Export box, and clearing it unticks it;
            // e.g. choosing "out.shp" sets column 0 to TRUE.
            public void setValueAt(Object value, int row, int col) {
            	super.setValueAt(value, row, col);
                if(col==0) this.repaint();
                if(col==2) {
                	if (value != null && value.toString().length() > 0)
                		this.setValueAt(Boolean.TRUE, row, 0);
                	else 
                		this.setValueAt(Boolean.FALSE, row, 0);
                }
            }
            
            // Nothing is editable until a condition is chosen; the path column opens only on
            // ticked rows, and the type name never.
            public boolean isCellEditable(int row, int col) {
                if (_conditionCombo.getSelectedItem() == null)
                	return false;
                switch(col) {
                case 0:  return true;
                case 1:  return false;
                case 2:   
                	// initializeDialog fills column 0 with Boolean.FALSE, so toString() is always
                	// "true" or "false" here.
                	Object val = getValueAt(row, 0);
                	// Export to Shapefile is editable if the 0 colum checkbox is checked
                	return new Boolean(val.toString()).booleanValue();
                default: return false;
                }
            }
        };
        _exportTable.setCheckBoxCellEditor(0);
        _exportTable.setColumnEnabled(false, 1);
        _exportTable.setColumnWidths(new int[] {60, 135, 255});
        _exportTable.setRowHeight(_exportTable.getRowHeight()+5);

        RMAFilenameFilter filter = new RMAFilenameFilter("shp", "Shape Files");
        // Column 2 gets a file chooser limited to .shp files.
        setFileChooserEditor(_exportTable, 2, filter);
        gbc.gridx       = 0;
        gbc.gridy       = 2;
        gbc.weightx     = 1;
        gbc.weighty     = 1;
        gbc.gridwidth   = 2;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.fill        = GridBagConstraints.BOTH;
        gbc.insets      = rma.swing.RmaInsets.INSETS5505;
        getContentPane().add(_exportTable.getScrollPane(), gbc);
        
    	// 12 = OK (8) plus Cancel (4)
    	_cmdPanel = new rma.swing.ButtonCmdPanel(12);
    	gbc.gridx       = 0;
    	gbc.gridy       = 10;
    	gbc.weightx     = 1;
    	gbc.weighty     = 0;
    	gbc.anchor      = GridBagConstraints.NORTHWEST;
    	gbc.fill        = GridBagConstraints.HORIZONTAL;
    	gbc.insets      = rma.swing.RmaInsets.INSETS5555;
    	getContentPane().add(_cmdPanel, gbc);
    	// Runs after the table exists, because it appends rows to it.
    	initializeDialog();
    }
    
    /**
     * deleteCells clears earlier rows first, so refilling does not duplicate the ten project
     * types.
     */
    private void initializeDialog() {
    	_exportTable.deleteCells(); 
    	for (int i=0; i<ExportStudyProjectsDialog.projectTypes.length; ++i) {
            Vector<Object> row = new Vector<>(3);
            row.add(Boolean.FALSE);
            row.add(projectTypes[i]);
            row.add("");
            _exportTable.appendRow(row);
    	}
    	ClientWorkspace wksp = ClientApp.Workspace();
        CommonDataList dlList = wksp.getCommonDataList(hec.watershed.model.Condition.class.getName(), "");
        DataStruct[] conditions = dlList.getObjectArray();
        RmaListModel newModel = new RmaListModel(true, conditions);
        _conditionCombo.setModel(newModel);
        // With exactly one condition it is preselected, which makes the table editable at once.
        if (newModel.getSize() == 1)
            _conditionCombo.setSelectedIndex(0);
        }
    
    protected void addListeners() {
    	// Repaints because cell editability depends on whether a condition is selected.
    	_conditionCombo.addActionListener(new ActionListener() {
			
			@Override
            public void actionPerformed(ActionEvent e) {
				_exportTable.repaint();
			}
    	});
    	_cmdPanel.addCmdPanelListener(new rma.swing.ButtonCmdPanelListener () {
    		public void buttonCmdActionPerformed (ActionEvent evt) {
    			switch(evt.getID()) {
    			case 8: // OK
    				// The dialog stays open after an error or a partial failure, so the user can
    				// fix paths and retry.
    				if (exportData())
    					setVisible(false);
    				break;
    				
    			case 4: // Cancel
    				setVisible(false);
    				break;
    			}
    		}
    	});
    }
    
    protected boolean exportData() {
		// Without a condition, exportData(int, String) has no source, so nothing is attempted.
		if(_conditionCombo.getSelectedIndex() == -1) {
			String msg = "Please Select a Configuration";
			String title = "No Configuration Selected";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			return false;
    	}		

		// Commits an open cell edit so a path still being typed is seen by the checks below.
		_exportTable.commitEdit(true); 
		int rowCnt = _exportTable.getRowCount();
		boolean exported = true;
    	RmiFileManager fm = (RmiFileManager)
    		ClientApp.app().getFileManager().getRemote();
		int cnt = 0, total = 0; 
		// Check that all project type rows have files selected before doing any exporting
		StringBuilder builder = new StringBuilder("<html>Please select a file for:");
		boolean hasMissingFile = false;
		// First pass: collects the name of every ticked row with an empty path into one HTML
		// message, so no file is written unless all ticked rows are complete.
		for(int r=0; r<rowCnt; ++r) {
			Object obj = _exportTable.getValueAt(r, 0);
			if (new Boolean(obj.toString()).booleanValue()) {
				String path = (String)_exportTable.getValueAt(r, 2); //column 2 is filename column
				if(path != null && path.length() > 0) {
				} else {
					builder.append("<br>");
					builder.append(_exportTable.getValueAt(r, 1)); // get the project type name
					hasMissingFile = true;
				}
			}
		}
		if (hasMissingFile) {
			String title = "Missing File";
			JOptionPane.showMessageDialog(this, builder.toString(), title, JOptionPane.ERROR_MESSAGE);
			return false;
		}

    	// Second pass: exports each ticked row; total counts ticked rows and cnt counts rows whose
    	// export returned true.
    	for(int r=0; r<rowCnt; ++r) {
    		Object obj = _exportTable.getValueAt(r, 0);
    		if (new Boolean(obj.toString()).booleanValue()) {
    			String path = (String)_exportTable.getValueAt(r, 2); //column 2 is filename column
    			// total is incremented before the directory check, so a row skipped by a
    			// RemoteException counts in total but not in cnt and does not clear exported; e.g.
    			// three ticked rows, one skipped and two written give "2 out of 3" and a true
    			// result.
    			total++;
                try {
    				// A directory path gets a file named from the row's type label, and the .shp
    				// suffix is added below.
    				if(fm.isDirectory(path)) {
    					// name the file in the directory after the project type
    					path = RMAIO.concatPath(path, 
    							RMAIO.userNameToFileName((String)_exportTable.getValueAt(r, 1)));
    				}
    			}
    			catch(RemoteException e) {
    				continue;
    			}
    			//enforce .shp extension
				if(!path.endsWith(".shp"))
					path = path.concat(".shp");
    			// One failed row sets exported to false but does not stop later rows.
    			if (!exportData(r, path))
    				exported = false;
    			else 
    				cnt++;
    		}
    	}
    	// With no ticked rows it reports that nothing was selected and returns false, so the
    	// dialog stays open.
    	if(total == 0) {
    		JOptionPane.showMessageDialog(this, "No Configuration Elements were selected to export",
    				"Export Results", JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
    	JOptionPane.showMessageDialog(this, "Successfully exported " + cnt + " out of " + total + " Configuration Elements.",
				"Export Results", JOptionPane.INFORMATION_MESSAGE);
    	return exported;
    }
    
    /**
     * Maps row r to a data source: rows 0 and 9 write workspace point lists directly, and the
     * others take the condition's projects of one model class and pass them to exportProjects.
     */
    private boolean exportData(int r, String path ){
    	Condition cond = (Condition)_conditionCombo.getSelectedItem();
    	if(cond == null) return false;
    	List projectsToExport =  null;
    	boolean resReaches = false;
		ClientWorkspace wksp = ClientApp.Workspace();
		switch(r) {
		case 0: // comp points are taken from the workspace list rather than the condition
			if(wksp != null) {
				ComputationPointDataList compptDl = (ComputationPointDataList)
					wksp.getCommonDataList("hec.watershed.model.ComputationPoint", "");
				return saveWorldPoints(compptDl, path, null);
				
			}
			break;
		case 1:
			projectsToExport =  cond.getProjects(Diversion.class.getName());
			break;
		case 2: // reservoir pools
			projectsToExport = cond.getProjects(Reservoir.class.getName());;
			// resReaches becomes the lines flag of exportProjects, so rows 2 and 3 export the same
			// reservoirs as regions or as lines.
			resReaches = false;
			break;
		case 3: // reservoir reaches
			projectsToExport = cond.getProjects(Reservoir.class.getName());;
			resReaches = true;
			break;
		case 4:
			projectsToExport = cond.getProjects(ChannelMod.class.getName());;
			break;
		case 5: // Levees
			projectsToExport = cond.getProjects(Levee.class.getName());
			break;
		case 6: // Storage Pool
			projectsToExport = 	cond.getProjects(StoragePool.class.getName());
			break;
		case 7: // OtherProjects
			projectsToExport = cond.getProjects(OtherProject.class.getName());
			break;
		case 8: // Impact areas
			projectsToExport = cond.getProjects(hec.watershed.model.ImpactArea.class.getName());
			break;
		case 9: // the stations of the workspace's station set
			if(wksp != null) {
				StationSetDataList stationDl = (StationSetDataList)
					wksp.getCommonDataList(StationSet.class.getName(), "");
				return saveWorldPoints(stationDl, path, null);
			}
			break;
		}
    	// Row 0 is excluded because it returns early; row 9 lands here only when there is no
    	// workspace, and then its null list produces this message.
    	if(r>0 && (projectsToExport == null || projectsToExport.size() == 0)) {
    		String msg = "The Configuration " + cond.getName() + " has no " + 
    		_exportTable.getValueAt(r, 1) +" selected for it.";
			String title = "Nothing to Export";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
    	}
    	return exportProjects(projectsToExport, path, resReaches);
    }
    
    /**
     * Returns false for a null list. Callers pass a non-empty list, so reading element 0 below is
     * safe.
     */
    private boolean exportProjects(List projectsToExport, String path, boolean lines) {
    	if(projectsToExport == null)
    		return false;
		Identifier id = new Identifier(path);
		Identifier fileId = null;
		RmiFileManager fm = (RmiFileManager)
			ClientApp.app().getFileManager().getRemote();
		try {
			// Opens the file if it exists, otherwise creates it; a RemoteException aborts this row
			// only.
			fileId = fm.openFile(UserId.getUserId(), id);
			if (fileId == null) 
				fileId = fm.newFile(UserId.getUserId(), id);
		} catch (RemoteException re) {
			System.out.println("exportProjects:error opening file "+path+" exception:"+re);
			return false;
		}
    	Condition cond = (Condition)_conditionCombo.getSelectedItem();
    	// Uses the condition's stream alignment, or the one held by the WatershedConfigMode when
    	// the condition has none.
    	StreamAlignmentIfc align = cond.getStreamAlignment();
    	if(align == null)
    		align = getStreamAlignment();
    	for (int i=0; i<projectsToExport.size(); ++i) {
    		Object obj = projectsToExport.get(i);
    		// Reservoirs get the alignment before export, presumably so their shapes can be placed
    		// along the stream.
    		if (obj instanceof Reservoir) {
    			Reservoir res = (Reservoir)obj;
    			res.setStreamAlignment(align);
    		}
    	}
    	// The first element alone decides which exporter handles the whole list.
    	Object obj = projectsToExport.get(0);
    	// no coordinate reference system is assigned
    	CoordinateReferenceSystem crs = null;
    	// When lines is true the region branch is skipped, so the element is written only if it is
    	// a WorldLineHolder.
    	if (obj instanceof WorldRegionHolder 
    			&& ! lines) { 
        	WorldRegionToShapefile exporter = new WorldRegionToShapefile();
    		return WorldRegionToShapefile.exportToShapefile(this, projectsToExport, id, crs);
    	}
    	else if (obj instanceof WorldLineHolder) {
        	WorldLineToShapeFile exporter = new WorldLineToShapeFile();
    		return WorldLineToShapeFile.exportToShapefile(this, projectsToExport, id, crs);
    	}
    	// Lists whose first element is neither type export nothing and count as a failure.
    	return false;
    }
    
    /**
     * Assumes the frame has a WatershedConfigMode registered; the cast and the getAlignment call
     * depend on it.
     */
    private StreamAlignmentIfc getStreamAlignment() {
    	WatershedConfigMode wcMode = (WatershedConfigMode) ClientApp.frame().getModeByClass(
    	        WatershedConfigMode.class);
    	return wcMode.getAlignment();
    }
    
    /**
     * Both callers pass a null coordinate reference system.
     */
    private boolean saveWorldPoints(WorldPointHolder ccpDl, String path, CoordinateReferenceSystem crs) {

    	WorldPointToShapefile exporter = new WorldPointToShapefile();
		Identifier id = new Identifier(path);
        RmiFileManager fm = (RmiFileManager)
        	ClientApp.app().getFileManager().getRemote();
		Identifier fileId = null;
		try {
			fileId = fm.openFile(UserId.getUserId(), id);
			if (fileId == null) 
				fileId = fm.newFile(UserId.getUserId(), id);
		} catch (RemoteException re) {
			System.out.println("saveWorldPoints:error opening file "+path+" Exception:"+re);
			return false;
		}
    	// Unlike exportProjects, this passes the identifier returned by openFile or newFile.
    	return exporter.exportToShapefile(this, ccpDl, fileId, crs);
    }
    
    protected void setSizeAndLocation() {
    	pack();
    	setLocationRelativeTo(getParent());
    }
    
    /**
     * Returns null and installs nothing when col is outside the table's columns.
     */
    public RmiFileChooserField setFileChooserEditor(
            final RmaJTable table, 
            int col, 
    		RMAFilenameFilter filter) {

        TableColumnModel tcm = table.getColumnModel();
        if(col >= tcm.getColumnCount() || col < 0) return null;
        TableColumn tc = table.getColumnModel().getColumn(col);
        if(tc == null) return null;

        RmiFileChooserField df = new RmiFileChooserField() {
        	// The title names the selected row's project type, or is null when no row is selected.
        	public String getChooserTitle() {
        		int row = _exportTable.getSelectedRow();
        		if(row == -1) return null;
        		String projType = (String)_exportTable.getValueAt(row, 1);
        		return "Export " + projType + " to";
        	}
        }
        ;
        df.setSaving();
        Vector v = new Vector(1);
        v.add(filter);
        df.setFilters(v);
        df.addMouseListener(table);

        RmaCellEditor dcf = new RmaCellEditor(df);
        // Uses the table's click count, so the editor starts the same way as the other cells.
        dcf.setClickCountToStart(table.getClickCountToStart());
        tc.setCellEditor(dcf);

        if(table.getModel() instanceof RmaTableModelInterface) {
        	((RmaTableModelInterface)table.getModel()).setColumnClass(col, Number.class);
        }
        table.setHorizontalAlignment(SwingConstants.LEFT, col);
        return df;
    }
    
	/**
	 * Preselects the given condition; the table's editability follows the combo selection.
	 */
	public void fillForm (Condition condition) {
		_conditionCombo.setSelectedItem(condition);
	}

}
