/*
 * Action that opens a DBF editor dialog for the given shape file name, owned by the frame passed
 * in; a new dialog is built on each invocation.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.editors.dbf.DBFFileEditorDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditDbfFileAction extends AbstractAction
{
    private final String _shapeFileName;
    private final Frame _parent;
    
    public EditDbfFileAction(Frame parent, String shapeFileName)
    {
	super("Edit DBF file");
	_shapeFileName = shapeFileName;
	_parent = parent;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
	new DBFFileEditorDialog(_parent, true, _shapeFileName).setVisible(true);
    }
}
