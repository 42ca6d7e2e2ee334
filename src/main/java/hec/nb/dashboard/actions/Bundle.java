/*
 * Resolves the display names of the dashboard actions through NetBeans localization: each static
 * method looks up the key of the same name in the resource bundle beside this class's package, so
 * a method and its key must be renamed together or the lookup fails at run time.
 */
package hec.nb.dashboard.actions;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_CloseDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CloseDashboardAction");
    }
    static String CTL_DeleteConfigurationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteConfigurationAction");
    }
    static String CTL_EditDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_EditDashboardAction");
    }
    static String CTL_LockDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_LockDashboardAction");
    }
    static String CTL_NewConfigurationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NewConfigurationAction");
    }
    static String CTL_NextConfigurationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NextConfigurationAction");
    }
    static String CTL_PreviousConfigurationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PreviousConfigurationAction");
    }
    static String CTL_RefreshDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_RefreshDashboardAction");
    }
    static String CTL_SaveConfigurationAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SaveConfigurationAction");
    }
    /**
     * Only static lookups are offered, so no instance is ever made.
     */
    private Bundle() {
    }
}
