package hec.gridUtil.client;

import hec.gridUtil.model.GridSetOperationData;
import hec.heclib.util.HecTime;
import hec.io.Identifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public abstract class GridSetDialog extends RmaJDialog
{
    static
    {
	    // Runs once when the class loads, before any dialog or its field initializers.
	    RmaJTextField.removeAWTEnterKeyCompatibility();
    }

    private boolean _enterRegistered;
    private boolean _escapeRegistered;
    
    /**
     * OutputPanel receives this dialog during field initialization, before the constructor body
     * has run.
     */
    protected OutputPanel outputPanel = new OutputPanel(this);
    protected TimeSeriesOptionsPanel timeWindowPanel = TimeSeriesOptionsPanel.getOptionsPanel();

    protected Vector _idList = null;
    protected JButton okButton = new JButton("OK");
    protected JButton cancelButton = new JButton("Cancel");

    private boolean _packed = false;
    protected FocusListener _buttonFL;
   
    private JComponent _firstFocusComponent = null;

    /** 
     * Component Resizing Data Member
     */
    boolean fComponentsAdjusted = false;

    public GridSetDialog(Frame owner, boolean modal)
    {
        super(owner, modal);

        // Both keystrokes are registered to fire on key release (the third getKeyStroke argument
        // is true).
        registerEnterKey(true);
        registerEscapeKey(true);

        // set the default button.
        this.getRootPane().setDefaultButton(okButton);
        
        // create a focus listener that is added to the dialog's buttons
        _buttonFL = new DefaultButtonFocusListener(this);

        // Cancel does not trigger input verification, so the dialog can be cancelled while a field
        // holds invalid input.
        if(RMAIO.getJavaVersion() >= 2)
            cancelButton.setVerifyInputWhenFocusTarget(false);
    }
    
    
    /**
     * Registers or unregisters the Escape key handler of the dialog.
     *
     * @param val Boolean flag
     */
    protected void registerEscapeKey(boolean val)
    {
        // add appropriate key listener
        if(val && !_escapeRegistered)
        {
            // register escape
            this.getRootPane().registerKeyboardAction(new EscapeKeyActionListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            // The flag stops a second registration of the same keystroke.
            _escapeRegistered = true;
        }
        else if(!val)
        {
            // unregister escape.
            this.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true));
            // Unregistering runs whenever val is false, even if nothing was registered.
            _escapeRegistered = false;
        }
    }

    /**
     * Registers or unregisters the ENTER key handler of the dialog.
     *
     * @param val Boolean
     */
    protected void registerEnterKey(boolean val)
    {
        // Same guard as registerEscapeKey: registration happens at most once until it is
        // unregistered.
        if(val && !_enterRegistered)
        {
            // register enter
            getRootPane().registerKeyboardAction(new EnterKeyActionListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

            _enterRegistered = true;
        }
        else if(!val)
        {
            // unregister enter
            getRootPane().unregisterKeyboardAction(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));

            _enterRegistered = false;
        }
    }

    public void setLocation()
    {
        // set the position of the dialog centered over this Window's parent
        java.awt.Rectangle pRect = getParent().getBounds();
        java.awt.Rectangle rect = getBounds();
        int x = pRect.x + (pRect.width - rect.width) / 2;
        if(x < 10) x = 10;
        int y = pRect.y + (pRect.height - rect.height) / 2;
        if(y < 10) y = 10;
        setLocation(x, y);
    }

    /**
     * Fill the operation data from the dialog controls.
     * @param data the operation data to fill
     */
    protected void getData(GridSetOperationData data)
    {
        // Put the data in the data object from the dialog
        if(timeWindowPanel.isAbsolute())
        {
            // Only one time mode is carried. The fields of the other mode are set to null.
            data.absStartTime = timeWindowPanel.getStartTime();
            data.absEndTime = timeWindowPanel.getEndTime();
            data.relStartTime = null;
            data.isAbsoluteTime = true;
        }
        else
        {
            data.absStartTime = null;
            data.absEndTime = null;
            data.relStartTime = timeWindowPanel.getRelStartTime();
            data.isAbsoluteTime = false;
        }
        
        data.dssFile = outputPanel.getDssFile();
        data.createOutputGridSet = outputPanel.getCreateGridSet();
        if(data.createOutputGridSet)
        {
            // When no grid set is created, outputGridSet keeps whatever value data already held.
            data.outputGridSet = outputPanel.getGridSetName();
        }
        data.pathNames = outputPanel.getPathNames();
        data.units = outputPanel.getDataUnits();
        data.dataType = outputPanel.getDataType();
        data.useCWMSFilename = outputPanel.isCWMSFilename();
    }
    
    /**
     * Validates the dialog and gets its data; nothing is written.
     */
    public void createPropFile()
    {
        if(!isValidData())
            return;

        GridSetOperationData propFile = getData();
        if(propFile == null)
            return;            
    }
    
    public abstract GridSetOperationData getData();
    
    /**
     * Base class verification, override in derived class
     * @return boolean
     */
    protected abstract boolean isValidData();
    
    /**
     * Check if a grid set exists in the currently open maps.
     * @param gridSetName the name to check if it exists
     * @return boolean
     */
    public boolean gridSetExists(String gridSetName)
    {
        // A null or empty list gives false. Names are compared exactly and case-sensitively, and
        // every element must be an Identifier.
        if(_idList != null && _idList.size() >= 1)
        {
            for (int i = 0; i < _idList.size(); i++)
            {
              Identifier mapIdent = (Identifier) _idList.elementAt(i);

              if (mapIdent.getName().equals(gridSetName))
                return true;
            }         
            return false;
        }
        else
            return false;
    } 

    /**
     * Take in a vector of map identifiers. Used to check the new grid set name to prevent adding
     * a map with the same name.
     */
    public void setMaps(Vector ident)
    {
       // Keeps the caller's vector itself, so later changes to it are seen by gridSetExists.
       _idList = ident;
    }

	public Vector getMaps()
	{
		return (_idList);
	}
	

    /**
     * Get the output grid set name
     * @return String
     */
    public String getOutputGridSetName()
    {
        return outputPanel.getGridSetName();
    }
    
    /**
     * Get the DSS file name
     */
    public String getOutputDssFile()
    {
        return outputPanel.getDssFile();
    }
    
    /**
     * Get the output path names
     */
    public String[] getOutputPathNames()
    {
        return outputPanel.getPathNames();
    }
    
    /**
     * Get the start time from the time dialog
     */
    public HecTime getStartTime()
    {
        return timeWindowPanel.getStartTime();   
    }

    
    /**
     * Get the end time from the time dialog
     */
    public HecTime getEndTime()
    {
        return timeWindowPanel.getEndTime();    
    }
        
    /**
	 * Adjust the size and component locations for the insets the first time the peer is created.
	 */
    public void addNotify()
    {
        // The size is read before super.addNotify creates the peer and its insets. It then grows
        // by the insets, e.g. 300x200 with insets left 4, right 4, top 24, bottom 4 becomes
        // 308x228.
        Dimension size = getSize();
        super.addNotify();
    
        // The adjustment and the button search run only on the first addNotify.
        if(fComponentsAdjusted)
           return;
    
        // Adjust components according to insets
        setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
    
        Component components[] = getContentPane().getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Point point = components[i].getLocation();
            point.translate(getInsets().left, getInsets().top);
            components[i].setLocation(point);
        }
        fComponentsAdjusted = true;
        // Buttons are collected once, after the peer exists. Buttons added later get no focus
        // listener.
        findButtons();
    }
    
    
    /**
	 * Handle the Enter Key
	 */
	protected void enterPressed()
	{
		// Fires whichever default button is current; the constructor sets okButton.
		JButton button = this.getRootPane().getDefaultButton();
		if (button != null)
		{
			button.doClick();
		}
	}


	/**
	 * Handle the Escape Key
	 */
	public void escapePressed()
	{
		cancelButton.doClick();
	}


	/**
	 * Packs the dialog the first time it is shown.
	 */
	public void setVisible(boolean val)
	{
    // Packs only on the first show, so later shows keep the size the user left.
    if(val && !_packed)
    {
          _packed = true;
          pack();

		// set the focus to the first component after pack was called.
		if (_firstFocusComponent != null)
		{
			// Queued on the event thread so it runs after pack and the show below.
			SwingUtilities.invokeLater(new FirstFocusRequester(this));
		}
    }
    super.setVisible(val);
  }


	/**
	 * Set the first focused component. This is commonly called after the buildControls method.
	 * @param comp the component to set the initial focus to.
	 */
	protected void setFirstFocusComponent(JComponent comp)
	{
		_firstFocusComponent = comp;
	}


	/**
	 * Get collection of all buttons on dialog and register focus listener.
	 */
	protected void findButtons()
	{
		Vector buts = new Vector();
		// Searches the whole dialog tree, not only the content pane.
		Container contentPanel = this;
        
		getComps(buts, contentPanel);
        
		for(int i = 0; i < buts.size(); i++)
			((JButton)buts.elementAt(i)).addFocusListener(_buttonFL);
	}
    
        
	/**
	 * Collect all buttons contained in a container, recursively.
	 * @param cx the vector the buttons are added to
	 * @param co the container to search
	 */
	protected void getComps(Vector cx, Container co)
	{
		Component com[] = co.getComponents();
        
		for(int i = 0; i < com.length; i++)
		{
			// JButton is itself a Container, so testing it first keeps the search from descending
			// into buttons.
			if(com[i] instanceof JButton)
				cx.addElement(com[i]);
			else
				if(com[i] instanceof Container)
					getComps(cx, (Container)com[i]);
		}
	}

	/**
	 * Get the first focused component of a dialog.
	 */
	static JComponent getFirstFocusComponent(GridSetDialog dialog)
	{
		return dialog._firstFocusComponent;
	}
}
