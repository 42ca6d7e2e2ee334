package hec.metvue.util.util;

import java.util.LinkedList;

/**
 * This only allows distinct listeners based on the equals() method of the
 * listener.
 *
 */
class DistinctListenerList extends LinkedList {
    final WeakPropertyChangeSupport owner;

    DistinctListenerList(WeakPropertyChangeSupport owner_) {
        owner = owner_;
    }

    /**
     * Non-D objects are always appended. A D is rejected if its get() is null, if it equals an
     * existing D's get(), or if any existing D's get() is null.
     */
    @Override
    public boolean add(Object object_) {
        if (object_ instanceof D) {
            D listener = (D) object_;
            if (listener.get() == null) {
                return false;
            }
            for (Object item : this) {
                if (item instanceof D) {
                    if (((D) item).get() == null ||
                            ((D) item).get().equals(listener.get())) {
                        return false;
                    }
                }
            }
        }
        return super.add(object_);
    }

}
