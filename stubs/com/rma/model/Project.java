// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.model.Project.
package com.rma.model;

import java.io.File;
import java.util.TimeZone;

/**
 * The watershed project open in the host.
 */
public class Project {

    private static Project _currentProject = new Project(null, null);

    private final String _name;
    private final String _projectDirectory;
    private TimeZone _timeZone = TimeZone.getDefault();

    public Project(String name, String projectDirectory) {
        _name = name;
        _projectDirectory = projectDirectory;
    }

    /**
     * @return the open project; a no-project when none is open
     */
    public static Project getCurrentProject() {
        return _currentProject;
    }

    /**
     * Called by the host when it opens or closes a project.
     */
    public static void setCurrentProject(Project project) {
        _currentProject = project == null ? new Project(null, null) : project;
    }

    public boolean isNoProject() {
        return _name == null;
    }

    public String getName() {
        return _name;
    }

    public String getProjectDirectory() {
        return _projectDirectory;
    }

    /**
     * @return the folder of the project's workspace files
     */
    public String getWorkspacePath() {
        return _projectDirectory == null ? null : _projectDirectory + File.separator + "shared";
    }

    public TimeZone getTimeZone() {
        return _timeZone;
    }
}
