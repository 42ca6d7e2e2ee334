/*
 * A plot data type whose properties object is an OsiDataTypeProperties, which carries a drawn
 * flag. It also offers a filtered view of the marker-line entries among the inherited plot
 * properties. The casts in setDrawn and getProperties rely on createProperties returning that
 * subclass.
 */
package hec.rss.plugins.opsupport.model;

import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.PlotProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class OsiDataType extends DataType {

    /**
     * A single empty list shared by every instance, returned when no marker properties exist.
     */
    private static final List<G2dMarkerProperties> UNDEFINED_MARKERS = new ArrayList<G2dMarkerProperties>(1);

    static {
        G2dLineProperties props = new G2dLineProperties();
        props.setLineColor(Color.blue);
    }

    public OsiDataType() {
        super();
    }

    public OsiDataType(String name) {
        super(name);
    }

    public boolean isDrawn() {
        return getProperties().isDrawn();
    }
    
    public void setDrawn(boolean isDrawn) {
        ((OsiDataTypeProperties)getProperties()).setDrawn(isDrawn);
    }

    @Override
    public OsiDataTypeProperties getProperties() {
        return (OsiDataTypeProperties)super.getProperties();
    }

    /**
     * Creates the properties object used by this data type.
     * 
     * @return A new <code>OsiDataTypeProperties</code> instance.
     */
    protected DataTypeProperties createProperties() {
        return new OsiDataTypeProperties();
    }

    /**
     * Adds the specified marker line properties to this object's collection of
     * <code>plotProperties</code> objects.
     * 
     * @param props
     */
    public void addMarkerLineProperties(G2dMarkerProperties props) {
        if (props == null) {
            return;
        }
        super.addPlotProperties(props);
    }

    /**
     * Scans the inherited plot properties and keeps only the marker entries, in order. When there
     * are none it returns the shared empty list rather than a new one.
     */
    public List<G2dMarkerProperties> getMarkerLinesList() {
        List<PlotProperties> props = getPlotProperties();
        List<G2dMarkerProperties> mProps = new ArrayList<G2dMarkerProperties>();
        for (int i = 0; i < props.size(); i++) {
            if (props.get(i) instanceof G2dMarkerProperties) {
                mProps.add((G2dMarkerProperties)props.get(i));
            }
        }
        if (mProps.size() == 0) {
            return UNDEFINED_MARKERS;
        }
        return mProps;
    }

}
