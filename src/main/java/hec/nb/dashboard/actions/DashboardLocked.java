/*
 * Sets and reports the dashboard's locked state through the ContextGlobalProvider registered in
 * the default lookup; both methods act only when that provider is a GlobalActionContextProxy.
 */
package hec.nb.dashboard.actions;

import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;

public class DashboardLocked {

    public static void lock() {

        ContextGlobalProvider cgp = Lookup.getDefault().lookup(ContextGlobalProvider.class);
        if (cgp instanceof GlobalActionContextProxy) {
            ((GlobalActionContextProxy) cgp).lockDashboard();
        }
    }

    public static boolean isLocked() {
        // Stays false when another provider is registered, so the dashboard then reads as
        // unlocked.
        boolean retval = false;
        ContextGlobalProvider cgp = Lookup.getDefault().lookup(ContextGlobalProvider.class);
        if (cgp instanceof GlobalActionContextProxy) {
            retval = ((GlobalActionContextProxy) cgp).isLocked();
        }
        return retval;
    }
}
