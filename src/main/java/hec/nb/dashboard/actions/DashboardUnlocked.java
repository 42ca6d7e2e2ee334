/*
 * Unlocks the dashboard through the registered ContextGlobalProvider; when that provider is not a
 * GlobalActionContextProxy the call does nothing.
 */
package hec.nb.dashboard.actions;

import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;

public class DashboardUnlocked {

    public static void unlock() {

        ContextGlobalProvider cgp = Lookup.getDefault().lookup(ContextGlobalProvider.class);
        if (cgp instanceof GlobalActionContextProxy) {
            ((GlobalActionContextProxy) cgp).unlockDashboard();
        }

    }

}
