/*
 * Menu action labelled "Delete" with mnemonic D. It asks the user to confirm, then removes its
 * tree node through the editor and marks the editor as modified.
 */
package hec.rss.client.globalvariable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteGlobalVariableAction extends AbstractAction
{
    private GlobalVariableEditor _gve;
    private GlobalVariableTreeNode _node;
    
    public DeleteGlobalVariableAction(GlobalVariableEditor gve, GlobalVariableTreeNode node)
    {
        super("Delete");
        putValue(MNEMONIC_KEY, KeyEvent.VK_D);
        _gve = gve;
        _node = node;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        confirmAndDelete();
    }
    
    private void confirmAndDelete() 
    {
        String name = "";
        // With no node the action does nothing and shows no dialog.
        if(_node == null)
            return;
        name = _node.getName();
        int n = JOptionPane.showConfirmDialog(_gve, "Delete Global Variable - " + name, 
                "Delete Global Variable", JOptionPane.YES_NO_OPTION);
        // Only Yes deletes. No, or closing the dialog, leaves the tree and the modified flag
        // unchanged.
        if(n == JOptionPane.YES_OPTION)
        {
            _gve.deleteNode(_node);
            _gve.setModified(true);
        }
	}
}
