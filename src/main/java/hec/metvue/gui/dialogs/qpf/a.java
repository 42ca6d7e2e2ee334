package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The distribution combo.
 */
class a implements ActionListener
{
    final QPFDisaggregationPanel outer;

    a(QPFDisaggregationPanel outer)
    {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.temporalDistributionChanged(event);
    }
}
