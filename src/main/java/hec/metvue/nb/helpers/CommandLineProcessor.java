/*
 * Turns the command line into static settings that the rest of the application reads: the RMI port
 * and whether the main window stays hidden. It then opens the first project by creating the
 * workstation manager. process runs with every start, since the ALWAYS option is always present.
 * It sets commandLineProcessed last, after the manager exists or has failed.
 * createFirstWorkstationManager is package-visible and does nothing when a manager already exists.
 * This lets it be called more than once.
 */
package hec.metvue.nb.helpers;

import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.mru.MRUFilesOptions;
import hec.metvue.util.logging.MetVueLogger;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.netbeans.spi.sendopts.Env;
import org.netbeans.spi.sendopts.Option;
import org.netbeans.spi.sendopts.OptionProcessor;

/**
 * Reads the application's own command line options and creates the first workstation manager.
 * <ul>
 * <li>--projectfile FILE: the project to open; else the most recent project, else
 * default.metvue in the user directory</li>
 * <li>--invisible: keep the main window hidden (remote control mode, on the default RMI port
 * unless --rmiport is given)</li>
 * <li>--rmiport PORT: start the RMI server on PORT</li>
 * </ul>
 * It is registered as a service of OptionProcessor.
 */
public class CommandLineProcessor extends OptionProcessor {

    /**
     * The RMI port; negative means no RMI server.
     */
    public static int rmiPort = -1;
    /**
     * Set by --invisible.
     */
    public static boolean hideMainWindow = false;
    /**
     * Set once process has run.
     */
    public static boolean commandLineProcessed = false;

    /**
     * Always present, so process is called even when none of the other options is given.
     */
    private static final Option ALWAYS = Option.always();
    private static final Option PROJECTFILE = Option.requiredArgument(Option.NO_SHORT_NAME, "projectfile");
    private static final Option INVISIBLE = Option.withoutArgument(Option.NO_SHORT_NAME, "invisible");
    private static final Option RMIPORT = Option.requiredArgument(Option.NO_SHORT_NAME, "rmiport");

    @Override
    protected Set<Option> getOptions() {
        Set<Option> options = new HashSet<>();
        options.add(ALWAYS);
        options.add(PROJECTFILE);
        options.add(INVISIBLE);
        options.add(RMIPORT);
        return options;
    }

    @Override
    protected void process(Env env, Map<Option, String[]> optionValues) {
        // --invisible is checked before --rmiport, so a given port replaces the default whichever
        // comes first on the command line.
        if (optionValues.containsKey(INVISIBLE)) {
            hideMainWindow = true;
            // A hidden application is only reached over RMI, at the port its clients call by default.
            rmiPort = IMetVueServer.METVUERMIPORT;
        }
        if (optionValues.containsKey(RMIPORT)) {
            try {
                rmiPort = Integer.parseInt(optionValues.get(RMIPORT)[0].trim());
            } catch (NumberFormatException e) {
                // An invalid port is reported and leaves rmiPort as it was: -1, or the default
                // port when --invisible was given.
                env.getErrorStream().println("Invalid --rmiport value: " + optionValues.get(RMIPORT)[0]);
            }
        }
        File projectFile = null;
        if (optionValues.containsKey(PROJECTFILE)) {
            projectFile = new File(optionValues.get(PROJECTFILE)[0]);
            // A relative name is resolved against the directory the command was started in, not
            // the application's working directory.
            if (!projectFile.isAbsolute()) {
                projectFile = new File(env.getCurrentDirectory(), optionValues.get(PROJECTFILE)[0]);
            }
        }
        createFirstWorkstationManager(projectFile);
        commandLineProcessed = true;
    }

    /**
     * Creates the workstation manager when none exists yet; an existing one is kept.
     */
    static void createFirstWorkstationManager(File projectFile) {
        if (WorkstationManager.getWorkstationManager() != null) {
            return;
        }
        // The fallback project lives in the netbeans.user directory, or the home directory when
        // that property is unset.
        File defaultFile = new File(System.getProperty("netbeans.user", System.getProperty("user.home")), "default.metvue");
        if (projectFile == null) {
            List<String> recent = MRUFilesOptions.getInstance().getMRUFileList();
            // The most recent project is used only if it still exists as a file; otherwise the
            // default project is opened.
            if (!recent.isEmpty() && new File(recent.get(0)).isFile()) {
                projectFile = new File(recent.get(0));
            } else {
                projectFile = defaultFile;
            }
        }
        try {
            WorkstationManager.setProjectFile(projectFile);
            WorkstationManager.createWorkstationManager();
            // The project joins the recent files only after the manager was created from it.
            MRUFilesOptions.getInstance().addFile(projectFile.getAbsolutePath());
        } catch (Exception e) {
            MetVueLogger.log(CommandLineProcessor.class.getName(), null, Level.SEVERE,
                    "Unable to open the project file " + projectFile.getAbsolutePath(), e);
            // The default file is retried at most once, because a failure with the default file
            // itself ends the recursion.
            if (!defaultFile.equals(projectFile)) {
                // a file that is no project leaves the default project open, so another can be opened
                createFirstWorkstationManager(defaultFile);
            }
        }
    }
}
