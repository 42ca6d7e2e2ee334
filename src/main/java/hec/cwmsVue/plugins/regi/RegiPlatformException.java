package hec.cwmsVue.plugins.regi;

// The general exception to be thrown from the Regi Platform
public class RegiPlatformException extends Exception {
    /**
     * Only a message is kept; there is no constructor that takes a cause.
     */
    public RegiPlatformException(String message) {
        super(message);
    }
}
