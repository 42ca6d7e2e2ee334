/*
 * Locks the dashboard layout. Editor tabs switch to a tab UI from this module, window resizing is
 * turned off, and every opened window in every mode loses its container border and can no longer
 * be closed, undocked, dragged, maximized or slid. A UI refresh and the color scheme are queued on
 * the event thread, while the lock state is set at once.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.configuration.DashboardColorScheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.openide.windows.WindowManager;

public final class LockDashboardAction implements ActionListener {

    private final DashboardUnlocked context;

    public LockDashboardAction(DashboardUnlocked context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        UIManager.put("EditorTabDisplayerUI", "hec.nb.dashboard.NoTabUi");

        System.setProperty("NB.WinSys.TopComponent.Resizing.Enabled", "false");

        WindowManager windowManager = WindowManager.getDefault();
        windowManager.getModes().stream()
                .flatMap(mode -> Arrays.asList(windowManager.getOpenedTopComponents(mode)).stream())
                .forEach(tc -> {
                    // Each window's parent must be a JComponent; any other parent fails the cast.
                    JComponent container = (JComponent) tc.getParent();
                    container.setBorder(null);

                    tc.putClientProperty("netbeans.winsys.tc.closing_disabled", true);
                    tc.putClientProperty("netbeans.winsys.tc.undocking_disabled", true);
                    tc.putClientProperty("netbeans.winsys.tc.dragging_disabled", true);
                    tc.putClientProperty("netbeans.winsys.tc.maximization_disabled", true);
                    tc.putClientProperty("netbeans.winsys.tc.sliding_disabled", true);
                });

        // Borders are reset by updateUI, so clear them again afterwards
        SwingUtilities.invokeLater(() -> {
            windowManager.updateUI();
            windowManager.getModes().stream()
                    .flatMap(mode -> Arrays.asList(windowManager.getOpenedTopComponents(mode)).stream())
                    .forEach(tc -> {
                        JComponent container = (JComponent) tc.getParent();
                        container.setBorder(null);

                    });
            DashboardColorScheme.setColorScheme();
        });
        
        // Runs before the queued refresh, so the dashboard already reads as locked while borders
        // are cleared the second time.
        DashboardLocked.lock();
    }
}
