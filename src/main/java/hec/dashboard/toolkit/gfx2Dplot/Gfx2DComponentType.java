/*
 * Describes the plot component type to the dashboard: its fixed name, icon, "Plot" label and PLOT
 * category, with no directory.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import hec.dashboard.iface.ComponentCategory;
import hec.dashboard.iface.ComponentType;

import java.awt.Image;

import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class Gfx2DComponentType implements ComponentType {

    private static final String NAME = "gfx2d plot component";
    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "ploticon.png";
    private static final String ICON_TEXT = "Plot";


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ImageIcon getImageIcon() {
        // The icon is loaded from the classpath resource on each call, so every caller gets a new
        // ImageIcon.
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER + ICON_PATH);
        icon.getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        return icon;
    }

    @Override
    public String getIconText() {
        return ICON_TEXT;
    }

    /**
     * Returns null, meaning this type has no directory.
     */
    @Override
    public String getDirectory() {
        return null;
    }

    @Override
    public ComponentCategory getCategory() {
        return ComponentCategory.PLOT;
    }
}
