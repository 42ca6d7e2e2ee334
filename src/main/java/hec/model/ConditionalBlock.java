/*
 * Models an IF / ELSE IF / ELSE block as an ordered list of conditionals, which may hold further
 * blocks. getEvaluatedItems walks the list at a time step, takes the first branch that passes and
 * recurses into its nested blocks; getUnEvaluatedItems collects every branch regardless. Listeners
 * and the parent are transient, and the listeners are recreated by readObject after
 * deserialization.
 */
package hec.model;

import hec.event.ModifiableListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rma.lang.Modifiable;

/**
 * An IF / ELSE IF / ELSE block: its conditionals are tried in order and the first that
 * passes gives the items that apply.
 */
public class ConditionalBlock implements Modifiable, Serializable {

  /**
   * Stays -1 until an index is assigned; references copy this value.
   */
  protected int _index = -1;
  protected String _name;
  protected String _description;
  protected List<Conditional> _conditionals = new ArrayList<Conditional>();
  protected boolean _treeNodeExpanded = true;
  /**
   * Transient, so it is null after deserialization until setParent is called again.
   */
  protected transient Object _parent;
  protected transient boolean _modified = false;
  protected transient List<ModifiableListener> _listeners = new ArrayList<ModifiableListener>();

  public int getIndex() {
    return _index;
  }

  public String getName() {
    return _name;
  }

  public String getDescription() {
    return _description;
  }

  public List<Conditional> getConditionals() {
    return _conditionals;
  }

  public void addConditional(Conditional conditional) {
    _conditionals.add(conditional);
    // Both add methods mark the block modified and tell its listeners.
    setModified(true);
  }

  public void addConditional(int index, Conditional conditional) {
    _conditionals.add(index, conditional);
    setModified(true);
  }

  public void remove(Conditional conditional) {
    // Unlike adding, removing a conditional does not mark the block modified.
    _conditionals.remove(conditional);
  }

  /** Set the model object (e.g. the reservoir operation) the block belongs to. */
  public void setParent(Object parent) {
    _parent = parent;
  }

  /** Get ready for a compute over the window. */
  public boolean initializeCompute(RunTimeWindow rtw) {
    return true;
  }

  /**
   * Add to items the objects of the first conditional that passes at the step, with the
   * evaluated items of the blocks nested in it.
   * @return items
   */
  public List getEvaluatedItems(RunTimeStep rts, List items) {
    // Only the first passing branch counts: with [If false, Else If true, Else] only the Else If's
    // items are added and the Else is never evaluated. If no branch passes, items is returned
    // unchanged.
    for (Conditional conditional : _conditionals) {
      if (conditional.evaluate(rts)) {
        // A branch's own objects are added before the items of its nested blocks, which are
        // visited depth-first in order.
        items.addAll(conditional.getConditionalObjects(false));
        // Every entry of the nested block list must be a ConditionalBlock, or the cast throws
        // ClassCastException.
        for (Object block : conditional.getContitionalBlocks()) {
          ((ConditionalBlock) block).getEvaluatedItems(rts, items);
        }
        break;
      }
    }
    return items;
  }

  /**
   * Add to items the objects of every conditional, nested blocks included.
   * @return items
   */
  public List getUnEvaluatedItems(List items) {
    // No branch is tested here: each branch's objects, then its nested blocks' items, are added in
    // order.
    for (Conditional conditional : _conditionals) {
      items.addAll(conditional.getConditionalObjects(false));
      for (Object block : conditional.getContitionalBlocks()) {
        ((ConditionalBlock) block).getUnEvaluatedItems(items);
      }
    }
    return items;
  }

  public boolean shouldTreeNodeExpand() {
    return _treeNodeExpanded;
  }

  public void setTreeNodeExpanded(boolean expanded) {
    _treeNodeExpanded = expanded;
  }

  @Override
  public boolean isModified() {
    return _modified;
  }

  @Override
  public void setModified(boolean modified) {
    _modified = modified;
    for (ModifiableListener listener : new ArrayList<ModifiableListener>(_listeners)) {
      listener.modifiedStateChanged(this, modified);
    }
  }

  public void addModifiableListener(ModifiableListener listener) {
    if (!_listeners.contains(listener)) {
      _listeners.add(listener);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // Recreates the transient listener list, which deserialization leaves null.
    _listeners = new ArrayList<ModifiableListener>();
  }

  @Override
  public String toString() {
    return _name;
  }
}
