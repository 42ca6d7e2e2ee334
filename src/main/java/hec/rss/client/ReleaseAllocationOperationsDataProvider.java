/*
 * Supplies the release allocation panel with the tree nodes for one operation set and relays edits
 * made in those nodes back to the panel as property changes. getReleaseAllocationNodes builds a
 * fresh node list on every call. When the set's allocation object is a conditional block, that
 * block is the single node. Otherwise there is one container node per allocation set, each holding
 * an OpControllerTreeNode. Node listeners and RenameAllocationSetListener call fireChanged, which
 * marks the operation set modified and fires NEW_RELEASE_ALLOCATION_SET so the panel asks for the
 * nodes again.
 */
package hec.rss.client;

import hec.rss.model.OpController;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocationConditionalBlockRef;
import hec.rss.model.ReleaseAllocationObject;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Gives the release allocation panel the tree nodes of an operation set: the IF block when the
 * set holds one, else a node per release allocation set, each over the reservoir's controller.
 */
public class ReleaseAllocationOperationsDataProvider implements ReleaseAllocationPanelDataProvider
{
	final Component component;
	final OpSet opSet;
	/**
	 * Holds the panel's listeners; the provider itself is the event source.
	 */
	private PropertyChangeSupport _support = new PropertyChangeSupport(this);

	public ReleaseAllocationOperationsDataProvider(Component component, OpSet opSet)
	{
		this.component = component;
		this.opSet = opSet;
	}

	public List<? extends MutableTreeNode> getReleaseAllocationNodes(JTree tree)
	{
		List<MutableTreeNode> nodes = new ArrayList<MutableTreeNode>();
		ReleaseAllocationObject obj = opSet.getReleaseAllocationObject();
		// The conditional block replaces the per-set layout entirely, so the method returns early
		// and the allocation sets are not listed.
		if (obj instanceof ReleaseAllocationConditionalBlockRef)
		{
			ReleaseAllocationConditionalBlockTreeNode node = new ReleaseAllocationConditionalBlockTreeNode(tree, opSet,
					(ReleaseAllocationConditionalBlockRef)obj);
			// Any property change from the block node is reported as a generic allocation-set
			// change, which also marks the operation set modified.
			node.addPropertyChangeListener(evt -> fireChanged());
			nodes.add(node);
			return nodes;
		}
		// Stays null when the operation set has no reservoir operation; every set node then gets
		// an OpControllerTreeNode with a null controller.
		OpController controller = opSet.getReservoirOp() != null ? opSet.getReservoirOp().getController() : null;
		for (ReleaseAllocationSet set : opSet.getReleaseAllocationSets())
		{
			DefaultMutableTreeNode node = new ReleaseAllocationOperationsDataProvider$ReleaseAllocationSetContainerTreeNode(this, set);
			// All sets share the same controller.
			node.add(new OpControllerTreeNode(tree, node, set, controller));
			nodes.add(node);
		}
		return nodes;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		_support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		_support.removePropertyChangeListener(l);
	}

	public OpSet getOpSet()
	{
		return opSet;
	}

	/**
	 * Tells the listeners (the panel) that the allocation sets changed, so the tree is rebuilt.
	 */
	void fireChanged()
	{
		opSet.setModified(true);
		// The old value is null, so PropertyChangeSupport delivers the event even when the same
		// opSet is passed each time.
		_support.firePropertyChange(NEW_RELEASE_ALLOCATION_SET, null, opSet);
	}
}
