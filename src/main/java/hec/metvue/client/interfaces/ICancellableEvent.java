/*
 * Event that carries a name and a cancelled flag the receiver may set.
 */
package hec.metvue.client.interfaces;

/**
 * A status event whose receiver can ask the sender to stop the task.
 */
public interface ICancellableEvent {

    public String getEventName();

    public boolean isCancelled();

    public void setCancelled(boolean cancelled);
}
