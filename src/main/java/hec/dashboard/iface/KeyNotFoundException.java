/*
 * Unchecked exception that carries a message naming the unknown property key or id.
 */
package hec.dashboard.iface;

/**
 * Thrown when a property key or id is not known to a Properties object.
 * Unchecked, so callers are not forced to declare or catch it.
 */
public class KeyNotFoundException extends RuntimeException {

    /**
     *
     * @param msg exception message
     */
    public KeyNotFoundException(String msg) {
        super(msg);
    }

}
