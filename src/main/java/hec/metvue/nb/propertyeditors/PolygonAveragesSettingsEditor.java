/*
 * Holds node properties for the polygon averages display: a draw order dropdown, a
 * per-polygon-type toggle for showing averages, and the labeling font. Each property reads from
 * settings.getLayerControl().getPolygonAvgZValuesDisplaySettings(). The draw order and font write
 * through the layer control that LayerControlLookup associates with the settings. The show toggle
 * instead edits the matching attribute object in place.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IDrawPolygonZAttribs;

import java.awt.Font;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * This class contain various Layer Control settings editors used on the Node side of
 * Beans
 */
public class PolygonAveragesSettingsEditor {

    public static class DrawOrderEditor extends PropertySupport.ReadWrite<String> {

        public static final String PROPERTYNAME = "PolygonDrawOrder";
        public static final String PROPERTYDISPLAY = "Polygon Draw Order";
        public static final String PROPERTYDESCRIPTION = "Sets if polygon drawing is controlled by attribute order or natural order.";
        private final ICommonWorkspaceSettings settings;
        private InPlaceDropdownPropertyEditor dropdownEditor;

        public DrawOrderEditor(ICommonWorkspaceSettings settings) {
            super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.settings = settings;
            // The option list and the initial selection are read once, here, from the current
            // primary draw order, and null is passed for the custom editor helper.
            dropdownEditor = new InPlaceDropdownPropertyEditor(
                    // options
                    this.settings.getLayerControl().getPolygonAvgZValuesDisplaySettings().getPrimaryPolygonDrawOrder().getDescriptions(),
                    //selected option or label 
                    this.settings.getLayerControl().getPolygonAvgZValuesDisplaySettings().getPrimaryPolygonDrawOrder().getDescription(),
                    null //dont need custom
            );
        }

        @Override
        public String getValue() throws IllegalAccessException, InvocationTargetException {
            return settings.getLayerControl().getPolygonAvgZValuesDisplaySettings().getPrimaryPolygonDrawOrder().getDescription();
        }

        @Override
        public void setValue(String label) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The chosen description text is handed over as-is; setPrimaryPolygonDrawOrder maps it
            // back to a draw order.
            LayerControlLookup.getAssociatedLayerControlObject(settings)
                    .getPolygonAvgZValuesDisplaySettings()
                    .setPrimaryPolygonDrawOrder(label);
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return dropdownEditor;
        }
    }

    /**
     * Property Editor to toggle showing the averages in the map panel for a polygon type
     */
    public static class ShowBasinsEditor extends PropertySupport.ReadWrite<Boolean> {

        public static final String PROPERTYNAME = "ShowBasins";
        public static final String PROPERTYDISPLAY = "Show averages for ";
        public static final String PROPERTYDESCRIPTION = "Show averages in the map panel for this polygon type";
        private final ICommonWorkspaceSettings settings;
        private final String polygonType;

        /**
         * For a polygon type "Zones" this yields "ShowBasins:Zones", and the constructor displays
         * "Show averages for Zones".
         */
        public static String getPropertyName(String boxName) {
            return PROPERTYNAME + ":" + boxName;
        }

        public ShowBasinsEditor(ICommonWorkspaceSettings settings, String polygonType) {
            super(getPropertyName(polygonType), Boolean.class,
                    PROPERTYDISPLAY + polygonType,
                    PROPERTYDESCRIPTION);
            this.settings = settings;
            this.polygonType = polygonType;
        }

        @Override
        public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
            // The first attribute whose name equals polygonType exactly, case-sensitive, decides
            // the value.
            for (IDrawPolygonZAttribs attrib : settings.getLayerControl().getPolygonAvgZValuesDisplaySettings().getDrawPolygonZAttribs()) {
                if (attrib.getAttributeName().equals(polygonType)) {
                    return attrib.isDraw();
                }
            }
            // A type with no matching attribute reports true.
            return true;
        }
        
        @Override
        public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, 
                InvocationTargetException {
            // Only the first matching attribute is changed. If none matches, the call does
            // nothing, so getValue keeps reporting true.
            for (IDrawPolygonZAttribs attrib : settings.getLayerControl().getPolygonAvgZValuesDisplaySettings().getDrawPolygonZAttribs()) {
                if (attrib.getAttributeName().equals(this.polygonType)) {
                    attrib.setDraw(val);
                    return;
                }
            }
        }
    }

    public static class FontSelectionEditor extends PropertySupport.ReadWrite<Font> {

        public static final String PROPERTYNAME = "FontForPolygons";
        public static final String PROPERTYDISPLAY = "Labeling font";
        public static final String PROPERTYDESCRIPTION = "Sets the font used for labeling the polycon averages";
        private final ICommonWorkspaceSettings settings;

        public FontSelectionEditor(ICommonWorkspaceSettings settings) {
            super(PROPERTYNAME, Font.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.settings = settings;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // Delegates to the editor the platform chooses for Font.
            return super.getPropertyEditor();
        }
        
        @Override
        public Font getValue() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException{
            Font temp = settings.getLayerControl().getPolygonAvgZValuesDisplaySettings().getFont();
            // When no font is stored, a plain (style 0), 10-point font in the default family is
            // returned. It is not saved, so the stored value stays null until setValue is called.
            if(temp==null)
            {
                temp= new Font(null,0, 10);
            }
            return temp;
        }
        
        @Override
        public void setValue(Font font) throws IllegalAccessException, IllegalArgumentException, 
                InvocationTargetException {
             // Writes through the associated layer control, while getValue reads from the
             // settings' own layer control.
             LayerControlLookup.getAssociatedLayerControlObject(settings).getPolygonAvgZValuesDisplaySettings().setFont(font);
        }
    }
}
