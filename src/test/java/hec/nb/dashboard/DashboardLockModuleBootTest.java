/*
 * Boots the platform inside this JVM with the dashboard's lock preference already set to true. It
 * then checks that a dashboard opened after boot has the locked look: closing is disabled and the
 * editor tab displayer UI is replaced. The user's stored preference value is saved first and
 * restored in finally, so the run leaves that preference as it found it. Every window check waits
 * until the main window's title reads Dashboard.
 */
package hec.nb.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dashboard.toolkit.textblock.TextBlockTemplate;
import hec.nb.dashboard.actions.DashboardLocked;
import java.nio.file.Path;
import java.util.prefs.Preferences;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.WindowManager;

/**
 * The platform boots (a test run of its own, see the pom) after a quit while locked: the
 * dashboards it opens have no tabs and can't be closed, as after Lock Dashboard.
 */
class DashboardLockModuleBootTest {

   @Test
   @Timeout(120)
   void dashboardQuitLockedOpensItsDashboardsWithTheLockedLook(@TempDir Path dir) throws Exception {
      Preferences prefs = Preferences.userNodeForPackage(Installer.class);
      // Keeps the raw prior value, which is null when the key is absent, so the finally block can
      // either restore it or remove the key.
      String before = prefs.get("dashboard_locked", null);
      prefs.putBoolean("dashboard_locked", true);
      try {
         System.setProperty("netbeans.security.nocheck", "true");
         System.setProperty("netbeans.user", dir.resolve("user").toString());
         System.setProperty("dashboard.config.dir", dir.resolve("config").toString());
         // netbeans.user and dashboard.config.dir point into the temp dir, so the booted platform
         // reads and writes no real user state.
         org.netbeans.core.startup.Main.main(new String[] {"--nosplash"});
         String[] title = new String[1];
         // There is no cap on this loop; the 120-second @Timeout is what ends a boot that never
         // reaches the Dashboard title.
         while (!"Dashboard".equals(title[0])) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> title[0] = WindowManager.getDefault().getMainWindow().getTitle());
         }
         DashboardTopComponent tc = new DashboardTopComponent();
         SwingUtilities.invokeAndWait(() -> {
            tc.fillPanel(new TextBlockTemplate());
            tc.open();
         });
         // Polls up to 100 times, 100 ms apart (about 10 s), for the closing-disabled client
         // property; if it never appears, the asserts below report the failure.
         for (int i = 0; i < 100 && tc.getClientProperty("netbeans.winsys.tc.closing_disabled") == null; i++) {
            Thread.sleep(100);
         }
         // An empty invokeAndWait returns only after every event queued before it has run, so the
         // locked look is in place before the asserts read it.
         SwingUtilities.invokeAndWait(() -> { });
         assertEquals(true, DashboardLocked.isLocked());
         assertEquals(true, tc.getClientProperty("netbeans.winsys.tc.closing_disabled"));
         assertEquals("hec.nb.dashboard.NoTabUi", UIManager.get("EditorTabDisplayerUI"));
      } finally {
         if (before == null) {
            prefs.remove("dashboard_locked");
         } else {
            prefs.put("dashboard_locked", before);
         }
         // Writes the restored value to the backing store before the JVM can end.
         prefs.flush();
      }
   }
}
