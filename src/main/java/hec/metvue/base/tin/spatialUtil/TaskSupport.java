/*
 * Base of the TIN tasks, holding one cancel flag, one error list and the status listeners for a
 * task object. Cancellation can come from cancelTask or from a listener that cancels a status
 * event; both set the same flag, which progress reports and readTin hands to every read.
 * Subclasses call progress between steps and stop when it returns true, and collect failures in
 * _errors for callers to read through getErrors.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * What the TIN tasks share: the cancel flag, the listeners that hear of progress, and the error
 * messages gathered while the task ran.
 */
abstract class TaskSupport implements ITaskCancel
{
    /**
     * Once set, nothing here clears it, so a cancelled task stays cancelled for later runs.
     */
    protected final AtomicBoolean _cancelled = new AtomicBoolean();
    protected final List<ErrorMessage> _errors = new ArrayList<>();
    private final List<IStatusChangeListener> _listeners = new ArrayList<>();

    @Override
    public void cancelTask(boolean mayInterruptIfRunning)
    {
        _cancelled.set(true);
    }

    @Override
    public boolean isTaskCancelled()
    {
        return _cancelled.get();
    }

    @Override
    public void addStatusEventListener(IStatusChangeListener listener)
    {
        _listeners.add(listener);
    }

    @Override
    public void removeStatusEventListener(IStatusChangeListener listener)
    {
        _listeners.remove(listener);
    }

    /**
     * @return true when a listener cancelled the event, which cancels the task too
     */
    @Override
    public boolean sendStatusEvent(ICancellableEvent event)
    {
        // Listeners are notified from a copy, so one may add or remove listeners while it handles
        // the event.
        for (IStatusChangeListener listener : new ArrayList<>(_listeners))
        {
            listener.StatusChanged(event);
        }
        if (event.isCancelled())
        {
            _cancelled.set(true);
        }
        return event.isCancelled();
    }

    /**
     * Tells the listeners how far the task is; returns true when it is to stop.
     */
    protected boolean progress(String name, int index, int max, String message)
    {
        ProgressEvent event = new ProgressEvent(this);
        event.setEventName(name);
        event.setCurrentIndex(index);
        event.setMaxIndex(max);
        event.setProgressMessageToDisplay(message);
        // True also when cancelTask was called earlier, even if no listener cancelled this event.
        return sendStatusEvent(event) || _cancelled.get();
    }

    /**
     * Reads the TIN; one that can't be read gives null, with its read errors and "Unable to read"
     * added to the task's errors.
     */
    protected ITINGrid readTin(TinReadOptions options, ITINIdentifier identifier)
    {
        Map<ITINIdentifier, List<ErrorMessage>> errors = new HashMap<>();
        // The task's cancel flag goes to the read, so cancelTask can reach a read in progress.
        ITINGrid grid = TinIo.readTINObject(options, identifier, null, errors, _cancelled);
        if (grid == null)
        {
            for (List<ErrorMessage> list : errors.values())
            {
                _errors.addAll(list);
            }
            _errors.add(new ErrorMessage(Level.SEVERE, "Unable to read " + identifier));
        }
        return grid;
    }

    /**
     * Returns the live list, which a subclass run may clear and refill, not a snapshot.
     */
    public List<ErrorMessage> getErrors()
    {
        return _errors;
    }
}
