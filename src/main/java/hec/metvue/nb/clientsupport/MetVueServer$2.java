/*
 * Runnable that waits one second and then asks the platform lifecycle manager to exit the
 * application. If the wait is interrupted, that is logged and the exit still happens.
 */
package hec.metvue.nb.clientsupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.LifecycleManager;

class MetVueServer$2
implements Runnable {
    final MetVueServer server;

    MetVueServer$2(MetVueServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException ex) {
            Logger.getLogger(MetVueServer.class.getName()).log(Level.SEVERE, "Interrupted while closing");
        }
        LifecycleManager.getDefault().exit();
    }
}
