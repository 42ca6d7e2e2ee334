/*
 * Extends a cancellable event with a current index, a maximum index and a message to show, so a
 * listener can report how far a task has come.
 */
package hec.metvue.util.interfaces;

import hec.metvue.client.interfaces.ICancellableEvent;

/**
 * A status event that tells how far a task has come: the current index out of the maximum.
 */
public interface IProgressEvent extends ICancellableEvent {

    public int getCurrentIndex();

    public int getMaxIndex();

    public String getProgressMessageToDisplay();
}
