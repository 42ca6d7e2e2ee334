/*
 * A tree node that wraps one global variable for the editor. A rename or description change is
 * kept in the node's own fields, and those fields take precedence over the variable's values when
 * the node is read. The variable's own name and description are not changed here. The right-click
 * menu is rebuilt on each display, with rename and delete actions bound to this node.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class GlobalVariableTreeNode extends DefaultMutableTreeNode implements GlobalVariableTreeNodeInterface {
	
	private GlobalVariableType _type;
	private GlobalVariableEditor _gve;
	private JPopupMenu _popUpMenu;
	private GlobalVariable _gv;
	private String _newName;
	private String _newDescription;
	
	
	public GlobalVariableTreeNode(final GlobalVariableEditor gve, final GlobalVariableType type, GlobalVariable variable) {
		// The variable is the user object, so until a rename the tree shows the variable's string
		// form.
		super(variable);
		_gv = variable;
		_gve = gve;
		_type = type;
		
	}
	private void addPopupMenuItems(){
		final JMenuItem renameItem = new JMenuItem(new RenameGlobalVariableAction(_gve,this));
		final JMenuItem deleteItem = new JMenuItem(new DeleteGlobalVariableAction(_gve,this));
		_popUpMenu.add(renameItem);
		_popUpMenu.add(deleteItem);
	}
	private void buildPopupMenu() {
		_popUpMenu = new JPopupMenu();
		addPopupMenuItems();
	}
	@Override
	public GlobalVariableType getType(){
		return _type;
	}
	@Override
	public String getName(){
		if(_newName != null)
			return _newName;
		return _gv.getName();
	}
	
	@Override
	public String toString() {
		if(_newName != null)
			return _newName;
		return super.toString();
	}
	
	@Override
	public void displayPopupMenu(MouseEvent evt) {
		// Rebuilt on each display, so the actions always refer to this node.
		buildPopupMenu();
		_popUpMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}
	@Override
	public String getDescription() {
		if(_newDescription!= null)
			return _newDescription;
		return _gv.getDescription();
	}
	
	public void changeName(String name) {
		_newName = name;
		// The user object is replaced as well, so the tree displays the new name.
		setUserObject(name);
	}
	public void changeDescription(String description) {
		_newDescription = description;
	}
	public GlobalVariable getVariable() {
		return _gv;
	}
	@Override
	public String getUsageType() {
		GlobalVariable gv = this.getVariable();
		// Every variable is reported as either Input or Output.
		if(gv.isInput())
			return "Input";
		else
			return "Output";
	}

}
