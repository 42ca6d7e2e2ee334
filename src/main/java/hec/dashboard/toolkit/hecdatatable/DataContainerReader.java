package hec.dashboard.toolkit.hecdatatable;

import hec.gfx2d.G2dObject;
import hec.io.DataContainer;

/**
 * Checks for changes DSS file and re-reads if necessary
 * 
 */
public abstract class DataContainerReader<T extends DataContainer> {

    private T _container;
    
    public abstract T getContainer();
    /**
     * DssOpener keeps its readers and calls getContainer after this, so implementations refresh
     * the data in place.
     */
    public abstract void readContainer(); 
    public abstract G2dObject getDataSet();
    
}
