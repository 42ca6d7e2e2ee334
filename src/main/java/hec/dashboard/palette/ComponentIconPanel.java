package hec.dashboard.palette;

import hec.nb.dashboard.Installer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import rma.swing.RmaJPanel;

/**
 * This class creates the icons for the components in the PaletteDialog
 * @see PaletteComponentsPanel
 * @see PaletteDialog
 */
public class ComponentIconPanel extends RmaJPanel{

    private Image _image;
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ComponentIconPanel.class.getName());
    private final Color COLOR_ENTERED = new Color(181,206,248);
    /**
     * Captured once at construction, so leaving the panel always restores the background it had
     * when built, not one set later.
     */
    private final Color COLOR_EXITED = getBackground();
    
    /**
     * Create a ComponentIconPanel given an icon and its text
     * @param imagePath icon to show
     * @param text name of the icon 
     */
    ComponentIconPanel(ImageIcon imagePath, String text) {
        // With a null icon nothing is added and getIcon returns null.
        _image = addImage(imagePath, text);
        addListeners();
    }
    
    private Image addImage(ImageIcon imagePath, String text){
        if(imagePath == null){
            return null;
        }
       
        // scale image
        _image = imagePath.getImage().getScaledInstance(50, 50, java.awt.Image.SCALE_SMOOTH);
        JLabel imageLabel = new JLabel(new ImageIcon(_image));
        // Takes only the face name from Installer.FONT; the size is always 12 point.
        Font font = new Font(Installer.FONT.getFontName(), Font.PLAIN, 12);
        imageLabel.setFont(font);
        imageLabel.setText(text);
        
        setBorder(BorderFactory.createEmptyBorder());
        
       
        add(imageLabel);
        
        return _image;
    }
    
    private void addListeners(){
        MouseAdapter mouseAdapter = new MouseAdapter() {
            
            /**
             * Changes the background color of a component when the mouse
             * enters
             * @param e
             */
            @Override
            public void mouseEntered(MouseEvent e) {
                // Hover highlight only; the color is undone on mouse exit.
                ComponentIconPanel.this.setBackground(COLOR_ENTERED);
            }

            /**
             * Resets the background color of a component when the mouse exits
             * @param e
             */
            @Override
            public void mouseExited(MouseEvent e) {
                ComponentIconPanel.this.setBackground(COLOR_EXITED);
            }
            
            
        };
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
    }

    /**
     * returns the icon image
     * @return the icon 
     */
    public Image getIcon() {
        return _image;
    }
    
}
