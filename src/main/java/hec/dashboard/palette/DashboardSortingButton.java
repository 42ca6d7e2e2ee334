package hec.dashboard.palette;

import hec.dashboard.iface.ComponentCategory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;

/**
 * This class creates the toggle buttons for sorting by component categories in the top left palette panel
 * @see ComponentCategory
 */
public class DashboardSortingButton extends JToggleButton {
    
    /**
     * May be null; the button is then left with default text and look.
     */
    ComponentCategory _category;
    
    /**
     * Creates a toggle button given a category
     * @param category sorting category
     */
    public DashboardSortingButton(ComponentCategory category){
        _category = category;
        buildControls();
    }

    /**
    *
    * builds and formats the JToggleButton that displays the category
    */
    private void buildControls(){
        // A null category skips all formatting, and getComponentCategory returns null.
        if(_category == null){
            return;
        }
        String name = _category.getType();

        setText(name);
        setBackground(Color.WHITE);
        setFocusPainted(false);
        // 8 pixels of padding above and below, none at the sides.
        setBorder(BorderFactory.createEmptyBorder(8,0,8,0));
    
    }
    
    /**
     * returns the category added to this sorting button
     * @return the component category
     */
    public ComponentCategory getComponentCategory(){
        return _category;
    }

}
