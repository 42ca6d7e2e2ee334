package hec.rss.client.globalvariable;

import hec.gui.RenameDlg;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class RenameGlobalVariableAction extends AbstractAction
{
	private GlobalVariableEditor _editor;
	private GlobalVariableTreeNode _node;
	
	/**
	 * constructor
	 * @param editor GlobalVariableEditor
	 * @param node GlobalVariableTreeNode
	 */
	public RenameGlobalVariableAction(GlobalVariableEditor editor, GlobalVariableTreeNode node)
	{
		super("Rename...");
		putValue(MNEMONIC_KEY, KeyEvent.VK_R);
		_editor = editor;
		_node = node;
	}


	/**
	 * shows the rename dialog for the variable
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{	
		performRename();
	}
    /**
     * performs a new name action
     */
    private void performRename()
    {
    	RenameDlg dlg = new RenameDlg(_editor, true);
		String name = _node.getName();
		dlg.setHelpCommandVisible(false);
		dlg.setFileNameVisible(false);
		dlg.setTitle("Rename " + name);
		dlg.setName(name);
		dlg.setDescription(_node.getDescription());
		// The variable's own name is dropped from the list handed to the dialog, so its current
		// name is not counted as an existing one.
		List varNames = _editor.getVariableNamesList();
		varNames.remove(dlg.getName());
		dlg.setExistingNames(varNames);
		// The dialog is modal (constructed with true), so the code below runs only after it
		// closes.
		dlg.setVisible(true);		

		String dialogName = dlg.getName().trim();
		if(dialogName.length() > 0)
		{
			// Changes apply only when the trimmed name is non-empty and not in use. Otherwise
			// nothing changes and no message is shown.
			if((!_editor.nameInUse(dialogName)))
			{
				// set the new name of the node
				_node.changeName( dlg.getName());
				// The node and the variable are both updated, then the tree and the displayed
				// panel are refreshed to match.
				_node.getVariable().setName( dlg.getName());
				_node.getVariable().setDescription( dlg.getDescription());
				_node.changeDescription( dlg.getDescription());
				_editor.setModified(true);
				// inform the tree that the variable name has changed
				_editor.updateNameInTree(_node, dlg.getName()); 
				_editor.displayVariablePanel(_node);
			}
		}	
    }
}
