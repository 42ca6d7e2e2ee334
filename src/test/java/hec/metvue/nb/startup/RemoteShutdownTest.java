/*
 * Starts the application in a JVM of its own on RMI port 34019 and sends its output to out.log in
 * the user folder. A plug-in client connects on the same port, retrying once a second up to 60
 * times until both the connection and a version answer succeed. It then asks the server to stop,
 * and the test passes when the process ends within 30 seconds. The finally block kills the process
 * whatever the outcome.
 */
package hec.metvue.nb.startup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.client.rtsplugin.MetVuePluginClient;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The application started hidden under remote control, in a process of its own as the plug-in
 * client starts it: the client's shutdown ends it, although closing only hides it while it serves
 * remote commands.
 */
class RemoteShutdownTest {

    @Test
    void theClientsShutdownEndsTheHiddenApplication(@TempDir Path userDir) throws Exception {
        Path moduleJar = ModuleBootTest.moduleJar();
        // the application's start: its module jar, the classes and their dependencies (no other module's jar)
        String classPath = moduleJar + File.pathSeparator + Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> !entry.endsWith("-nb-dashboard.jar")).collect(Collectors.joining(File.pathSeparator));
        // The JVM flags open java.net and export sun.awt to the class path's unnamed module. The
        // port must match the one set on the client below.
        Process app = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.base/java.net=ALL-UNNAMED", "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
                "-Dnetbeans.user=" + userDir, "-cp", classPath,
                "org.netbeans.Main", "--nosplash", "--invisible", "--rmiport", "34019")
                .redirectErrorStream(true).redirectOutput(userDir.resolve("out.log").toFile()).start();
        try {
            MetVuePluginClient client = new MetVuePluginClient();
            client.setRmiPort(34019);
            boolean connected = false;
            for (int i = 0; i < 60 && !connected; i++) {
                // The connection alone is not enough: a non-null version shows that the server
                // answers calls.
                connected = client.connectToServer(false, false) && client.getVersion() != null;
                if (!connected) {
                    Thread.sleep(1000);
                }
            }
            assertTrue(connected, "the application did not take remote commands");
            client.stopServer(false);
            // waitFor returns false if the process is still alive after 30 seconds.
            assertTrue(app.waitFor(30, TimeUnit.SECONDS), "the application is still running");
        } finally {
            // Runs on success too; a process that has already ended is left as it is.
            app.destroyForcibly();
        }
    }
}
