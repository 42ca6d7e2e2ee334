package hec.dashboard.projectinfo;

import hec.dashboard.iface.ProjectInfo;
import hec.model.RunTimeWindow;

/**
 * Default project information returned when we have no implementation in the service provider.
 */
public class DefaultProjectInfo implements ProjectInfo {

    @Override
    public RunTimeWindow getRunTimeWindow() {
        // empty time window
        RunTimeWindow timeWindow = new RunTimeWindow();
        // A new instance is made on each call.
        return timeWindow;
    }

    @Override
    public String getHomeDirectory() {
        return "";
    }

    /**
     * Listeners are not stored, so they are never notified.
     */
    @Override
    public void addProjectListener(ProjectListener listener) {
    }

    @Override
    public void removeProjectListener(ProjectListener listener) {
    }

}
