/*
 * A dialog that lists the alternative's input variables, other than rating curves and the variable
 * being edited, so the user can choose one as a dependency. buildTable fills the table and, in the
 * same order, a list of short names; OK stores the selected row's short name for getVariableName.
 * Remove sets the removed flag, while Cancel or closing the window sets the canceled flag. After
 * the dialog closes the caller reads isCanceled, isRemoved and getVariableName to learn the
 * result.
 */
package hec.rss.plugins.montecarlo.client;

import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Dialog used to select a variable dependency.
 */
public class MCVariableDependencySelectionDialog extends RmaJDialog
		implements ButtonCmdPanelListener {
	private static final long serialVersionUID = -2884788396368151839L;
	private RmaJTable _variableTable;
	/**
	 * Its buttons report their actions through buttonCmdActionPerformed, registered in
	 * buildControls.
	 */
	private ButtonCmdPanel cmdPanel = new ButtonCmdPanel(2060);
	/**
	 * Set after Cancel, window close, or OK with no row selected.
	 */
	private boolean _canceled;
	/**
	 * Set only by a successful OK; it stays null otherwise.
	 */
	private String _paramEqualString;
    private boolean _remove = false;
    /**
     * Short names indexed by table row, so the selected row index picks the matching name.
     */
    private List<String> _variableNameList = new ArrayList<String>();
    /**
     * creates the dialog
     * @param parent
     * @param modal
     * @param data
     * @param row
     */
	public MCVariableDependencySelectionDialog(Dialog parent, boolean modal,MCAltPluginData data, Vector<String> row ) {
		super(parent, modal);
		buildControls(data,row);
		
	}

	private void buildControls( MCAltPluginData data, Vector<String> row  ) {
		buildTable( data, row );

		setSize(350, 280);
		setTitle("Variable Dependency");
		
		getContentPane().setLayout(new GridBagLayout());

		// The table spans as many grid rows as it has data rows and the buttons go one row below
		// that; with 4 variables the table covers gridy 0 to 3 and the buttons sit at gridy 5.
		RmaGridBagConstraints constraints = new RmaGridBagConstraints(
				0, 0, 1,_variableTable.getModel().getRowCount() , 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
		_variableTable.setCellRenderer();
		getContentPane().add(_variableTable.getScrollPane(), constraints);

		RmaGridBagConstraints constraints1 = new RmaGridBagConstraints(
				0, _variableTable.getModel().getRowCount() + 1, 3, 1, 1, 0, GridBagConstraints.SOUTHWEST,//bottom
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

		getContentPane().add(cmdPanel,constraints1);
		
		setPrintLocations(true);
		cmdPanel.addCmdPanelListener(this);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		setLocation();
		
	}
	/**
	 * creates the table
	 * @param data
	 * @param variableRow
	 */
	private void buildTable(MCAltPluginData data, Vector<String> variableRow ) {
		_variableTable = new RmaJTable(this, new String[]{"Type", "Location", "Parameter"});
		_variableTable.setColumnSelectionAllowed(false);
	    _variableTable.setCellSelectionEnabled(false);
	    _variableTable.setRowSelectionAllowed(true);
	    
		// turn off multiple selection
	    _variableTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		
		// prohibit editing of rows or cells ... edititng is not allowed.
	    _variableTable.setAddRemoveEnabled(false);
	    _variableTable.clearSelection();
		_variableTable.setNumRows(0);
		_variableTable.deleteCells();
	    
		List<MCInputVariableImpl> variableList = data.getInputVariables();
		for(int i = 0; i < variableList.size(); i++){
			Vector row = new Vector();
			row.add(variableList.get(i).getVariableName());
				row.add(variableList.get(i).getLocation());
				row.add(variableList.get(i).getParameter());
			// Rating curve variables are never offered as dependencies.
			if(!row.get(0).equals("Rating Curve")){
				// A variable is skipped only when type, location and parameter all equal the
				// edited row, so variableRow must hold at least three entries in that order.
				if(!row.get(0).equals(variableRow.get(0))|| !row.get(1).equals(variableRow.get(1))|| !row.get(2).equals(variableRow.get(2))){
					_variableTable.appendRow(row);
					_variableNameList.add(variableList.get(i).getShortName());
					_variableTable.setRowEnabled( false,_variableTable.getRowCount() - 1 ); 
				}
			}
		}
		
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent event) {
		// Routes the event ID to the OK, Remove or Cancel handler; any other ID is ignored.
		if (event.getID() == 8) {
			cmdOK_Action();
		} else if (event.getID() == 2048) {
		    cmdRemove_Action();
		} else if (event.getID() == 4) {
			cmdCancel_Action();
		} 
		
		
	}

	public void cmdOK_Action() {
		// Without a selected row OK ends like Cancel: the dialog closes with _canceled set and no
		// variable name stored.
		if (!saveForm()) {
			this._canceled = true;
			this.dispose();
			return;
		}
		this._canceled = false;
		// The dialog is marked modified only on a successful OK.
		setModified( true );
		setVisible( false );
		this.dispose();
	}
	
	public void cmdRemove_Action( ) {
	    // Leaves _canceled untouched, so after Remove alone isCanceled still returns false and
	    // isRemoved is what tells the two outcomes apart.
	    setRemoved( true );
	    dispose();
	}

	private boolean saveForm() {
		// An empty name means no row is selected.
		if (getCurrentVariableName().equals("")) {
			return false;
		}
		_paramEqualString = getCurrentVariableName();
		return true;
	}

	String getCurrentVariableName() {
		// Returns the short name paired with the selected row, or "" when no row is selected and
		// the index is -1.
		if (_variableTable.getSelectedRow() >= 0 && _variableTable.getSelectedRow()  <= _variableTable.getNumRows())
			{return _variableNameList.get( _variableTable.getSelectedRow() );}
		else return "";
	}

	public void cmdCancel_Action() {
		_canceled = true;
		setVisible(false);
		this.dispose();

	}
	class SymWindow extends WindowAdapter {

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == MCVariableDependencySelectionDialog.this)
				WindowClosing(event);
		}

		/**
		 * Closing the window counts as Cancel.
		 */
		void WindowClosing(WindowEvent event) {
			MCVariableDependencySelectionDialog.this.dispose();
			MCVariableDependencySelectionDialog.this._canceled = true;
		}
	}

	public boolean isCanceled() {
		return _canceled;
	}

	public String getVariableName() {
		return _paramEqualString;
	}
	
    public boolean isRemoved( ) {
        return _remove;
    }
    public void setRemoved( boolean remove ) {
        _remove = remove;
    }
}
