// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugin.RtsPluginManager.
package hec2.rts.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the plug-ins registered with the host.
 */
public class RtsPluginManager {

    private static final List<RtsPlugin> PLUGINS = new ArrayList<>();

    public static synchronized void register(RtsPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static synchronized List<RtsPlugin> getPlugins() {
        return new ArrayList<>(PLUGINS);
    }
}
