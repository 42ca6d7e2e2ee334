/*
 * Serves study objects through a data list whose storage is an AsciiDBFDataStorage for the given
 * object class.
 */
package hec.watershed.server;

import hec.io.AsciiDBFDataStorage;
import hec.io.AsciiSplitDataStorageConverter;
import hec.io.DataStorage;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.server.AbstractRmiDataList;

import java.rmi.RemoteException;

public class StudyRmiDataList extends AbstractRmiDataList implements RmiDataList{
    
    AsciiDBFDataStorage _dataStorage;
    
    public StudyRmiDataList(RmiDataListContainer container,String objectClassName) throws RemoteException {  
        super(container);
        setObjectClass(objectClassName);
        _dataStorage = new AsciiDBFDataStorage(this,objectClassName); 
        // The converter gets this list and its new storage inside the constructor, before
        // getDataStorage can hand the storage out.
        AsciiSplitDataStorageConverter.convert(this, _dataStorage);
    }

    @Override
    public DataStorage getDataStorage() {
        return _dataStorage;
    }
}
