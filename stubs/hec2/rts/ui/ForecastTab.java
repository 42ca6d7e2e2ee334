// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.ForecastTab.
package hec2.rts.ui;

import hec2.rts.model.Forecast;
import hec2.rts.model.ForecastRunTimeWindow;

import javax.swing.tree.TreePath;

/**
 * The forecast tab: the current forecast and its run time window.
 */
public class ForecastTab extends TimeWindowTab {

    private final Forecast _forecast = new Forecast();
    private final ForecastRunTimeWindow _runTimeWindow = new ForecastRunTimeWindow();
    private final ForecastModelsPanel _modelsPanel = new ForecastModelsPanel();

    public ForecastTab() {
        super(RtsTabType.FORECAST);
    }

    public Forecast getForecast() {
        return _forecast;
    }

    public ForecastModelsPanel getModelsPanel() {
        return _modelsPanel;
    }

    /**
     * @return the path selected in the forecast tree, or null
     */
    public TreePath getSelectedTreePath() {
        return _modelsPanel.getForecastTree().getSelectionPath();
    }

    public ForecastRunTimeWindow getRunTimeWindow() {
        return _runTimeWindow;
    }
}
