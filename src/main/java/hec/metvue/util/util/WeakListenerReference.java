/*
 * Package-private weak reference that WeakPropertyChangeSupport wraps around each registered
 * listener, so registration alone does not keep the listener reachable.
 */
package hec.metvue.util.util;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a property change listener, so that registering does not keep the
 * listener alive.
 */
class WeakListenerReference extends WeakReference<PropertyChangeListener> {

    WeakListenerReference(PropertyChangeListener listener) {
        super(listener);
    }
}
