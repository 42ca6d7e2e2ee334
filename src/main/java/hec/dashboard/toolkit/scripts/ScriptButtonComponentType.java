/*
 * Describes the script button to the dashboard: it is in the button category, its name is "script
 * component", its icon text is "Script", and its icon is loaded from the image folder. It has no
 * directory.
 */
package hec.dashboard.toolkit.scripts;

import hec.dashboard.iface.ComponentCategory;
import hec.dashboard.iface.ComponentType;

import javax.swing.ImageIcon;

import rma.swing.RmaImage;

public class ScriptButtonComponentType implements ComponentType {
    private static final String NAME  = "script component";
    private static final String ICON_PATH_FOLDER = "hec/dashboard/images/";
    private static final String ICON_PATH = "scriptablebuttonicon.png";
    private static final String ICON_TEXT = "Script";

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
        // The folder and file name are joined into one resource path and loaded fresh on each
        // call.
        ImageIcon icon = RmaImage.getImageIcon(ICON_PATH_FOLDER + ICON_PATH);
        return icon;  
    }

    @Override
    public String getIconText() {
        
        return ICON_TEXT;
    }

    @Override
    public String getDirectory() {
        // Null here, whereas the text block type returns an empty string.
        return null;
    }
    
}
