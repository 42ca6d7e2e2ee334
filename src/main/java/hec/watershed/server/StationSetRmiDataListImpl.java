/*
 * Keeps station sets as one JSON file per set in the workspace's study folder and serves them
 * through the RMI data list. The inner storage reads every file at init into two shared maps, one
 * from id to file and one caching file to data object; writes, loads and listings fill the cache,
 * and removals clear both. The outer list builds the storage, runs init, and seeds one default set
 * when nothing was found.
 */
package hec.watershed.server;

import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import hec.io.AbstractDataStorage;
import hec.io.DataStorage;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.server.AbstractRmiDataList;
import hec.watershed.model.StationSet;
import hec.watershed.model.StationSetDataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;

public class StationSetRmiDataListImpl extends AbstractRmiDataList{

    
    /**
     * Built and initialised in the constructor; every call below goes to it.
     */
    DataStorage _datastorage;
    public StationSetRmiDataListImpl(RmiDataListContainer container,String objectClassName) throws RemoteException {  
        super(container);
        setObjectClass(objectClassName);
        _datastorage = new GeoJSonDataStorage(this);
        _datastorage.init();
        // A folder with no readable station set files gets a default set named StationSet, which
        // addNewObject gives the next id (0 when nothing was read, since nextId starts at -1) and
        // writes as StationSet.stationset.
        if(_datastorage.getObjectCount()==0){
            StationSet ss = new StationSet();
            ss.setName("StationSet");
            StationSetDataObject ssdobj= new StationSetDataObject();
            ssdobj.setStationSet(ss);
            ssdobj.setName(ss.getName());
            _datastorage.addNewObject(ssdobj);
        }
    }

    @Override
    public void workspaceClosing() throws RemoteException {
        // The parent's closing step runs before the storage empties its maps.
        super.workspaceClosing(); 
        _datastorage.workspaceClosing();
    }

    @Override
    public DataStorage getDataStorage() {
        return _datastorage;
    }
    
    public Object[] getObjects(long studyId)
            throws RemoteException {
        
        // Returns the storage's listing, which is built from its id-to-file map.
        return _datastorage.getObjectList(getObjectClass());
    }
    

    /**
     * Disk storage whose objects are StationSetDataObject wrappers around StationSet values
     * serialized with Jackson.
     */
    private class GeoJSonDataStorage extends AbstractDataStorage{
        public static final String EXT = "stationset";
        String workspacePath;
        /**
         * Cache from file to data object, filled by init, writes, loadObject and getObjectList,
         * and emptied by reload.
         */
        Map<File,StationSetDataObject> fileMap;
        /**
         * Decides which ids exist and which file each id is written to.
         */
        Map<Long,File> stationSetDataObjectMap;
        /**
         * Highest id seen or handed out; new ids are ++nextId.
         */
        long nextId=-1;
        
        public GeoJSonDataStorage(RmiDataList parent) {
            super(parent);
            try{
                // The maps are created before the remote call, so they exist even if getting the
                // path fails.
                fileMap = new HashMap<File,StationSetDataObject>();
                stationSetDataObjectMap = new HashMap<Long,File>();
                workspacePath=parent.getWorkspace().getWorkspacePath();
                File studyPath = new File(workspacePath,"study");
                // All files live in the study folder under the workspace, kept as an absolute
                // path.
                workspacePath=studyPath.getAbsolutePath();
            } catch (RemoteException re){
                System.out.println("AsciiSplitDataStorage.<init>:failed to get workspace path "+re);
            }
        }

