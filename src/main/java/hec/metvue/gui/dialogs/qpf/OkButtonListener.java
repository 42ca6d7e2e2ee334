/*
 * ActionListener for the Run button that passes each event to the dialog's okButtonActionPerformed
 * and keeps only the dialog reference.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Run button.
 */
class OkButtonListener implements ActionListener
{
    final TemporalTINTransformationDialog outer;

    OkButtonListener(TemporalTINTransformationDialog outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.okButtonActionPerformed(event);
    }
}
