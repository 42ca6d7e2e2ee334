/*
 * Tree node holding one ReleaseAllocationSet for ReleaseAllocationOperationsDataProvider, with
 * actions to add, reuse, rename or delete an allocation set and to start a new if block. Every
 * action finds its dialog window from the provider's component and works on the provider's opSet,
 * and each is paired with a listener built from this node and the provider. The set, an
 * InstanceContent and an ActionListLookupProvider wrapping the actions form one fixed lookup.
 */
package hec.rss.client;

import hec.rss.client.releaseAllocation.NewAllocationSetAction;
import hec.rss.client.releaseAllocation.NewReleaseAllocationIfBlockAction;
import hec.rss.client.releaseAllocation.RenameReleaseAllocationAction;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.util.lookup.InstanceContent;
import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

class ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode extends DefaultMutableTreeNode
	implements LookupProvider {
	
	Lookup mLookup;
	InstanceContent mIc;
	final ReleaseAllocationOperationsDataProvider provider;
	
	public ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode(ReleaseAllocationOperationsDataProvider p,ReleaseAllocationSet relSet) {
		super(relSet);
		provider = p;
		mIc = new InstanceContent();
		List<Action> actions = new ArrayList<Action>();

		NewAllocationSetAction newAction = new NewAllocationSetAction(SwingUtilities.windowForComponent(provider.component), provider.opSet);
		actions.add(newAction);
		newAction.addNewAllocationSetListener(new NewAllocationSetListener(this,p));
		
		UseExistingAllocationSetAction useExisting = new UseExistingAllocationSetAction(SwingUtilities.windowForComponent(provider.component), provider.opSet);
		actions.add(useExisting);
		useExisting.addExistingAllocationSetListener(new ExistingAllocationSetListener(this,p));

		RenameReleaseAllocationAction renameRateEntry = new RenameReleaseAllocationAction( SwingUtilities.windowForComponent(provider.component), relSet);
		renameRateEntry.addRenameAllocationSetListener(new RenameAllocationSetListener(this,p));
		actions.add(renameRateEntry);
		
		// Delete receives both the set and the provider's operation set.
		DeleteReleaseAllocationSetAction deleteRateEntryAction = new DeleteReleaseAllocationSetAction(SwingUtilities.windowForComponent(provider.component),  relSet, p.opSet);
		deleteRateEntryAction.addDeleteAllocationSetListener(new DeleteAllocationSetListener(this,p));
		actions.add(deleteRateEntryAction);
		// The null entry sits between the set actions and the new if block action in the list.
		actions.add(null);
		Window window = SwingUtilities.windowForComponent(p.component);
		NewReleaseAllocationIfBlockAction newRateIfBlock = new NewReleaseAllocationIfBlockAction(window, p.opSet);
		newRateIfBlock.addNewAllocationSetListener(new NewIfBlockListener(this, p));
		actions.add(newRateIfBlock);
		
		// Actions are exposed through an ActionListLookupProvider built with the provider, unlike
		// the ActionListWrapper used by the block tree nodes.
		ActionListLookupProvider lookupP = new ActionListLookupProvider(p, actions);
		mLookup = Lookups.fixed(new Object[]{relSet,
				mIc, 
				lookupP}
		);
	}
	
	private ReleaseAllocationSet getReleaseAllocationSet() {
		// The set comes from the lookup, which holds the relSet given to the constructor.
		return (ReleaseAllocationSet) mLookup.lookup(ReleaseAllocationSet.class);
	}

	public Lookup getLookup() {
		return mLookup;
	}

	/**
	 * Static accessor that gives other code in this package access to the private getter.
	 */
	static ReleaseAllocationSet releaseAllocationSetOf(ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode node) {
		return node.getReleaseAllocationSet();
	}

}
