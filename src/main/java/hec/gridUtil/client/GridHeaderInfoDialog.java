package hec.gridUtil.client;

import hec.client.ClientApp;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * Dialog for setting the type and units of grids.
 */
public class GridHeaderInfoDialog extends RmaJDialog 
{
    /**
     * Order matters: getDataType returns the position in this array, and index 2 (INST-VAL) is the
     * fallback when nothing is selected.
     */
    private static String[] TYPES = 
    {
       "PER-AVER",
       "PER-CUM",
       "INST-VAL",
       "INST-CUM",
       "FREQ"
    };

    /**
     * Lines up by position with ENGLISH_UNITS: index 0 is MM against IN, index 1 is M against FT,
     * and so on.
     */
    private static String[] SI_UNITS = 
    {
        "MM",
        "M",
        "DEG C",
        "DEGC-D",
        "%",
        "UNDEF",
        "MM/HR",
        "HR",
        "WATT/M2"
    };

   private static String[] ENGLISH_UNITS = 
   {
        "IN",
        "FT",
        "DEG F",
        "DEGF-D",
        "%",
        "UNDEF",
        "IN/HR",
        "HR",
        "LANG/MIN"
   };

   /**
    * Initial choices for the units combo. Because that combo is editable, units outside this list
    * can still be entered.
    */
   private static String[] ALL_UNITS = 
   {
        "MM",
        "IN",
        "M",
        "FT",
        "DEG F",
        "DEG C",
        "DEGC-D",
        "DEGF-D",
        "%",
        "UNDEF",
        "MM/HR",
        "IN/HR",
        "HR",
        "LANG/MIN",
        "WATT/M2"
    };    
    
    private RmaJComboBox _unitsCombo;
    private RmaJComboBox _typeCombo;
    private ButtonCmdPanel _cmdPanel;
    private boolean _canceled;
    
    private RmaListModel _siModel = new RmaListModel(false, SI_UNITS);
    private RmaListModel _englishModel = new RmaListModel(false, ENGLISH_UNITS);

    public GridHeaderInfoDialog(java.awt.Dialog owner, boolean modal)
    {
        this(owner, modal, "Grid");
    }


    public GridHeaderInfoDialog(java.awt.Dialog owner, boolean modal, String name)
    {
        super(owner, modal);
        buildControls(name);
    }
    
    /**
     * Initialize the controls.
     */
    protected void buildControls(String name)
    {
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Set Header Info");

        // units label
        JLabel label = new JLabel(name + " Units:");
  
        // set label mnemonic
        label.setDisplayedMnemonic('U');
        
        // create and set label constraints for layout
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.insets(5,5,0,5);
                
        // add units label to panel
        getContentPane().add(label, c);
        
        // Editable, so getUnits may return text the user typed rather than one of ALL_UNITS.
        _unitsCombo = new RmaJComboBox(ALL_UNITS);
        _unitsCombo.setEditable(true);

        // create and set combo box constraints for layout
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(5,5,0,5);
            
        // add units combo box to panel
        getContentPane().add(_unitsCombo, c);
 
        // type label
        label = new JLabel(name + " Type:");
  
        // set label mnemonic
        label.setDisplayedMnemonic('T');
        
        // create and set label constraints for layout
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.insets(5,5,0,5);
                
        // add type label to panel
        getContentPane().add(label, c);

        _typeCombo = new RmaJComboBox(TYPES);

        // create and set combo box constraints for layout
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(5,5,0,5);
            
        // add type combo box to panel
        getContentPane().add(_typeCombo, c);
        
        // button panel
        _cmdPanel = new ButtonCmdPanel(12);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(5,5,0,5);
        
        getContentPane().add(_cmdPanel, c);

        _cmdPanel.addCmdPanelListener(new GridHeaderCmdPanelListener(this));

        // Pack once every row is added, so the dialog has its final size before it is positioned.
        pack();
        setLocation();
    }
    
    /**
     * Hook for updating the unit combo box for the given unit system.
     * Does nothing here.
     * @param unitSystem the workspace unit system
     */
    public void updateUnitCombo(int unitSystem)
    {
    }
    
    
    /**
     * Fill the form with the specified type index and units.
     */
    public void fillForm(int type, String units)
    {
        // A negative index selects index 1 (PER-CUM), not the INST-VAL fallback that getDataType
        // uses.
        if(type < 0)
        {
            _typeCombo.setSelectedIndex(1);
        }
        else
        {
            _typeCombo.setSelectedIndex(type);
        }

        // fill set the units
        if(units != null)
        {
            // Null units leave the current units selection unchanged.
            _unitsCombo.setSelectedItem(units);
        }
    }

    /**
     * Fill the forms with the specified units and type.
     */
    public void fillForm(String type, String units)
    {
        if(type != null)
        {
            _typeCombo.setSelectedItem(type);
        }
        else
        {
            // Clearing the selection makes getDataType and getDataTypeString fall back to
            // INST-VAL.
            _typeCombo.setSelectedIndex(-1);
        }

        // fill set the units
        if(units != null)
        {
            _unitsCombo.setSelectedItem(units);
        }
    }

    
	/**
	 * Check to see if the dialog was canceled.
	 * @return true if canceled
	 */
	public boolean wasCanceled()
	{
		return _canceled;
	}

    public String getUnits()
    {
        // Returns null when nothing is selected. It can be any typed text, since the combo is
        // editable.
        return (String) _unitsCombo.getSelectedItem();
    }

    public int getDataType()
    {
        int ndx = _typeCombo.getSelectedIndex();
        // -1 means no selection, and it maps to index 2, TYPES[2] = "INST-VAL".
        if(ndx < 0)
        {
            // default to INST-VAL
            return(2);
        }
        
        return(ndx);
    }

    public String getDataTypeString()
    {
        String type = (String) _typeCombo.getSelectedItem();
        if(type == null)
        {
            // default to INST-VAL
            type = TYPES[2];
        }
        return (type);
    }

    
  /**
   * Override setVisible method so we can update the unitsCombo
   */
  public void setVisible(boolean val)
  {
    // The unit system is read on every show, so a workspace change takes effect the next time the
    // dialog opens. Subclasses supply the combo update.
    if (val)
    {
       // update the unit combo box with the correct model.
       updateUnitCombo(ClientApp.app().Workspace().getUnitSystem());
    }

    super.setVisible(val);
  }

  /**
   * Set the canceled flag of the dialog.
   */
  static boolean setCanceled(GridHeaderInfoDialog dialog, boolean canceled)
  {
    // Returns the value it was given, so a caller can set the flag and pass the result on in one
    // expression.
    dialog._canceled = canceled;
    return canceled;
  }
}
