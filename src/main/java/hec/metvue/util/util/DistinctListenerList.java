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
     * Non-WeakListenerReference objects are always appended. A WeakListenerReference is rejected if its get() is null, if it equals an
     * existing WeakListenerReference's get(), or if any existing WeakListenerReference's get() is null.
     */
    @Override
    public boolean add(Object object_) {
        if (object_ instanceof WeakListenerReference) {
            WeakListenerReference listener = (WeakListenerReference) object_;
            if (listener.get() == null) {
                return false;
            }
            for (Object item : this) {
                if (item instanceof WeakListenerReference) {
                    if (((WeakListenerReference) item).get() == null ||
                            ((WeakListenerReference) item).get().equals(listener.get())) {
                        return false;
                    }
                }
            }
        }
        return super.add(object_);
    }

}
