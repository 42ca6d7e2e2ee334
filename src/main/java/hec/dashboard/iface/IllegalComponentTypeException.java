package hec.dashboard.iface;

public class IllegalComponentTypeException extends RuntimeException {
    /**
     * Constructs an instance of
     * <code>IllegalComponentTypeException</code> with the specified detail
     * message.
     *
     * @param msg the detail message.
     */
    public IllegalComponentTypeException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying cause so that its stack trace is reported with this exception.
     */
    public IllegalComponentTypeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
