/*
 * Reads one HEC time series from a DSS file into a caller-supplied container and keeps it current
 * as the file changes. The constructor wraps the container in a TimeSeriesDataSet, opens a
 * HecTimeSeries on the container's file name, registers for file-change events on its full name,
 * and then does the first read. Each read refills the same container in place and pushes it into
 * the same data set, so holders of either object see the new data. A failed first read throws out
 * of the constructor; a failed re-read after a change is only logged.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.iface.HecTimeSeriesFailedReadException;
import hec.event.HecDssEventType;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Class that reads HEC Time Series and handles updates from DSS changes
 *
 */
public class TimeSeriesReader extends DataContainerReader<TimeSeriesContainer> {

    private static final Logger LOGGER = Logger.getLogger(TimeSeriesReader.class.getName());

    /**
     * The one container every read overwrites; getContainer hands out this same instance.
     */
    private final TimeSeriesContainer _timeSeriesContainer;
    private final TimeSeriesDataSet _timeSeriesDataSet;
    private HecTimeSeries _hecTimeSeries;
    /**
     * At most one listener; it is null until addListener is called, and re-reads still happen
     * without it.
     */
    private DssChangeListener _changeListener;

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TimeSeriesReader(TimeSeriesContainer container) {
        _timeSeriesContainer = container;
        _timeSeriesDataSet = new TimeSeriesDataSet(_timeSeriesContainer);
        _hecTimeSeries = new HecTimeSeries(_timeSeriesContainer.fileName);
        addListeners();
        readContainer();
    }
    
  @Override
    public TimeSeriesContainer getContainer() {
        return _timeSeriesContainer;
    }

    @Override
    public TimeSeriesDataSet getDataSet() {
        return _timeSeriesDataSet;
    }

    @Override
    public void readContainer() {
        // Values and times are cleared first, so after a failed read they stay null rather than
        // holding the previous series.
        _timeSeriesContainer.values = null;
        _timeSeriesContainer.times = null;
        // Status 0 means success; any other code goes into the exception message and the data set
        // is left unchanged.
        int status = _hecTimeSeries.read(_timeSeriesContainer, true);
        if (status == 0) {
            _timeSeriesDataSet.setData(_timeSeriesContainer);
        } else {
            // From the constructor this escapes to the caller; from a file-change re-read it is
            // caught and logged below.
            throw new HecTimeSeriesFailedReadException("Error reading time series for " + _timeSeriesContainer.getAsString() + " with error code " + status);
        }
    }

    private void addListeners() {
        // Re-reads the container whenever the DSS file changes for this container's full name, then
        // tells the listener given to addListener. The re-read always runs on the Swing event
        // dispatch thread, immediately if already there and queued otherwise.
        _hecTimeSeries.addHecDssListener(src -> {

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        readContainer();
                        if (_changeListener != null) {
                            _changeListener.recordChange();
                        }
                    } catch (HecTimeSeriesFailedReadException ex) {
                        // The listener is not told of a failed re-read, because recordChange comes
                        // after readContainer.
                        LOGGER.warning(ex.getMessage());
                    }
                }
            };

            // re-read on the event dispatch thread
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeLater(r);
            }

        }, _timeSeriesContainer.fullName, HecDssEventType.FileChanged);

    }
    
    /**
     * A second call replaces the first listener, and passing null stops notification.
     */
    public void addListener(DssChangeListener listener){
            _changeListener = listener;
    }
}
