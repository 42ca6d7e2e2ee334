package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The input interval combo.
 */
class b implements ActionListener
{
    final QPFDisaggregationPanel outer;

    b(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.temporalDistributionIntervalChanged(event);
    }
}
