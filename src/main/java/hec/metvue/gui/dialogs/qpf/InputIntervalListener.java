/*
 * ActionListener on the input interval combo that passes each event to the panel's
 * temporalDistributionIntervalChanged, keeping only the panel reference.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The input interval combo.
 */
class InputIntervalListener implements ActionListener
{
    final QPFDisaggregationPanel outer;

    InputIntervalListener(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.temporalDistributionIntervalChanged(event);
    }
}
