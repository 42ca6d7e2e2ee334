/*
 * An action named "Edit Allocation Sets" that opens the release allocation set dialog for one
 * operation set, centered over the given parent window.
 */
package hec.rss.client;

import hec.rss.model.OpSet;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The edit allocation set action.
 */
public class EditReleaseAllocationSetAction extends AbstractAction
{
  private final OpSet mOpSet;
  private final Window mParent;
  private final JOperationsPanel mOperationsPanel;
  
  public EditReleaseAllocationSetAction(
      final Window parent, final OpSet opSet, final JOperationsPanel operationsPanel)
  {
    super("Edit Allocation Sets");
    mParent = parent;
    mOpSet = opSet;
    mOperationsPanel = operationsPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    final ReleaseAllocationSetDialog dialog = new ReleaseAllocationSetDialog(mParent, mOperationsPanel);
    dialog.setLocationRelativeTo(mParent);
    dialog.pack();
    // The dialog gets the operation set's reservoir controller and its release allocation sets
    // before it is shown.
    dialog.setData(mOpSet.getReservoirOp().getController(), mOpSet.getReleaseAllocationSets());
    dialog.setVisible(true); 
  }
  
  
}
