package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.map.MapScale;

import java.util.List;

/**
 * Both bounds getters describe the same current view, one in lat/lon and one in the current XY
 * system; use the one that matches your coordinates.
 */
public interface IMapPanel {
    /**
     * Get the Tin as a grid.
     *
     * @return The Tin as a grid.
     */
    ITINGrid getTinGrid();

    /**
     * Sets the current TIN Grid from the list of TIN Identifiers
     * @param identifierList TinIdentifiers to be used in the grid
     * @param isXYBased - if false then LatLon identifiers are used.  If true then XY identifiers
     * are used.
     */
    void setTinGrid(List<ITINIdentifier> identifierList, boolean isXYBased);

    /**
     * Gets the TINEditor associated with the MapPanel.  If there is not one available - this returns null.
     * @return
     */
    TinEditor getTinEditor();

    /**
     * Gets the MapPanel Settings
     * @return
     */
    IMapPanelSettings getMapPanelSettings();

    /**
     * Returns the name of this map panel
     * @return name of the map panel
     */
    String getMapPanelName();

    /**
     * Separate from getMapPanelName; both are plain strings, so do not use one in place of the
     * other.
     */
    String getSessionName();

    /**
     * Get the current Map scale
     *
     * @return current Map scale
     */
    MapScale getMapScale();

    /**
     * The ICoordinateConversion object to be used for converting
     * between the world xy system and the pixel x y system
     *
     * @return ICoordinateConversion object used by
     */
    ICoordinateConversion getCoordinateConverter();

    /**
     * Get the current LL bounds
     *
     * @return Current LL bounds
     */
    MinMaxBoxLL getCurrentLLBounds();

    /**
     * Get the bounds in the current xy coordinate system
     *
     * @return bounds in the current xy coordinate system
     */
    MinMaxBox getCurrentXYBounds();

    /**
     * Gets the mask (user generated) polygon that is used to
     * indicate areas that are not to be included in calculations
     *
     * @return the masked polygon
     */
    GeoreferencedPolygon<ILatLonPoint> getUserDefinedPolygon();

    /**
     * perform_immediately is passed to the implementation, which decides whether the point is
     * applied at once or later.
     */
    void addTinPointToTIN(ITINPoint pointDefinition, boolean perform_immediately);
}
