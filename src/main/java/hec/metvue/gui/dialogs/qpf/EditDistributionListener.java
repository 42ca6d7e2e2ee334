/*
 * ActionListener for the distribution's Edit button that hands each event to the panel's
 * editTemporalDistribution, keeping only the panel reference.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Edit button of the distribution.
 */
class EditDistributionListener implements ActionListener
{
    final QPFDisaggregationPanel outer;

    EditDistributionListener(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.editTemporalDistribution(event);
    }
}
