/*
 * A single shared registry maps plug-in type keys to data classes in registration order and makes
 * a fresh instance through the class's no-argument constructor on each request. Registering a key
 * again replaces its class; both methods are synchronized so registration and creation may run on
 * different threads.
 */
package hec.rss.plugins.factories;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates plug-in data of an alternative by the key its plug-in registered it under.
 */
public class AltPluginDataFactory {

	public static final String MC = "Monte Carlo";
	public static final String ENSEMBLE = "Ensemble";

	private static final AltPluginDataFactory _factory = new AltPluginDataFactory();

	private final Map<String, Class<?>> _classes = new LinkedHashMap<String, Class<?>>();

	public static AltPluginDataFactory getFactory() {
		return _factory;
	}

	public synchronized void addAltPluginData(String type, Class<?> dataClass) {
		_classes.put(type, dataClass);
	}

	/**
	 * Returns a new plug-in data object of the type, or null for an unknown type.
	 */
	public synchronized Object getAltPluginData(String type) {
		Class<?> c = _classes.get(type);
		if (c == null)
			return null;
		try {
			// Needs an accessible no-argument constructor; any reflective failure is printed and
			// gives null, the same as an unknown type.
			return c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			System.out.println("AltPluginDataFactory: cannot create " + type + ": " + e);
			return null;
		}
	}
}
