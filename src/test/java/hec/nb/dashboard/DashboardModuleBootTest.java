/*
 * Boots the platform in-process, using temp directories for user data, configuration and
 * preferences, and waits until the dashboard module is known and the main window is titled
 * Dashboard. It then checks what the module makes visible. The module is enabled, and a
 * DashboardUnlocked object sits in the global action context. Actions/Dashboard holds the expected
 * actions, of which only some are enabled, and several menu and toolbar folders hold a fixed count
 * of hec- entries. title reads the window title on the event thread, and names renders actions as
 * a sorted list so the comparisons ignore folder order.
 */
package hec.nb.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.nb.dashboard.actions.DashboardUnlocked;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.openide.filesystems.FileUtil;
import org.openide.modules.ModuleInfo;
import org.openide.modules.Modules;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

/**
 * The platform boots in this JVM (a test run of its own, see the pom) from the class path with
 * the dashboard's module jar, as the README's start does.
 */
class DashboardModuleBootTest {

   @Test
   @Timeout(120)
   void platformBootsTheModuleRunsItsInstallerAndRegistersItsActions(@TempDir Path dir) throws Exception {
      // preferences of its own, so that a lock kept by another run doesn't count
      System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString());
      System.setProperty("netbeans.security.nocheck", "true");
      System.setProperty("netbeans.user", dir.resolve("user").toString());
      System.setProperty("dashboard.config.dir", dir.resolve("config").toString());
      org.netbeans.core.startup.Main.main(new String[] {"--nosplash"});
      ModuleInfo module = null;
      // Both conditions must hold: the module must be findable by its code name base, and the
      // title must be set. Only the test's 120-second @Timeout bounds this wait.
      while (module == null || !"Dashboard".equals(title())) {
         Thread.sleep(200);
         module = Modules.getDefault().findCodeNameBase("hec.nb.dashboard");
      }
      assertEquals(true, module.isEnabled());
      // the Installer unlocked the dashboard; with no configuration yet only Lock and the actions
      // that need none are enabled
      assertEquals(true, Utilities.actionsGlobalContext().lookup(DashboardUnlocked.class) != null);
      List<? extends Action> actions = Utilities.actionsForPath("Actions/Dashboard");
      // The names are sorted by Action.NAME, so this string checks exactly which actions sit in
      // the folder, regardless of their order there.
      assertEquals("[Close, Delete Configuration, Edit Dashboard, Lock Dashboard, New Configuration...,"
            + " Next Configuration, Previous Configuration, Refresh Dashboard, Save Configuration, Select Configuration...]",
            names(actions.stream()));
      String[] enabled = new String[1];
      // isEnabled is read on the event thread, where the actions' enabled state is kept.
      SwingUtilities.invokeAndWait(() -> enabled[0] = names(actions.stream().filter(Action::isEnabled)));
      assertEquals("[Close, Lock Dashboard, New Configuration..., Refresh Dashboard, Select Configuration...]", enabled[0]);
      StringBuilder menus = new StringBuilder();
      // For each folder, counts the children whose file name starts with hec- and appends
      // "folder=count " with a trailing space, which the expected string below repeats.
      for (String folder : new String[] {"Menu/File", "Menu/View", "Menu/Window", "Toolbars/Dashboard"}) {
         menus.append(folder).append("=").append(Arrays.stream(FileUtil.getConfigFile(folder).getChildren())
               .filter(f -> f.getName().startsWith("hec-")).count()).append(" ");
      }
      assertEquals("Menu/File=7 Menu/View=3 Menu/Window=2 Toolbars/Dashboard=8 ", menus.toString());
   }

   /**
    * The one-element array carries the title out of the lambda, because a lambda may only capture
    * effectively final locals.
    */
   private static String title() throws Exception {
      String[] title = new String[1];
      SwingUtilities.invokeAndWait(() -> title[0] = WindowManager.getDefault().getMainWindow().getTitle());
      return title[0];
   }

   /**
    * String.valueOf turns an action with no name into "null" instead of throwing, so such an
    * action still shows in the list.
    */
   private static String names(Stream<? extends Action> actions) {
      return actions.map(a -> String.valueOf(a.getValue(Action.NAME))).sorted().collect(Collectors.toList()).toString();
   }
}
