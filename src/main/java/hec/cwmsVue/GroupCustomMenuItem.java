package hec.cwmsVue;

import javafx.scene.control.CheckBox;
import javafx.scene.control.CustomMenuItem;

/**
 * CustomMenuItem that simply changes its name to allow different CSS to be applied
 * when it is in the context menu. In this case it is used to add a checkbox item that
 * selects the group of selected items.
 */
public class GroupCustomMenuItem extends CustomMenuItem
{
	
	/**
	 * Clears the default menu item style classes so that only the group-menu-item styling applies.
	 */
	public GroupCustomMenuItem( CheckBox headCheckBox 	)
	{
		super(headCheckBox);
		getStyleClass().clear();
		getStyleClass().add("group-menu-item");		// Change styling
	}
}
