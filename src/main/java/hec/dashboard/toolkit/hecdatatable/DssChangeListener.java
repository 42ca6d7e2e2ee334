package hec.dashboard.toolkit.hecdatatable;

import java.util.EventListener;

/**
 * This class is used to listen for changes in DSS Files due to writes
 */
interface DssChangeListener extends EventListener {
    
    /**
     * Called after a write changes a watched DSS file.
     */
    public void recordChange();

}
