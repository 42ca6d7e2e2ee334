/*
 * Keeps one set per mode name in a static map, and within each set one model set per model name.
 * Both are created on first lookup by computeIfAbsent under synchronization, so repeated lookups
 * of a name return the same object.
 */
package hec.map;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawing attributes of one client mode: one ModelDrawingAttributeSet per model (layer
 * group) name. Sets are made on first use and kept for the session.
 */
public class ModeDrawingAttributeSet
{
	private static final Map<String,ModeDrawingAttributeSet> _modeSets = new HashMap<>();
	private final Map<String,ModelDrawingAttributeSet> _modelSets = new HashMap<>();
	private final String _modeName;

	ModeDrawingAttributeSet(String modeName)
	{
		_modeName = modeName;
	}

	public static synchronized ModeDrawingAttributeSet getModeAttributeSet(String modeName)
	{
		// Being static and synchronized, this locks on the class, which guards the shared static
		// map.
		return _modeSets.computeIfAbsent(modeName,ModeDrawingAttributeSet::new);
	}

	public synchronized ModelDrawingAttributeSet getModelAttributeSet(String modelName)
	{
		return _modelSets.computeIfAbsent(modelName,ModelDrawingAttributeSet::new);
	}

	/** keeps the set (of a model's own kind) under its name */
	public synchronized void setModelAttributeSet(ModelDrawingAttributeSet set)
	{
		// Keyed by the set's toString; a set with the same name replaces the one stored before.
		_modelSets.put(set.toString(),set);
	}

	public String toString()
	{
		return _modeName;
	}
}
