/*
 * Callback that a running task notifies with each cancellable status event.
 */
package hec.metvue.client.interfaces;

/**
 * Receives the status events of a running task.
 */
public interface IStatusChangeListener {

    public void StatusChanged(ICancellableEvent event);
}
