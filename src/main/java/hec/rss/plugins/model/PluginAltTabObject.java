/*
 * Describes a plug-in's alternative editor tab with final fields set only in the constructor:
 * enabled flag, data type key, panel class and position.
 */
package hec.rss.plugins.model;

/**
 * A tab a plug-in adds to the alternative editor: the plug-in data type it edits, the panel
 * class that edits it, and its position (-1 last).
 */
public class PluginAltTabObject {

	private final boolean	_enabled;
	private final String	_type;
	/**
	 * Held as a Class, not as a panel instance.
	 */
	private final Class<?>	_panelClass;
	private final int		_position;

	public PluginAltTabObject(boolean enabled, String type, Class<?> panelClass, int position) {
		_enabled = enabled;
		_type = type;
		_panelClass = panelClass;
		_position = position;
	}

	public String getType() {
		return _type;
	}

	public Class<?> getPanelClass() {
		return _panelClass;
	}
}
