/*
 * Connects CWMS Vue to REGI utilities hosted in a separately launched NetBeans platform. The
 * constructor builds a RegiNetbeansPlatformLauncher from system properties and registers for time
 * zone changes; startNetbeansPlatform must then be called to run it. The CwmsVueDomain is fetched
 * lazily from the launcher and cached once it is non-null. Until then close, setTimeZone,
 * getTimeZone and getActions do nothing, return null or return an empty list.
 */
package hec.cwmsVue.plugins.regi;

import cwmsdb.ConnectionLoginInfo;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneComponent;

public class CwmsVueRegiProject implements Closeable, TimeZoneComponent {

    private RegiNetbeansPlatformLauncher _regiNetbeansPlatformLauncher;
    private CwmsVueDomain _cwmsVueDomain;
    private static final Logger LOGGER = Logger.getLogger(CwmsVueRegiProject.class.getName());

    public CwmsVueRegiProject(ConnectionLoginInfo cli, TimeZone timeZone) throws RegiPlatformException {
        // Throws RegiPlatformException before the listener is registered when
        // regi.netbeans.platformdir is unset. The platform user is passed as an empty string.
        this._regiNetbeansPlatformLauncher = initNetbeansPlatform(cli, timeZone, "");
        // Changes of the displayed time zone are forwarded to the domain once it exists; changes
        // made before that are dropped.
        ServiceLookup.getTimeZoneDisplayService().addTimeZoneListener(new TimeZoneComponent() {
            @Override
            public void setTimeZone(TimeZone timeZone) {
                CwmsVueRegiProject.this.setTimeZone(timeZone);
            }

            @Override
            public TimeZone getTimeZone() {
                // The listener only receives zones and reports none of its own.
                return null;
            }
        });
    }

    private RegiNetbeansPlatformLauncher initNetbeansPlatform(ConnectionLoginInfo cli, TimeZone timeZone, String user) throws RegiPlatformException {
        String netbeansDir = retrieveNetbeansDir();
        String jdkDir = retrieveJdkDir();
        String userDir = getUserDir();

        return new RegiNetbeansPlatformLauncher(cli, timeZone, netbeansDir, jdkDir, userDir, user);
    }

    public void startNetbeansPlatform() throws RegiPlatformException {
        try {
            this._regiNetbeansPlatformLauncher.startNetbeansPlatform();
        } catch (IllegalStateException ex) {
            // The launcher's IllegalStateException becomes the checked RegiPlatformException,
            // which keeps the message and cause as text but not as a chained exception.
            throw new RegiPlatformException(ex.getMessage() + ": " + ex.getCause() + ". REGI utilities will be unavailable");
        }
    }

    /**
     * Get the user dir to use, the system temp directory.
     * @return the user dir
     */
    private String getUserDir() {
        return System.getProperty("java.io.tmpdir");
    }

    private String retrieveNetbeansDir() throws RegiPlatformException {
        // Required, since without it no launcher can be built.
        String property = System.getProperty("regi.netbeans.platformdir");
        if (property == null) {
            throw new RegiPlatformException("No regi.netbeans.platformdir found. REGI utilities will be unavailable");
        }
        return property;
    }

    private String retrieveJdkDir() {
        String property = System.getProperty("regi.netbeans.jdkdir");
        // regi.netbeans.jdkdir overrides the JDK location; otherwise the path is built from
        // JAVA_HOME with a backslash separator.
        if (property == null) {
            // the dir above JAVA_HOME
            property = System.getenv("JAVA_HOME") + "\\..";

        }
        return property;
    }

    @Override
    public void close() {
        CwmsVueDomain cwmsVueDomain = getCwmsVueDomain();
        if (cwmsVueDomain != null) {
            cwmsVueDomain.close();
        }
    }

    private CwmsVueDomain getCwmsVueDomain() {
        // While the launcher returns null the field stays null and the next call asks again, so
        // the domain appears once the platform is up.
        if (_cwmsVueDomain == null) {
            synchronized (this) {
                if (_cwmsVueDomain == null) {
                    _cwmsVueDomain = _regiNetbeansPlatformLauncher.getCwmsVueDomain();
                }
            }
        }
        return _cwmsVueDomain;
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        CwmsVueDomain cwmsVueDomain = getCwmsVueDomain();
        if (cwmsVueDomain != null) {
            cwmsVueDomain.setTimeZone(timeZone);
        }
    }

    @Override
    public TimeZone getTimeZone() {
        TimeZone retval = null;
        CwmsVueDomain cwmsVueDomain = getCwmsVueDomain();
        if (cwmsVueDomain != null) {
            retval = getCwmsVueDomain().getTimeZone();
        }
        return retval;
    }

    public List<CwmsVueRegiAction> getActions(String serializedObject, ICwmsVueRegiActionListener listener) {

        List<CwmsVueRegiAction> retval = new ArrayList<>();
        CwmsVueDomain cwmsVueDomain = this.getCwmsVueDomain();
        if (cwmsVueDomain == null) {
            // Only logged; the caller still gets an empty list.
            LOGGER.log(Level.WARNING, "Netbeans Platform is still launching, please wait.");
        }
        else {
            // Each action type the domain finds for the serialized object is wrapped together with
            // the domain and the listener, possibly on several threads through parallelStream.
            retval = cwmsVueDomain.lookupActions(serializedObject).parallelStream()
                    .map(actionType -> new CwmsVueRegiAction(cwmsVueDomain, actionType, listener))
                    .collect(Collectors.toList());
        }

        return retval;
    }
}
