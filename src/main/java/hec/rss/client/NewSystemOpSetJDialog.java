/*
 * Builds a named system operation set by choosing one operation set for each reservoir of a
 * reservoir system. The base name dialog supplies the name field and buttons; createControls adds
 * a description field and a two-column table, and moves the buttons below that table. setData
 * fills one table row per reservoir, and editData additionally fills in and locks an existing
 * set's name and description. On OK the name and description are captured, and getNewOperationSet
 * then asks the ReservoirSysOp to create the set from them and from the chosen table cells.
 */
package hec.rss.client;

import hec.gui.NameDialog;
import hec.rss.model.OpSet;
import hec.rss.model.ResSystemOpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJTable;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAIO;

/**
 *
 * This class accepts reservoir elements and a reservoir system
 * operation and produces a new system operation set.
 * 
 */
public class NewSystemOpSetJDialog extends NameDialog
{
    RmaJTable reservoirJTable;
    RmaJDescriptionField _descriptionFld;
    boolean _controlsCreated = false;
    /**
     * Reservoir rows and their owning system are stored by setData; getNewOperationSet relies on
     * _resSysOp being set.
     */
    ReservoirElement[] _resElem = null;
    ReservoirSysOp _resSysOp = null;
    
    public NewSystemOpSetJDialog(Frame owner, boolean modal)
    {
        super(owner, "New System Operation Set", modal, 0);
    }
    
    public NewSystemOpSetJDialog(Dialog owner, boolean modal)
    {   
        super(owner, "New System Operation Set", modal, 0);
    }
    
    public NewSystemOpSetJDialog(Dialog owner, String title, boolean modal)
    {
        this(owner, modal);
        setTitle(title);
    }

    public NewSystemOpSetJDialog(Frame owner, String title, boolean modal)
    {
        this(owner, modal);
        setTitle(title);
    }




    public NewSystemOpSetJDialog(Frame owner)
    {
        this(owner, false);
    }
    
	public NewSystemOpSetJDialog(Dialog owner)
	{
		this(owner, false);
	}



