// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.model.Forecast.
package hec2.rts.model;

import hec2.plugin.model.ModelAlternative;

import java.util.ArrayList;
import java.util.List;

/**
 * A forecast of the host: its folder and the model alternatives it runs.
 */
public class Forecast {

    private String _forecastDirectory;
    private final List<ModelAlternative> _modelAlternatives = new ArrayList<>();
    private final List<Forecast> _forecastRuns = new ArrayList<>();

    public String getForecastDirectory() {
        return _forecastDirectory;
    }

    /**
     * @return the runs of this forecast
     */
    public List<Forecast> getForecastRuns() {
        return _forecastRuns;
    }

    public List<ModelAlternative> getModelAlternatives() {
        return _modelAlternatives;
    }

    /**
     * @return the alternatives of the forecast that the named program runs
     */
    public List<ModelAlternative> getModelAlternatives(String programName) {
        // Ignores programName in this stub, giving a copy of every alternative, not only the named
        // program's.
        return new ArrayList<>(_modelAlternatives);
    }
}
