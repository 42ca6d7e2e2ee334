/*
 * Runnable that shuts down one work session. It marks the session inactive, hides it if asked and
 * not already hidden, then saves the settings with those flags already changed. Last, it closes
 * the view-rain component found in the session's weak properties, if there is one.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkSession;

class MetVueServer$4
implements Runnable {
    final IWorkSession session;
    final boolean hideSession;
    final MetVueServer server;

    MetVueServer$4(MetVueServer server, IWorkSession session, boolean hideSession) {
        this.server = server;
        this.session = session;
        this.hideSession = hideSession;
    }

    @Override
    public void run() {
        try {
            this.session.setActive(false);
            if (!this.session.isHidden() && this.hideSession) {
                this.session.setHidden(true);
            }
            this.session.saveSettings();
            // A missing entry gives null and the close is skipped; an exception from any step
            // skips the remaining steps and is discarded.
            ViewRainSessionTopComponent c = (ViewRainSessionTopComponent)this.session.getWeakProperties().get("ViewRainSessionTopComponent");
            if (c != null) {
                c.close();
            }
        }
        catch (Exception ex) {
            // empty catch block
        }
    }
}
