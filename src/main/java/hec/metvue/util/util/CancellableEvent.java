/*
 * A base status event that carries a cancel flag from its listeners back to the code that fired
 * it: a listener sets the flag and the firing code can read it back.
 */
package hec.metvue.util.util;

import hec.metvue.client.interfaces.ICancellableEvent;

import java.util.EventObject;

/**
 * Base of the status events a task sends; a listener sets cancelled to stop the task.
 */
public class CancellableEvent extends EventObject implements ICancellableEvent {

    /**
     * Starts false; nothing here resets it once a listener has set it.
     */
    private boolean _cancelled = false;

    public CancellableEvent(Object source) {
        super(source);
    }

    @Override
    public String getEventName() {
        // Subclasses report their own simple class name unless they override this, as
        // ProgressEvent does.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isCancelled() {
        return _cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        _cancelled = cancelled;
    }
}
