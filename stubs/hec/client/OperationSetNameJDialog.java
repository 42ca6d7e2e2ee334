// Stand-in for hec.client.OperationSetNameJDialog of the outside desktop framework: the rename
// dialog for operation sets and systems.
package hec.client;

import hec.gui.RenameDlg;

import java.awt.Window;

public class OperationSetNameJDialog extends RenameDlg
{
	public OperationSetNameJDialog(Window owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}
}
