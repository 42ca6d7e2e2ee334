/*
 * ActionListener that forwards the Apply button's event unchanged to the dialog's
 * applyButtonActionPerformed, holding no state besides the dialog.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Apply button.
 */
class ApplyButtonListener implements ActionListener
{
    final TemporalTINTransformationDialog outer;

    ApplyButtonListener(TemporalTINTransformationDialog outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.applyButtonActionPerformed(event);
    }
}
