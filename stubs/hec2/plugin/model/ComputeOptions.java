// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.model.ComputeOptions.
package hec2.plugin.model;

import hec.model.RunTimeWindow;

/**
 * The options of one compute of a model alternative: where it runs and the DSS file it writes.
 */
public class ComputeOptions {

    private String _runDirectory;
    private String _dssFilename;
    private RunTimeWindow _runTimeWindow;
    private String _fpart;

    /**
     * No setters here, so every getter gives null, unlike the host's options.
     */
    public String getRunDirectory() {
        return _runDirectory;
    }

    public String getDssFilename() {
        return _dssFilename;
    }

    public RunTimeWindow getRunTimeWindow() {
        return _runTimeWindow;
    }

    /**
     * @return the F part of the DSS pathnames the compute writes
     */
    public String getFpart() {
        return _fpart;
    }
}
