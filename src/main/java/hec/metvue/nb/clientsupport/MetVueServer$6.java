/*
 * Runnable that brings one map panel forward. It tells the workstation manager that the panel's
 * settings gained focus, passing the map frame found by session and panel name. Then it marks the
 * settings active and fires the request to show their properties dialog, in that order.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

class MetVueServer$6
implements Runnable {
    final IMapPanelSettings settings;
    final String sessionName;
    final String panelName;
    final MetVueServer server;

    MetVueServer$6(MetVueServer server, IMapPanelSettings settings, String sessionName, String panelName) {
        this.server = server;
        this.settings = settings;
        this.sessionName = sessionName;
        this.panelName = panelName;
    }

    @Override
    public void run() {
        WorkstationManager wsm = (WorkstationManager) WorkstationManager.getWorkstationManager();
        wsm.fireMapPanelGainedFocus(this.settings, SessionAndMapPanelHelpers.findAssociatedMapFrame(this.sessionName, this.panelName));
        this.settings.setActive(true);
        this.settings.fireShowPropertiesDialog();
    }
}
