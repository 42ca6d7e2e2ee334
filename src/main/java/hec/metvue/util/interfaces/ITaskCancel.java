package hec.metvue.util.interfaces;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;

/**
 * A Runnable that can be cancelled and that sends status events to registered listeners.
 */
public interface ITaskCancel extends Runnable
{
	 /**
     * Cancels this task, if it is running and/or in the queue.
     * 
     * @param mayInterruptIfRunning
     *              <code>true</code> if the thread executing this task should
     *              be interrupted; otherwise, in-progress tasks are allowed to
     *              complete.
     */
    void cancelTask(boolean mayInterruptIfRunning);
    

    /**
     * Returns <code>true</code> if this task was cancelled before it completed
     * normally.
     * 
     * @return <code>true</code> if task-cancelled before completed normally
     */
    boolean isTaskCancelled();
    
    
    void addStatusEventListener(IStatusChangeListener listener);
    boolean sendStatusEvent(ICancellableEvent event);
    /**
     * Counterpart to addStatusEventListener; pair each add with a remove.
     */
    void removeStatusEventListener(IStatusChangeListener listener);

}
