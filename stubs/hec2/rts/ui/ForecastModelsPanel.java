// Plain stand-in for the host program that loads hec2.rts plug-ins: the models panel of the forecast tab.
package hec2.rts.ui;

import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * The panel of the forecast tab that holds the tree of forecast runs and their models.
 */
public class ForecastModelsPanel extends JPanel {

    private final JTree _forecastTree = new JTree();

    public JTree getForecastTree() {
        return _forecastTree;
    }
}
