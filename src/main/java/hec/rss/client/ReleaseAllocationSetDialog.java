/*
 * Non-modal dialog that stacks a selector of allocation sets, a release-allocation panel tied to
 * the operations panel, and a row of command buttons. Selection and button events go to separate
 * listener objects, which get this dialog and reach back in through the package-level static
 * helpers to save, close or read the controller. setData fills the selector and stores the
 * controller; until it is called, getOpControllerOf returns null.
 */
package hec.rss.client;

import hec.gui.SelectorPanel;
import hec.rss.model.OpController;
import hec.rss.model.ReleaseAllocationSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;


public class ReleaseAllocationSetDialog extends RmaJDialog
{
	private OpController mOpController;
	private JOperationsPanel mOperationsPanel;
   
	SelectorPanel mNavigationPanel;
	ReleaseAllocationPanel mReleaseAllocationPanel;
	
	ButtonCmdPanel mButtonCmdPanel;

	public ReleaseAllocationSetDialog(Window parentWindow,
									  JOperationsPanel operationsPanel)
	{
		super(parentWindow, "Allocation Set Editor", false);

		mOperationsPanel = operationsPanel;
		
		// buildLayout runs only after mOperationsPanel is assigned, because it passes that panel
		// on to the allocation panel.
		buildLayout();
		
	}

   private void buildLayout()
   {
		setLayout(new GridBagLayout());
      
		mNavigationPanel = new SelectorPanel();
		mReleaseAllocationPanel = new ReleaseAllocationPanel();
		mReleaseAllocationPanel.setOperationsPanel(mOperationsPanel);
		mButtonCmdPanel = new ButtonCmdPanel(14);
		
      // Only the middle row has vertical weight, so resizing the dialog grows the allocation panel
      // while the selector and buttons keep their height.
      add(mNavigationPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
      add(mReleaseAllocationPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		add(mButtonCmdPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
      
      mButtonCmdPanel.addCmdPanelListener(new AllocationSetCmdListener(this));		
      mNavigationPanel.addItemListener(new AllocationSetSelectionListener(this));
   }
      	
	public void setData(OpController opController, List<ReleaseAllocationSet> allocationSets)
	{
		mOpController = opController;
		mNavigationPanel.setSelectionList(allocationSets);
	}
	
   private void savePanel()
   {
      mReleaseAllocationPanel.savePanel();
   }


	/**
	 * Only hides the dialog and does not dispose it, so it can be shown again with its components
	 * intact.
	 */
	private void close()
	{
		setVisible(false);
	}
	
	private void saveAndClose()
	{
		mReleaseAllocationPanel.savePanel();
		setVisible(false);
	}
	
	
	public static void main(String[] args)
	{
		ReleaseAllocationSetDialog dialog = new ReleaseAllocationSetDialog(null, null);
		dialog.setLocation(250, 250);
		dialog.setSize(250, 250);
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * These static helpers let listener objects in the package call the private save and close
	 * methods.
	 */
	static void saveAndCloseFrom(ReleaseAllocationSetDialog dialog)
	{
		dialog.saveAndClose();
	}
	
	static void closeFrom(ReleaseAllocationSetDialog dialog)
	{
		dialog.close();
	}
	
   static void savePanelFrom(ReleaseAllocationSetDialog dialog)
   {
      dialog.savePanel();
   }
	
	static OpController getOpControllerOf(ReleaseAllocationSetDialog dialog)
	{
		return dialog.mOpController;
	}

	
}
