/*
 * Runnable that creates a view-rain session component from a session name and a list of panels. It
 * writes the helper's boolean result into the server's sessionCreated field, and any exception
 * writes false, so the field is set either way when run returns.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;

import java.util.List;

class MetVueServer$3
implements Runnable {
    final String sessionName;
    final List panelList;
    final MetVueServer server;

    MetVueServer$3(MetVueServer server, String sessionName, List panelList) {
        this.server = server;
        this.sessionName = sessionName;
        this.panelList = panelList;
    }

    @Override
    public void run() {
        try {
            this.server.sessionCreated = SessionAndMapPanelHelpers.createViewRainSessionTopComponent(this.sessionName, this.panelList);
        }
        catch (Exception ex) {
            this.server.sessionCreated = false;
        }
    }
}
