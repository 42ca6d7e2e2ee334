/*
 * Lets the user rename a release allocation set and change its description through a modal
 * RenameDlg. The dialog starts with the set's current name and description. On confirm, it writes
 * both values back into the set and then notifies every registered listener with that set. The set
 * named "Default Allocation Set" gets the action disabled at construction.
 */
package hec.rss.client.releaseAllocation;

import hec.gui.RenameDlg;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class RenameReleaseAllocationAction extends AbstractAction
{
	ReleaseAllocationSet mReleaseAllocationSet;
	Window mParent = null;
	List<RenameReleaseAllocationAction$RenameAllocationSetListener> mListeners = new ArrayList<RenameReleaseAllocationAction$RenameAllocationSetListener>();
	
	public RenameReleaseAllocationAction(Window parent, ReleaseAllocationSet ras)
	{
		super("Rename Allocation Set");
		mParent = parent;
		mReleaseAllocationSet = ras;
		// The name is checked only once, here, so renaming a set to the default name later does
		// not disable this action.
		if(mReleaseAllocationSet!=null && "Default Allocation Set".equals(mReleaseAllocationSet.getName()))
		{
			this.setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		RenameDlg dlg;
		// The parent must be a Dialog or a Frame. Any other Window type fails the Frame cast,
		// while a null parent passes the cast.
		if(mParent instanceof Dialog)
		{
			dlg = new RenameDlg((Dialog)mParent, true);
		}
		else
		{
			dlg = new RenameDlg((Frame)mParent, true);
		}
		dlg.setName(mReleaseAllocationSet.getName());
		dlg.setDescription(mReleaseAllocationSet.getDescription());
		dlg.setVisible(true);
		// On cancel, the method returns before touching the set, so no listener is called.
		if(dlg.getCanceled())
		{
			return;
		}
		
		String name = dlg.getName();
		String description = dlg.getDescription();
		// The name is stored exactly as the dialog returns it, with no trimming or empty check in
		// this method.
		mReleaseAllocationSet.setName(name);
		mReleaseAllocationSet.setDescription(description);
		for(RenameReleaseAllocationAction$RenameAllocationSetListener listener:mListeners)
		{
			listener.releaseAllocationSetRenamed(mReleaseAllocationSet);
		}
	}

	public void addRenameAllocationSetListener(RenameReleaseAllocationAction$RenameAllocationSetListener listener)
	{
		// Null listeners are silently ignored, so the notify loop never meets a null.
		if(listener != null)
		{
			mListeners.add(listener);
		}
	}
}
