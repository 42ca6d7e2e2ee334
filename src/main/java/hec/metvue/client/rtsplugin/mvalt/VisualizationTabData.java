/*
 * Holds a model alternative's visualization settings: input file names, each mapped to the time
 * window it covers, a data value range, a file location, a record path, and an output record and
 * map. setFileList and attachTimeWindowToFile fill the file map, saveData writes it under a
 * visualizationTabInputs element, and loadData rebuilds it from that element. Windows grow through
 * expandTimeWindow and are matched by contains. The IDataSource and IDataWrite methods answer read
 * and write queries from this state, taking file names from the first key of a HashMap, so
 * insertion order does not decide which file comes first.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.metvue.client.IDataSource;
import hec.metvue.client.IDataWrite;
import hec.metvue.client.rtsplugin.MetVuePluginClient;

import hec2.rts.plugins.java.impl.grid.model.FileLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Content;
import org.jdom2.Element;

/**
 * This class holds data entered on the visualization tab of a model alternative.
 * 
 */
public class VisualizationTabData implements IDataSource, IDataWrite {
    /**
     * Local by default; getWriteFileName and getWriteRecordName choose their branch by comparing
     * against Local.
     */
    private FileLocation _fileLocation = FileLocation.Local;
    /**
     * NaN until set; saveData writes it as the text "NaN", which Double.valueOf in loadData parses
     * back to NaN.
     */
    private Double _dataMaxValue = Double.NaN;
    private Double _dataMinValue = Double.NaN;
    /**
     * Keys are input file names, relativized when they come through setFileList; each value is the
     * span of times that file covers.
     */
    private final Map<String, MyTimeWindow> _vizInputFileList = new HashMap<>();
    
    private String _aggregateSaveFilename = null;
    private String _discreteSaveFilename = null;
    private String _aggregateSavePathname = null;
    private List<String> _discreteSavePathnames = null;
    
    private String _path;
    private boolean _isModified = false;
    /**
     * Returned by getIntervalInMillis, so it is read as milliseconds.
     */
    private long _timeStep = 0;
    private String _outputExtentsShapefile;
    private TinDssData _outputDssData;
    
    private static final String START = "start";
    private static final String END = "end";

    public VisualizationTabData(){
    }
    /**
     * Copies only the file location, value range and file map; putAll shares the same MyTimeWindow
     * objects with other, and save names, record path, time step and output settings keep their
     * defaults.
     */
    public VisualizationTabData(VisualizationTabData other){
        _fileLocation = other._fileLocation;
        _dataMaxValue = other._dataMaxValue;
        _dataMinValue = other._dataMinValue;
        
        _vizInputFileList.clear();
        _vizInputFileList.putAll(other._vizInputFileList);
    }
    /**
     * Replaces the map only when the relativized names differ as a set: current {a,b} with list
     * [b,a] counts as the same and keeps both windows, while [a,c] clears both and starts empty
     * windows. Because sizes match first, one-way containment suffices, though a list with
     * duplicates such as [a,a] against {a,b} also passes. The modified flag is set in both
     * branches.
     */
    public void setFileList(List<String> list){
        boolean same=false;
        if(list.size()==_vizInputFileList.size()){
            same=true;
            for(String file: list){
                // Keys are stored relativized, so the lookup must relativize too or every absolute
                // name would look new.
                file = MetVuePluginClient.relativizePathIfPossible(file);
                if(!_vizInputFileList.containsKey(file)){
                    same=false;
                    break;
                }
            }
        }
        if(!same){
            _vizInputFileList.clear();
            setModified(true);
            for(String file: list){
                file = MetVuePluginClient.relativizePathIfPossible(file);
                _vizInputFileList.put(file, new MyTimeWindow());
            }
        
            // Default save names are set only while still null, to the first key in HashMap order;
            // later lists that drop that file leave them unchanged.
            if(_aggregateSaveFilename==null && !_vizInputFileList.isEmpty()){
                _aggregateSaveFilename = _vizInputFileList.keySet().iterator().next();
            }
            if(_discreteSaveFilename==null && !_vizInputFileList.isEmpty()){
                _discreteSaveFilename = _vizInputFileList.keySet().iterator().next();
            }
        } else setModified(true);
    }
    private Map<String, MyTimeWindow> getFileMap() {
        return _vizInputFileList;
    }
    public void setMaxDataValue(Double val){
        _dataMaxValue=val;
    }

