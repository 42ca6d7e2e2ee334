// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.client.RTS.
package hec2.rts.client;

import rma.util.PlugInLoader;

/**
 * The host program: its main frame and installation.
 */
public class RTS {

    private static final RTS INSTANCE = new RTS();
    private static RtsFrame _frame;

    /**
     * Starts the host: its main frame, then the plug-ins listed in META-INF/plugins/RtsPlugin.
     */
    public static void main(String[] args) {
        RtsFrame frame = getBrowserFrame();
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        frame.setSize(1000, 700);
        frame.setVisible(true);
        PlugInLoader.loadPlugIns("RtsPlugin", args);
    }

    public static RTS getRTS() {
        return INSTANCE;
    }

    /**
     * @return the main frame, made on first use
     */
    public static synchronized RtsFrame getBrowserFrame() {
        if (_frame == null) {
            _frame = new RtsFrame();
        }
        return _frame;
    }

    public static RtsFrame getRtsFrame() {
        return getBrowserFrame();
    }

    /**
     * @return the folder the host is installed in
     */
    public String getCwmsHome() {
        // This stub gives the working directory, not the installation folder the host's RTS
        // reports.
        return System.getProperty("user.dir");
    }
}
