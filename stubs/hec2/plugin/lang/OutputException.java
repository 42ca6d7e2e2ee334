// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.lang.OutputException.
package hec2.plugin.lang;

/**
 * Thrown when the output of a model cannot be read.
 */
public class OutputException extends Exception {

    public OutputException(String message) {
        super(message);
    }
}
