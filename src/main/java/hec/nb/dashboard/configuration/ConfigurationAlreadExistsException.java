/*
 * Checked exception with a message and an optional cause, so callers must catch or declare it.
 */
package hec.nb.dashboard.configuration;

public class ConfigurationAlreadExistsException extends Exception{
    
    public ConfigurationAlreadExistsException(String msg){
        super(msg);
    }

    public ConfigurationAlreadExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
