/*
 * Process-wide registry of TIN IO providers with at most one provider per class, kept in the order
 * each class was first added. Initialize loads the two defaults by reflection only once, and the
 * provider modules call addProvider for the rest. Lookups try the exact class name first, then
 * canonical class names and provider names. All methods that touch the map and the order list
 * together hold the class lock, so listings never see a key without its provider.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the TIN IO providers, one per class. The default DSS and file providers are named in
 * ITINProvider by class name and made by Initialize; the provider modules add the others.
 */
public class IoProviderRegistry {

    /**
     * Keyed by the provider class's binary name; because the map keeps no order, _order records
     * the order in which classes were added.
     */
    private static final Map<String, ITINProvider> _providers = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList, read and written only inside synchronized methods.
     */
    private static final List<String> _order = new ArrayList<>();
    /**
     * Volatile so that isInitialized, which is not synchronized, sees the value Initialize set.
     */
    private static volatile boolean _initialized = false;

    private IoProviderRegistry() {
    }

    /**
     * Adds the default providers, once.
     */
    public static synchronized void Initialize() {
        if (_initialized) {
            return;
        }
        // Set before loading, so a default that fails to load is not retried on a later call.
        _initialized = true;
        for (String className : new String[]{ITINProvider.DSSDefaultProvider, ITINProvider.FileDefaultProvider}) {
            try {
                // Each default is built through its no-argument constructor. A missing class, a
                // missing constructor or a linkage error is logged and skipped, so the other
                // default still loads.
                addProvider((ITINProvider) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (Exception | LinkageError e) {
                Logger.getLogger(IoProviderRegistry.class.getName()).log(Level.WARNING, "Unable to load provider " + className, e);
            }
        }
    }

    public static boolean isInitialized() {
        return _initialized;
    }

    /**
     * Adds a provider; a provider of the same class replaces the one held.
     */
    public static synchronized void addProvider(ITINProvider provider) {
        String key = provider.getClass().getName();
        // put returns null only for a new class, so a replacement keeps its original listing
        // position.
        if (_providers.put(key, provider) == null) {
            _order.add(key);
        }
    }

    /**
     * @param name the provider's class name or its provider name
     * @return the provider, or null if none is held under that name
     */
    public static synchronized ITINProvider getIOProvider(String name) {
        if (name == null) {
            return null;
        }
        // The exact key match comes first. The scan then also accepts canonical names, which
        // differ from binary names for nested classes, and provider names; the first match in map
        // order wins.
        ITINProvider provider = _providers.get(name);
        if (provider == null) {
            for (ITINProvider p : _providers.values()) {
                if (name.equals(p.getClass().getCanonicalName()) || name.equals(p.getProviderName())) {
                    return p;
                }
            }
        }
        return provider;
    }

    /**
     * A fresh list in registration order; changing it leaves the registry as it was.
     */
    public static synchronized List<ITINProvider> getIOProviders() {
        List<ITINProvider> ret = new ArrayList<>();
        for (String key : _order) {
            ret.add(_providers.get(key));
        }
        return ret;
    }

    public static synchronized List<String> getProviderNames() {
        List<String> ret = new ArrayList<>();
        for (ITINProvider p : getIOProviders()) {
            ret.add(p.getProviderName());
        }
        return ret;
    }
}