    public void setMinDataValue(Double val){
        _dataMinValue=val;
    }

    public Double getMaxDataValue(){
        return _dataMaxValue;
    }

    public Double getMinDataValue(){
        return _dataMinValue;
    }
    public FileLocation getFileLocation(){
        return _fileLocation;
    }

    public void setFileLocation(FileLocation fileLocation) {
        this._fileLocation=fileLocation;
    }

    public void setModified(boolean mod) {
        _isModified = mod;
    }
    public boolean isModified(){
        return _isModified;
    }

    /**
     * Appends one visualizationTabInputs element: location and value range as attributes, a
     * tin_files child with one element per file holding its fileName and start/end children, an
     * output child, and the record path. Save names, save pathnames and time step are not written.
     */
    void saveData(Element tins) {
        Element e = new Element("visualizationTabInputs");
        e.setAttribute("fileLocation", getFileLocation().name());
        e.setAttribute("data_max_value", String.valueOf(getMaxDataValue()));
        e.setAttribute("data_min_value", String.valueOf(getMinDataValue()));
        Element list = new Element("tin_files");
        int i=0;
        for(String file: getFileMap().keySet()){
            // Names run FILE0, FILE1 in iteration order; loadData ignores these names and reads
            // every child element, so the number only keeps them distinct.
            Element fileElement = new Element("FILE"+i);
            fileElement.setAttribute("fileName", file);
            _vizInputFileList.get(file).postTimeWindow(fileElement);
            list.addContent(fileElement);
            i++;
        }
        e.addContent(list);
        Element output = new Element("output");
        if(getOutputDssData()!=null){
            output.setAttribute("pathName", getOutputDssData().getPathname());
        }
        if(getOutputExtents()!=null){
            output.setAttribute("map", getOutputExtents());
        }
        e.addContent(output);
        if(getDssPath()!=null){
            e.setAttribute("pathName", getDssPath());
        }
        tins.addContent(e);
    }

    /**
     * Each value is set only when its attribute or child is present. The file map is cleared and
     * rebuilt only when tin_files exists, and output data is replaced only when output has a
     * pathName. Whenever output exists, its map attribute is copied, which yields null if that
     * attribute is absent.
     */
    void loadData(Element tins) {
        Element e = tins.getChild("visualizationTabInputs");
        if(e!=null){
            String loc = e.getAttributeValue("fileLocation");
            // Enum valueOf throws IllegalArgumentException on an unknown name; Double.valueOf
            // below throws NumberFormatException on bad text.
            if(loc!=null) setFileLocation(FileLocation.valueOf(loc));
            String maxVal = e.getAttributeValue("data_max_value");
            if(maxVal!=null) setMaxDataValue(Double.valueOf(maxVal));
            String minVal = e.getAttributeValue("data_min_value");
            if(minVal!=null) setMinDataValue(Double.valueOf(minVal));
            String path = e.getAttributeValue("pathName");
            if(path!=null) setDssPath(path);
            Element list = e.getChild("tin_files");
            if(list!=null){
                _vizInputFileList.clear();
                for(Content content: list.getContent()){
                    if(content instanceof Element){
                        Element fileElement = (Element)content;
                        MyTimeWindow tw = new MyTimeWindow();

                        // The window is fresh, so parsing sets its start and end directly rather
                        // than widening anything.
                        tw.parseTimeWindow(fileElement);
                        _vizInputFileList.put(fileElement.getAttributeValue("fileName"), tw);
                    }
                }
            }
            Element o = e.getChild("output");
            if(o!=null){
                String file = o.getAttributeValue("pathName");
                if(file!=null){
                    _outputDssData = new TinDssData(file);
                }
                _outputExtentsShapefile = o.getAttributeValue("map");
            }
        }
    }

