/*
 * ActionListener for the Close button that passes its event to the dialog's
 * cancelButtonActionPerformed; the dialog reference is its only state.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Close button.
 */
class CancelButtonListener implements ActionListener
{
    final TemporalTINTransformationDialog outer;

    CancelButtonListener(TemporalTINTransformationDialog outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.cancelButtonActionPerformed(event);
    }
}
