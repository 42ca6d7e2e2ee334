// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.action.OutputElement.
package hec2.plugin.action;

/**
 * An output a plug-in offers in the host: the plug-in and the command that shows it.
 */
public class OutputElement {

    private final String _pluginName;
    private final String _command;

    public OutputElement(String pluginName, String command) {
        _pluginName = pluginName;
        _command = command;
    }

    public String getPluginName() {
        return _pluginName;
    }

    public String getCommand() {
        return _command;
    }
}
