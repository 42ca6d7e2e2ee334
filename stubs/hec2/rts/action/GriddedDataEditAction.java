// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.action.GriddedDataEditAction.
package hec2.rts.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Base of the actions that edit gridded data: performing the action edits the grid set.
 */
public abstract class GriddedDataEditAction extends AbstractAction {

    public abstract void editGridSet();

    @Override
    public void actionPerformed(ActionEvent e) {
        editGridSet();
    }
}
