/*
 * Wraps one paired-data record. It builds a plot data set from the container, opens a reader on
 * the container's file name, and reads the record at construction and again whenever the reader's
 * DSS listener fires. A read with a nonzero status throws HecTimeSeriesFailedReadException
 * carrying that status.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.iface.HecTimeSeriesFailedReadException;
import hec.gfx2d.PairedDataSet;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;

import java.util.logging.Logger;

public class PairedDataReader extends DataContainerReader<PairedDataContainer>{

    private static final Logger LOGGER = Logger.getLogger(TimeSeriesReader.class.getName());
    private final PairedDataContainer _pairedDataContainer;
    private HecPairedData _hecPairedData;
    private final PairedDataSet _pairedDataSet;


    public PairedDataReader(PairedDataContainer container){
        _pairedDataContainer = container;
        _pairedDataSet = new PairedDataSet(container);
        _hecPairedData = new HecPairedData(_pairedDataContainer.fileName);
        addListeners();
        // If the first read fails, construction fails with that exception.
        readContainer();
    }

    @Override
    public PairedDataContainer getContainer() {
        return _pairedDataContainer;
    }

    @Override
    public PairedDataSet getDataSet() {
        return _pairedDataSet;
    }

    @Override
    public void readContainer() {
        int status = _hecPairedData.read(_pairedDataContainer);
        // Zero means success; only then is the data set updated and the reader closed.
        if(status == 0 ){
            _pairedDataSet.setData(_pairedDataContainer);
            _hecPairedData.close();
        }else{
            throw new HecTimeSeriesFailedReadException("Error reading time series for "
                    + _pairedDataContainer.getAsString() + " with error code " + status);
        }
    }
    
    private void addListeners() {
        // The callback re-reads, so a failed read throws from inside the DSS change notice.
        _hecPairedData.addHecDssListener(src -> {
                readContainer();
        });
    }
    
}
