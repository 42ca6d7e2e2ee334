// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.model.ModelAlternative.
package hec2.plugin.model;

import hec.model.RunTimeWindow;
import hec2.rts.ui.RtsTabType;

import javax.swing.ImageIcon;

/**
 * A model alternative of a project: its name, description and compute options.
 */
public class ModelAlternative {

    private String _name;
    private String _description;
    private String _program;
    private String _key;
    private ImageIcon _icon;
    private ComputeOptions _computeOptions;
    /**
     * No setter exists in this stub for the run time window, F part or tab type, so they stay
     * null, null and the forecast tab, unlike the host, where they vary per alternative.
     */
    private RunTimeWindow _runTimeWindow;
    private String _fpart;
    private int _tabType = RtsTabType.FORECAST.getTabOrdinal();

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public void setProgram(String program) {
        _program = program;
    }

    public void setKey(String key) {
        _key = key;
    }

    public void setIcon(ImageIcon icon) {
        _icon = icon;
    }

    public ComputeOptions getComputeOptions() {
        return _computeOptions;
    }

    public void setComputeOptions(ComputeOptions computeOptions) {
        _computeOptions = computeOptions;
    }

    public String getDssFilename() {
        return _computeOptions == null ? null : _computeOptions.getDssFilename();
    }

    public String getRunDirectory() {
        return _computeOptions == null ? null : _computeOptions.getRunDirectory();
    }

    public RunTimeWindow getRunTimeWindow() {
        return _runTimeWindow;
    }

    /**
     * @return the F part of the DSS pathnames this alternative writes
     */
    public String getFpart() {
        return _fpart;
    }

    /**
     * @return the ordinal of the tab the alternative belongs to
     */
    public int getTabType() {
        return _tabType;
    }

    @Override
    public String toString() {
        return _name;
    }
}
