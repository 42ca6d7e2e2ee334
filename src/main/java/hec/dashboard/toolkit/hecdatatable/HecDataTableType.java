/*
 * Describes the tabulate component type to the dashboard: table category, internal name, icon and
 * label. Asking for a directory throws instead of returning one.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.iface.ComponentCategory;
import hec.dashboard.iface.ComponentType;

import java.awt.Image;

import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class HecDataTableType implements ComponentType{

    /**
     * The value getName returns, used as it stands.
     */
    private static final String NAME = "hecdatatatable";
    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "tabulateicon.png";
    private static final String ICON_TEXT = "Tabulate";
    
    @Override
    public ComponentCategory getCategory() {
        return ComponentCategory.TABLE;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ImageIcon getImageIcon() {
        // Loads the icon from the shared image folder on every call.
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER +  ICON_PATH);
        icon.getImage().getScaledInstance(50,50, Image.SCALE_SMOOTH);
        return icon;
    }

    @Override
    public String getIconText() {
        return ICON_TEXT;
    }

    @Override
    public String getDirectory() {
        // Callers must not ask this type for a directory; it throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
