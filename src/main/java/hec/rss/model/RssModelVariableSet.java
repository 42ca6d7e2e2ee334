/*
 * Builds its tables once, when the class loads, by reflecting over the public int fields of the
 * constants type, so adding a VID_ constant there registers a variable. The lookups and the proxy
 * factory only read these maps afterwards.
 */
package hec.rss.model;

import hec.model.ModelVariable;
import hec.model.TSRecordProxy;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The model variables of the reservoir network, one per VID_ constant of
 * RssModelVariableConstants: the variable name is the constant's name without "VID_"
 * (e.g. "POOL_ELEV"), the parameter name its last part ("ELEV").
 */
public class RssModelVariableSet {

	private static final Map<Integer, ModelVariable> _variables = new HashMap<Integer, ModelVariable>();
	private static final Map<Integer, String> _names = new HashMap<Integer, String>();

	static {
		for (Field f : RssModelVariableConstants.class.getFields()) {
			// Fields of other types or prefixes are skipped. If two constants share a value, the
			// one read last wins, and getFields order is unspecified.
			if (!f.getName().startsWith("VID_") || f.getType() != int.class)
				continue;
			try {
				int id = f.getInt(null);
				String name = f.getName().substring(4);
				_names.put(id, name);
				_variables.put(id, new ModelVariable(id, -1, name));
			} catch (IllegalAccessException e) {
				// constants of an interface are public
			}
		}
	}

	/**
	 * Returns the variable of the id, or null.
	 */
	public static ModelVariable getModelVariable(int id) {
		return _variables.get(id);
	}

	/**
	 * Returns the name of the variable of the id, or the id as text for an unknown id.
	 */
	public static String getVariableName(int id) {
		String name = _names.get(id);
		return name == null ? String.valueOf(id) : name;
	}

	/**
	 * Returns the parameter part of the variable name (after the last '_').
	 */
	public static String getParamName(int id) {
		String name = getVariableName(id);
		// With no '_' in the name, lastIndexOf gives -1 and the whole name is returned; an unknown
		// id 12 gives "12".
		return name.substring(name.lastIndexOf('_') + 1);
	}

	/**
	 * Creates a proxy of the variable for the location, named for it in the system.
	 */
	public static TSRecordProxy newTSRecordProxy(RssSystem system, RssTSLocation location, int id) {
		TSRecordProxy proxy = new TSRecordProxy();
		proxy.setVariableId(id);
		proxy.setParamName(getParamName(id));
		proxy.setParent(location);
		if (system != null && location != null)
			proxy.setName(system.getNameForKeyString(system.getKeyStringForObject(location)));
		proxy.setDescription(getVariableName(id));
		return proxy;
	}
}
