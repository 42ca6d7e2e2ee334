/*
 * Opens a dialog with a name and description panel in the center and an OK/Cancel command panel
 * along the bottom, titled for a new allocation set. The buttons are handled by a
 * NewAllocationSetCmdListener, which receives this action, the dialog and the name panel. That
 * listener can reach the op set through the static getOpSet accessor. Listeners registered here
 * are kept in the package-visible mListeners list.
 */
package hec.rss.client.releaseAllocation;

import hec.gui.NameDescriptionPanel;
import hec.rss.model.OpSet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

public class NewAllocationSetAction extends AbstractAction
{
	private final OpSet mOpSet;
	private final Window mOwner;
	List<NewAllocationSetAction$NewAllocationSetListener> mListeners = new ArrayList<NewAllocationSetAction$NewAllocationSetListener>();

	public NewAllocationSetAction(Window owner, OpSet opset)
	{
		putValue(Action.NAME, "New Allocation Set");
		mOpSet = opset;
		mOwner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final NameDescriptionPanel namePanel = new NameDescriptionPanel();
		final RmaJDialog dialog = new RmaJDialog(mOwner, "New Allocation Set");
		dialog.setLayout(new BorderLayout());
		
		// 12 = OK and Cancel buttons
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		cmdPanel.addCmdPanelListener(new NewAllocationSetCmdListener(this, dialog, namePanel));
		JPanel foo =new JPanel(new GridBagLayout());
		// A weightx of 1.0 with HORIZONTAL fill stretches the button panel across the dialog's
		// full width. It is anchored bottom-left with 5-pixel insets on every side.
		foo.add(cmdPanel,
        		new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        		GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
        		new Insets(5, 5, 5, 5), 0, 0));
		dialog.add(foo, BorderLayout.SOUTH);
		dialog.add(namePanel, BorderLayout.CENTER);
		
		// Packing comes first so the size is known when the dialog is positioned. With a null
		// owner, the centering step is skipped and the dialog keeps its default location.
		dialog.pack();
		if(mOwner != null)
		{
			dialog.setLocationRelativeTo(mOwner);
		}
		dialog.setVisible(true);

	}

	/**
	 * Listeners are appended with no null or duplicate check, so adding the same listener twice
	 * stores it twice.
	 */
	public void addNewAllocationSetListener(NewAllocationSetAction$NewAllocationSetListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * @return the mOpSet
	 */
	static OpSet getOpSet(NewAllocationSetAction newAllocationSetAction)
	{
		// Reads the private field of the instance passed in; a null argument throws
		// NullPointerException.
		return newAllocationSetAction.mOpSet;
	}
}
