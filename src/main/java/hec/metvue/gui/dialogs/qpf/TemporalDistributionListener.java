/*
 * ActionListener on the distribution combo that passes each event to the panel's
 * temporalDistributionChanged; the panel reference is its only state.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The distribution combo.
 */
class TemporalDistributionListener implements ActionListener
{
    final QPFDisaggregationPanel outer;

    TemporalDistributionListener(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.temporalDistributionChanged(event);
    }
}
