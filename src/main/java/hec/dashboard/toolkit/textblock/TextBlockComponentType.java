/*
 * Describes the text block component to the dashboard: it is in the button category, its name is
 * "Text Block", and its icon comes from the shared image folder. Its icon text is longer than its
 * name, and its directory is an empty string.
 */
package hec.dashboard.toolkit.textblock;

import hec.dashboard.iface.ComponentCategory;
import hec.dashboard.iface.ComponentType;

import javax.swing.ImageIcon;

import rma.swing.RmaImage;

/**
 * type of text block component
 *
 */
public class TextBlockComponentType implements ComponentType {

    private static final String NAME = "Text Block";
    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "text.png";

    @Override
    public ComponentCategory getCategory() {
        return ComponentCategory.BUTTON;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ImageIcon getImageIcon() {
        // Same folder and icon file as the text block template, so both show the same picture.
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER + ICON_PATH);
        icon.getImage().getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);

        return icon;
    }

    @Override
    public String getIconText() {

        // Differs from getName, which returns just "Text Block".
        return "Text Block component";
    }

    @Override
    public String getDirectory() {
        return "";
    }

}
