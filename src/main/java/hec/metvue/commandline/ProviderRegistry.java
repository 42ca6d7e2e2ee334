/*
 * Filters the registered IO providers down to those that take command line options, and looks one
 * up by name.
 */
package hec.metvue.commandline;

import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioprovider.IoProviderRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The providers the command line operators can use: the registered IO providers that take
 * command line options.
 */
public final class ProviderRegistry {

    private ProviderRegistry() {
    }

    public static List<CommandLineEnabledTINProvider> getAllProviders() {
        // Called on every lookup, so the registry is initialized before the first read; each call
        // builds a new list.
        IoProviderRegistry.Initialize();
        List<CommandLineEnabledTINProvider> ret = new ArrayList<>();
        for (ITINProvider provider : IoProviderRegistry.getIOProviders()) {
            if (provider instanceof CommandLineEnabledTINProvider) {
                ret.add((CommandLineEnabledTINProvider) provider);
            }
        }
        return ret;
    }

    /**
     * @param name the provider's name or class name, any case
     * @return the provider, or null
     */
    public static CommandLineEnabledTINProvider getProvider(String name) {
        for (CommandLineEnabledTINProvider provider : getAllProviders()) {
            // Accepts the provider name, the fully qualified class name or the simple class name,
            // ignoring case; the first match in registry order wins, and no match gives null.
            if (provider.getProviderName().equalsIgnoreCase(name) || provider.getClass().getName().equalsIgnoreCase(name)
                    || provider.getClass().getSimpleName().equalsIgnoreCase(name)) {
                return provider;
            }
        }
        return null;
    }
}
