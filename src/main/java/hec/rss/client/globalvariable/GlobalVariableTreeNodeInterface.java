/*
 * Common view of folders and variable nodes, used by the editor for tool tips, popup menus and
 * type lookup.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.event.MouseEvent;

public interface GlobalVariableTreeNodeInterface {
	public String getUsageType();
	public void displayPopupMenu(MouseEvent evt);
	public String getName();
	public String getDescription();
	public GlobalVariableType getType();
}
