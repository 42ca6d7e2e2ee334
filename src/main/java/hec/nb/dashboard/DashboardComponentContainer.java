/*
 * Contract for a container that tests whether a dashboard component handler fits, and adds one.
 */
package hec.nb.dashboard;

import hec.dashboard.iface.DashboardComponentHandler;

interface DashboardComponentContainer {
    
    public void addComponent(DashboardComponentHandler handler);
    public boolean canAcceptComponent(DashboardComponentHandler handler);
    
}
