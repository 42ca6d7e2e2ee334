/*
 * Hooks the module into the NetBeans life cycle. validate sets system properties before loading.
 * restored registers providers and, on the first start of a given product version, unpacks a
 * default layout and disables a fixed set of optional plugins. It then defers the RMI listener and
 * the log dialog until the UI is ready. The static server fields and ApplicationClosingLocked are
 * shared with ServerRunnable and MetVueWindowSystemImpl: once the listener has started, closing
 * hides the window instead of exiting, and close stops the server.
 */
package hec.metvue.nb.startup;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.PromptForSaveAction;
import hec.metvue.nb.clientsupport.MetVueServer;
import hec.metvue.nb.clientsupport.MetVueServerRmi;
import hec.metvue.nb.helpers.CommandLineProcessor;
import hec.metvue.nb.ui.MetVueLogRecordDisplayPanel;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.logging.XmlLogFormatter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.ToolTipManager;

import org.netbeans.api.autoupdate.OperationContainer;
import org.netbeans.api.autoupdate.OperationContainer.OperationInfo;
import org.netbeans.api.autoupdate.OperationException;
import org.netbeans.api.autoupdate.OperationSupport;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;
import org.netbeans.core.WindowSystem;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

import rma.swing.logging.DialogLogHandler;

/**
 * The platform calls validate before the module loads, restored after it loads, and closing then
 * close on exit, as ModuleInstall defines.
 */
public class Installer extends ModuleInstall {

    /**
     * RMI wrapper around StaticMpvtServer; it is set by ServerRunnable's thread, cleared again if
     * start-up fails, and stopped and cleared in close.
     */
    static MetVueServerRmi StaticMpvtServerRmi = null;
    /**
     * Once this is non-null, later runs of ServerRunnable skip starting a listener.
     */
    public static MetVueServer StaticMpvtServer = null;
    /**
     * Set true after the RMI server starts, so closing refuses to exit and only hides the window.
     */
    public static Boolean ApplicationClosingLocked = false;
    /**
     * Classpath resource holding the default layout, copied into the user directory and extracted
     * on first run.
     */
    private static final String MODERESOURCE = "hec/metvue/nb/resources/config.zip";

    /**
     * Sends org.netbeans.core records up to the root logger, then, once the UI is ready, adds a
     * dialog handler to the root logger so application warnings appear in a log window.
     */
    private void initLogger() {
        Logger rootLogger = Logger.getLogger("");

        Logger nbLogger = Logger.getLogger("org.netbeans.core");
        nbLogger.setParent(rootLogger);
        nbLogger.setUseParentHandlers(true);

        WindowManager.getDefault().invokeWhenUIReady(() -> {
            // This needs to be deferred to after windows are finished initializing
            DialogLogHandler dialogLogHandler = DialogLogHandler.getInstance();
            dialogLogHandler.setLogDisplayProvider(
                    () -> {
                        // Anonymous subclass that gives setMessagesForNoErrorCase an empty body,
                        // replacing whatever the base panel does when there are no errors.
                        MetVueLogRecordDisplayPanel panel = new MetVueLogRecordDisplayPanel("") {
                            @Override
                            public void setMessagesForNoErrorCase() {
                            };
                        };
                        panel.setXmlFormatter(new XmlLogFormatter());
                        return panel;
                    });

            // Records are filtered by logger name and by source class prefix so that platform and
            // library messages stay out of the dialog.
            dialogLogHandler.addIgnoredLoggerName("netbeans");
            dialogLogHandler.addIgnoredSourceClass("org.netbeans");
            dialogLogHandler.addIgnoredSourceClass("org.openide");
            // Warnings and above are collected, but only SEVERE opens the dialog and brings it to
            // the front.
            dialogLogHandler.setLevel(Level.parse(Level.WARNING.getName()));
            dialogLogHandler.setShowDialogLevel(Level.parse(Level.SEVERE.getName()));
            dialogLogHandler.setErrorLevelThatForcesDialogToFront(Level.SEVERE);
            dialogLogHandler.setFrame(true);
            dialogLogHandler.setTitle("MetVue Warning and Error Log");
            // The parent window exists only after the window system is up, which is what the
            // deferral guarantees.
            dialogLogHandler.setParentWindow(WindowManager.getDefault().getMainWindow());
            rootLogger.addHandler(dialogLogHandler);
        });
    }

