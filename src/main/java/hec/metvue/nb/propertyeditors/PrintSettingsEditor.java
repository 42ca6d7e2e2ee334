/*
 * Groups the property-sheet entries for print options. Each one adapts a single getter/setter pair
 * on the workstation manager. Most entries read and write straight through, so every read reflects
 * the manager's current value and no copy is kept. The black/white switch instead uses an in-place
 * dropdown over the enum's names and writes back only when the dropdown fires a change. The title
 * font substitutes a default plain 10-point font when the manager holds none.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * Groups the property editors for the print settings.
 */
public class PrintSettingsEditor
{

    /**
     * Whether to print title information
     * 
     */
    public static class AddTitleEditor extends PropertySupport.ReadWrite<Boolean> {
        /**
         * The name is the property's identifier, while the display and description strings are
         * what the property sheet shows the user.
         */
        public final static String PROPERTYNAME = "AddTItle";
        public final static String PROPERTYDISPLAY = "Show Title";
        public final static String PROPERTYDESCRIPTION = "Places the title, normally in the titlebar at the top of the printed image";
        /**
         * Every read and write of this flag goes through the manager.
         */
        private final IWorkstationManager workstationManager;

        public AddTitleEditor(IWorkstationManager workstationManager) {
            super(PROPERTYNAME, Boolean.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.workstationManager = workstationManager;
        }

        @Override
        public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
            return workstationManager.isPrintingAddTitle();
        }

        @Override
        public void setValue(Boolean t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The value is passed on as given, with no null check here.
            workstationManager.setPrintingAddTitle(t);
        }
    }

    /**
     * Whether to switch black and white
     *
     */
    public static class BlackAndWhiteSwitchingEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {

        public final static String PROPERTYNAME = "BlackWhiteSwitching";
        public final static String PROPERTYDISPLAY = "Switch Black/White";
        public final static String PROPERTYDESCRIPTION = "Switch Black and White when printing. "
                + "Usually used when map background is black on screen.";
        private final IWorkstationManager workstationManager;
        /**
         * Offers the names of the SwitchBlackAndWhite constants, seeded with the manager's current
         * setting as text.
         */
        private InPlaceDropdownPropertyEditor dropdownEditor;

        public BlackAndWhiteSwitchingEditor(IWorkstationManager workstationManager) {
            super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.workstationManager = workstationManager;
            dropdownEditor = new InPlaceDropdownPropertyEditor(
                    IWorkstationManager.SwitchBlackAndWhite.getNames(),
                    this.workstationManager.getPrintingSwitchBlackAndWhite().toString(),
                    (PropertyEditorSupport) null);
            // Selections reach the manager through propertyChange, not through setValue.
            dropdownEditor.addPropertyChangeListener(this);
        }

        @Override
        public String getValue() throws IllegalAccessException, InvocationTargetException {
            // Reports the constant's name(), the same form valueOf expects when a selection is
            // written back.
            return workstationManager.getPrintingSwitchBlackAndWhite().name();
        }

        /**
         * Intentionally empty; the dropdown's change event performs the write, so a value handed
         * in here is dropped.
         */
        @Override
        public void setValue(String valueStr)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return dropdownEditor;
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The dropdown text is mapped back to a constant with valueOf; null text causes no
            // write, and text matching no constant name makes valueOf throw
            // IllegalArgumentException.
            String value = dropdownEditor.getAsText();

