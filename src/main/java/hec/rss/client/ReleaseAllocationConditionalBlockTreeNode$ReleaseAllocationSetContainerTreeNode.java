/*
 * Tree node wrapping one ReleaseAllocationSet that sits under a conditional of a release
 * allocation conditional block. The constructor builds four actions (new, use existing, rename and
 * delete), each wired to a listener that receives this node and the owning block node. It
 * publishes the set, an InstanceContent and the action wrapper through a single fixed lookup. The
 * set is also the node's user object and is read back from the lookup.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.NewAllocationSetAction;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocationSet;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.util.lookup.InstanceContent;
import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

public class ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode
	extends DefaultMutableTreeNode  implements LookupProvider {
		final Conditional _conditionalParent;
		PropertyChangeSupport _support;
	Lookup mLookup;
	InstanceContent mIc; 
	
	OpSet _opSet;
	JTree _parentTree;
	final ReleaseAllocationConditionalBlockTreeNode owner;
	
	public ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode(ReleaseAllocationConditionalBlockTreeNode owner1, JTree parent, Conditional cond, ReleaseAllocationSet relSet, OpSet opSet,PropertyChangeSupport support) {
		super(relSet);
		owner = owner1;
		_conditionalParent = cond;
		_support = support;
		mIc = new InstanceContent();
		_opSet = opSet;
		List<Action> actions = new ArrayList<Action>();
		_parentTree = parent;

		NewAllocationSetAction newAction = new NewAllocationSetAction(SwingUtilities.windowForComponent(_parentTree), _opSet);
		actions.add(newAction);
		newAction.addNewAllocationSetListener(new ContainerNewAllocationSetListener(this, owner1));
		
		UseExistingAllocationSetAction useExisting = new UseExistingAllocationSetAction(SwingUtilities.windowForComponent(_parentTree), _opSet);
		actions.add(useExisting);
		useExisting.addExistingAllocationSetListener(new ContainerExistingAllocationSetListener(this, owner1));

		// Rename and delete work on the set passed to the constructor, captured once here.
		RenameReleaseAllocationAction renameRateEntry = new RenameReleaseAllocationAction( SwingUtilities.windowForComponent(_parentTree), relSet);
		renameRateEntry.addRenameAllocationSetListener(new ContainerRenameAllocationSetListener(this, owner1));
		actions.add(renameRateEntry);
		
		DeleteReleaseAllocationSetAction deleteRateEntryAction = new DeleteReleaseAllocationSetAction(SwingUtilities.windowForComponent(_parentTree),  relSet, _opSet);
		// Unlike the other listeners, the delete listener also receives the set itself.
		deleteRateEntryAction.addDeleteAllocationSetListener(new ContainerDeleteAllocationSetListener(this, owner, relSet));
		actions.add(deleteRateEntryAction);
		ActionListWrapper awrap = new ActionListWrapper(actions);
		// The lookup content is fixed once here; getLookup always returns this same instance.
		mLookup = Lookups.fixed(new Object[]{relSet, 
				mIc,
				awrap});
		
	}
	
	public Lookup getLookup() {
		return mLookup;
	}

	private ReleaseAllocationSet getReleaseAllocationSet() {
		// Reads the set from the lookup rather than from the user object.
		return (ReleaseAllocationSet) mLookup.lookup(ReleaseAllocationSet.class);
	}

	/**
	 * Static accessor that gives other code in this package access to the private getter.
	 */
	static ReleaseAllocationSet releaseAllocationSetOf(ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode node) {
		return node.getReleaseAllocationSet();
	}

}