        @Override
        public boolean init(){
            //read in all station sets
            File wkspPathF = new File(workspacePath);
            // Matches any file whose path ends with the extension text; listFiles gives null for a
            // missing or unreadable folder, which leaves both maps empty.
            File[] listFiles = wkspPathF.listFiles(pathname -> pathname.getAbsolutePath().endsWith(EXT));
            if(listFiles!=null){
                // Stored ids are gathered first, so an id handed out below never matches one read
                // from a later file.
                Map<File, StationSet> readSets = new LinkedHashMap<>();
                for(File f : listFiles){
                    StationSet stationset = readStationSet(f);
                    // Unreadable files yield null and are skipped, so they get no id and never
                    // appear in listings.
                    if(stationset!=null){
                        nextId=Math.max(nextId, stationset.getId());
                        readSets.put(f, stationset);
                    }
                }
                for(Entry<File, StationSet> read : readSets.entrySet()){
                    File f = read.getKey();
                    StationSet stationset = read.getValue();
                    // Example: files storing ids 3, -1 and 7 leave nextId at 7, so the file
                    // without an id becomes 8; that id lives only in memory until the set is
                    // saved.
                    if(stationset.getId()==-1){
                        stationset.setId(++nextId);
                    }
                    StationSetDataObject ssDataObject = new StationSetDataObject();
                    ssDataObject.setId(stationset.getId());
                    ssDataObject.setStationSet(stationset);
                    ssDataObject.setName(stationset.getName());
                    ssDataObject.setDescription(stationset.getDescription());
                    fileMap.put(f, ssDataObject);
                    // If two files store the same id, the id maps to the later file while both
                    // stay in the cache.
                    stationSetDataObjectMap.put(stationset.getId(), f);
                }
            }
            return true;
        }
        
        /**
         * Called from the outer list's workspaceClosing; afterwards no ids are known, so
         * loadObject returns null until init runs again.
         */
        @Override
        public void workspaceClosing(){
            // clear the maps
            fileMap.clear();
            stationSetDataObjectMap.clear();
        }
        
        /**
         * Only the cache is emptied; ids and files stay known, so later loads and listings read
         * the files again.
         */
        @Override
        public boolean reload() {
            // clear the map
            fileMap.clear();
            return true;
        }
        
        @Override
        public boolean removeObject(long[] objId, String objClass){
            // Each id is removed in turn; the result is true whatever happened to each id.
            for(long l: objId){
                removeObject(l,objClass);
            }
            return true;
        }
        
        @Override
        public boolean removeObject(long objId, String objClass){
            // An unknown id removes nothing and touches no file; a known one loses its cache entry
            // and its file on disk.
            File objectFile = this.stationSetDataObjectMap.remove(objId);
            if(objectFile!=null){
                StationSetDataObject remove = this.fileMap.remove(objectFile);
                objectFile.delete();
            }
            return true;
        }
        
        @Override
        public boolean save(){
            // Rewrites each cached object to its file; ids whose objects are not cached, as after
            // reload, are not written.
            Set<Entry<File, StationSetDataObject>> entrySet = fileMap.entrySet();
            for(Entry<File, StationSetDataObject> entry : entrySet){
                StationSetDataObject value = entry.getValue();
                storeObject(value);
            }
            return true;
        }
        
        @Override
        public long addNewObject(Object obj) {
            // -1 marks both a wrong type and a failed write.
            if(!(obj instanceof StationSetDataObject)){
                return -1;
            }
            if(!storeObject(obj)){
                return -1;
            }
            // Holds the id given by writeObjectToDisk when the object came in without one.
            return ((StationSetDataObject)obj).getId();
        }
        
        @Override
        public int getObjectCount() {
            // Counts cached objects, not known ids, so after reload it is 0 until something is
            // loaded or listed.
            return fileMap.size();
        }

        @Override
        public String getFilename() {
            return "";
        }    
        
        @Override
        public Object loadObject(long id, String objClass) {
            // A cache miss reads the file and caches it under the requested id; the id stored
            // inside the file is not checked.
            File f = this.stationSetDataObjectMap.get(id);
            if(f==null){
                return null;
            }
            StationSetDataObject ssDataObject = this.fileMap.get(f);
            if(ssDataObject==null){
                StationSet stationSet = readStationSet(f);
                if(stationSet==null){
                    return null;
                }
                ssDataObject= new StationSetDataObject();
                ssDataObject.setId(id);
                ssDataObject.setStationSet(stationSet);
                ssDataObject.setName(stationSet.getName());
                ssDataObject.setDescription(stationSet.getDescription());
                fileMap.put(f,ssDataObject);
            }
            return ssDataObject;
        }
        
        @Override
        public boolean storeObject(Object obj) {
            return writeObjectToDisk(obj);
        }
        
