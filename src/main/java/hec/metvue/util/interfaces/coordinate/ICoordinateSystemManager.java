/*
 * Gives the coordinate system definitions by name, both the full set and the part the user made,
 * and removes one given as a definition object rather than by name.
 */
package hec.metvue.util.interfaces.coordinate;

import java.util.Map;

/**
 * Holds the named coordinate system definitions of the workspace.
 */
public interface ICoordinateSystemManager {

    /**
     * @return all definitions by name, the built-in and the user's; the map is live
     */
    public Map<String, ICoordinateSystemDefinition> getCoordinateSystemDefinitions();

    /**
     * @return the definitions the user made, by name
     */
    public Map<String, ICoordinateSystemDefinition> getCustomCoordinateSystemDefinitions();

    /**
     * Takes the definition itself, not its name.
     */
    public void removeCoordinateDefinition(ICoordinateSystemDefinition definition);
}
