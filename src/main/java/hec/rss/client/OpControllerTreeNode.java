/*
 * Builds a JTree node for one operations controller and, through the constructor, a subtree for
 * its controlled child controllers. Every node in the subtree shares one release allocation set,
 * keyed by controller index. A parent's allocation decides the order of its children (type 0) and
 * the value shown next to each child (type 1). Labels are cached, so setReleaseAllocation clears
 * the cache and tells the tree model to repaint the affected nodes.
 */
package hec.rss.client;

import hec.heclib.util.intContainer;
import hec.model.IntToDoubleContainer;
import hec.rss.model.OpController;
import hec.rss.model.ReleaseAllocation;
import hec.rss.model.ReleaseAllocationSet;

import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class OpControllerTreeNode extends DefaultMutableTreeNode{

    TreeNode _parentNode;
    JTree _parentTree;
    private OpController _controller;
    private String _toString;

    /**
     * The same set is passed to every child node, so an allocation stored by one node is visible
     * to the whole subtree.
     */
    private final ReleaseAllocationSet _releaseAllocationSet;
    
   
    public OpControllerTreeNode(JTree parentTree,
				TreeNode parentNode,
				ReleaseAllocationSet ras,
				OpController controller){
	
	super(controller);
	_parentTree = parentTree;
	_releaseAllocationSet = ras;
	_parentNode = parentNode;
	_controller = controller;
	
	// Build the children...
	rebuildChildren();
    }

    public ReleaseAllocationSet getReleaseAllocationSet(){
        return _releaseAllocationSet;   
    }
    
    public OpController getController(){
	return _controller;   
    }
    
    /**
     * The label is computed once and cached; it changes only after _toString is reset to null, as
     * setReleaseAllocation does.
     */
    @Override
    public String toString(){
	if( _toString == null ){
	    String rut = "";
	    if(_controller != null){
		rut = _controller.toString();

		// If the parent is a controller, display the release.
		TreeNode parent = getParent();
		if(parent instanceof OpControllerTreeNode){
		    OpControllerTreeNode pcn = (OpControllerTreeNode) parent;
		    OpController pco = pcn.getController();

		    // The parent's allocation is looked up by the parent controller's index, because a
		    // child's value lives in its parent's allocation list.
		    ReleaseAllocation ra = _releaseAllocationSet.
			getReleaseAllocation(pco.getIndex());

		    if(ra != null){
			// For type 1, the entry whose int matches this controller's index adds its value, for
			// example index 7 paired with 2.5 gives "Name (2.5)"; only the first match is used.
			if(ra.getAllocationType()== 1){
			    int controllerIndex = _controller.getIndex();

			    List priorities = ra.getAllocationList();
			    for(int i = 0; i < priorities.size(); i++){
				Object o = priorities.get(i);
				if(o instanceof IntToDoubleContainer){
				    IntToDoubleContainer itdc = (IntToDoubleContainer) o;

				    if(itdc.intValue == controllerIndex){
					rut = rut + " ("+itdc.doubleValue+")";
					break;
				    }
				}
			    }
			}
		    }
		}

		// The allocation type name is added only when this node has children, since the allocation
		// describes how release is split among them.
		if(_controller != null && _releaseAllocationSet != null){
		    ReleaseAllocation ra =
			_releaseAllocationSet.getReleaseAllocation(
			_controller.getIndex());
		    // Determine if there are children.
		    if(ra != null && getChildCount() > 0){

			// Present the simple summary of the release data.
			rut = rut + " - " + ra.getAllocationTypeString();
		    }
		}
	    }else{
		// Returned without caching, so a node without a controller recomputes this fixed label on
		// every call.
		return "ControllerTreeNode";
	    }

	    _toString = rut;
	}
        
	return _toString;
    }

    public String getName(){
	if(_controller != null){
	    return _controller.toString();
	}else{
	    return "";
	}
    }
    
    /**
     * A null allocation is ignored. This refreshes labels only; it does not reorder children,
     * which needs rebuildChildren.
     */
    public void setReleaseAllocation(ReleaseAllocation ra){

	if(ra == null) return;

	// Do the children display values of the allocation?
	boolean isPriority = false;

	ReleaseAllocation oldra = null;
	if(_controller != null){
	    oldra = _releaseAllocationSet.getReleaseAllocation(
		_controller.getIndex());
	}

	// Children must be repainted when either the old or the new allocation is type 1, because
	// their labels either lose or gain the values shown in parentheses.
	if(oldra != null && 
	   1 == oldra.getAllocationType()){
	    isPriority = true;
	}else if(1 == ra.getAllocationType()){
	    isPriority = true;
	}
	
	// Register the ReleaseAllocation with the set.
	if(_controller != null){
	    _releaseAllocationSet.addReleaseAllocation(_controller.getIndex(),
						       ra);
	}
	
	DefaultTreeModel model = (DefaultTreeModel) _parentTree.getModel();
	// Update the tree with the last setting.
	_toString = null;
	// The cache is cleared before nodeChanged so the model picks up the new label instead of the
	// stale one.
	model.nodeChanged(this); // this calls toString().

	if(isPriority){
	    for(int i = 0; i < getChildCount(); i++){
		OpControllerTreeNode child =
		    (OpControllerTreeNode)getChildAt(i);
		child._toString = null;
		model.nodeChanged(child);
	    }
	}

    }
    
    public ReleaseAllocation getReleaseAllocation(){
	return _releaseAllocationSet.getReleaseAllocation(_controller.getIndex());
    }
    
    // Rebuild the children.
    final void rebuildChildren(){
	ReleaseAllocation ra = getReleaseAllocation();
	rebuildChildren(ra);
    }
	
    /**
     * Existing children are discarded and rebuilt from the controller; uncontrolled child
     * controllers are always left out.
     */
    final void rebuildChildren(ReleaseAllocation ra){
	// Do not need to save anything...
	if(getChildCount() > 0){
	    removeAllChildren();
	}
		
	if(_controller == null) return;
	Vector children = new Vector();
	_controller.getChildControllers(children, false);
		
	// For type 0 the list gives child indices in order: children listed as 5 then 2 are added in
	// that order, and any other controlled children follow in the controller's own order.
	if(ra != null && ra.getAllocationType() == 0){
	    List users = ra.getAllocationList();
	    for(int i = 0; i < users.size(); i++){
		Object psID =  users.get(i);
		if(psID instanceof intContainer){
		    intContainer intC = (intContainer) psID;
		    // Get the matching child.
		    for(int j = 0; j < children.size(); j++){
			OpController child = (OpController) children.get(j);
			if(!child.isUncontrolled() &&
			   (child.getIndex() == intC.value)){
			    add(new OpControllerTreeNode(
				    _parentTree, this, _releaseAllocationSet,
				    child));
			}
		    }
		}
	    }
	    
	    // Add any remaining in order of occurance within opcontroller.
	    for(int i = 0; i < children.size(); i++){
		OpController child = (OpController) children.get(i);
		
		// The contains check keeps children already placed by the ordered list from being added a
		// second time.
		if(!child.isUncontrolled() && !contains(child)){
		    add(new OpControllerTreeNode(
			    _parentTree, this, _releaseAllocationSet,
			    child));
		}
	    }
	}else{
	    for(int i = 0; i < children.size(); i++){
		OpController child = (OpController) children.get(i);
		
		if(!child.isUncontrolled()){
		    add(new OpControllerTreeNode(
			    _parentTree, this, _releaseAllocationSet,
			    child));
		}
	    }
	}
    }
	
    public String getCardPanelName(){
	return "";
    }
    
    /**
     * Compares by reference, not equals, so only the exact controller object placed in a child
     * node matches.
     */
    public boolean contains(OpController oc){
	int size = getChildCount();
	for(int i = 0; i < size; i++){
	    OpControllerTreeNode occhild = (OpControllerTreeNode) getChildAt(i);
	    if(oc == occhild.getController()){
		return true;
	    }
	}
	return false;
    }
    
}
