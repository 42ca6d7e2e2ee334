/*
 * Delivers property change events to listeners that are referenced only weakly, so a listener the
 * rest of the program has dropped is removed instead of being kept alive. Adding and removing run
 * under this object's lock. Firing copies the still-reachable listeners under the lock, prunes
 * collected entries on the way, and then calls the copies outside the lock.
 */
package hec.metvue.util.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Property change support that holds its listeners weakly: a listener that is no longer used
 * elsewhere is dropped instead of kept alive. Each listener is held once.
 */
public class WeakPropertyChangeSupport {

    private final Object _source;
    private final DistinctListenerList _listeners = new DistinctListenerList(this);

    public WeakPropertyChangeSupport(Object source) {
        _source = source;
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            _listeners.add(new WeakListenerReference(listener));
        }
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        for (Iterator<?> it = _listeners.iterator(); it.hasNext();) {
            Object item = it.next();
            // Listeners are matched by identity, and entries whose listener has already been
            // collected are pruned in the same pass.
            if (item instanceof WeakListenerReference && (((WeakListenerReference) item).get() == null || ((WeakListenerReference) item).get() == listener)) {
                it.remove();
            }
        }
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Equal non-null values fire nothing, but if either value is null the event always fires,
        // even when both are null.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        firePropertyChange(new PropertyChangeEvent(_source, propertyName, oldValue, newValue));
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        // Calling listeners outside the lock lets a listener add or remove listeners during the
        // callback without touching the list being iterated and without blocking other threads.
        List<PropertyChangeListener> live = new ArrayList<>();
        synchronized (this) {
            for (Iterator<?> it = _listeners.iterator(); it.hasNext();) {
                Object item = it.next();
                PropertyChangeListener listener = item instanceof WeakListenerReference ? ((WeakListenerReference) item).get() : null;
                if (listener == null) {
                    // Any entry that is not a WeakListenerReference, or whose listener has been
                    // collected, is dropped here.
                    it.remove();
                } else {
                    live.add(listener);
                }
            }
        }
        for (PropertyChangeListener listener : live) {
            listener.propertyChange(event);
        }
    }
}