    public void setDssPath(String dssPath) {
        _path=dssPath;
    }

    public String getDssPath() {
        return _path;
    }

    public long getTimeStep() {
        return _timeStep;
    }

    public void setTimeStep(long timeStep) {
        _timeStep = timeStep;
    }

    @Override
    public long getIntervalInMillis() {
        return getTimeStep();
    }

    @Override
    public CaviAlternativeManager.DataLocationType getDataLocationType() {
        return CaviAlternativeManager.DataLocationType.dss;
    }
    @Override
    public String getReadFileName(boolean isForecast){
        // Reads from the first input file only, made absolute; null when no files are listed.
        if(getFileMap().isEmpty()) return null;
        return MetVuePluginClient.absolutizePathIfPossible(getFileMap().keySet().iterator().next());
    }
    @Override
    public String getDataRecord() {
       return getDssPath();
    }

    @Override
    public String getPrjName() {
        return null;
    }

    @Override
    public String getProvider() {
        return null;
    }

    @Override
    public String getWriteFileName(boolean isForecast){
        if(_vizInputFileList.isEmpty()) return null;
        // Local data is written back to the first input file; otherwise output goes to a temporary
        // file supplied by the data visualization plugin.
        if(_fileLocation.equals(FileLocation.Local)) return MetVuePluginClient.absolutizePathIfPossible(_vizInputFileList.keySet().iterator().next());
        else return MetVuePluginClient.getClient().getDataVizPlugin().getTemporaryFileForMapPanel();
    }
    public String getAggregateSaveFilename(){
        return _aggregateSaveFilename;
    }

    public void setAggregateSaveFilename(String name) {
        _aggregateSaveFilename=name;            
    }
    public String getDiscreteSaveFilename(){
        return _discreteSaveFilename;
    }

    public void setDiscreteSaveFilename(String name) {
        _discreteSaveFilename=name;            
    }
    
    public String getAggregateSavePathname() {
        return _aggregateSavePathname;
    }

    public void setAggregateSavePathname(String name) {
        _aggregateSavePathname = name;
    }
    
    public List<String> getDiscreteSavePathnames() {
        return _discreteSavePathnames;
    }

    public void setDiscreteSavePathnames(List<String> names) {
        _discreteSavePathnames=names;
    }

    @Override
    public String getWriteRecordName() {
        // Local writes use the record path; remote writes need an output record, and without one a
        // severe message is logged and null returned.
        if(_fileLocation.equals(FileLocation.Local)){
            return getDssPath();
        } else {
            if(_outputDssData!=null){
                return _outputDssData.getPathname();
            } else {
                Logger.getLogger(VisualizationTabData.class.getName()).log(Level.SEVERE, "No output record set for remote data.");
            }
        }
        return null;
    }

    @Override
    public String getLocation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getFileForTimeWindow(HecTime startTime, HecTime endTime) {
        // Returns the first file, in HashMap order, whose window contains the start time, so
        // overlapping windows give no fixed choice; null if none matches.
        for(String fileName: _vizInputFileList.keySet()){
            if(_vizInputFileList.get(fileName).contains(startTime, endTime)) return fileName;
        }
        return null;
    }

