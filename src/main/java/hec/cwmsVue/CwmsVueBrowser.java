/*
 * Turns the CWMS list selection dialog into a picker that hands the selected pathnames to an
 * IBrowseCallback. The constructor hides the add button, relabels the replace button and sets a
 * minimum width. update lets the parent handle each notification first. Then, on either the
 * replace or the add command, it passes the selection's pathname set to the callback and hides the
 * dialog when _closeOnReplace is set.
 */
package hec.cwmsVue;

import hec.dssgui.DataReferenceSet;
import hec.dataui.browser.IBrowseCallback;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;

import rma.util.RMAUtil;

public class CwmsVueBrowser extends hec.cwmsVue.CwmsListSelection 
{
	
	protected IBrowseCallback _parent;
	protected boolean _closeOnReplace = true;
	/**
	 * 
	 * @param target The IBrowseCallback that receives the selected pathnames
	 * through replacePathnames(java.util.Vector pathSet)
	 * @param title The title of the dialog to be displayed
	 * @param allowMultiSelection whether multiple selections are allowed
	 */
	public CwmsVueBrowser( IBrowseCallback target, String title, 
							 boolean allowMultiSelection)
	{
		// The short form uses selection mode 1, path selection mode 0 and no directory creation.
		this( target, title, 1, 
		0, false, allowMultiSelection );
	}

	protected hec.cwmsVue.plugins.regi.CwmsVueRegiProject initializeCwmsVueRegiProject()
	{
		return null;
	}
	public CwmsVueBrowser( IBrowseCallback target, String title, 
								 int selectionMode, 
								 int pathSelectionMode, boolean makeDir, 
								 boolean allowMultiSelection ) 
	{

		super( title, selectionMode, makeDir, allowMultiSelection);
		_parent = target;
		setPathSelectionMode(pathSelectionMode);
		
		// hide "Add Pathnames" button
		JButton jButton = (JButton) RMAUtil.findButtonFromText(JButton.class, 
            "Add Pathnames", this.getContentPane());
    	if (jButton != null) {
    		jButton.setVisible(false);
    	}
    	
    	
		// The search uses the parent's original label, so it has to happen before setText renames
		// the button.
		jButton = (JButton) RMAUtil.findButtonFromText(JButton.class, 
            "Replace Pathnames", this.getContentPane());
		if (jButton != null) {
			jButton.setText("Set Selected Identifiers");
		}
		
		// enforce a minimum width of 800
		setMinimumSize(new Dimension(800, (int) this.getMinimumSize().getHeight()));
	}

	public void setCloseOnReplace( boolean b )
	{
		_closeOnReplace = b;
	}
	
	public boolean getCloseOnReplace()
	{
		return _closeOnReplace;
	}

	public void update( Observable o, Object arg )
	{
		super.update( o, arg );
		// Only ActionEvent arguments are handled here; any other notification is left to the
		// parent's update.
		if ( arg instanceof ActionEvent )
		{
			ActionEvent e = (ActionEvent) arg;
			String ac = e.getActionCommand();		
			// Both "Replace Pathnames" and "Add Pathnames" hand the
			// selected pathnames to the callback
			if ( ac.compareTo("replacePathnames") == 0 )
			{
				DataReferenceSet selections = getSelectionList();
                // instanceof is false for a null callback, so nothing is sent and the dialog stays
                // open when no target was given.
                if (_parent instanceof IBrowseCallback) {
                    Vector pSet = selections.getPathnameSet();
    				( (IBrowseCallback) _parent).replacePathnames(pSet);
    				if (_closeOnReplace)
    					setVisible(false);
                }
			}
			else if ( ac.compareTo("addPathnames") == 0 )
			{
				DataReferenceSet selections = getSelectionList();
                if (_parent instanceof IBrowseCallback) {
                    Vector pSet = selections.getPathnameSet();
    				( (IBrowseCallback) _parent).replacePathnames(pSet);
    				if (_closeOnReplace)
    					setVisible(false);
                }
			}
		}
	}

}
