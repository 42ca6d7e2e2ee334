// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.model.ProjectLocation.
package com.rma.model;

import java.io.File;

/**
 * Where a project's files lie.
 */
public class ProjectLocation {

    private final String _directory;

    public ProjectLocation(String directory) {
        _directory = directory;
    }

    public String getDirectory() {
        return _directory;
    }

    /**
     * @return the project's data folder
     */
    public String getDataDirectory() {
        return _directory + File.separator + "shared";
    }
}
