// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.lang.ModelLinkingException.
package hec2.plugin.lang;

/**
 * Thrown when data locations of models cannot be linked.
 */
public class ModelLinkingException extends Exception {

    public ModelLinkingException(String message) {
        super(message);
    }
}