    @Override
    public void validate() throws IllegalStateException {
        // java.util.prefs reads this property when the default factory is first needed, so it is
        // set here, before restored or any preferences code runs.
        System.setProperty("java.util.prefs.PreferencesFactory", "hec.metvue.gui.prefs.g");
        // http.agent sets the User-Agent header that the JDK's HttpURLConnection sends on HTTP
        // requests.
        System.setProperty("http.agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
        super.validate();
    }

    /**
     * Extracts every entry of the archive at path into the archive's own parent directory, using
     * entry names as relative paths. Directories are made with mkdir, which creates one level
     * only, so a directory entry must come before the files inside it.
     */
    private static void unzipFile(String path) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(path))) {
            ZipEntry entry = zin.getNextEntry();
            while (entry != null) {
                // For example, path /u/config.zip with entry a/b.xml gives /u/a/b.xml.
                String filePath = new File(path).getParent() + File.separator + entry.getName();
                if (!entry.isDirectory()) {
                    // if the entry is a file, extract it
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
                        // Copies the current entry in 2048-byte chunks; read returns -1 at the end
                        // of this entry, not at the end of the archive.
                        byte[] bytesIn = new byte[2048];
                        int read;
                        while ((read = zin.read(bytesIn)) != -1) {
                            bos.write(bytesIn, 0, read);
                        }
                    }
                } else {
                    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                // Skips any unread data so that getNextEntry starts at the next entry header.
                zin.closeEntry();
                entry = zin.getNextEntry();
            }
        }
    }
    
    @Override
    public void restored() {
        super.restored();
        // the default TIN providers, before a project reads its TIN settings
        hec.metvue.util.ioprovider.IoProviderRegistry.Initialize();
        hec.metvue.commandline.OperatorPipeline.installProviders();
        new hec.metvue.stormprovider.hmr52.ProviderInstall().restored();

        // The platform's user directory; both the marker file and the unpacked layout go there.
        String userDir = System.getProperty("netbeans.user");

        String versStr = System.getProperty("netbeans.productversion");

        // The marker name is per product version, for example version 3.1 gives
        // MetVue.FirstCheck.3.1, so each new version repeats the first-run steps. Without the
        // property, the name is MetVue.FirstCheck.
        File f = new File(userDir, "MetVue.FirstCheck" + (versStr == null ? "" : "." + versStr));

        // Only the presence of the property counts; any value skips the plugin disabling.
        boolean allPluginsFlag = System.getProperty("enableAllPlugins") != null;

        if (!f.exists()) {
            // The layout is unpacked before the marker is written, so if the marker can't be
            // created, both steps run again on the next start.
            unpackDefaultLayoutSettings(userDir);
            try {
                f.createNewFile();
            } catch (IOException ex) {
                // ignore - main consequence is we may run plugin check again
            }
            // Re-checking exists means plugins are disabled only when the marker is on disk, so a
            // run that can't write it disables nothing.
            if (f.exists() && !allPluginsFlag) {
                // first run: disable the listed optional plugins
                Collection<UpdateElement> toDisable = new HashSet<UpdateElement>();
                // Collects installed, enabled units whose code name is in the list below; the
                // HashSet drops duplicates.
                for (UpdateUnit uu : UpdateManager.getDefault().getUpdateUnits()) {
                    if (uu.getInstalled() == null) {
                        continue;
                    }
                    Logger.getLogger(getClass().getName()).log(Level.INFO, uu.getCodeName() + " is " + (uu.getInstalled().isEnabled() ? "" : "not ") + "installed");
                    if (uu.getInstalled().isEnabled()) {
                        if (uu.getCodeName().equals("hec.metvue.stormprovider.hmr52")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.asciigrid")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.geotiff")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.grib")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.hrrr")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.prism")
                                || uu.getCodeName().equals("hec.metvue.stormprovider.hmr55a")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.IOShapefileToTin")
                                || uu.getCodeName().equals("hec.metvue.ioprovider.hdf5")
                                || uu.getCodeName().equals("hec.metvue.hdf5")
                                ) {
                            toDisable.add(uu.getInstalled());
                        }
                    }
                }
                if (!toDisable.isEmpty()) {
                    // Elements the container rejects through canBeAdded are skipped instead of
                    // being added.
                    OperationContainer<OperationSupport> oc = OperationContainer.createForDirectDisable();
                    for (UpdateElement el : toDisable) {
                        if (oc.canBeAdded(el.getUpdateUnit(), el)) {
                            OperationInfo<OperationSupport> res = oc.add(el);
                            if (res != null) {
                            }
                        }
                    }
                    try {
                        // A null progress handle runs the disable without one; an
                        // OperationException is swallowed so start-up continues.
                        oc.getSupport().doOperation(null);
                    } catch (OperationException x) {
                        int ignoredCode = 10;
                    }
                }
            }
        } else if (allPluginsFlag) {
            // The marker already exists, so the flag can't undo a disable from an earlier first
            // run; the message explains how to reset.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "The 'enableAllPlugins' command line option was specified but ignored.\r\n"
                    + "Plugins have already been initialized.\r\n"
                    + "To re-initialize plugins, delete the file " + f.getAbsolutePath() + "\r\n"
                    + "and remove the directories specified by 'default_userdir' "
                    + "and 'default_cachedir' in the metvue.conf file.");
        }
        // Server start-up and the window title wait until the UI is ready; initLogger defers its
        // own handler setup the same way.
        WindowManager.getDefault().invokeWhenUIReady(new ServerRunnable());
        
        initLogger();
    }

    /**
     * Copies zip file from resources folder to user's default_userdir and unzips
     * it. Then it deletes the zip file.
     * @param userDir String path to the default_userdir set in metvue.conf
     */
    private void unpackDefaultLayoutSettings(String userDir) {
        // For example, userDir /u gives /u/config.zip, so unzipFile extracts into /u.
        String zipFilePath = userDir + "/config.zip";
        try {
            // Files.copy throws if config.zip already exists, so a copy left by an earlier run
            // makes this step log a warning and skip extraction.
            Files.copy(Installer.class.getClassLoader().getResourceAsStream(MODERESOURCE), Paths.get(zipFilePath));
            unzipFile(zipFilePath);
            // Reached only after a full extraction; an IOException before this leaves the copy in
            // place.
            Files.delete(Paths.get(zipFilePath));
        } catch (IOException e) {
            MetVueLogger.log(Installer.class.getName(), null, Level.WARNING, "Unable to properly unzip default program layout.", e);
        }
    }

    /**
     * While ApplicationClosingLocked is set, exit is vetoed and the window system is hidden with
     * its remote override cleared. Otherwise the base check runs and then the save prompt; false
     * from either cancels the exit.
     */
    @Override
    public boolean closing() {
        boolean returnVal;

        if (ApplicationClosingLocked) {
            // Assumes the WindowSystem in the default lookup is a MetVueWindowSystemImpl; any
            // other type throws ClassCastException here.
            MetVueWindowSystemImpl windowSystemImpl = (MetVueWindowSystemImpl) Lookup.getDefault().lookup(WindowSystem.class);
            windowSystemImpl.setRemoteOverride(false);
            windowSystemImpl.hide();
            returnVal = false;
        } else {
            returnVal = super.closing();
            if (returnVal && WorkstationManager.getWorkstationManager() != null) {
                returnVal = PromptForSaveAction.promptForSave(WorkstationManager.getWorkstationManager());
            }
        }

        return returnVal;
    }

    /**
     * Stopping failures are only logged at INFO so that shutdown continues, and the field is
     * cleared either way.
     */
    @Override
    public void close() {
        try {
            if (StaticMpvtServerRmi != null) {
                (StaticMpvtServerRmi).stopServer();
            }
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.INFO, e.getMessage(), e);
        }
        StaticMpvtServerRmi = null;
        super.close();
    }

    /**
     * Runs once the UI is ready, and again from MetVueWindowSystemImpl.show whenever the main
     * window stays hidden. The StaticMpvtServer check inside skips start-up once a server object
     * exists.
     */
    public static class ServerRunnable implements Runnable {

        @Override
        public void run() {

            // A negative rmiPort disables the listener; any other value starts it on its own
            // thread so the UI thread is not blocked.
            if (CommandLineProcessor.rmiPort >= 0) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (StaticMpvtServer == null) {
                            try {
                                Logger.getLogger(Installer.class.getName()).log(Level.INFO, "Starting RMI Listener...");
                                StaticMpvtServer = new MetVueServer();
                                // The listener starts before the close lock and save-dialog
                                // suppression are set, and the server is marked ready for commands
                                // only after both.
                                StaticMpvtServerRmi = new MetVueServerRmi(null, CommandLineProcessor.rmiPort, StaticMpvtServer, false);
                                StaticMpvtServerRmi.startServer();

                                ApplicationClosingLocked = true;
                                PromptForSaveAction.setAllowDialog(false);
                                StaticMpvtServer.setAppReadyForCommands();
                                Logger.getLogger(Installer.class.getName()).log(Level.INFO, "RMI Listener started.");
                            } catch (Exception e) {
                                // StaticMpvtServer stays set after a failure, so later runs don't
                                // retry.
                                StaticMpvtServerRmi = null;
                                Logger.getLogger(Installer.class.getName()).log(Level.SEVERE, "Cannot instantiate RMI remoting server object", e);
                            }
                        }
                    }
                });
                t.setName("RMI server start");
                t.start();
            } else {
                Logger.getLogger(toString()).log(Level.INFO, "RMI server disabled via command line option");
            }

            JFrame f = ((JFrame) WindowManager.getDefault().getMainWindow());
            String version = System.getProperties().getProperty("netbeans.productversion");
            try {
                // Keeps major.minor, for example 1.2.3 gives 1.2. With fewer than two dots,
                // substring gets -1 and throws, as does a null property, so the title falls back
                // to 3.1.
                int firstDotIndex = version.indexOf('.', 0);
                int secondDotIndex = version.indexOf('.', firstDotIndex + 1);
                version = version.substring(0, secondDotIndex);
            } catch (Exception exc2) {
                version = "3.1";
            }
            f.setTitle("HEC-MetVue " + version);

            // A dismiss delay of 100000000 ms keeps tooltips showing while the pointer stays over
            // the component.
            ToolTipManager.sharedInstance().setDismissDelay(100000000);
        }
    }

}
