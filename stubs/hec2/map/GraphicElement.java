// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.map.GraphicElement.
package hec2.map;

import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;
import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An element a plug-in draws on the host's map and lists in its tree.
 */
public abstract class GraphicElement {

    private ModelAlternative _modelAlternative;
    private CoordinateReferenceSystem _coordinateReferenceSystem;
    private boolean _modified;

    public ModelAlternative getModelAlternative() {
        return _modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative) {
        _modelAlternative = modelAlternative;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return _coordinateReferenceSystem;
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
        _coordinateReferenceSystem = crs;
    }

    /**
     * Marks the element as changed since it was last saved.
     */
    public void setModified(boolean modified) {
        _modified = modified;
    }

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getElementType();

    public abstract String getProgramName();

    public abstract Icon getTreeIcon();

    public abstract float getTransparency();

    public abstract GraphicElementAction getEditAction();

    public abstract List<GraphicElementAction> getInputActions();

    /**
     * @return the outputs the element offers; none unless a subclass adds some
     */
    public List<OutputElement> getOutputActions() {
        return new ArrayList<>();
    }

    public abstract List<? extends GraphicElementAction> getVisualizationActions();

    public abstract boolean contains(WorldPt wpt, double tol);

    public abstract void draw(Graphics g, MapPanel panel, boolean selected, boolean editing);

    public abstract void draw(Graphics g, MapPanel panel, MapScale scale, boolean selected, boolean drawSynchronous);
}
