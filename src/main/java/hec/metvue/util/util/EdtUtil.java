/*
 * Runs a piece of work on the Swing event dispatch thread and returns only after it has run,
 * whichever thread calls.
 */
package hec.metvue.util.util;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs work on the Swing event thread and waits for it.
 */
public final class EdtUtil {

    private EdtUtil() {
    }

    /**
     * Runs the work on the event thread: at once when already on it, else queued and waited for.
     */
    public static void InvokeLaterButBlock(Runnable work) {
        // Running the work directly is needed here, because invokeAndWait throws an Error when
        // called from the event thread itself.
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(work);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns; the queued work may still run later.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // Rethrows what the work threw, unchecked, on the calling thread.
            throw new IllegalStateException(e.getCause());
        }
    }
}
