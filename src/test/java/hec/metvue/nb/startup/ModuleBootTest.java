/*
 * Boots the platform in this JVM and checks that the module loaded. It finds the module jar under
 * target and puts it ahead of every test class path entry in a new URLClassLoader whose parent is
 * the platform class loader. It then starts the core's main method through reflection. It polls
 * the user folder for the marker file that the module's installer writes, checks that each listed
 * action is registered in the config file system, and asks the window manager for the Properties
 * window. Every call into the booted platform goes through reflection on that loader, because its
 * classes are separate from the test's own copies. RemoteShutdownTest reuses moduleJar.
 */
package hec.metvue.nb.startup;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.Action;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the platform with the module jar in this JVM, in a class loader of its own so that the
 * platform's lookup and modules stay apart from the other tests.
 */
class ModuleBootTest {

    /** The application's module jar, built with the classes. */
    static Path moduleJar() throws java.io.IOException {
        // The path is relative to the working directory, and the stream is closed by the try.
        // orElseThrow fails when no jar name ends in -nb-metvue.jar.
        try (Stream<Path> jars = Files.list(Paths.get("target"))) {
            return jars.filter(p -> p.toString().endsWith("-nb-metvue.jar")).findFirst().orElseThrow();
        }
    }

    @Test
    // the platform goes on writing its user folder while the test JVM ends, so the folder is left
    void platformRunsTheInstallerAndRegistersTheActions(@TempDir(cleanup = CleanupMode.NEVER) Path userDir) throws Exception {
        Path moduleJar = moduleJar();
        List<URL> urls = new ArrayList<>();
        urls.add(moduleJar.toUri().toURL());
        // Every class path entry follows the module jar, so the jar's classes are found first.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        // With the platform class loader as parent rather than the application loader, classes on
        // the test class path are loaded again by this loader instead of being shared with the
        // test.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        // Set before main runs, so the platform writes its user settings into the temporary
        // folder.
        System.setProperty("netbeans.user", userDir.toString());
        // No security manager of the platform's: it would refuse the test JVM's own exit.
        System.setProperty("netbeans.security.nocheck", "true");
        // Platform code that loads classes through the context loader then finds this loader's
        // classes.
        Thread.currentThread().setContextClassLoader(loader);
        // The argument array is cast to Object so that reflection passes it as main's single
        // parameter rather than spreading it as the varargs list.
        loader.loadClass("org.netbeans.core.startup.Main").getMethod("main", String[].class)
                .invoke(null, (Object) new String[] {"--nosplash"});

        File[] markers = null;
        // At most 60 waits of 500 ms, about 30 seconds, and the loop stops as soon as a marker
        // appears.
        for (int i = 0; i < 60 && (markers == null || markers.length == 0); i++) {
            Thread.sleep(500);
            markers = userDir.toFile().listFiles((dir, name) -> name.startsWith("MetVue.FirstCheck"));
        }
        assertTrue(markers != null && markers.length == 1, "the module's installer did not run");

        Method getConfigObject = loader.loadClass("org.openide.filesystems.FileUtil").getMethod("getConfigObject", String.class, Class.class);
        for (String action : new String[] {"File/hec-metvue-nb-actions-FileNewAction", "File/hec-metvue-nb-actions-SaveProjectAction",
            "Window/hec-metvue-nb-actions-TileWindowsAction", "Window/hec-metvue-nb-actions-OpenErrorLogAction",
            "MetVue/hec-metvue-nb-actions-PrintTinsAction", "Edit/org-openide-actions-UndoAction", "Edit/org-openide-actions-RedoAction"}) {
            // Each action is looked up by its .instance file under Actions and must give an
            // Action.
            assertNotNull(getConfigObject.invoke(null, "Actions/" + action + ".instance", Action.class), action);
        }
        // the Properties window that a node's Properties item opens
        Object[] properties = new Object[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try {
                // Reflection is needed here too, since WindowManager is the booted loader's class;
                // the lookup runs on the event thread.
                Object windowManager = loader.loadClass("org.openide.windows.WindowManager").getMethod("getDefault").invoke(null);
                properties[0] = windowManager.getClass().getMethod("findTopComponent", String.class).invoke(windowManager, "properties");
            } catch (ReflectiveOperationException e) {
                // Wrapped so the checked exception can leave the lambda.
                throw new IllegalStateException(e);
            }
        });
        assertNotNull(properties[0], "no Properties window");
    }
}
