// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugins.java.impl.grid.editors.GridDataSelectorPanel.
package hec2.rts.plugins.java.impl.grid.editors;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The panel of the grid selector: local or remote files, the DSS pathname, the parameter, the
 * time step and the data range.
 */
public class GridDataSelectorPanel extends JPanel {

    private final GridDataSelector _parent;
    private boolean _remote = false;
    private List<String> _fileList = new ArrayList<>();
    private String _dssPath = "";
    private String _timeStep = "1HOUR";
    private int _paramId = 0;
    private double _minDataValue = Double.NaN;
    private double _maxDataValue = Double.NaN;

    public GridDataSelectorPanel(GridDataSelector parent) {
        _parent = parent;
    }

    public boolean isRemote() {
        return _remote;
    }

    public void setRemote(boolean remote) {
        _remote = remote;
    }

    public void clickRemoteRadioButton() {
        _remote = true;
        localRemoteAction();
    }

    public void clickLocalRadioButton() {
        _remote = false;
        localRemoteAction();
    }

    /** Called when the choice between local and remote files changes */
    public void localRemoteAction() {
    }

    /** Called when the user asks to browse for files */
    public void browseAction() {
    }

    /** Called when the parameter changes */
    public void updateParamId() {
    }

    /**
     * @return true when at least one file and a pathname are selected
     */
    public boolean isValidData() {
        return !_fileList.isEmpty() && _dssPath != null && !_dssPath.isEmpty();
    }

    public List<String> getFileList() {
        return _fileList;
    }

    public void setFileList(List<String> fileList) {
        _fileList = new ArrayList<>(fileList);
    }

    public String getDSSPath() {
        return _dssPath;
    }

    public void setDSSPath(String dssPath) {
        _dssPath = dssPath;
    }

    public String getTimeStep() {
        return _timeStep;
    }

    public void setTimeStep(String timeStep) {
        _timeStep = timeStep;
    }

    /**
     * No setter exists in this stub, so these stay 0 and NaN; the host's panel takes them from its
     * controls.
     */
    public int getParamId() {
        return _paramId;
    }

    public double getMinDataValue() {
        return _minDataValue;
    }

    public double getMaxDataValue() {
        return _maxDataValue;
    }
}
