/*
 * ActionListener on the output version field that hands each event to the panel's
 * outputVersionChanged, keeping only the panel reference.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The output version field.
 */
class OutputVersionListener implements ActionListener
{
    final QPFDisaggregationPanel outer;

    OutputVersionListener(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.outputVersionChanged(event);
    }
}
