/*
 * Runnable that asks the shared CreateImageAction to create an image for one view-rain session
 * component. An exception is not rethrown but stored in the server's exception field, where it can
 * be checked once the run has finished.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.nb.actions.CreateImageAction;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;

class MetVueServer$1
implements Runnable {
    final ViewRainSessionTopComponent component;
    final MetVueServer server;

    MetVueServer$1(MetVueServer server, ViewRainSessionTopComponent viewRainSessionTopComponent) {
        this.server = server;
        this.component = viewRainSessionTopComponent;
    }

    @Override
    public void run() {
        try {
            ((CreateImageAction)CreateImageAction.getAction()).createImage(this.component);
        }
        catch (Exception e) {
            this.server.exception = e;
        }
    }
}
