// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugins.java.impl.grid.model.GridSet.
package hec2.rts.plugins.java.impl.grid.model;

import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of DSS grids: the files and pathname pattern chosen, and the records they hold once the
 * catalog is loaded. The stand-in reads the catalog but holds no grid values.
 */
public class GridSet {

    private FileLocation _fileLocation = FileLocation.Local;
    private List<String> _fileList = new ArrayList<>();
    private String _dssPath = "";
    private final List<String> _recordFiles = new ArrayList<>();
    private final List<String> _recordPaths = new ArrayList<>();

    public void setFileLocation(FileLocation fileLocation) {
        _fileLocation = fileLocation;
    }

    public FileLocation getFileLocation() {
        return _fileLocation;
    }

    public List<String> getFileList() {
        return _fileList;
    }

    public void setFileList(List<String> fileList) {
        _fileList = new ArrayList<>(fileList);
    }

    public void setDssPath(String dssPath) {
        _dssPath = dssPath;
    }

    /**
     * Lists the records of the files that match the pathname.
     */
    public void loadCatalog() {
        unload();
        for (String file : _fileList) {
            HecDataManager dss = new HecDataManager(file);
            try {
                String[] paths = dss.getCatalog(true, _dssPath);
                if (paths != null) {
                    for (String path : paths) {
                        _recordFiles.add(file);
                        _recordPaths.add(path);
                    }
                }
            } finally {
                dss.close();
            }
        }
    }

    public int getListSize() {
        return _recordPaths.size();
    }

    public String getFileName(int index) {
        return _recordFiles.get(index);
    }

    public String getPathName(int index) {
        return _recordPaths.get(index);
    }

    public GridInfo getGridInfo(int index) {
        return null;
    }

    public GridData getGridData(int index) {
        return null;
    }

    public GridData getFirstGrid() {
        return getListSize() == 0 ? null : getGridData(0);
    }

    public void unload() {
        _recordFiles.clear();
        _recordPaths.clear();
    }
}