            if (value != null) {
                workstationManager.setPrintingSwitchBlackAndWhite(IWorkstationManager.SwitchBlackAndWhite.valueOf(value));
            }
        }
    }

    /**
     * Color of the border around the printed map panel, read from and written to the manager
     * directly.
     */
    public static class BorderColorEditor extends PropertySupport.ReadWrite<Color>{

        public final static String PROPERYTNAME = "BorderColorEditor";
        public final static String PROPERYDISPLAY = "Border Color";
        public final static String PROPERYDESCRIPTION = "Set the border color for the map panel border.";
        private final IWorkstationManager workstationManager;

        public BorderColorEditor(IWorkstationManager workstationManager){
            super(PROPERYTNAME, Color.class, PROPERYDISPLAY, PROPERYDESCRIPTION);
            this.workstationManager = workstationManager;
        }

        @Override
        public Color getValue() throws IllegalAccessException, InvocationTargetException {
            return workstationManager.getPrintingBorderColor();
        }

        @Override
        public void setValue(Color t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The color is stored as given; a null color is not replaced here.
            workstationManager.setPrintingBorderColor(t);
        }

    }

    /**
     * Printed border width, in whatever units the manager uses.
     */
    public static class BorderWidthEditor extends PropertySupport.ReadWrite<Integer>{

        public final static String PROPERTYNAME = "BorderWidth";
        public final static String PROPERTYDISPLAY = "Border Width";
        public final static String PROPERTYDESCRIPTION = "Place a border of this width around the map window(s).";
        private final IWorkstationManager workstationManager;

        public BorderWidthEditor(IWorkstationManager workstationManager){
            super(PROPERTYNAME, Integer.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.workstationManager = workstationManager;
        }

        @Override
        public Integer getValue() throws IllegalAccessException, InvocationTargetException {
            return workstationManager.getPrintingBorderWidth();
        }

        @Override
        public void setValue(Integer t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The width is forwarded with no range check, so zero or negative values reach the
            // manager unchanged.
            workstationManager.setPrintingBorderWidth(t);
        }

    }

    /**
     * Whether to include the legend on the printed output
     * 
     */
    public static class IncludeLegendEditor extends PropertySupport.ReadWrite<Boolean>{
        /**
         * The display and description strings are shown in the property sheet; the name identifies
         * the property.
         */
        public final static String PROPERTYNAME = "IncludeLegend";
        public final static String PROPERTYDISPLAY = "Show Legend";
        public final static String PROPERTYDESCRIPTION = "Places the legend in its relative position when printing";
        private final IWorkstationManager workstationManager;

        public IncludeLegendEditor(IWorkstationManager workstationManager){
            super(PROPERTYNAME, Boolean.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.workstationManager = workstationManager;
        }

        @Override
        public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
            // Reads live from the manager on each call, so toggling elsewhere shows up on the next
            // refresh.
            return workstationManager.isPrintingIncludeLegend();
        }

        @Override
        public void setValue(Boolean t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            workstationManager.setPrintingIncludeLegend(t);
        }

    }

    /**
     * Color used for the printed title text, delegated to the manager's printing font color.
     */
    public static class TitleFontColorEditor extends PropertySupport.ReadWrite<Color>{

        public final static String PROPERYTNAME = "TitleFontColorEditor";
        public final static String PROPERYDISPLAY = "Title Font Color";
        public final static String PROPERYDESCRIPTION = "Set the font color for the title";
        private final IWorkstationManager workstationManager;

        public TitleFontColorEditor(IWorkstationManager workstationManager){
            super(PROPERYTNAME, Color.class, PROPERYDISPLAY, PROPERYDESCRIPTION);
            this.workstationManager = workstationManager;
        }

        @Override
        public Color getValue() throws IllegalAccessException, InvocationTargetException {
            return workstationManager.getPrintingFontColor();
        }

        @Override
        public void setValue(Color t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // Stored as given, with no default applied for null.
            workstationManager.setPrintingFontColor(t);
        }

    }

    /**
     * Font used for the printed title
     *
     */
    public static class TitleFontEditor extends PropertySupport.ReadWrite<Font> {

        /**
         * These strings are what the property sheet uses to identify and label this font entry.
         */
        public final static String PROPERTYNAME = "FontForPolygons";
        public final static String PROPERTYDISPLAY = "Labeling font";
        public final static String PROPERTYDESCRIPTION = "Sets the font used for labeling the polycon averages";
        private final IWorkstationManager workstationManager;

        public TitleFontEditor(IWorkstationManager workstationManager) {
            super(PROPERTYNAME, Font.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.workstationManager = workstationManager;
        }

        /**
         * Returns the inherited editor unchanged, which the platform looks up for the Font value
         * type.
         */
        @Override
        public PropertyEditor getPropertyEditor() {
            return super.getPropertyEditor();
        }

        @Override
        public Font getValue() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Font font = workstationManager.getPrintingTitleFont();
            // With no stored font, a plain 10-point font is returned. Its null family name gives
            // the JDK's "Default" logical font. The default is not saved, so the manager keeps
            // null until setValue is called.
            if (font == null) {
                font = new Font(null, Font.PLAIN, 10);
            }
            return font;
        }

        @Override
        public void setValue(Font t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // Passes the chosen font to the manager as is.
            workstationManager.setPrintingTitleFont(t);
        }
    }
}
