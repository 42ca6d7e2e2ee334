/*
 * Serves watershed objects through an AsciiDBFDataStorage for the given class, built and converted
 * as the study list is, and adds a getObjects listing.
 */
package hec.watershed.server;

import hec.io.AsciiDBFDataStorage;
import hec.io.AsciiSplitDataStorageConverter;
import hec.io.DataStorage;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.server.AbstractRmiDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

public class WatershedRmiDataListImpl extends AbstractRmiDataList implements WatershedRmiDataList {
    
    AsciiDBFDataStorage _dataStorage;
    
    public WatershedRmiDataListImpl(RmiDataListContainer container,String objectClassName) throws RemoteException {  
        super(container);
        setObjectClass(objectClassName);
        _dataStorage = new AsciiDBFDataStorage(this,objectClassName); 
        AsciiSplitDataStorageConverter.convert(this, _dataStorage);
    }

    @Override
    public DataStorage getDataStorage() {
        return _dataStorage;
    }
    
    @Override
    public Object[] getObjects(long studyId)
            throws RemoteException {
        
        // Delegates to the storage's getObjectList with this list's object class name.
        return _dataStorage.getObjectList(getObjectClass());
    }
}
