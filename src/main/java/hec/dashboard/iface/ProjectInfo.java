package hec.dashboard.iface;

import hec.model.RunTimeWindow;

/**
 * Provides access to project time window.
 */
public interface ProjectInfo {
    /**
     * Retrieve the project's time window.
     *
     * @return project time window
     */
    RunTimeWindow getRunTimeWindow();

    /**
     * Base directory that UniqueNameGenerator uses for panelIndex.dat.
     */
    String getHomeDirectory();
    
    /**
     * Add the specified project listener to the listeners for updates.
     * 
     * @param listener listener to add.
     */
    void addProjectListener(ProjectListener listener);
    
    /**
     * Remove the specified project listener from the listeners for updates.
     * 
     * @param listener listener to remove.
     */
    void removeProjectListener(ProjectListener listener);
    
    public interface ProjectListener {
        
        /**
         * Notified when a project is opened.
         */
        public void projectOpened();
        
    }
}
