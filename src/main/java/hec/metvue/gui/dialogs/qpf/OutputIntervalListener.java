/*
 * ActionListener on the output interval combo that passes each event to the panel's
 * outputIntervalChanged; the panel reference is its only state.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The output interval combo.
 */
class OutputIntervalListener implements ActionListener
{
    final QPFDisaggregationPanel outer;

    OutputIntervalListener(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.outputIntervalChanged(event);
    }
}
