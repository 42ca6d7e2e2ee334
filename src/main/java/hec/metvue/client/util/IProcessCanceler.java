package hec.metvue.client.util;

/**
 * Cancels a running process.
 */
public interface IProcessCanceler {
    /**
     * Asks the running process to stop.
     */
    void cancelProcess();
}
