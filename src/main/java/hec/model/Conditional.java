/*
 * One branch of a conditional block, holding the objects it applies and the blocks nested under
 * it. evaluate decides whether the branch is taken; this class always passes, and subclasses add
 * their tests. setModified tells the registered listeners, and the listener list is rebuilt after
 * deserialization because it is transient.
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
 * One branch of a conditional block: IF (type 0), ELSE IF (type 1) or ELSE (type 2), with
 * the objects that apply when it is the branch taken and the blocks nested in it.
 */
public class Conditional implements Modifiable, Serializable {

  /**
   * 0 prints as "If", 1 as "Else If", and any other value, not only 2, prints as "Else".
   */
  protected int _type;
  protected List _conditionalObjects = new ArrayList();
  protected List _conditionalBlocks = new ArrayList();
  protected boolean _treeNodeExpanded = true;
  protected transient boolean _modified = false;
  protected transient List<ModifiableListener> _listeners = new ArrayList<ModifiableListener>();

  public Conditional(int type) {
    _type = type;
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // Transient fields come back null from deserialization, so without this line the listener
    // methods would throw NullPointerException.
    _listeners = new ArrayList<ModifiableListener>();
  }

  public int getConditionalType() {
    return _type;
  }

  /**
   * @return whether this branch's test passes at the step; this class has no test of its own
   * and passes, subclasses test their conditions
   */
  public boolean evaluate(RunTimeStep rts) {
    return true;
  }

  /** Hook for subclasses whose children keep their parent's data; this class has none. */
  public void updateParentData() {
  }

  /**
   * @param withBlocks whether the nested blocks are included
   * @return the objects of this branch
   */
  public List getConditionalObjects(boolean withBlocks) {
    // A new list on every call, so callers may change it without altering the branch; objects come
    // before blocks.
    List list = new ArrayList(_conditionalObjects);
    if (withBlocks) {
      list.addAll(_conditionalBlocks);
    }
    return list;
  }

  /** @return the objects of this branch, then its nested blocks */
  public List getConditionalChildren() {
    return getConditionalObjects(true);
  }

  /**
   * Returns the live list, so changes made through it change the branch directly.
   */
  public List getContitionalBlocks() {
    return _conditionalBlocks;
  }

  public void removeCondtionalObject(Object obj) {
    // Blocks are searched only when the object is not among the plain objects, and the branch is
    // marked modified only if something was removed.
    if (_conditionalObjects.remove(obj) || _conditionalBlocks.remove(obj)) {
      setModified(true);
    }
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
    // Iterating over a copy lets a listener remove itself while being told; listeners are called
    // even when the flag does not change.
    for (ModifiableListener listener : new ArrayList<ModifiableListener>(_listeners)) {
      listener.modifiedStateChanged(this, modified);
    }
  }

  public void addModifiableListener(ModifiableListener listener) {
    // A listener already present is not added twice, so it is told once per change.
    if (!_listeners.contains(listener)) {
      _listeners.add(listener);
    }
  }

  public void removeModifiableListener(ModifiableListener listener) {
    _listeners.remove(listener);
  }

  @Override
  public String toString() {
    return _type == 0 ? "If" : _type == 1 ? "Else If" : "Else";
  }
}
