// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.tree.ForecastRunTreeNode.
package hec2.rts.ui.tree;

import hec2.rts.model.Forecast;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A forecast run in the host's tree.
 */
public class ForecastRunTreeNode extends DefaultMutableTreeNode {

    public ForecastRunTreeNode(Forecast forecastRun) {
        super(forecastRun);
    }

    public Forecast getForecastRun() {
        return (Forecast) getUserObject();
    }
}
