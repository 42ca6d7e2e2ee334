// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugins.java.impl.grid.editors.GridDataSelector.
package hec2.rts.plugins.java.impl.grid.editors;

import hec2.rts.plugins.java.impl.grid.model.FileLocation;
import hec2.rts.plugins.java.impl.grid.model.GridSet;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;

/**
 * A dialog that selects DSS grids: the files, the pathname and the time step.
 */
public class GridDataSelector extends JDialog {

    protected GridDataSelectorPanel _gridDataSelectorPanel;
    private boolean _canceled = true;

    public GridDataSelector(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public GridDataSelectorPanel getGridDataSelectorPanel() {
        if (_gridDataSelectorPanel == null) {
            _gridDataSelectorPanel = new GridDataSelectorPanel(this);
        }
        return _gridDataSelectorPanel;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public void setCanceled(boolean canceled) {
        _canceled = canceled;
    }

    public void clearForm() {
        getGridDataSelectorPanel().setFileList(java.util.Collections.<String>emptyList());
        getGridDataSelectorPanel().setDSSPath("");
    }

    public List<String> getFileList() {
        return getGridDataSelectorPanel().getFileList();
    }

    public String getDSSPath() {
        return getGridDataSelectorPanel().getDSSPath();
    }

    /**
     * @return the panel's time step, such as "1HOUR", in milliseconds; 0 if it is not one
     */
    public long getTimeStepInMillis() {
        String step = getGridDataSelectorPanel().getTimeStep().trim().replace(" ", "").toUpperCase();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(MIN|HOUR|DAY)").matcher(step);
        if (!m.find()) {
            return 0L;
        }
        long unit = "MIN".equals(m.group(2)) ? 60000L : ("HOUR".equals(m.group(2)) ? 3600000L : 86400000L);
        return Long.parseLong(m.group(1)) * unit;
    }

    /**
     * @return the time step in the DSS form, such as "1HOUR" or "15MIN"
     */
    public String getIntervalFromMillis(long millis) {
        if (millis > 0 && millis % 86400000L == 0) {
            return (millis / 86400000L) + "DAY";
        }
        if (millis > 0 && millis % 3600000L == 0) {
            return (millis / 3600000L) + "HOUR";
        }
        return Math.max(millis / 60000L, 1L) + "MIN";
    }

    /**
     * Copies the selection into a grid set.
     */
    public void storeData(GridSet gridSet) {
        gridSet.setFileLocation(getGridDataSelectorPanel().isRemote() ? FileLocation.Remote : FileLocation.Local);
        gridSet.setFileList(getFileList());
        gridSet.setDssPath(getDSSPath());
    }
}
