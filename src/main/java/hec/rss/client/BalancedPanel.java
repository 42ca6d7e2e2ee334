/*
 * Edits a balanced allocation as a two-column table, with one row per child controller of the
 * selected node and a numeric weight beside each. populateFromNode fills a default weight of 1.0
 * and then overwrites it from a stored type-1 allocation. getReleaseAllocation turns the rows back
 * into index-to-weight pairs.
 */
package hec.rss.client;

import hec.lang.NamedType;
import hec.model.IntToDoubleContainer;
import hec.rss.model.ReleaseAllocation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaCellRenderer;
import rma.util.RMAIO;

// Panel used to enter a balanced release allocation for a
// release location
class BalancedPanel extends JPanel {
  // Table for entering weights for each of the outlets below this node
  private RmaJTable _outletTable;
  
  final AllocationPanel allocationPanel;
  
  BalancedPanel(AllocationPanel allocationPanel) {
    super(new GridBagLayout());
    this.allocationPanel = allocationPanel;
    
    buildControls();
  }
  
  protected void buildControls() {
    // Column 0 holds the controller object and is read-only; column 1 takes doubles.
    _outletTable = new BalancedOutletTable(this, this, new String[]{" ", "Weight"});
    _outletTable.setColumnEnabled(false,0);
  	_outletTable.setDoubleCellEditor(1);
		GridBagConstraints gbc = new GridBagConstraints();
		// Allow outlet panel to take up most of panel space
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(5,5,0,5);
    add(_outletTable.getScrollPane(), gbc);

  }
  
  /**
   * Passes the flag straight to every column of the table.
   */
  public void setDisabled(Boolean isEnabled) {
    _outletTable.setAllColumnsEnabled(isEnabled);
  }


 

  void populateFromNode(OpControllerTreeNode node) {
    
  	// Rows are cleared first, so a null node leaves an empty table.
  	_outletTable.deleteCells();
  	if( node == null) {
  	  return;
    }
  	for( int i = 0; i < node.getChildCount(); i++) {
  		Vector tempOutlet = new Vector(2);
  		
  		tempOutlet.add(((OpControllerTreeNode)node.getChildAt(i)).getController());
  		// Default weight for any outlet not found in the stored allocation.
  		tempOutlet.add("1.0");
  		
      _outletTable.appendRow(tempOutlet);
    }
  	
  	// 1 is the balanced allocation type
  	ReleaseAllocation ra = node.getReleaseAllocation();
  	// Weights are matched to rows by controller index, and stored entries with no matching row are
  	// dropped. For example, entry (4, 0.25) puts "0.25" in the row whose controller index is 4.
  	if(ra!=null && 1 == ra.getAllocationType()) {
  	  List allocList = ra.getAllocationList();
  	  for(int i = 0; i < allocList.size(); i++) {
  	    Object o = allocList.get(i);
  	    if(o instanceof IntToDoubleContainer) {
  	      IntToDoubleContainer itoc = (IntToDoubleContainer) o;
  	      int index = itoc.intValue;
  	      double weight = itoc.doubleValue;
  	      //Set value in row
  	      for(int r = 0; r < _outletTable.getRowCount(); r++) {
  	        if(index == ((NamedType)_outletTable.getValueAt(r, 0)).getIndex()) {
  	          _outletTable.setValueAt(String.valueOf(weight), r, 1);
  	          break;
  	        }
  	      }
  	    }
  	  }
  	} 
  	int columnCount = _outletTable.getColumnCount();
  	
  	for(int i = 0; i < columnCount; i++) {
  	  TableColumn tc = _outletTable.getColumnModel().getColumn(i);
  	  node.getReleaseAllocationSet();
  	  ReleaseCellRenderer r = new ReleaseCellRenderer(allocationPanel.releasePanel, node.getReleaseAllocationSet(),  new RmaCellRenderer());
  	  tc.setCellRenderer(r);
  	}
  	
  }

  /**
   * Commits any open cell edit first so the typed value is read. Returns null if any row's first
   * cell isn't a NamedType; an empty table gives an empty type-1 allocation.
   */
  public ReleaseAllocation getReleaseAllocation() {
    _outletTable.commitEdit(true);
    ReleaseAllocation ra = new ReleaseAllocation(1);
    
    for(int i = 0; i < _outletTable.getRowCount(); i++) {
      Object hold = _outletTable.getValueAt(i, 0);
      if(!(hold instanceof NamedType)) {
        return null;
      }
        NamedType t = (NamedType) hold;
        String val = _outletTable.getValueAt(i, 1).toString();
        // The weight text is parsed with RMAIO.parseDouble, so a row with index 3 and "0.5"
        // becomes the pair (3, 0.5).
        IntToDoubleContainer itoc = new IntToDoubleContainer(t.getIndex(), RMAIO.parseDouble(val));
        ra.addReleaseElement(itoc);
      } 
    return ra;
  }
}
