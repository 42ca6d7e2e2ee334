/*
 * Wraps a TIN provider manager so it can be run and cancelled as a task. Running it redraws the
 * TIN through the server's static redrawTIN method, and cancelling forwards a stop to the
 * manager's grid getter. Listener registration is passed straight through to the manager.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

class MetVueServer$MyTinProviderManagerTaskWrapper
implements ITaskCancel,
IStatusChangeListener {
    ITINProviderManager tinProviderManager;
    boolean cancelled;
    final MetVueServer server;

    public MetVueServer$MyTinProviderManagerTaskWrapper(MetVueServer server, ITINProviderManager tinProviderManager) {
        this.server = server;
        this.cancelled = false;
        this.tinProviderManager = tinProviderManager;
    }

    @Override
    public void cancelTask(boolean canceled) {
        // The flag is stored whatever the argument, but only true stops the grid getter; passing
        // false afterwards clears the flag without restarting anything.
        this.cancelled = canceled;
        if (this.cancelled) {
            this.tinProviderManager.stopTinGridGetter(true);
        }
    }

    public boolean isTaskCancelled() {
        return this.cancelled;
    }

    @Override
    public void addStatusEventListener(IStatusChangeListener listener) {
        this.tinProviderManager.addStatusEventListener(listener);
    }

    @Override
    public void removeStatusEventListener(IStatusChangeListener listener) {
        this.tinProviderManager.removeStatusEventListener(listener);
    }

    /**
     * Always returns true, and StatusChanged ignores events, so this wrapper neither blocks nor
     * reacts to status events itself.
     */
    public boolean sendStatusEvent(ICancellableEvent event) {
        return true;
    }

    @Override
    public void StatusChanged(ICancellableEvent event) {
    }

    @Override
    public void run() {
        MetVueServer.redrawTIN(this.tinProviderManager);
    }
}
