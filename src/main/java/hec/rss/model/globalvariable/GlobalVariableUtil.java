package hec.rss.model.globalvariable;

/**
 * Helpers of global variables.
 */
public class GlobalVariableUtil {
}
