/*
 * Unlocks the dashboard for editing. It switches editor tabs back to a standard tab displayer,
 * turns window resizing back on, and clears the closing, undocking, dragging, maximizing and
 * sliding restrictions on every opened window in every mode. It then refreshes the UI, marks the
 * dashboard unlocked and reapplies the color scheme, reversing what LockDashboardAction sets.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.configuration.DashboardColorScheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import org.openide.windows.WindowManager;

public final class EditDashboardAction extends AbstractAction implements ActionListener {

    private final DashboardLocked _context;

    public EditDashboardAction(DashboardLocked context) {
        _context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UIManager.put("EditorTabDisplayerUI", "org.netbeans.swing.tabcontrol.plaf.Windows8EditorTabDisplayerUI");
        System.setProperty("NB.WinSys.TopComponent.Resizing.Enabled", "true");

        WindowManager windowManager = WindowManager.getDefault();
        windowManager.getModes().stream()
                .flatMap(mode -> Arrays.asList(windowManager.getOpenedTopComponents(mode)).stream())
                .forEach(tc -> {
                    tc.putClientProperty("netbeans.winsys.tc.closing_disabled", false);
                    tc.putClientProperty("netbeans.winsys.tc.undocking_disabled", false);
                    tc.putClientProperty("netbeans.winsys.tc.dragging_disabled", false);
                    tc.putClientProperty("netbeans.winsys.tc.maximization_disabled", false);
                    tc.putClientProperty("netbeans.winsys.tc.sliding_disabled", false);
                });

        // The refresh comes after the tab UI and client properties change so the new settings are
        // picked up; the lock state changes only after that.
        WindowManager.getDefault().updateUI();
        DashboardUnlocked.unlock();
        DashboardColorScheme.setColorScheme();
    }
}
