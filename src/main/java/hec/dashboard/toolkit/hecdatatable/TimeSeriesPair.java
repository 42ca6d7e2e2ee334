/*
 * Ties a time-series container, its plot data set and a DSS time-series reader together. The
 * container is read at construction and again whenever the reader reports a DSS change, and the
 * results are copied into the data set. updateTSContainer can also be called directly for a manual
 * refresh.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps a HecTimeSeries and its TimeSeriesContainer together and re-reads the container on DSS changes
 */
public class TimeSeriesPair {

    private static final Logger LOGGER = Logger.getLogger(TimeSeriesPair.class.getName());
    private TimeSeriesContainer _timeSeriesContainer;
    private HecTimeSeries _hecTimeSeries;
    private final TimeSeriesDataSet _timeSeriesDataSet;


    public TimeSeriesPair( TimeSeriesContainer container ) {
        _timeSeriesContainer = container;
        _timeSeriesDataSet = new TimeSeriesDataSet(container);
        _hecTimeSeries = new HecTimeSeries();
 
        addListeners();
        // The first read runs after the listener is attached.
        updateTSContainer();
    }


    public TimeSeriesContainer getTimeSeriesContainer() {
        return _timeSeriesContainer;
    }


    public TimeSeriesDataSet getDataSet() {
        return _timeSeriesDataSet;
    }

    
    public void updateTSContainer() {
        int status = _hecTimeSeries.read(_timeSeriesContainer,true);
        // A failed read is only logged; the data set is still updated from whatever the container
        // now holds.
        if ( status != 0 ) {
            LOGGER.log(Level.WARNING, "Error reading time series for "
                    + _timeSeriesContainer.getAsString() + " with error code " + status);
        }
        _timeSeriesDataSet.setData(_timeSeriesContainer);
    }
    
    
    private void addListeners() {
        _hecTimeSeries.addHecDssListener(src -> {
            int status = _hecTimeSeries.read(_timeSeriesContainer,true);
            // Unlike updateTSContainer, a failed read here is dropped without a log, and the data
            // set keeps its old values.
            if(status == 0){
                _timeSeriesDataSet.setData(_timeSeriesContainer);
            }
        });
    }
}