	/**
	 * Creates input controls in the dialog
	 *
	 */
	@Override
	protected void createControls(int viewMode)
	{
		if (_controlsCreated)
		{
			return;
		}        
		super.createControls(viewMode);        
		// Sets the base name field's vertical weight to zero, so the table added below takes the
		// extra height instead.
		GridBagLayout gridbag = (GridBagLayout)getContentPane().getLayout();
		GridBagConstraints gbc = gridbag.getConstraints(_labelTxt);
		gbc.weighty = 0;
		gridbag.setConstraints(_labelTxt, gbc);        
		JLabel dscLbl = new JLabel("Description:");
		dscLbl.setDisplayedMnemonic('D');        
		gbc = new GridBagConstraints();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 1;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.insets = new Insets(5, 12, 0, 0);
		getContentPane().add(dscLbl, gbc2);        
		_descriptionFld = new RmaJDescriptionField();
		dscLbl.setLabelFor(_descriptionFld);
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = 1;
		gbc3.gridy = 1;
		gbc3.weightx = 1;
		gbc3.weighty = 0;
		gbc3.anchor = GridBagConstraints.NORTHWEST;
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(_descriptionFld, gbc3);
		// Swaps in a document that controls which text the name field accepts.
		setNameFieldDocument(new DssPathnamePartDocument());
        
		// Takes the base button panel out and re-adds it at grid row 5. This puts it below the
		// caption (row 3) and the table (row 4).
		getContentPane().remove(buttonPanel);
        
		reservoirJTable = new RmaJTable(this);
		
		reservoirJTable.setRowHeight(reservoirJTable.getRowHeight()+5);
		reservoirJTable.setEditable(false);
		reservoirJTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		JLabel statementLbl = new JLabel("Select Operation Sets");
		
		getContentPane().add(statementLbl,
				new RmaGridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        // The table gets vertical weight 1.5 and every other row gets 0, so only the table grows
        // when the dialog is resized.
        getContentPane().add(reservoirJTable.getScrollPane(),
				new RmaGridBagConstraints(0, 4, 2, 1, 1, 1.5, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(buttonPanel,
				new RmaGridBagConstraints(0, 5, 2, 1, 1, 0.0,
						GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
                
		_controlsCreated = true;
		setSize(300, 400);
		this.setMinimumSize(new Dimension(300, 400));
	}
    
    public NewSystemOpSetJDialog(String title)
    {
        this();
        setTitle(title);
        
    }
    
    public NewSystemOpSetJDialog()
    {
        this( (Frame)null);
    }

    /**
     * Handle the window closing event.
     * 
     * @param evt
     *            The window event.
     * 
     */
    void onWindowClosing(WindowEvent evt)
    {
        dispose();
        _isCanceled = true;
    }
    
    /**
     * A name that is blank after trimming returns silently and leaves the dialog open. Only input
     * that passes validateInput sets the label and description that getNewOperationSet reads
     * later.
     */
    protected void cmdOk_Action(ActionEvent ae)
    {
        // check the TextBoxes
        if (_labelTxt.getText().trim().length() == 0)
        {
            return;
        }
        if (!validateInput())
        {
            return;
        }
        _isCanceled = false;
        _label = _labelTxt.getText();
        _description = _descriptionFld.getText();
        setVisible(false);
        dispose();
    }
    
    private boolean validateInput()
    {
        if (_labelTxt.getText().equals(""))
        {
            RMAIO.postError(this, "Name cannot be blank");
            return false;
        }
        // Commit edit is set to true here so that the latest value the user
        // changed is committed to the model and not just left in the editor.
        reservoirJTable.commitEdit(true);
        for (int row = 0; row < reservoirJTable.getRowCount(); row++)
        {
            // Column 1 holds the chosen operation set; a null or blank value in any row rejects
            // the whole input.
            if (reservoirJTable.getCell(row, 1) == null || reservoirJTable.getCell(row, 1).toString().trim().equals(""))
            {
                RMAIO.postError(this,
                    "You must choose an Operation Set for all Reservoirs");
                return false;
            }
        }
        return true;
    }
    
    /**
     * Null arguments post an error and leave the table unchanged. Otherwise the table gets one row
     * per reservoir: column 0 shows the reservoir and is locked, and column 1 offers that
     * reservoir's operation sets. For example, three reservoirs give three rows.
     */
    public void setData(ReservoirElement[] resElem, ReservoirSysOp resSysOp )
    {
        int i;
        if( resElem == null || resSysOp == null)
        {
            RMAIO.postError(this,"Error Setting data for this dialog");
            return;
        }
        this._resElem = resElem;
        this._resSysOp = resSysOp;
        
        reservoirJTable.setNumColumns(2);
        String[] columnHeadings= {"Reservoir","Operation Set"};
        reservoirJTable.setColumnLabels(columnHeadings);
        reservoirJTable.setNumRows(resElem.length);
        
        for( i = 0; i<resElem.length; i++)
        {   
            
            Vector opSets = resElem[i].getReservoirOp().getOperationSets();
            reservoirJTable.setComboBoxRowEditor(i,1, opSets);
            reservoirJTable.setCellEnabled(true,i,1);
            reservoirJTable.setCellEnabled(false,i,0);
            
            // The first operation set is preselected; a reservoir with no operation sets keeps a
            // blank cell, which validateInput later rejects.
            if(opSets.size() > 0)
            {
                reservoirJTable.setCell(opSets.elementAt(0),i,1);
            }    
            
            reservoirJTable.setCell(resElem[i],i,0);
        }

        reservoirJTable.setEnabled(true);
        reservoirJTable.setEditable(true);
        reservoirJTable.getTableHeader();
        
    }
    
    /**
     * Calls setData first, then locks the existing set's name and description. The operation-set
     * cell is disabled for each reservoir that resSysOp.exists reports, and stays enabled for the
     * rest.
     */
    public void editData(ReservoirElement[] resElem, ReservoirSysOp resSysOp, ResSystemOpSet resSysOpSet )
    {
        setData(resElem, resSysOp);
        _labelTxt.setText(resSysOpSet.getName()); 
        _labelTxt.setEditable(false);
        _descriptionFld.setText(resSysOpSet.getDescription());
        _descriptionFld.setEditable(false);
        for(int i =0; i<resElem.length; i++)
        {
            boolean enable = resSysOp.exists(resElem[i]);
            reservoirJTable.setCellEnabled( !enable, i, 1);
        }
    }
    
    /**
     * Must be called after the dialog was accepted, because _label and _description are only
     * assigned in cmdOk_Action. Each row's column 1 value is cast to OpSet and added in row order.
     */
    public ResSystemOpSet getNewOperationSet()
    {
        
        ResSystemOpSet resSysOpSet = _resSysOp.createNewSystemOpSet(_label, _description);
                       
        for (int row = 0; row < reservoirJTable.getRowCount(); row++)
        {
            
            resSysOpSet.addReservoirOpSet( (OpSet)reservoirJTable.getCell(row, 1));
        }
        
        return resSysOpSet;
    }
}
