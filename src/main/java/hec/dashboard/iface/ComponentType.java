package hec.dashboard.iface;

import javax.swing.ImageIcon;

/**
 *
 * The ComponentType serves as a bean meant for specifying characteristics of a viewer. 
 * These characteristics are typically controlled and consumed by the UIs which allow a user
 * to select which viewer they wish to create.
 * 
 */
public interface ComponentType {
    
    /**
     * Returns the category of the viewer represented.
     * @return category.
     */
    public ComponentCategory getCategory();
    
    /**
     * Returns the name of the viewer as presented to the UI.
     * @return name.
     */
    public String getName();
    
    /**
     * Returns the icon image representing this viewer in a UI panel.
     * @return image.
     */
    public ImageIcon getImageIcon();
    
    /**
     * Returns the text associated with this viewer in a UI panel.
     * @return text.
     */
    public String getIconText();
    
    /**
     * Returns the category directory for organizing this type of viewer.
     * @return directory.
     */
    public String getDirectory();
    
}
