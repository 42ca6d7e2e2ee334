/*
 * Offers the op set's release allocation sets in a JOptionPane selection dialog and passes the
 * chosen set to every registered listener. The list shown is a sorted copy of the op set's sets,
 * with the default set appended last. Cancelling the dialog notifies no one.
 */
package hec.rss.client.releaseAllocation;

import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class UseExistingAllocationSetAction extends AbstractAction {
	
	private final OpSet mOpSet;
	private final Window mOwner;
	List<UseExistingAllocationSetAction$ExistingAllocationSetListener> mListeners = new ArrayList<UseExistingAllocationSetAction$ExistingAllocationSetListener>();

	public UseExistingAllocationSetAction(Window owner, OpSet opset)
	{
		super("Use Existing Allocation Set");
		mOpSet = opset;
		mOwner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		List allocSets = mOpSet.getReleaseAllocationSets();
		// Copying first lets the sort reorder only this local list, not the op set's own list.
		// Collections.sort requires the elements to be mutually Comparable.
		List foo = new ArrayList(allocSets);
		Collections.sort(foo);
		// The default set is added after sorting, so it always appears at the end whatever its
		// name.
		foo.add(mOpSet.getDefaultReleaseAllocationSet());
		
		ReleaseAllocationSet selectedRelArg = null;
		// Passing an options array makes JOptionPane offer a fixed choice, with no initial
		// selection. It returns null when the dialog is cancelled or closed.
		Object selectedObj = JOptionPane.showInputDialog(mOwner, "Use Existing Release Allocation Set", "Use Existing", JOptionPane.QUESTION_MESSAGE, null, foo.toArray(), null);
		if(selectedObj==null)
		{
			return; //canceled dialog
		}
		selectedRelArg = (ReleaseAllocationSet)selectedObj;
		for(UseExistingAllocationSetAction$ExistingAllocationSetListener listener: mListeners)
		{
			listener.exisitingAllocationSetSelected(selectedRelArg);
		}

	}

	
	public void addExistingAllocationSetListener(UseExistingAllocationSetAction$ExistingAllocationSetListener listener)
	{
		// Adds the listener with no null check, so a null listener would throw when the loop calls
		// it.
		mListeners.add(listener);
	}
}
