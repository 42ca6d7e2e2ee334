/*
 * Launches a standalone summary window, reading its mode from the command line. When any argument
 * equals "networked", it calls b's login and exits the process unless the resulting state is
 * LOGGED_IN, LOCAL or ACL; without that argument no login is attempted. It then sets display units
 * and the default time zone, builds a ConnectedDataStatusSummary from b's data access factory and
 * two bridges, applies preferences and an optional starting file, and shows it.
 * ConnectedDataStatusSummary overrides the logout, close and window-closing handlers so each close
 * passes a connection-dependent flag to the parent class and then calls b's logoff.
 */
package hec.datastatussummary;


import hec.client.ay;
import hec.csinterface.DSSManager;
import hec.dataui.summary.awt.DataStatusSummary;
import hec.db.DataAccessFactory;
import hec.heclib.dss.HecDataManager;
import hec.io.Console;
import hec.io.DssManagerBridge;
import hec.serversuite.b;
import hec.serversuite.data.ServerLoginState;

import java.awt.event.WindowEvent;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import rma.services.ServiceLookup;

public class DataStatusSummaryMain {

    /**
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // create console
        Console.getConsole();
        
        // set look and feel
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException | ReflectiveOperationException e) {
            
        }
        
        // create preferences
        Preferences preferences = Preferences.userNodeForPackage(DataStatusSummary.class);

        // determine local vs networked operation
        boolean localOperation = true;
        if (args.length > 0) {
            // Scans every argument, so "networked" may appear at any position; the first match
            // ends the scan.
            for (int i = 0; i < args.length; ++i) {
                if ("networked".equals(args[i])) {
                    localOperation = false;
                    break;
                }
            }
        }

        // login to server DSS if networked
        if (!localOperation) {
            LogoutExitListener.getInstance();
            b.login("DataStatusSummary", null);

            // The nested checks let the process continue only when the state is one of the three
            // listed values; any other state ends it with status 0.
            if (b.getState() != ServerLoginState.LOGGED_IN) {
                if (b.getState() != ServerLoginState.LOCAL) {
                    if (b.getState() != ServerLoginState.ACL) {
                        System.exit(0); // nothing we can do if we can't login to either DSS or RDB...have to terminate
                    }
                }
            }
        }

        // select display units and time zone
        ServiceLookup.getUnitsDisplayService().setDisplayUnitSystem(1);
        ServiceLookup.getTimeZoneDisplayService().setTimeZone(TimeZone.getDefault());

        // create DataAccessFactory for database access
        DataAccessFactory dataFactory = b.getDataAccessFactory();

        // create DssManagerBridge objects for DSS file access
        DSSManager dssManager = b.getDssManager();
        // The ay object wraps the DSS manager obtained from b and is passed as the DSS-only
        // bridge, while the local bridge created below is passed as the data bridge.
        ay dssBridge = new ay(dssManager);
        HecDataManager dataManager = new HecDataManager();
        LocalDssManagerBridge testBridge = new LocalDssManagerBridge(dataManager);
        
        // create dataStatusSummary form
        ConnectedDataStatusSummary dataStatusSummary = new ConnectedDataStatusSummary(null, TimeZone.getDefault(), 
                                                                  dataFactory, 1, testBridge, dssBridge);

        dataStatusSummary.setPreferences(preferences);
        dataStatusSummary.setStandalone(true);

        // Only the first argument is treated as a file name, and only when it begins with "/"; for
        // args {"networked", "/x.dss"} args[0] is "networked", so no last file name is set.
        if (args.length > 0) {
            String fileName = args[0];
            if (fileName.startsWith("/")) {
                dataStatusSummary.setLastFileName(fileName);
            }
        }
        
        // The logout menu is requested together with b's current connection status.
        dataStatusSummary.showLogoutMenu(true, b.isConnected());
        dataStatusSummary.setVisible(true);
    }

    public static class ConnectedDataStatusSummary extends DataStatusSummary {

        private static final long serialVersionUID = 1L;

        public ConnectedDataStatusSummary(Object linkedPivotTable, TimeZone timeZone,
                DataAccessFactory dataAccessFactory, int unitSystem, 
                DssManagerBridge dataDssBridge, DssManagerBridge dssOnlyBridge) {
            super(linkedPivotTable, timeZone, dataAccessFactory, unitSystem, dataDssBridge, dssOnlyBridge);
        }

        @Override
        protected void logoutAction() {
            // Cancelling or closing the dialog returns a value other than OK_OPTION, so the window
            // stays open and logoff is not called.
            int response = JOptionPane.showConfirmDialog(this, "Logging out will terminate DataStatusSummary.\nDo you want to continue?", "Logout", JOptionPane.OK_CANCEL_OPTION);
            if(response == JOptionPane.OK_OPTION) {
               closeAction();
            }
        }
        
        @Override
        protected void closeAction() {
        	// closedConsole ends up as the negation of b.isConnected(): true when not connected,
        	// false when connected.
        	boolean closedConsole = true;
            if(b.isConnected()) { 
            	closedConsole = false;
            }
        	// The parent close runs first, then logoff is called with the same name that was used
        	// at login.
        	super.closeAction(closedConsole);
            b.logoff("DataStatusSummary");     
        }
        
        @Override
        protected void DataStatusSummary_WindowClosing(WindowEvent evt) {
        	// Mirrors closeAction, so closing the window by its frame takes the same path as the
        	// menu close but skips the confirmation dialog.
        	boolean closedConsole = true;
            if(b.isConnected()) { 
            	closedConsole = false;
            }
        	super.closeAction(closedConsole);
            b.logoff("DataStatusSummary"); 
        }
        
    }
}
