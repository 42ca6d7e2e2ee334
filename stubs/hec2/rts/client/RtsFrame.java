// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.client.RtsFrame.
package hec2.rts.client;

import com.rma.client.BrowserFrame;
import com.rma.client.MapSchematic;

import hec2.rts.map.RtsMapSchematic;
import hec2.rts.ui.AbstractRtsTab;
import hec2.rts.ui.DataVisTab;
import hec2.rts.ui.ForecastTab;
import hec2.rts.ui.RtsTab;
import hec2.rts.ui.RtsTabType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The host's main frame with its forecast and data visualization tabs beside its map windows.
 */
public class RtsFrame extends BrowserFrame {

    private final ForecastTab _forecastTab = new ForecastTab();
    private final DataVisTab _dataVisTab = new DataVisTab();
    private final JTabbedPane _tabs = new JTabbedPane();

    public RtsFrame() {
        _tabs.addTab("Forecast", _forecastTab);
        _tabs.addTab("Data Visualization", _dataVisTab);
        // the tabs beside the desktop of map windows
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _tabs, _desktop));
    }

    /**
     * @return the map windows of the desktop that belong to the tab
     */
    public List<MapSchematic> getMapSchematicsForTab(RtsTab tab) {
        List<MapSchematic> maps = new ArrayList<>();
        for (java.awt.Component frame : _desktop.getAllFrames()) {
            if (frame instanceof RtsMapSchematic && ((RtsMapSchematic) frame).getMapType() == tab.getMapType()) {
                maps.add((MapSchematic) frame);
            }
        }
        return maps;
    }

    /**
     * Adds a map window for the tab of that title to the desktop.
     */
    public MapSchematic createMapSchematic(String tabTitle) {
        RtsMapSchematic map = new RtsMapSchematic(RtsTabType.valueOf(tabTitle));
        _desktop.add(map);
        return map;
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
