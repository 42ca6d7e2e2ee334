/*
 * An empty class that declares no fields, methods or superclass.
 */
package hec.rss.plugins.montecarlo.client;

public class MCVarNormalWizPanel {

}
