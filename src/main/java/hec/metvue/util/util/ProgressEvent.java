/*
 * A status event that adds a display name, a message and progress counts, read by listeners such
 * as ProgressDialog. Its setters let the sender change it between sends.
 */
package hec.metvue.util.util;

import hec.metvue.util.interfaces.IProgressEvent;

/**
 * A progress report of a task: a name, a message, and the index reached out of a maximum.
 */
public class ProgressEvent extends CancellableEvent implements IProgressEvent {

    private String _eventName;
    private String _progressMessageToDisplay;
    /**
     * Both counts start at 0; ProgressDialog treats a maximum of 0 as unknown progress.
     */
    private int _currentIndex = 0;
    private int _maxIndex = 0;

    public ProgressEvent(Object source) {
        super(source);
    }

    @Override
    public String getEventName() {
        // Overrides the class-name default, so the name is null until setEventName is called.
        return _eventName;
    }

    public void setEventName(String eventName) {
        _eventName = eventName;
    }

    @Override
    public String getProgressMessageToDisplay() {
        return _progressMessageToDisplay;
    }

    public void setProgressMessageToDisplay(String message) {
        _progressMessageToDisplay = message;
    }

    @Override
    public int getCurrentIndex() {
        return _currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        _currentIndex = currentIndex;
    }

    @Override
    public int getMaxIndex() {
        return _maxIndex;
    }

    public void setMaxIndex(int maxIndex) {
        _maxIndex = maxIndex;
    }
}