        private boolean writeObjectToDisk(Object obj){
            if(!(obj instanceof StationSetDataObject)){
                return false;
            }
            Logger.getLogger(GeoJSonDataStorage.class.getName()).log(Level.INFO, "message");
            StationSetDataObject ssDataObject=(StationSetDataObject) obj;
            // An id of -1 or the library's undefined value takes the next id, so nextId 8 gives 9.
            if(ssDataObject.getId()==-1||RMAConst.isUndefinedValue(ssDataObject.getId())){
                ssDataObject.setId(++nextId);
            }
            // A known id keeps its first file even if the name changes; a new id gets
            // name.stationset in the study folder.
            File outputFile = this.stationSetDataObjectMap.get(ssDataObject.getId());
            if(outputFile==null){
                outputFile = new File(workspacePath);
                outputFile=new File(outputFile,ssDataObject.getName()+"."+EXT);
                this.stationSetDataObjectMap.put(ssDataObject.getId(), outputFile);
            }
            // The map entries are set before the write, so they remain even when writing fails and
            // false is returned.
            this.fileMap.put(outputFile, ssDataObject);
            ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);
            // Registers every Jackson module found on the classpath, so types those modules
            // support can be written.
            List<Module> findModules = ObjectMapper.findModules();
            mapper.registerModules(findModules);     
            ObjectWriter writerFor = mapper.writerFor(StationSet.class);
            StationSet stationSet=ssDataObject.getStationSet();
            // The written set carries the data object's id, which init reads back as the stored
            // id.
            stationSet.setId(ssDataObject.getId());
            File parent = outputFile.getParentFile();
            // Creates the study folder on the first write to an empty workspace.
            if(!parent.exists()){
                parent.mkdirs();
            }
            try(OutputStream outputStream = new FileOutputStream(outputFile);) {//output stream is in the try statement so it closes automatically
            writerFor.writeValue(outputStream, stationSet);
            }catch(Exception e){
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,"Error Writing stations set",e);
                return false;
            }
            return true;
        }
        
        @Override
        public Object[] getDataObjectIdList(String objClass) {
            try {
                // The class must be loadable or null is returned; the listing itself ignores the
                // class name.
                Class.forName(objClass);
            } catch (ClassNotFoundException cfe) {
                System.out.println("AsciiDataStorage.getDataObjectIdList: can't find class "
                        + objClass + " " + cfe);
                return null;
            }
            return getObjectList(objClass); // dont care if they are right class
        }
        
        @Override
        public DataStruct[] getObjectList(String objClass) {
            DataStruct[] dsArray = new DataStruct[stationSetDataObjectMap.size()];
            List<DataStruct> dsList= new ArrayList<>();
            Set<Entry<Long, File>> entrySet = stationSetDataObjectMap.entrySet();
            // Entries with null files or unreadable contents are left out, so the array can be
            // shorter than the number of ids.
            for(Entry<Long, File> entry:entrySet){
                Long key = entry.getKey();
                File f = entry.getValue();
                if(f==null){
                    continue;
                }
                StationSetDataObject ssDataObject = fileMap.get(f);
                if(ssDataObject!= null){
                    dsList.add(ssDataObject);
                    continue;
                }
                StationSet stationset=readStationSet(f);
                if(stationset==null){
                    continue;
                }
                ssDataObject = new StationSetDataObject();
                // The map key, not the id stored in the file, becomes the object's id.
                ssDataObject.setId(key);
                ssDataObject.setStationSet(stationset);
                ssDataObject.setName(stationset.getName());
                ssDataObject.setDescription(stationset.getDescription());
                fileMap.put(f, ssDataObject);
                dsList.add(ssDataObject);
            }
            dsArray = new DataStruct[dsList.size()];
            dsArray = dsList.toArray(dsArray);
            return dsArray;
        }
        
        /**
         * Reads one file as a StationSet with the same module setup as the writer; any failure is
         * logged and gives null.
         */
        private StationSet readStationSet(File f) {
            ObjectMapper mapper = new ObjectMapper();
            List<Module> findModules = ObjectMapper.findModules();
            mapper.registerModules(findModules);            
            ObjectReader readerFor = mapper.readerFor(StationSet.class);
            try(InputStream inputStream = new FileInputStream(f);){
                StationSet stationSet=readerFor.readValue(inputStream);
                return stationSet;
            } catch (Exception e){
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,"Error Reading stations set",e);
                return null;
            }            
        }
        
    }
    
}
