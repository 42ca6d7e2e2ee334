/*
 * One instance, made when the class loads, serves every caller through getInstance; its listeners
 * are kept by a PropertyChangeSupport whose event source is that instance.
 */
package hec.metvue.util.geometry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;

/**
 * The geometry settings of a workspace, kept in the workspace node and shared by every map
 * panel. Listeners (the workstation manager) hear of each change by property name.
 * No caller reads or sets a geometry setting yet, so load and save have no key to move.
 */
public final class GeometrySettings {

	private static final GeometrySettings INSTANCE = new GeometrySettings();

	private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

	private GeometrySettings() {
	}

	public static GeometrySettings getInstance() {
		return INSTANCE;
	}

	/**
	 * A null listener is ignored by PropertyChangeSupport.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_support.addPropertyChangeListener(listener);
	}

	/**
	 * Reads the settings from the workspace node.
	 */
	public static void load(Preferences node) {
	}

	/**
	 * Writes the settings into the workspace node.
	 */
	public static void save(Preferences node) {
	}
}
