/*
 * Resolves a list of DSS file and pathname pairs into one reader per record, and reads each record
 * over the project's run time window. setAndOpenDssPathAndFilenames stores the list and rebuilds
 * the readers. refreshDSSPathAndFilename re-reads the existing readers in place, while
 * reloadDSSPathAndFilename rebuilds them from the stored list. Records that are missing or fail to
 * read are gathered into one HTML message and thrown as a single IOException after the loop, so
 * the records that did open stay available through getContainers and getDataSets.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.iface.ProjectInfo;
import hec.dashboard.projectinfo.PathTextMapping.DssPathTokenMapper;
import hec.dashboard.projectinfo.PathTextMapping.FilePathTokenMapper;
import hec.dashboard.projectinfo.PathTextMapping.PathTokenMapperUtility;
import hec.dashboard.projectinfo.ProjectInfoUtility;
import hec.gfx2d.G2dObject;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DssOpener {

    /**
     * Starts empty, so a reload before any list is set has nothing to loop over.
     */
    private List<DSSPathAndFilename> _dssPathAndFilename = Collections.emptyList();
    /**
     * Holds one reader for each opened time-series or paired-data record, in input order;
     * containers of any other type get no reader.
     */
    private List<DataContainerReader> _readers = new ArrayList<>();
    
    /**
     * Leaves the reader list empty until setAndOpenDssPathAndFilenames is called.
     */
    public DssOpener(){
        
    }
    
    /**
     * Opens at once; the combined IOException for unreadable records leaves the constructor.
     */
    public DssOpener(List<DSSPathAndFilename> dssPathAndFilename) throws IOException{
        setAndOpenDssPathAndFilenames(dssPathAndFilename);
    }
    
    public void setAndOpenDssPathAndFilenames(List<DSSPathAndFilename> dssPathAndFilename) throws IOException{
        // The list is kept by reference, so a later reload re-reads whatever the list then holds.
        _dssPathAndFilename = dssPathAndFilename;
        openDSSPathAndFilename();
    }
   
    private void openDSSPathAndFilename() throws IOException{
        // Cleared first so that after a pass only that pass's readers remain, even when the pass
        // throws.
        _readers.clear();
        DssPathTokenMapper dssPathTokenMapper = PathTokenMapperUtility.getDssPathTokenMapper();
        FilePathTokenMapper filePathTokenMapper = PathTokenMapperUtility.getFilePathTokenMapper();
        ProjectInfo timeRange = ProjectInfoUtility.getProjectInfo();
        // {0} gets the joined bullet items, and each bullet carries a file path and a record
        // pathname.
        MessageFormat mf = new MessageFormat("<html><body><b>Unable to read the following DSS Records:</b> <br>{0}</body></html>");
        MessageFormat bulletMessage = new MessageFormat("<ul><li>{0}</li>{1}</ul>");
        StringBuilder builder = new StringBuilder();
        for(DSSPathAndFilename dssPathName : _dssPathAndFilename){
            // Set before the try so the catch can report whatever was resolved before the failure.
            String filePath = "";
            String dssPath = "";
            try{
                HecTime startTime = timeRange.getRunTimeWindow().getLookbackTime();
                HecTime endTime = timeRange.getRunTimeWindow().getEndTime();
                filePath = dssPathName.filename();
                dssPath = dssPathName.pathname();
                
                ProjectInfo projectInfo = ProjectInfoUtility.getProjectInfo();
                String homeDirectory = projectInfo.getHomeDirectory();
                File dssFilePath = new File(filePath);
                // A relative file name is joined to the project home directory, e.g.
                // "data/run.dss" with home "/proj" becomes "/proj/data/run.dss".
                if (!dssFilePath.isAbsolute()) {
                    filePath = new File(homeDirectory, filePath)
                            .getCanonicalPath();
                }

                dssPath = dssPathTokenMapper.apply(dssPath);
                filePath = filePathTokenMapper.apply(filePath);

                // A missing file is reported with the pathname as configured, while the catch
                // below reports the token-mapped one.
                if(!new File(filePath).exists()){
                    builder.append(bulletMessage.format(new String[]{filePath, dssPathName.pathname()}));
                    continue;
                }
                
                // The finally closes the file even if get throws; that exception then reaches the
                // outer catch and is listed.
                HecDss hecDss = HecDss.open(filePath);
                try {
                    DSSIdentifier dssIdentifier = new DSSIdentifier(filePath, dssPath);
                    dssIdentifier.setStartTime(startTime);
                    dssIdentifier.setEndTime(endTime);
                    
                    DataContainer dc = hecDss.get(dssIdentifier);
                    if(dc instanceof TimeSeriesContainer){
                        TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
                        // A series with no times gets empty arrays and a zero count, so the reader
                        // and table receive an empty series rather than null arrays.
                        if ( tsc.times != null ) {
                            TimeSeriesReader reader = new TimeSeriesReader(tsc);
                            _readers.add(reader);
                        } else {
                            tsc.times = new int[0];
                            tsc.values = new double[0];
                            tsc.numberValues = 0;
                            TimeSeriesReader reader = new TimeSeriesReader(tsc);
                            _readers.add(reader);
                        }
                    }else if ( dc instanceof PairedDataContainer ){
                        PairedDataContainer pdc = (PairedDataContainer)dc;
                        PairedDataReader reader = new PairedDataReader(pdc);
                        _readers.add(reader);
                    }
                } finally {
                    hecDss.close();
                }
                    
            }catch(Exception ex){
                builder.append(bulletMessage.format(new String[]{filePath, dssPath}));
            }
        }
        
        // Thrown only after every record was tried, so one bad record doesn't stop the rest from
        // loading.
        if(builder.length() > 0 ){
            String msg = mf.format(new String[]{builder.toString()});
            throw new IOException(msg);
        }
    }

    /**
     * Re-reads each existing reader without resolving paths again; exceptions from a reader reach
     * the caller.
     */
    public void refreshDSSPathAndFilename() {
        _readers.stream().forEach(DataContainerReader::readContainer);
    }
    
    public void reloadDSSPathAndFilename() throws IOException {
        setAndOpenDssPathAndFilenames(_dssPathAndFilename);
    }
    
    /**
     * Builds a new list on each call, in reader order.
     */
    public List<DataContainer> getContainers(){
        return _readers.stream().map(dc -> dc.getContainer()).collect(Collectors.toList());
    }
    
    public List<G2dObject> getDataSets(){
        return _readers.stream().map(dc -> dc.getDataSet()).collect(Collectors.toList());
    }
}
