/*
 * Builds a static registry when the class is first loaded, mapping each PropertyValue subclass to
 * the dialog provider that declares it, and serves lookups from that registry.
 */
package hec.dashboard.properties;

import hec.dashboard.properties.dialog.PropertyDialogProvider;

import java.util.HashMap;
import java.util.Map;

import rma.util.lookup.Lookups;

public class PropertyDialogRegistration {

    private final static Map<Class<? extends PropertyValue>, PropertyDialogProvider> REGISTRY
            = new HashMap<>();

    /**
     * Initialize the static map, iterates through all the providers in
     * META-INF/services/ and registers them in the registry.
     *
     */
    static {
        Lookups.metaInfServices(Thread.currentThread().getContextClassLoader())
                .lookupAll(PropertyDialogProvider.class)
                .stream()
                .forEach(PropertyDialogRegistration::registerProvider);

    }

    private static void registerProvider(PropertyDialogProvider providerImpl) {
        // Keyed by exact class; a second provider for the same type replaces the first.
        REGISTRY.put(providerImpl.getPropertyValueType(), providerImpl);
    }

    public final static PropertyDialogProvider getPropertyDialogProvider(Class<? extends PropertyValue> key) {
       // No inheritance fallback: an unregistered class, including a subclass of a registered one,
       // returns null.
       return REGISTRY.get(key);
    }
}
