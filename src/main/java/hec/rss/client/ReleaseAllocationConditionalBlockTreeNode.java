/*
 * Tree node for a release allocation conditional block reference: it shows the referenced
 * ConditionalBlock's conditionals as children, builds one action list for the block, and keeps the
 * tree in step with model edits. createNewConditionalTreeNode makes each conditional a
 * ReleaseAllocationConditionalTreeNode that calls back into this node for the operation set, the
 * block reference and the property-change support. The constructor then replaces each plain
 * ReleaseAllocationSet child with a container node that has its own actions and an OpController
 * child. Listeners added here hear NEW_RELEASE_ALLOCATION_SET when the allocation object is
 * cleared.
 */
package hec.rss.client;

import hec.event.ModifiableListener;
import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.rss.client.releaseAllocation.DeleteConditionalAction;
import hec.rss.client.releaseAllocation.NewAllocationSetAction;
import hec.rss.client.releaseAllocation.NewReleaseAllocationElseIfAction;
import hec.rss.client.releaseAllocation.UseExistingAllocationSetAction;
import hec.rss.model.OpController;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocationConditionalBlockRef;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import rma.lang.Modifiable;
import rma.util.lookup.InstanceContent;
import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

public class ReleaseAllocationConditionalBlockTreeNode extends ConditionalBlockTreeNode
	implements ModifiableListener, LookupProvider{
	/**
	 * Property name fired with null old and new values when a Delete action clears the operation
	 * set's release allocation object.
	 */
	public static final String NEW_RELEASE_ALLOCATION_SET = "NEW_RELEASE_ALLOCATION_SET";
	Lookup mLookup;
	InstanceContent mIc; 
	
	ReleaseAllocationConditionalBlockRef m_condBlockRef = null;
	private final OpSet m_opset;

	/**
	 * Shared with the conditional and container child nodes, which fire through it or receive it.
	 */
	PropertyChangeSupport _support = new PropertyChangeSupport(this);
	
	public ReleaseAllocationConditionalBlockTreeNode(JTree tree, OpSet opSet, ReleaseAllocationConditionalBlockRef condBlockRef) {
		super(tree, condBlockRef.getConditionalBlock());
		mIc = new InstanceContent();
		m_condBlockRef = condBlockRef;
		m_opset = opSet;
		ConditionalBlock cb = m_condBlockRef.getConditionalBlock();
		// A missing block is only logged; the node still builds its actions and lookup, and
		// getConditionalBlock then returns null.
		if (cb != null) {
			cb.addModifiableListener(this);
		} else {
			System.out.println("ConditionalRefTreeNode:missing ConditionalBlock for " + condBlockRef.getName() + " index:" + condBlockRef.getConditionalBlockId());
		}
		// Actions are built once from the children present at this point, and the lookup holding
		// them is never replaced.
		List<Action> actions = buildActions();
		ActionListWrapper awrap = new ActionListWrapper(actions);
		mLookup = Lookups.fixed(new Object[]{m_condBlockRef, awrap});
		
		// Wrap plain release allocation set children in container nodes that carry their own actions
		int ccount = getChildCount();
		for (int i=0; i<ccount; ++i) {
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) getChildAt(i);
			if (c instanceof ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode ) {
				ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode rateCondNode = (ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode) c; 
				// The controller is fetched once per conditional node and handed to each
				// OpControllerTreeNode created below.
				OpController controller = m_opset.getReservoirOp().getController();
				int rateChildCount = rateCondNode.getChildCount();
				for (int j=0; j<rateChildCount; ++j) {
					DefaultMutableTreeNode rateChild = (DefaultMutableTreeNode) rateCondNode.getChildAt(j);
					if (rateChild.getUserObject() instanceof ReleaseAllocationSet) {
						// Children that are already wrapped are skipped, so no set gets a second
						// container.
						if ( !(rateChild instanceof ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode)) {
							ReleaseAllocationSet rateSet = (ReleaseAllocationSet) rateChild.getUserObject();
							DefaultMutableTreeNode rsetNode = new ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationSetContainerTreeNode(this, _tree, rateCondNode.getConditional(), rateSet, m_opset, _support);
							// Removing and then inserting at the same index keeps the child order
							// and count, so j and rateChildCount stay valid for the rest of the
							// loop.
							rateCondNode.remove(j);
							rateCondNode.insert(rsetNode, j);
							rsetNode.add(new OpControllerTreeNode(_tree, null, rateSet, controller));
						}
					}
				}
			}
		}
		
		
	}

	@Override
	protected ConditionalTreeNode createNewConditionalTreeNode(JTree parentTree, Conditional cond) {
		return new ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode(this, parentTree, cond);
	}
 
	
	/**
	 * If several children have type 0, the last one wins; cond stays null when none has type 0.
	 */
	private List<Action> buildActions() {
		List<Action> actions = new ArrayList<Action>();

		// Find the IF conditional among the children
		Conditional cond = null;
		ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode _ratecond = null;
		int nChildren = getChildCount();
		for (int i = 0; i < nChildren; i++) {
			TreeNode node = getChildAt(i);
			if (node instanceof ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode) {
				ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode rcon = (ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode) node;
				Conditional cond2 = (Conditional) rcon.getConditional();
				int type = cond2.getConditionalType();
				if (type == 0) {
					cond = cond2;
					_ratecond = rcon;
				}
			}
		}
		final Conditional condFinal = cond;
		final ReleaseAllocationConditionalBlockTreeNode$ReleaseAllocationConditionalTreeNode _ratecondFinal = _ratecond;
		List<?> ch = cond != null? cond.getConditionalChildren() : null;
		// Same rule as in the conditional node: remove is disabled when there is no type 0
		// conditional or it has no children.
		boolean disableNew = (ch == null || ch.isEmpty()); 
		Window window = SwingUtilities.windowForComponent(_tree);
		NewAllocationSetAction alNewRateAction = (NewAllocationSetAction) new NewAllocationSetAction(window, m_opset);
		alNewRateAction.addNewAllocationSetListener(new ConditionalNewAllocationSetListener(this, condFinal, _ratecondFinal));
		actions.add(alNewRateAction);

		UseExistingAllocationSetAction useExisting = new UseExistingAllocationSetAction(SwingUtilities.windowForComponent(_tree), m_opset);
		useExisting.addExistingAllocationSetListener(new ConditionalExistingAllocationSetListener(this,condFinal,_ratecondFinal) );
		actions.add(useExisting);
		// Removing is only possible when the IF block holds an allocation set; the first one is removed
		boolean bEnable = !disableNew; 
		ReleaseAllocationSet relSetObj = ch != null && !ch.isEmpty() ? (ReleaseAllocationSet) ch.get(0) : null;
		final ReleaseAllocationSet relSet = relSetObj;
		AbstractAction deleteAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				if (relSet == null) {
					return;
				}
				
				condFinal.getConditionalChildren().remove(relSet);
				_ratecondFinal.modifiedStateChanged(null, true);
			}

		};
		deleteAction.setEnabled(bEnable);
		deleteAction.putValue(Action.NAME, "Remove Release Allocation Set");
		actions.add(deleteAction);
		actions.add(null);

		// At block level this action gets only the block reference, with no insert position.
		NewReleaseAllocationElseIfAction newelseIfAction = new NewReleaseAllocationElseIfAction(m_condBlockRef);
		actions.add(newelseIfAction);
		// With no type 0 conditional the list ends after the new action, with no delete entry.
		if (cond == null) {
			return actions;
		} else if (cond.getConditionalType() == 0) {
			AbstractAction da = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					// Reaches m_opset through the static accessor on the enclosing instance.
					getOpSet(ReleaseAllocationConditionalBlockTreeNode.this).setReleaseAllocationObject(null);
					_support.firePropertyChange(NEW_RELEASE_ALLOCATION_SET, null, null);
				}

			};
			da.putValue(Action.NAME, "Delete Allocation If Block");
			actions.add(da);
		}else if(cond.getConditionalType() == 1){
			DeleteConditionalAction deleteConditional = new DeleteConditionalAction("Delete",m_condBlockRef.getConditionalBlock(),cond);
			actions.add(deleteConditional);
		}else{
			DeleteConditionalAction deleteConditional = new DeleteConditionalAction("Delete",m_condBlockRef.getConditionalBlock(),cond);
			deleteConditional.setEnabled(false);
			actions.add(deleteConditional);			
		}
		return actions;
	}
	public ReleaseAllocationConditionalBlockRef getReleaseAllocationConditionalBlockRef() {
		return m_condBlockRef;
	}

	@Override
	public String toString() {
		String msg="";
		if (m_condBlockRef != null) {
			msg = m_condBlockRef.toString();
		}

		return msg;
	}

	@Override
	public void update() {
		this.removeAllChildren();
		this.setConditionalBlock(m_condBlockRef.getConditionalBlock());
		this.setUserObject(m_condBlockRef);
	}
	
	public ConditionalBlock getConditionalBlock() {
		return m_condBlockRef.getConditionalBlock();
	}

	/**
	 * Called for changes on the block; for example, 3 child nodes against 4 conditionals after an
	 * insert resets the block and reports a structure change, while equal counts report only a
	 * node change. Unmodified events, a node with no tree and non-default tree models produce no
	 * event.
	 */
	public void modifiedStateChanged(Modifiable obj, boolean bModified) {
		if (bModified && _tree != null) {
			TreeModel tm = _tree.getModel();
			if (this.getChildCount() != this.getConditionalBlock().getConditionals().size()) {
				this.setConditionalBlock(getConditionalBlock());
				if (tm instanceof DefaultTreeModel) {
					DefaultTreeModel dtm = (DefaultTreeModel)tm;
					dtm.nodeStructureChanged(this);
				}
			}else{
				if (tm instanceof DefaultTreeModel) {
					DefaultTreeModel dtm = (DefaultTreeModel)tm;
					dtm.nodeChanged(this);
				}
			}
		}
	}

	/**
	 * Expansion state is kept on the block reference rather than on this node.
	 */
	public boolean shouldTreeNodeExpand() {
		return m_condBlockRef.shouldTreeNodeExpand();
	}

	public void setTreeNodeExpanded(boolean b) {
		m_condBlockRef.setTreeNodeExpanded(b);
	}

	public Lookup getLookup() {
		return mLookup;
	}
	
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener){
		_support.removePropertyChangeListener(listener);
	}
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener){
		_support.addPropertyChangeListener(listener);
	}

	/**
	 * Package-level access to the private operation set for the conditional and container node
	 * classes.
	 */
	static OpSet getOpSet(ReleaseAllocationConditionalBlockTreeNode node) {
		return node.m_opset;
	}
}
