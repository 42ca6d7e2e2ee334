// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.client.RtsFrame.
package hec2.rts.client;

import hec2.rts.ui.AbstractRtsTab;
import hec2.rts.ui.DataVisTab;
import hec2.rts.ui.ForecastTab;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * The host's main frame with its forecast and data visualization tabs.
 */
public class RtsFrame extends JFrame {

    private final ForecastTab _forecastTab = new ForecastTab();
    private final DataVisTab _dataVisTab = new DataVisTab();
    private final JTabbedPane _tabs = new JTabbedPane();

    public RtsFrame() {
        _tabs.addTab("Forecast", _forecastTab);
        _tabs.addTab("Data Visualization", _dataVisTab);
        getContentPane().add(_tabs);
    }

    public ForecastTab getForecastTab() {
        return _forecastTab;
    }

    public DataVisTab getDataVisTab() {
        return _dataVisTab;
    }

    /**
     * @return the tab shown
     */
    public AbstractRtsTab getCurrentMode() {
        return (AbstractRtsTab) _tabs.getSelectedComponent();
    }

    public JComponent getActiveTab() {
        return (JComponent) _tabs.getSelectedComponent();
    }
}
