/*
 * Edits a stepped allocation as a table with one column per child controller of the selected node,
 * plus a units combo. populateFromNode rebuilds the table model and unit choices for each node and
 * loads a stored type-2 allocation into the columns. getReleaseAllocation reads each column
 * top-down into a value list keyed by that child's controller index. Columns are tied to children
 * by position, so the table must have been built from the node that AllocationPanel holds as
 * current.
 */
package hec.rss.client;

import hec.model.IntToDoubleArrayContainer;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.Function;
import hec.rss.model.OpController;
import hec.rss.model.ReleaseAllocation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.list.RmaListModel;
import rma.swing.table.RmaCellRenderer;
import rma.swing.table.RmaTableModel;
import rma.util.DoubleVector;
import rma.util.RMAIO;

// Panel for configuring a stepped allocation where each of the
// elements contain a table of settings and the selection of this 
// type gives access to these tables where increasingly higher
// releases take into account the settings contained within the
// earlier elements.
class SteppedPanel extends JPanel {
	
	private RmaJTable _outletTable;
	
	private RmaJComboBox _unitsCombo;
	
	final AllocationPanel allocationPanel;
	
	SteppedPanel(AllocationPanel allocationPanel) {
		super(new GridBagLayout());
	  this.allocationPanel = allocationPanel;
		
		buildControls();
	}
	
	protected void buildControls() {
    JLabel label = new JLabel("Table Units");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.insets(5, 5,0,5);
    add(label, gbc);

    //Add units combobox
    _unitsCombo = new RmaJComboBox(new RmaListModel(false));
    _unitsCombo.setModifiable(true);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    add(_unitsCombo, gbc);
		_outletTable = new SteppedOutletTable(this, this);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
    add(_outletTable.getScrollPane(), gbc);

  }
	
	/**
	 * When disabled, the table carries the tooltip saying the default set can't be edited;
	 * enabling clears it.
	 */
	public void setDisabled(Boolean isEnabled) {
    
    _outletTable.setAllColumnsEnabled(isEnabled);
    if(!isEnabled) {
      _outletTable.setToolTipText(
          ReleaseAllocationPanel.getDisabledDefaultAllocationTooltip() );
    } else {
      _outletTable.setToolTipText("");
    }
    _unitsCombo.setEnabled(isEnabled);
	  
	}
	
	void populateFromNode(OpControllerTreeNode node) {
		
  	if( node == null) {
  		// A null node gets a one-column table with no rows, and the units combo keeps its previous
  		// entries.
  		_outletTable.setModel(new RmaTableModel(new String[] {" "}, 0, new boolean[] {false}, null));
  		return;
  	}

		RmaListModel lm = new RmaListModel(false);
    lm.addElement("% Release Capacity");
		String[] columns = new String[node.getChildCount()];
		boolean[] withNames = new boolean[columns.length];
		// Gate opening units are offered only if every child's release function is an
		// AdjustableFlow with multiple gate settings. With no children the flag stays true and
		// both units are listed.
		boolean allGateTypes = true;
		for( int i = 0; i < columns.length; i++) {
			Function func = ((OpControllerTreeNode)node.getChildAt(i)).getController().getReleaseElement().getFunction();
			if(func instanceof AdjustableFlow) {
				allGateTypes &= ((AdjustableFlow)func).hasMultipleGateSettings();		
			} else {
				allGateTypes = false;
			}
			columns[i] = ((OpControllerTreeNode)node.getChildAt(i)).getController().toString();
			withNames[i] = true;
		}
		if(allGateTypes) {
      lm.addElement("% Gate Opening");
		}									
    _unitsCombo.setModel(lm);
		_outletTable.setModel(new SteppedTableModel(this, columns, 4, withNames, null));
		_outletTable.setDoubleCellEditor();
		// Row 0 is closed to editing but is still filled when loading and read when saving.
		_outletTable.setRowEnabled(false, 0);
		// With more than three outlets, columns keep their width and the table scrolls sideways
		// instead of squeezing them.
		if(columns.length > 3) {
			_outletTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
			_outletTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);	
		}
  	
		// 2 is the stepped allocation type
		ReleaseAllocation ra = node.getReleaseAllocation();
		// Each stored entry fills the column whose child has a matching controller index, with
		// value r going to row r. Entries with no matching child are skipped.
		if(ra!=null && 2 == ra.getAllocationType()) {
		    _unitsCombo.setSelectedItem(ra.getReleaseUnitsString());
			List allocList = ra.getAllocationList();
			for(int i = 0; i < allocList.size(); i++) {
			    Object o = allocList.get(i);
			    if(o instanceof IntToDoubleArrayContainer) {
			    	IntToDoubleArrayContainer itoc = (IntToDoubleArrayContainer) o;
			    	int index = itoc.intValue;
			    	//Set value in column
					for(int c = 0; c < columns.length; c++) {
						if(index == ((OpController)((DefaultMutableTreeNode)node.getChildAt(c)).getUserObject()).getIndex()) {
							DoubleVector vals = itoc.doubleVector;
							for(int r = 0; r < vals.size(); r++) {
								_outletTable.setValueAt(String.valueOf(vals.get(r)), r, c);
							}
						  	
					  	  	break;
						}
					}
			    }
			 }
			
		} 
  	//Set table cell renderer for each column
  	int columnCount = _outletTable.getColumnCount();
  	
  	// Every column gets a renderer tied to this node's release allocation set.
  	for(int i = 0; i < columnCount; i++) {
  	  TableColumn tc = _outletTable.getColumnModel().getColumn(i);
  	  tc.setCellRenderer(new ReleaseCellRenderer(allocationPanel.releasePanel, node.getReleaseAllocationSet(), new RmaCellRenderer()));
  	}
		
	}

  /**
   * Returns null when no node is current. Column c is paired with child c of the current node, so
   * the children's count and order must match the columns built for that node.
   */
  public ReleaseAllocation getReleaseAllocation() {
    OpControllerTreeNode currentNode = AllocationPanel.getCurrentNode(allocationPanel);
    if(currentNode == null) {
      return null;
    }
    // Commits an open cell edit so that it is included.
    _outletTable.commitEdit(true);
    ReleaseAllocation ra = new ReleaseAllocation(2);
    
    String units = (String) _unitsCombo.getSelectedItem();
    ra.setReleaseUnits(units);
    for(int c = 0; c < _outletTable.getColumnCount(); c++) {
      DefaultMutableTreeNode currentChild = (DefaultMutableTreeNode)currentNode.getChildAt(c);
      OpController uo =  (OpController) currentChild.getUserObject();
      IntToDoubleArrayContainer itoc = new IntToDoubleArrayContainer(uo.getIndex());
      for(int r = 0; r < _outletTable.getRowCount(); r++) {
        Object val = _outletTable.getValueAt(r, c);
        // A column stops at its first null or empty cell, and later cells are ignored. For
        // example, "10", "20", "", "40" yields [10.0, 20.0].
        if(val==null || "".equals(val)) {
          break;
        }
        itoc.doubleVector.add(RMAIO.parseDouble(val));
      }
      ra.addReleaseElement(itoc);
    }
    return ra;

   }


}
