/*
 * Dialog for editing the reservoir system operations (ReservoirSysOp) held by an RssSystem, with a
 * combo box to pick one, a description field, a panel for balance sets and zones, and a plot
 * button. The caller sets the system with setSystem and then calls initDlg, which fills the combo
 * box and loads the first op through fillForm. fillForm puts a clone of the op in
 * _currentResSysOp, so all edits go to that working copy until saveForm adds it to the system (new
 * ops) or merges it with the stored op found by name, then links its reservoir elements back to
 * the op. Menu items, command buttons and window closing all go through the modified flag and a
 * save-or-discard prompt before data is saved or the dialog is hidden.
 */
package hec.rss.client;

import hec.client.OperationSetNameJDialog;
import hec.rss.client.jfx.ReservoirLayoutPlotDialog;
import hec.rss.client.jfx.ReservoirLayoutPlotDialog.ResPlotMode;
import hec.rss.model.ResSystemOpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;
import hec.rss.model.RssSystem;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaImage;
import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaNavigationPanel;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAIO;

public class ReservoirSystemJDialog extends RmaJDialog
													implements ActionListener, ItemListener,ChangeListener, Observer, ButtonCmdPanelListener
{
    /**
     * Returned unchanged by getUnits.
     */
    String units = "";
	/**
	 * System whose ops are listed; initDlg refuses to run while this is null, and it is used to
	 * look up, add, rename and delete ops and to resolve reservoir elements by ID.
	 */
	RssSystem _system = null;
/**
* Establish one on-screen reference to the resevoirSysOp
*/
    ReservoirSysOp _currentResSysOp = null;
    
/**
* Keep track of a new resSysOp create so the system and data entry form can be saved
* as working changes until they are applied or committed.
*/
	boolean _newSysOp = false;
    /**
     * Cleared by fillForm and saveForm; revertUpdatedReservoirs removes each element listed here
     * from the working copy.
     */
    Vector _updatedReservoirs = new Vector();

    /**
     * Set by editResSystem when it replaces the working copy's reservoir list, and reset on fill
     * and save; revertUpdatedReservoirs does nothing unless it is set.
     */
    boolean _updatedResvoirsInSystem = false;
    /**
     * While true, itemStateChanged returns at once, so a combo box rebuild in initDlg or saveForm
     * does not run onResSystemSelected and its save prompt.
     */
    boolean _ignoreChanges = false;

	JPanel jPanel_Name = new JPanel();
	/**
	 * Receives the System Balance and System Zones menu events directly, and its own modified
	 * state counts toward isModified.
	 */
	JResSysSysOpsPanel _systemOperationsPanel = new JResSysSysOpsPanel();
	RmaJButton _systemBalancePlotButton = new RmaJButton("Show System Balance Plot");
	JLabel _resSystemLabel = new JLabel("Reservoir System");

	JLabel _descLabel = new JLabel("Description");
    RmaJComboBox _resSystemComboBox = new RmaJComboBox();
    RmaJDescriptionField _descField = new RmaJDescriptionField();
	/**
	 * Its events reach buttonCmdActionPerformed, which acts on the event ID.
	 */
	ButtonCmdPanel _buttonCmdPanel = new ButtonCmdPanel( 14 );



  /**
   * JMenuBar
   */
  JMenuBar jMenuBar_ResSys = new JMenuBar();

  //File->Items
  JMenu jMenu_ResSystem = new JMenu("Reservoir System");
  JMenuItem jMenuItem_NewResSys = new JMenuItem("New...",'n');
  JMenuItem jMenuItem_EditResSys = new JMenuItem("Edit...",'e');
  JMenuItem jMenuItem_RenameResSys = new JMenuItem("Rename...",'r');
  JMenuItem jMenuItem_DeleteResSys = new JMenuItem("Delete...",'v');

  JMenuItem jMenuItem_Close = new JMenuItem("Close",'c');

	//Operations
	JMenu jMenu_SysOperations = new JMenu("System Balance");
	JMenuItem jMenuItem_NewSysOps = new JMenuItem("New...", 'n');
	JMenuItem jMenuItem_RenameSysOps = new JMenuItem("Rename...",'r');
	JMenuItem jMenuItem_DeleteSysOps = new JMenuItem("Delete...",'d');

	//Zones
	JMenu jMenu_Zone = new JMenu("System Zones");
	JMenuItem jMenuItem_NewZone = new JMenuItem("New...",'n');
	JMenuItem jMenuItem_DeleteZone = new JMenuItem("Delete...",'d');

  /**
   * Creates the reservoir system editor dialog.
   */
  public ReservoirSystemJDialog(Frame frame,boolean modal)
  {
    super(frame, modal );

    // Default title; the constructor that takes a title replaces it afterward.
    setTitle("Reservoir System Editor - watershed");
	loadIcon();
    bindPlotButton();
    setSize(800, 600);
    setDefaultSize(800, 600);
    setMinimumSize(new Dimension(800,600));

    setLocation();
    getContentPane().setLayout(new GridBagLayout());
    // Stays hidden until the caller shows it, normally after setSystem and initDlg.
    setVisible(false);

	// The panel is given this dialog as its parent before its controls are created.
	_systemOperationsPanel.setParent(this);
	jPanel_Name.setLayout(new GridBagLayout());
	_buttonCmdPanel.setApplyAlwaysOn( false );
  // Button 8 starts disabled; setModified turns it on and off together with button 2 as the data
  // changes.
  _buttonCmdPanel.setButtonEnable( 8, false );


    Insets insDefault = new Insets(5,5, 0, 5);
    Insets plotInsets = new Insets(5,10, 10, 10);
	getContentPane().add(jPanel_Name, new RmaGridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insDefault, 0, 0));

	// Stays off until setPlotButtonEnabled(true); clearForm turns it off again on every reload.
	_systemBalancePlotButton.setEnabled( false );
    _systemOperationsPanel.createControls();
    getContentPane().add(_systemOperationsPanel, new RmaGridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insDefault, 0, 0));
    getContentPane().add(_systemBalancePlotButton, new RmaGridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, plotInsets, 0, 0));
    getContentPane().add(_buttonCmdPanel, new RmaGridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, plotInsets, 0, 0));

	//Add Panel that holds the form navigation buttons
	RmaNavigationPanel formNavPanel = new RmaNavigationPanel();
	formNavPanel.fillForm(_resSystemComboBox);


    jPanel_Name.add(_resSystemLabel, new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, insDefault, 0, 0));
    jPanel_Name.add(_descLabel, new RmaGridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, insDefault, 0, 0));
    jPanel_Name.add(_resSystemComboBox, new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,4, 0, 35), 0, 0));

    jPanel_Name.add(formNavPanel, new RmaGridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, insDefault, 0, 0));
    jPanel_Name.add(new JPanel(), new RmaGridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insDefault, 0, 0));

    jPanel_Name.add(_descField, new RmaGridBagConstraints(1, 1, 3, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,4, 0, 5), 0, -3));
    _descLabel.setLabelFor(_descField);

    _descField.setLineWrap(true);
    _descField.setWrapStyleWord(true);

    // buildMenus also disables the menus, so nothing can act before an op is loaded.
    buildMenus();

    addWindowListener(new WindowCloseListener(this));
    // fillForm, initDlg and saveForm take this listener off and put it back around setting the
    // selection from code.
    _resSystemComboBox.addItemListener(this);
    _buttonCmdPanel.addCmdPanelListener(this);

	jMenuItem_NewResSys.addActionListener(this);
	jMenuItem_EditResSys.addActionListener(this);
	jMenuItem_RenameResSys.addActionListener(this);
	jMenuItem_DeleteResSys.addActionListener(this);
	jMenuItem_Close.addActionListener(this);

	//System Operation Actions
	jMenuItem_NewSysOps.addActionListener(_systemOperationsPanel);
	jMenuItem_RenameSysOps.addActionListener(_systemOperationsPanel);
	jMenuItem_DeleteSysOps.addActionListener(_systemOperationsPanel);

	//Zone Actions
	jMenuItem_NewZone.addActionListener(_systemOperationsPanel);
	jMenuItem_DeleteZone.addActionListener(_systemOperationsPanel);



	//Set the keyboard mnemonic Names
	_resSystemLabel.setDisplayedMnemonic('y');
	_resSystemLabel.setLabelFor(_resSystemComboBox);

	_descLabel.setDisplayedMnemonic('D');
	_descLabel.setLabelFor(_descField);

	jMenu_ResSystem.setMnemonic('R');
	jMenuItem_EditResSys.setMnemonic('E');

	jMenu_SysOperations.setMnemonic('S');
	jMenu_Zone.setMnemonic('Z');


    // setVisible removes the Enter registration again each time the dialog is shown.
    registerEnterKey( true );
    registerEscapeKey( true );
  }

  /*
   * Adds the necessary Menus to the JMenuBar
   */
   private void buildMenus()
   {
		//Disable all menu actions
		setSystemActionsEnabled(false);
		// Nothing in this class enables the zone menu again; initDlg and fillForm enable the
		// system actions and the balance menu once an op exists.
		setBalanceMenuEnabled(false);
		setZoneMenuEnabled(false);
		setBalanceActionsEnabled(false);

		//Add the menus to the main menu bar
		jMenuBar_ResSys.add(jMenu_ResSystem);
		jMenuBar_ResSys.add(jMenu_SysOperations);
		jMenuBar_ResSys.add(jMenu_Zone);

        /**
         *Add the items to the menus
         */
        //File menu items
		jMenu_ResSystem.add( jMenuItem_NewResSys );


		jMenu_ResSystem.add( jMenuItem_EditResSys );
		jMenu_ResSystem.add( jMenuItem_RenameResSys );
		jMenu_ResSystem.add( jMenuItem_DeleteResSys );

		jMenu_ResSystem.addSeparator();

		jMenu_ResSystem.add(jMenuItem_Close);

		//System Operation menu items
		jMenu_SysOperations.add(jMenuItem_NewSysOps);
		jMenu_SysOperations.add(jMenuItem_RenameSysOps);
		jMenu_SysOperations.add(jMenuItem_DeleteSysOps);
		// These strings become the command of the ActionEvent that the panel's listener receives,
		// which tells the items apart since they share one listener.
		jMenuItem_NewSysOps.setActionCommand( "NewOperationsSet" );
		jMenuItem_DeleteSysOps.setActionCommand( "DeleteOperationSet" );
		jMenuItem_RenameSysOps.setActionCommand( "RenameOperationSet" );

		//Zone menu items
		jMenu_Zone.add(jMenuItem_NewZone);
		jMenu_Zone.add(jMenuItem_DeleteZone);
		jMenuItem_NewZone.setActionCommand( "NewZone" );
		jMenuItem_DeleteZone.setActionCommand( "RemoveZone" );


		setJMenuBar( jMenuBar_ResSys );
	}

	/**
	 *	Changes the icon image of the frame
	 */
	private void loadIcon()
	{
		//--Change icon image
		Image img = RmaImage.loadURLImage( this, "Images/rss.gif" );
		// If the image cannot be loaded, the default window icon is kept.
		if( img != null )
		{
			setIconImage( img );
            // This is a static call on RmaJFrame, so it sets the default for that class, not just
            // for this dialog.
            RmaJFrame.setDefaultIconImage(img);
		}
	}

	private void bindPlotButton()
	{
		_systemBalancePlotButton.addActionListener(this::onPlotClicked);
	}

	public ReservoirSystemJDialog(Frame frame,String title,boolean modal){

		this(frame,modal);
		setTitle(title);

	}


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (visible)
        {
            // Undoes the Enter registration made in the constructor and clears any default button
            // every time the dialog becomes visible.
            registerEnterKey( false );
            getRootPane().setDefaultButton( null );
        }
    }

	public void setSystem(RssSystem system)
	{
		_system = system;
	}

    public RssSystem getSystem()
    {
        return _system;
    }

    public void setZoneMenuEnabled(boolean TorF)
    {
		jMenu_Zone.setEnabled(TorF);
    }

    public void setZoneActionsEnabled(boolean TorF)
    {
		jMenuItem_DeleteZone.setEnabled(TorF);
    }

    public void setBalanceActionsEnabled(boolean TorF)
    {
        jMenuItem_RenameSysOps.setEnabled(TorF);
		jMenuItem_DeleteSysOps.setEnabled(TorF);
	}

	public void setPlotButtonEnabled(boolean TorF)
	{
		_systemBalancePlotButton.setEnabled( TorF );
	}

	public void setBalanceMenuEnabled(boolean TorF)
	{
		jMenu_SysOperations.setEnabled(TorF);
	}

	/**
	 * Also disables the combo box, description field and operations panel, so with no op loaded
	 * the user can neither pick nor type.
	 */
	public void setSystemActionsEnabled(boolean TorF)
	{
		jMenuItem_DeleteResSys.setEnabled(TorF);
		jMenuItem_EditResSys.setEnabled(TorF);
		jMenuItem_RenameResSys.setEnabled(TorF);
		_descField.setEnabled(TorF);
		_resSystemComboBox.setEnabled(TorF);
		_systemOperationsPanel.setEnabled(TorF);
	}

	public String getUnits()
	{
		return units;
	}

    @Override
    public boolean isModified()
    {
        // The form counts as changed if either the operations panel or the base dialog reports a
        // change.
        if (_systemOperationsPanel.isModified() || super.isModified())
        {
            return true;
        }
        return false;
    }

	@Override
	public void actionPerformed( ActionEvent e )
	{
		/**
		 * Reservoir System Actions
		 */
		if( e.getSource() == jMenuItem_NewResSys )
		{
			createResSystem();
		}
		else if( e.getSource() == jMenuItem_EditResSys )
		{
			editResSystem();
		}
		else if( e.getSource() == jMenuItem_RenameResSys )
		{
			renameResSystem();
		}
		else if( e.getSource() == jMenuItem_DeleteResSys )
		{
			deleteResSystem();
		}
		else if( e.getSource() == jMenuItem_Close )
		{
			closeWithPrompt();
		}
	}

	private ResSystemOpSet getSelectedSysOp()
	{
		return _systemOperationsPanel.getSelectedSystemBalance();
	}

    @Override
    public void buttonCmdActionPerformed(ActionEvent e)
    {
        // Event ID 8 saves and closes, ID 4 prompts and closes, and ID 2 saves without closing;
        // other IDs are ignored.
        if( e.getID() == 8)
        {
            saveAndClose();
        }
        else if (e.getID() == 4)
        {
            saveOrDiscardAndClose();
        }
        else if (e.getID() == 2)
        {
            applyForm();
        }
    }

	protected void displaySystemStoragePlot(){
		// Needs both a current op and a selected balance set; the plot button is the only caller,
		// and clearForm disables it each time the form is reloaded.
		ResSystemOpSet systemOpSet = getSelectedSysOp();
        StringBuilder sb = new StringBuilder();
        sb.append("Reservoir System Plot - ");
        // With user name "Upper" and set name "Base" the title becomes "Reservoir System Plot -
        // Upper: Base".
        sb.append(_currentResSysOp.getUserName());
        sb.append(": ");
        sb.append(systemOpSet.getName());

		// The plot is created with a new JFrame as its owner and placed relative to this dialog.
		ReservoirLayoutPlotDialog newPlotDlg = new ReservoirLayoutPlotDialog(new JFrame(),sb.toString(), ResPlotMode.RES_ONLY_1YEAR);

		newPlotDlg.setSystemBalance(systemOpSet);
		newPlotDlg.fillPanel(_currentResSysOp);
		newPlotDlg.setSize(1000,600);
        newPlotDlg.setLocationRelativeTo(this);
        newPlotDlg.setVisible(true);
	}

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if(_ignoreChanges) return;
        // A change of selection fires DESELECTED for the old item and SELECTED for the new one;
        // only SELECTED is handled, so each change is handled once.
        if(e.getStateChange() == ItemEvent.DESELECTED) return;

        if (e.getSource() == _resSystemComboBox)
        {
            onResSystemSelected();
        }
    }

    @Override
    public void stateChanged( ChangeEvent e )
    {
        //Do not reset the modified flag if the dialog is not being shown
		if( !isVisible() )	return;
	}

	public void fillForm( ReservoirSysOp _data )
	{
        // The form is always cleared first, so a null op leaves it empty with the system actions
        // and balance menu disabled.
        clearForm();

        if (_data == null)
        {
            setBalanceMenuEnabled(false);
            setSystemActionsEnabled(false);
            _currentResSysOp = null;
            return;
        }
        else
        {
            setBalanceMenuEnabled(true);
            setSystemActionsEnabled(true);
        }
        //Create a data copy of the current
        _currentResSysOp = (ReservoirSysOp)_data.clone();

        // The listener is taken off so that setting the selection here does not call
        // onResSystemSelected and fillForm again.
        _resSystemComboBox.removeItemListener(this);
        // The combo box selects the op that was passed in, while the form edits the clone in
        // _currentResSysOp.
        _resSystemComboBox.setSelectedItem(_data);
        _resSystemComboBox.addItemListener(this);
        _descField.setText(_currentResSysOp.getDescription());
        // The panel gets the clone, so its edits change only the working copy until saveForm.
        _systemOperationsPanel.setData(_currentResSysOp);
        _systemOperationsPanel.fillPanel();
        
        _updatedResvoirsInSystem = false;
        _updatedReservoirs.clear();

		// Loading ends unmodified, so filling the form is never taken as a user change.
		setModified( false );
	}

	@Override
	public void clearForm()
	{
		super.clearForm();
		_descField.setText("");
		_systemOperationsPanel.clearBalanceComboBox();
		_systemOperationsPanel.clearPanel();

		// The plot button and the rename and delete balance items stay off until they are enabled
		// again through the public setters.
		setPlotButtonEnabled(false);
		setBalanceActionsEnabled(false);
	}

	public boolean initDlg()
	{
        // Stays set for the whole rebuild, so adding items and selecting the first one cannot fire
        // onResSystemSelected.
        _ignoreChanges = true;
        if (_system == null)
		{
			RMAIO.postError(this, "Invalid Reservoir System");
			return false;
		}

		clearForm();

        // The combo box is rebuilt from the system's op list every time, so it matches the system
        // after deletes and reloads.
        _resSystemComboBox.removeAllItems();

        ReservoirSysOp[] opList = _system.getReservoirSysOps();
        _resSystemComboBox.removeItemListener(this);
		for (int i = 0; i < opList.length; i++)
		{
			_resSystemComboBox.addItem(opList[i]);
		}

        // With three ops the first is selected and loaded; with none, all three menus are disabled
        // and the form stays empty.
        if (opList.length > 0)
        {
            _resSystemComboBox.setSelectedItem(opList[0]);
            setBalanceMenuEnabled(true);
            setSystemActionsEnabled(true);
            fillForm(opList[0]);
        }
        else
        {
            setSystemActionsEnabled(false);
            setBalanceMenuEnabled(false);
            setZoneMenuEnabled(false);
        }

        _resSystemComboBox.addItemListener(this);
        _ignoreChanges = false;
		return true;
	}

	public boolean saveForm()
  {
    // Validation failure reports an error and returns false before any data is changed.
    if( !validateComponents( getContentPane() ) )
    {
        RMAIO.postError(this, "Invalid Data on Form");
        return false;
    }

    // With no op loaded there is nothing to save, and the call counts as a success.
    if (_currentResSysOp == null)
    {
        return true;
    }

    _currentResSysOp.setDescription(_descField.getText());

	//Save the ResSys
	boolean saved = true;

	//Save the system operation components
	saved &= _systemOperationsPanel.savePanel();

	if( saved )
	{
		/**
		 * If no errors the ResSys is now considered a NON NEW ressys
		 */
		setModified( false );
        
        // A new op joins the system as a clone, so the form keeps editing its own copy and the
        // stored op changes only on the next save.
        if(_newSysOp)
        {
            ReservoirSysOp dataCopy =(ReservoirSysOp) _currentResSysOp.clone();
            _system.addReservoirSysOp(dataCopy);
            _newSysOp = false;
            linkReservoirsToOp(dataCopy);

            //Tells the jCombo box to populate and have the new reservoir selected
            _ignoreChanges = true;
            // The combo box is refilled from the system so it holds the stored op instead of the
            // unsaved one added by createNewSysOp; fillForm then loads a fresh clone of it.
            _resSystemComboBox.removeAllItems();
            ReservoirSysOp[] opList = _system.getReservoirSysOps();
            _resSystemComboBox.removeItemListener(this);
            for (int i = 0; i < opList.length; i++)
            {
                _resSystemComboBox.addItem(opList[i]);
            }
            _resSystemComboBox.setSelectedItem( dataCopy );
			fillForm(dataCopy);
            _resSystemComboBox.addItemListener(this);
            _ignoreChanges = false;
        }
        else
        {
            // The stored op is found by the working copy's internal name, and the method returns
            // false if no op matches.
            ReservoirSysOp existingSysOp = _system.getReservoirSysOp(_currentResSysOp.getName());
            if (existingSysOp == null) return false;
            existingSysOp.copyInto(_currentResSysOp);
            // relink the op to the system, could be a new zone/resevoir or change in selected resevoir
            linkReservoirsToOp(existingSysOp);
        }
    }
	// Reservoir change tracking is reset after every save that gets past validation with an op
	// loaded, even when the panel save fails.
	_updatedResvoirsInSystem = false;
	_updatedReservoirs.clear();

	return saved;
	}

	private void linkReservoirsToOp(ReservoirSysOp sysOp)
	{
        if (_system == null)
        {
            return;
        }

		// link each reservoir element of the op back to the op
        int[] resList = sysOp.getReservoirIDs();
        for (int i = 0; i < resList.length; i++)
        {
            ReservoirElement resElem = (ReservoirElement)_system.getElement(resList[i]);
            if (resElem != null)
            {
                resElem.setReservoirSysOp(sysOp);
            }

        }
        // The system is marked modified even when the op has no reservoirs.
        _system.setModified(true);
	}




    /**
     * Respond to observable
     */
    @Override
    public void update(Observable o, Object arg)
    {
    }

	public void reservoirSystemChanged(){
		_systemOperationsPanel.fillPanel();
	}

    /**
    * Refers to the user clicking the 'X' button
    */
    void checkSaveOnClose()
    {
        // A result of 0 saves and a result of 1 reverts reservoir edits; in every case the dialog
        // is then hidden, even if the save failed.
        if (isModified())
        {
			int result = RMAIO.postYesNoWarning( this, "Data Has Changed! Save before closing?" );
			if( result == 0 )
            {
                saveForm();
            }
			else if( result == 1 )
			{
				revertUpdatedReservoirs();
			}
        }
        setVisible(false);
    }

    private void saveAndClose()
    {
        // A failed save keeps the dialog open so the user can correct the form.
        if(!saveForm())
        {
            return;
        }

        setVisible( false );
        dispose();
    }

    private void saveOrDiscardAndClose()
    {
        boolean retCode = true;
        if (isModified())
        {
			// Cancel keeps the dialog open; Yes saves and stays open if the save fails; No reverts
			// reservoir edits, clears the form and selects the first entry.
			int result = RMAIO.postYesNoCancelWarning( this, "Data Has Changed! Save before closing?" );
			//If Cancel return
            if (result == JOptionPane.CANCEL_OPTION) return;

            //If Yes then save before closing
            if (result == JOptionPane.YES_OPTION)
            {
                retCode = saveForm();
            }
            else if (result == JOptionPane.NO_OPTION)
            {
                revertUpdatedReservoirs();
                clearForm();

                setModified(false);
                _resSystemComboBox.setSelectedIndex(0);
            }
		}

        if (!retCode)
        {
            return;
        }

        setVisible(false);
        dispose();
    }

    private void applyForm()
    {
        // Saves without closing; the result is not checked, because saveForm reports validation
        // errors itself.
        saveForm();
    }

	private void createResSystem()
	{
		// Pending edits are saved or reverted first, because createNewSysOp clears the form and
		// replaces the selection.
		checkModified();

		// A new system needs at least two reservoirs that are not already in an op.
		if (!hasAvailableReservoirs())
		{
			javax.swing.JOptionPane.showMessageDialog(this,
				"At least 2 reservoirs must be available (not assigned to an existing Reservoir System) to establish a new Reservoir System.",
				"Not Enough Reservoirs Available",
				javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		NewReservoirSystemDialog newResSysDlg = new NewReservoirSystemDialog(this,true,_system);
        newResSysDlg.setSize(new Dimension(450,350));
        newResSysDlg.setLocationRelativeTo(this);
        // Results are read after setVisible returns; a cancel leaves the dialog and system
        // unchanged.
        newResSysDlg.setVisible(true);
        if (newResSysDlg.isCanceled())
        {
            return;
        }

        // Get the selected reservoirs and create new system.
        String name = newResSysDlg.getName();
        String description = newResSysDlg.getDescription();
        java.util.List<ReservoirElement> assignedReservoirs = newResSysDlg.getAssignedReservoirs();
        createNewSysOp(name, description, assignedReservoirs);
        // Marking the form modified turns on buttons 2 and 8 so that the new op can be saved.
        setModified(true);
	}

    private void createNewSysOp(String name, String description, java.util.List<ReservoirElement> assignedReservoirs)
    {
        _system.loadReservoirSysOps(false);
        ReservoirSysOp newResSystemOp = new ReservoirSysOp();
        newResSystemOp.setUserName(name);
        // The display name is kept as entered, while the internal name used for lookups is built
        // from it by the system.
        newResSystemOp.setName( _system.createReservoirSysOpName( name ) );
        newResSystemOp.setDescription(description);
        newResSystemOp.setIndex(_system.getNextResSysOpId());

        assignedReservoirs.forEach((res)->{
            addElementToOp(newResSystemOp, res);
    });

        newResSystemOp.setRssSystem(_system);
		clearForm();
        // The op is added only to the combo box; it joins the system later in saveForm.
        _resSystemComboBox.addItem(newResSystemOp);

        _resSystemComboBox.getItemCount();
		// When the selection changes, itemStateChanged passes the op through onResSystemSelected
		// to fillForm, which loads a clone of it.
		_resSystemComboBox.setSelectedItem( newResSystemOp );
        // saveForm adds the working copy to the system only while this is set, then clears it.
        _newSysOp = true;
    }

    private boolean hasAvailableReservoirs()
    {
        // Starts from every reservoir element in the system and removes each one that an existing
        // op already holds.
        Vector allReservoirs = _system.getElementVectorByClass(ReservoirElement.class);
        final List tempReservoirs = new ArrayList();

        //Build Vector that contains ONLY free(not linked) Reservoirs that can be assigned to a resevoir system
        ReservoirSysOp[] opList = _system.getReservoirSysOps();
        for (int i = 0; i < opList.length; ++i)
        {
            opList[i].getReservoirList().forEach((res)->{
                removeElement(allReservoirs, res);
            });
        }

        //Collect the free resevoirs
        tempReservoirs.addAll(allReservoirs);

        // For example, five reservoirs with two ops holding two each leave one free, so a new
        // system is refused.
        if(allReservoirs.size() < 2){
            return false;
        }

		return true;
    }

	private void renameResSystem()
	{
		if( _currentResSysOp == null ) return;
		if( _system == null )	return;

		OperationSetNameJDialog nameDlg = new OperationSetNameJDialog( this, "Rename Reservoir System", true );
        nameDlg.setNameFieldDocument(new DssPathnamePartDocument());
        nameDlg.removeFileComponents();
        nameDlg.setName( _currentResSysOp.getUserName() );
        nameDlg.setDescription( _currentResSysOp.getDescription() );
		nameDlg.setVisible( true );
		if( nameDlg.getCanceled() )	return;

		//Rename the resSys
		_system.renameReservoirSysOp( _currentResSysOp.getName(), nameDlg.getName() );
		// Repaints so the combo box redraws the renamed entry.
		_resSystemComboBox.repaint();

		//Mark ResSys for saving
        boolean desc = !_descField.getText().equals( nameDlg.getDescription() ) || !nameDlg.getName().equals( _currentResSysOp.getUserName() );
        _descField.setText(nameDlg.getDescription());
        _currentResSysOp.setDescription(nameDlg.getDescription());
        // The working copy gets the same internal name the system derives for the new display
        // name, so saveForm can still find the stored op.
        _currentResSysOp.setName( _system.createReservoirSysOpName( nameDlg.getName() ));
        _currentResSysOp.setUserName(nameDlg.getName());
        

		if (desc) setModified( desc );
	}

	private void editResSystem()
	{
		if( _currentResSysOp == null ) return;
		if( _system == null ) return;

		NewReservoirSystemDialog editResSysDlg = new NewReservoirSystemDialog( this, true,_system );
		editResSysDlg.setSize(new Dimension(450,350));
		editResSysDlg.setLocationRelativeTo( this );
		// The edit dialog is preloaded with the current op, and its results are read only if it
		// was not cancelled.
		editResSysDlg.editReservoir( _currentResSysOp );
		editResSysDlg.setVisible( true );
		if( editResSysDlg.isCanceled() ) return;

		boolean changed = false;
		// get the description from dlg, if changed set boolean
		String newDesc = editResSysDlg.getDescription();
		if( !_currentResSysOp.getDescription().equals( newDesc ) )
		{
			_currentResSysOp.setDescription( newDesc );
			changed = true;
		}

		// get all the assigned reservoirs from dlg, if changed set boolean
		java.util.List<ReservoirElement> newResList = editResSysDlg.getAssignedReservoirs();


		// The lists are compared in order, so the same reservoirs in a new order still count as a
		// change and rebuild the list.
		if( !compareReservoirLists( _currentResSysOp.getReservoirList(), newResList ) )
		{
 		    _currentResSysOp.clearReservoirs();
            newResList.forEach(this::addReservoirToCurrent);
            _updatedResvoirsInSystem = true;

			changed = true;
		}
		if( changed )
		{
		    // Refills the operations panel so it shows the new reservoir list and description.
		    reservoirSystemChanged();
			setModified( true );
		}
	}


	/**
	 * @param list1	Reservoir list from the current resSysOp or the original resSysOp
	 * @param list2	Reservoir list from the edit or copy of a resSysOp
	 * @return A boolean indicating if all the items in both list are the same
	 */
	public boolean compareReservoirLists( java.util.List<ReservoirElement> list1, java.util.List<ReservoirElement> list2 )
	{
		// if existingList is null return false
		if( list1 == null && list2 != null ) return false;
		//Check if the number of elements in each list are NOT THE SAME
		if( list1.size() != list2.size() ) return false;

        // Compares positionally by project ID, so lists with IDs [1,2] and [2,1] are reported as
        // different.
        for (int i = 0; i < list1.size(); i++)
        {
            ReservoirElement existing = list1.get(i);
            ReservoirElement newRes = list2.get(i);
            if (existing.getReservoirProjectId() != newRes.getReservoirProjectId()) return false;
        }

		//If you make it this far, lists are the same
		return true;
	}

	private void deleteResSystem()
	{
		if (_currentResSysOp == null)
		{
			JOptionPane.showMessageDialog(this, "No Reservoir System Operation available to delete", "Delete Reservoir System Operation",JOptionPane.ERROR_MESSAGE);
			return;
		}

		int result = JOptionPane.showConfirmDialog(this, "Delete Reservoir System Operation - " + _currentResSysOp.getUserName(),"Delete Reservoir System Operation", JOptionPane.YES_NO_OPTION);
		if( result == JOptionPane.YES_OPTION )
		{
			// Deletes the op selected in the combo box, which after initDlg or saveForm is the
			// system's stored op rather than the form's clone.
			ReservoirSysOp sysOp = (ReservoirSysOp) _resSystemComboBox.getSelectedItem();
			_system.deleteReservoirSysOp(sysOp);
			_system.setModified( true );
			// clear _currentResSysOp and reinitialize the form to have another one selected
			_currentResSysOp = null;
			// initDlg rebuilds the combo box and loads the first remaining op, or empties the form
			// if none remain.
			initDlg();
		}
	}

	private void printSelected()
	{
		System.out.println( "-- print selected --" );
	}

    private void closeWithPrompt()
    {
        boolean retCode = true;
        // Same prompt as saveOrDiscardAndClose, but No only reverts reservoir edits, and the
        // dialog is hidden without being disposed.
        if (isModified() )
        {
            int result = RMAIO.postYesNoCancelWarning( this, "Data Has Changed! Save before closing?" );
			if( result == JOptionPane.CANCEL_OPTION ) return;

			if( result == JOptionPane.YES_OPTION )
            {
                retCode = saveForm();
            }
			else if( result == JOptionPane.NO_OPTION )
			{
				revertUpdatedReservoirs();
			}
        }

        if (!retCode)
        {
            return;
        }

        setVisible(false);
    }

	private void undoSelected()
	{
		System.out.println( "-- undo selected --" );
	}

    private void onResSystemSelected()
    {   
		// Edits to the op being left are saved or reverted before the new selection is loaded.
		checkModified();
		ReservoirSysOp sysOp = (ReservoirSysOp) _resSystemComboBox.getSelectedItem();
		// A null selection is ignored, as is one that is the same object as the working copy.
		if(sysOp == null || sysOp == _currentResSysOp) return;
        fillForm(sysOp);
    }

    @Override
    public void setModified(boolean modified)
    {
        super.setModified(modified);
      // Buttons 2 and 8, which buttonCmdActionPerformed handles as apply and save-and-close, are
      // enabled only while there are unsaved changes.
      _buttonCmdPanel.setButtonEnable( 2, modified );
      _buttonCmdPanel.setButtonEnable( 8, modified );
    }

	public void checkModified(){
		if (isModified()){
			// A result of 0 saves and 1 reverts reservoir edits; any other result leaves the edits
			// pending.
			int result = RMAIO.postYesNoWarning(this, "Items have changed! Would you like to Save?");
			if(result == 0){
				saveForm();
			}
            else if(result == 1)
            {
                revertUpdatedReservoirs();
            }
		}
	}

    private void revertUpdatedReservoirs()
    {
        // Only has work to do after editResSystem replaced the reservoir list; it removes each
        // tracked element from the working copy.
        if (!_updatedResvoirsInSystem) return;
        ReservoirElement tempElement;

        for (int xIndex=0; xIndex <_updatedReservoirs.size(); xIndex++){
            tempElement = (ReservoirElement) _updatedReservoirs.get(xIndex);
            _currentResSysOp.removeReservoir(tempElement);
        }
    }
    public static void main(String[] args){
    try{
      // A look-and-feel failure is printed and ignored, and the dialog opens with the default
      // look.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception ex)
    {
      System.out.println(ex.getMessage());
    }

    // Opens with no system set, so the menus remain disabled as buildMenus left them.
    ReservoirSystemJDialog dialog = new ReservoirSystemJDialog(null,false);
    dialog.setVisible(true);
  }

  private void addReservoirToCurrent(ReservoirElement reservoirElement)
  {
        _currentResSysOp.addReservoir(reservoirElement);
  }

  private static void removeElement(Vector list, ReservoirElement reservoirElement)
  {
      // Vector.remove(Object) removes only the first element equal to the reservoir and does
      // nothing if none matches.
      list.remove(reservoirElement);
  }

    private static void addElementToOp(ReservoirSysOp opSet, ReservoirElement res)
    {
        opSet.addReservoir(res);
    }

    private void onPlotClicked (ActionEvent e)
    {
        displaySystemStoragePlot();
    }
}
