/*
 * Menu action that starts the creation of a global variable. If the editor's selected panel
 * reports unsaved changes, it asks whether to save them, then opens a modal
 * NewGlobalVariableDialog preset to the action's type. Ctrl+N and the mnemonic N also trigger it.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import rma.swing.RmaJPanel;

@SuppressWarnings("serial")
public class NewGlobalVariableAction extends AbstractAction 
{
	private GlobalVariableEditor _editor;
	/**
	 * May be null; the dialog then leaves its type combo enabled for the user to choose.
	 */
	private GlobalVariableType _type;

	/**
	 * constructor
	 * @param editor GlobalVariableEditor
	 * @param type type
	 */
	public NewGlobalVariableAction(GlobalVariableEditor editor, GlobalVariableType type)
	{
		super("New...");
		putValue(MNEMONIC_KEY, KeyEvent.VK_N);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		_editor = editor;
		_type = type;
	}

	/**
	 * newMenuAction
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		newMenuAction();
	}
	
	/**
	 * newMenuAction
	 */
	public void newMenuAction()
	{
		// Before creating a new variable, we need to determine if the current variable
		// needs to be saved
		RmaJPanel panel = _editor.getSelectedPanel();
		if (panel != null) 
		{
			if (panel.isModified())
			{
				// Either answer goes on to open the dialog; only Yes saves, and the cast assumes
				// the selected panel is a BaseGlobalVarPanel.
				int confirm = JOptionPane.showConfirmDialog(_editor, "Would you like to save variable?", "Save Variable", JOptionPane.YES_NO_OPTION);
				if(confirm == JOptionPane.YES_OPTION)
				{
					((BaseGlobalVarPanel)panel).savePanel();
				}
			}
		}
		
		NewGlobalVariableDialog dlg = new NewGlobalVariableDialog(_editor);
		dlg.setGlobalVariableType(_type);
		dlg.setVisible(true);	
	}
}