    /**
     * fileName must already be in the file list. A pathname is kept only when it has at least six
     * "/"-separated pieces and contains accepts the fifth and sixth pieces read as start and end
     * times.
     */
    public List<String> filterPathnamesForFile(String fileName, String[] pathnames) {
        List<String> pathnameList = new ArrayList<>();
        for(String currentPath : pathnames){
            // For "/A/B/C/D/E/F/", split yields an empty first piece, so parts[4] is D and
            // parts[5] is E.
            String[] parts = currentPath.split("/");
            HecTime startTime=null;
            HecTime endTime=null;
            if(parts.length>4){
                startTime=new HecTime(parts[4]);
                if(parts.length>5){
                    endTime=new HecTime(parts[5]);
                }
            }
            if(startTime!=null && endTime!=null){
                // endTime is never null here, so contains decides on the start alone: it must
                // equal the window start or fall strictly inside the window.
                if(_vizInputFileList.get(fileName).contains(startTime, endTime)) {
                    pathnameList.add(currentPath);
                }
            }
        }
        return pathnameList;
    }

    /**
     * Time span covered by one input file; both ends stay null until the first expansion, and
     * after that it only grows.
     */
    private class MyTimeWindow {

        private HecTime _startTime = null;
        private HecTime _endTime = null;

        private void parseTimeWindow(Element e) {
            String start = e.getChildText(START);
            String end = e.getChildText(END);
            // Missing text is only logged; the null strings are still passed on to
            // expandTimeWindow.
            if(start==null || end==null){
                Logger.getLogger(VisualizationTabData.class.getName()).log(Level.INFO, "Failed to parse time window.");
            }
            expandTimeWindow(start, end);
        }
        private void expandTimeWindow(String start, String end){
            expandTimeWindow(new HecTime(start), new HecTime(end));
        }
        /**
         * Widens the window to take in start and end: window 2 to 5 expanded with 1 to 3 becomes 1
         * to 5, and each end is kept independently.
         */
        private void expandTimeWindow(HecTime start, HecTime end) {
            if(_startTime==null || start.lessThan(_startTime)){
                _startTime = start;
            }
            if(_endTime==null || end.greaterThan(_endTime)){
                _endTime = end;
            }

        }
        private void postTimeWindow(Element e) {
            // Only ends that are set are written, as date() text that parseTimeWindow reads back
            // by the same child names.
            if(_startTime!=null){
                Element startElement = new Element(START);
                startElement.setText(_startTime.date());
                e.addContent(startElement);
            }
            if(_endTime!=null){
                Element endElement = new Element(END);
                endElement.setText(_endTime.date());
                e.addContent(endElement);
            }
        }

        /**
         * With window 10 to 20, a start of 10 or 15 matches; 20 matches only when end is null; 5
         * and 25 never match. A window missing either end matches nothing.
         */
        private boolean contains(HecTime start, HecTime end) {
            if(_startTime==null || _endTime==null) return false;
            return start.equalTo(_startTime) || (start.greaterThan(_startTime) && start.lessThan(_endTime) ||(end==null && start.equalTo(_endTime)));
        }

    }
    /**
     * Adds fileName as given, without relativizing, if it is absent, then widens its window with
     * the start and end times that GridInfo parses from the pathname.
     */
    public void attachTimeWindowToFile(String fileName, String pathName){
        if(!_vizInputFileList.containsKey(fileName)){
            _vizInputFileList.put(fileName, new MyTimeWindow());
        }
        HecTime start = new HecTime();
        GridInfo.getStartTimeFromPath(pathName, start);
        HecTime end = new HecTime();
        GridInfo.getEndTimeFromPath(pathName, end);
        _vizInputFileList.get(fileName).expandTimeWindow(start, end);
    }
    public String getOutputExtents(){
        return _outputExtentsShapefile;
    }

    public void setOutputExtentsShapefile(String file) {
        _outputExtentsShapefile = file;
    }

    /**
     * Returns the map's live key view, so removing a name through it also drops that file's
     * window.
     */
    public Set<String> getFileSet() {
        return _vizInputFileList.keySet();
    }

    public void setOutputTinDssData(TinDssData outputVizData) {
        _outputDssData = outputVizData;
    }

    public TinDssData getOutputDssData() {
      return _outputDssData;
    }

}
