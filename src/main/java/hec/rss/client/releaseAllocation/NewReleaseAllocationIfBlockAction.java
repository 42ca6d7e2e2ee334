/*
 * Opens a dialog titled for a new allocation if block, with a name and description panel in the
 * center and an OK/Cancel command panel along the bottom. Button handling goes to a
 * NewReleaseAllocationIfBlockCmdListener, which receives this action, the dialog and the name
 * panel. Listeners for the new block are collected in the package-visible mListeners list.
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
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

public class NewReleaseAllocationIfBlockAction extends AbstractAction {

	private final OpSet mOpSet;
	private final Window mParent;
	
	/**
	 * This list is package-visible and is only appended to in this class.
	 */
	List<NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener> mListeners = new ArrayList<NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener>();
	
	public NewReleaseAllocationIfBlockAction(Window parent, OpSet opset)
	{
		super("Add Allocation If Block");
		mParent = parent;
		mOpSet = opset;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final NameDescriptionPanel namePanel = new NameDescriptionPanel();
		final RmaJDialog dialog = new RmaJDialog(mParent, "New Allocation If Block");
		dialog.setLayout(new BorderLayout());
		
		// 12 = OK and Cancel buttons
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		cmdPanel.addCmdPanelListener(new NewReleaseAllocationIfBlockCmdListener(this, dialog, namePanel));
		JPanel foo =new JPanel(new GridBagLayout());
		// A weightx of 1.0 with HORIZONTAL fill makes the button panel span the dialog's width,
		// anchored bottom-left with 5-pixel insets.
		foo.add(cmdPanel,
        		new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        		GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
        		new Insets(5, 5, 5, 5), 0, 0));
		dialog.add(foo, BorderLayout.SOUTH);
		dialog.add(namePanel, BorderLayout.CENTER);
		
		// Packing comes first so the centering uses the final size. With no parent, the dialog
		// keeps its default position.
		dialog.pack();
		if(mParent != null)
		{
			dialog.setLocationRelativeTo(mParent);
		}
		dialog.setVisible(true);

	}

	/**
	 * Adds the listener without a null or duplicate check.
	 */
	public void addNewAllocationSetListener(NewReleaseAllocationIfBlockAction$NewAllocationSetIfBlockListener listener)
	{
		mListeners.add(listener);
	}

}
