package hec.dashboard.projectinfo;

import hec.dashboard.iface.ProjectInfo;

import rma.util.lookup.Lookups;

/**
 * Utility to go through the service providers and find out if a particular project time window implementation
 * has been provided.
 */
public class ProjectInfoUtility {
    // default bean
    private final static ProjectInfo PROJECT_INFO = getLookupProjectInfo();

    /**
     * Static method to retrieve an instance of project info.
     *
     * @return project info
     */
    public static ProjectInfo getProjectInfo() {
        // Resolved once when the class loads, so the same instance is returned on every call.
        return PROJECT_INFO;
    }

    private static ProjectInfo getLookupProjectInfo() {
        // Uses the context class loader of the thread that first loads this class.
        return Lookups.metaInfServices(Thread.currentThread().getContextClassLoader())
                .lookup(ProjectInfo.class);
    }
}
