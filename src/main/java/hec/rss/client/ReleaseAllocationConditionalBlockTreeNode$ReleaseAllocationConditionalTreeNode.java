/*
 * Supplies the context-menu actions for one conditional inside a release allocation conditional
 * block tree node. Each getLookup call rebuilds the action list from the conditional's current
 * children and its position under its parent, so enablement and the removal target follow the
 * model as it is at that moment. The owner block node provides the operation set, the block
 * reference and the property-change support that these actions use.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.rss.client.releaseAllocation.DeleteConditionalAction;
import hec.rss.client.releaseAllocation.NewAllocationSetAction;
import hec.rss.client.releaseAllocation.NewReleaseAllocationElseIfAction;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

class ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode extends ConditionalTreeNode
	implements LookupProvider{
	/**
	 * Tree whose window is looked up to parent the dialogs of the new and use-existing actions.
	 */
	JTree mTree;
	final ReleaseAllocationConditionalBlockTreeNode owner;
	
	public ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode(ReleaseAllocationConditionalBlockTreeNode owner1, JTree tree, Conditional cond) {
		super(tree, cond);
		owner = owner1;
		mTree = tree;
		
	}

	/**
	 * No lookup is cached here; every call builds a new one.
	 */
	public Lookup getLookup() {
		return buildLookup();
	}
	private Lookup buildLookup() {
		List<Action> actions = new ArrayList<Action>();
		final Conditional cond = this.getConditional();
		List<?> ch = cond.getConditionalChildren();
		// True for a null or empty child list; for example, an empty list leaves the remove action
		// below disabled.
		boolean disableNew = (ch == null || ch.isEmpty()); 
		Window window = SwingUtilities.windowForComponent(mTree);
		NewAllocationSetAction alNewRateAction = (NewAllocationSetAction) new NewAllocationSetAction(window, ReleaseAllocationConditionalBlockTreeNode.getOpSet(owner));
		alNewRateAction.addNewAllocationSetListener(new ConditionalNodeNewAllocationSetListener(this));
		actions.add(alNewRateAction);

		UseExistingAllocationSetAction useExisting = new UseExistingAllocationSetAction(SwingUtilities.windowForComponent(mTree), ReleaseAllocationConditionalBlockTreeNode.getOpSet(owner));
		useExisting.addExistingAllocationSetListener(new ConditionalNodeExistingAllocationSetListener(this) );
		actions.add(useExisting);
		// Removing is only possible when this conditional holds an allocation set; the first one is removed
		boolean bEnable = !disableNew; 
		// Only element 0 is captured, so if the list holds two sets this action removes only the
		// first.
		ReleaseAllocationSet relSetObj = ch != null && !ch.isEmpty() ? (ReleaseAllocationSet) ch.get(0) : null;
		final ReleaseAllocationSet relSet = relSetObj;
		AbstractAction deleteAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				if (relSet == null) {
					return;
				}
				
				// Removes from the conditional's live child list, then reports the change through
				// modifiedStateChanged with the modified flag set.
				getConditional().getConditionalChildren().remove(relSet);
				modifiedStateChanged(null, true);
				
			}

		};
		deleteAction.setEnabled(bEnable);
		deleteAction.putValue(Action.NAME, "Remove Release Allocation Set");
		actions.add(deleteAction);
		actions.add(null);

		// New else-if goes right after this conditional when its position is known
		TreeNode ifnode = this.getParent();
		if (ifnode!= null) {
			// Position among the parent's children; for a conditional at index 2 the new action is
			// given position 3, directly after it.
			int index = ifnode.getIndex(this);
			NewReleaseAllocationElseIfAction newelseIfAction = new NewReleaseAllocationElseIfAction(owner.m_condBlockRef, index+1);
			actions.add(newelseIfAction);
		} else {
			NewReleaseAllocationElseIfAction newelseIfAction = new NewReleaseAllocationElseIfAction(owner.m_condBlockRef);
			actions.add(newelseIfAction);
		}

		
		// A type 0 conditional gets a Delete that clears the operation set's release allocation
		// object and fires NEW_RELEASE_ALLOCATION_SET to the owner's listeners; type 1 deletes
		// just this conditional from the block; any other type gets the same delete action,
		// disabled.
		if (m_conditional.getConditionalType() == 0) {
			AbstractAction da = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					ReleaseAllocationConditionalBlockTreeNode.getOpSet(owner).setReleaseAllocationObject(null);
					owner._support.firePropertyChange(ReleaseAllocationConditionalBlockTreeNode.NEW_RELEASE_ALLOCATION_SET, null, null);
				}

			};
			da.putValue(Action.NAME, "Delete");
			actions.add(da);
		}else if(m_conditional.getConditionalType() == 1){
			DeleteConditionalAction deleteConditional = new DeleteConditionalAction("Delete",owner.m_condBlockRef.getConditionalBlock(),m_conditional);
			actions.add(deleteConditional);
		}else{
			DeleteConditionalAction deleteConditional = new DeleteConditionalAction("Delete",owner.m_condBlockRef.getConditionalBlock(),m_conditional);
			deleteConditional.setEnabled(false);
			actions.add(deleteConditional);			
		}
		
		
		
		// The null added after the remove action stays in the list handed to ActionListWrapper.
		return Lookups.fixed(new Object[] { new ActionListWrapper(actions)});
	}

}
