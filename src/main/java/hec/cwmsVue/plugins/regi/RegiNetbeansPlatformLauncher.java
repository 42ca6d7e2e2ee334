/*
 * Configures and starts a NetBeans platform for the REGI tools, then builds a CwmsVueDomain inside
 * it. A static block strips listed UI delegate names from the Swing defaults. The path methods
 * override the base launcher's hooks with cluster, startup and jar lists, and createClassLoader
 * names the types that must be shared with the platform. runPostNetbeansMain must run on a thread
 * whose context loader is the platform's system loader. It fetches service credentials into the
 * login info, creates the domain from them and loads parameters, after which getCwmsVueDomain
 * returns the result.
 */
package hec.cwmsVue.plugins.regi;

import cwmsdb.ConnectionLoginInfo;

import hec.data.Parameter;
import hec.login.ServerSuiteUtil;
import hec.netbeans.launcher.NetbeansPlatformLauncher;
import hec.security.EncryptedPayload;
import hec.security.KeyPairFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

public class RegiNetbeansPlatformLauncher extends NetbeansPlatformLauncher {
    private static final Logger LOGGER = Logger.getLogger(RegiNetbeansPlatformLauncher.class.getName());
    /**
     * Login details passed to the domain factory; runPostNetbeansMain may overwrite the user and
     * password here with the service credentials before the domain is created.
     */
    private final ConnectionLoginInfo _cli;
    private final TimeZone _timeZone;
    /**
     * Stays null until runPostNetbeansMain gets past the factory lookup and createDomain returns.
     */
    private CwmsVueDomain _cwmsVueDomain;

    static {
        // Keys removed from the Swing UIDefaults table when the class loads; each entry is a fully
        // qualified UI delegate class name.
        List<String> uiClassNames = new ArrayList<>();
        uiClassNames.add("rma.swing.plaf.basic.BasicDateFieldUI");
        uiClassNames.add("rma.swing.plaf.basic.AccessTableUI");
        uiClassNames.add("rma.swing.plaf.basic.BasicDescFieldUI");
        uiClassNames.add("hec.io.BasicRmiFileChooserFieldUI");
        uiClassNames.add("hec.gui.plaf.basic.BasicTimeZoneFieldUI");
        uiClassNames.add("rma.swing.plaf.basic.BasicUnselectableJCheckBoxUI");        
        uiClassNames.add("rma.swing.table.editableheader.EditableHeaderUI");
        uiClassNames.add("rma.swing.table.GroupableHeaderPrintUI");        
        uiClassNames.add("rma.swing.table.GroupableTableHeaderUI");  
        uiClassNames.add("hec.map.legend.LegendLayerUI");        
        uiClassNames.add("rma.swing.table.PrintUI");
        uiClassNames.add("rma.swing.table.TableHeaderPrintUI");
        uiClassNames.add("rma.swing.table.TablePrintUI");


        addUIPropertyListener(uiClassNames);
    }
    /**
     * Sweeps once right away, then again on every defaults change whose new value is non-null, so
     * a later change that puts any of these keys back has them removed again; events with a null
     * new value are ignored.
     */
    private static void addUIPropertyListener(List<String> uiClassNames) {
        fixUIPropertyDefaults(uiClassNames);
        UIManager.getDefaults().addPropertyChangeListener(e -> { if(e.getNewValue() != null) {fixUIPropertyDefaults(uiClassNames);} });
    }

    private static void fixUIPropertyDefaults(List<String> uiClassNames) {
        for(String className : uiClassNames) {
            // Each name is removed in its own try, so a failure on one is logged at FINE and the
            // sweep goes on with the rest.
            try {
                UIManager.getDefaults().remove(className);
            } catch(Throwable t) {
                Logger.getLogger(RegiNetbeansPlatformLauncher.class.getName()).log(Level.FINE, "Unable to remove UI class: " + className, t);
            }
        }
    }

    RegiNetbeansPlatformLauncher(ConnectionLoginInfo cli, TimeZone timeZone, String netbeansDir, String jdkDir, String userDir, String user) {
        super(netbeansDir, jdkDir, userDir, user);

        // A JVM-wide system property, set on every construction after the base constructor has
        // run.
        System.setProperty("plugin.manager.check.interval", "NEVER");
        _cli = cli;
        _timeZone = timeZone;
    }

    /**
     * Cluster directories as one semicolon-separated string with a trailing semicolon; with
     * netbeansDir "C:/nb" the first entry is "C:/nb//RegiCacheParent".
     */
    protected String getModuleClassPath() {
        return (getNetbeansDir() + "//RegiCacheParent;" + getNetbeansDir() + "//regitoolsparent;" + getNetbeansDir() + "//RatingEditorParent;" +  getNetbeansDir() + "//LevelEditorParent;");
    }

    protected String getStartupClassPath() {
        return (getNetbeansDir() + "//platform//;");
    }

    /**
     * Entry order sets lookup order: the platform boot and openide jars come first, then the JDK's
     * dt.jar and tools.jar, then whatever joinPath gives for each REGI module and ext directory,
     * each followed by a semicolon.
     */
    protected String getURLClassPath() throws IOException {
        return (getNetbeansDir() + "//platform//lib//boot.jar;"
                + getNetbeansDir() + "//platform//lib//org-openide-modules.jar;"
                + getNetbeansDir() + "//platform//lib//org-openide-util-lookup.jar;"
                + getNetbeansDir() + "//platform//lib//org-openide-util-ui.jar;"
                + getNetbeansDir() + "//platform//lib//org-openide-util.jar;"
                + getNetbeansDir() + "//platform//core//org-openide-filesystems.jar;"
                + getJdkDir() + "//lib//dt.jar;" +
                getJdkDir() + "//lib//tools.jar;" +
                joinPath(getNetbeansDir() + "/regitoolsparent/modules/") + ";" +
                joinPath(getNetbeansDir() + "/regitoolsparent/modules/ext/") + ";" +
                joinPath(getNetbeansDir() + "/RegiCacheParent/modules/ext/") + ";" +
                joinPath(getNetbeansDir() + "/RegiCacheParent/modules/") + ";" +
                joinPath(getNetbeansDir() + "/RatingEditorParent/modules/ext/") + ";" +
                joinPath(getNetbeansDir() + "/RatingEditorParent/modules/") + ";" +
                joinPath(getNetbeansDir() + "/LevelEditorParent/modules/") + ";");
    }


    protected void runPostNetbeansMain() {
        // find the netbeans SystemClassLoader
        ClassLoader netbeansSystemClassLoader = getNetbeansSystemClassLoader();
        // The factory must come from the platform's system loader, so on a thread whose context
        // loader is anything else the method throws RegiToolsException instead of running.
        if(Thread.currentThread().getContextClassLoader() == netbeansSystemClassLoader) {
            // get domain factory from Lookup,
            Lookup lookup = Lookups.metaInfServices(netbeansSystemClassLoader);
            // If the system loader is null nothing below runs and the domain stays null.
            if(netbeansSystemClassLoader != null) {
                try {
                    // Loading the name through the platform loader and then casting works only
                    // when that loader hands back the same CwmsVueDomainFactory class seen here,
                    // which is why createClassLoader lists it among the shared types.
                    Class<?> factoryClass = netbeansSystemClassLoader.loadClass("hec.cwmsVue.plugins.regi.CwmsVueDomainFactory");
                    CwmsVueDomainFactory factory = (CwmsVueDomainFactory) lookup.lookup(factoryClass);
                    // fetch the service user credentials from the login server
                    try {
                        // A new key pair per call: only the public key goes to the login server,
                        // and the private key is attached to the returned payload so getPayload
                        // can read it.
                        KeyPair keypair = KeyPairFactory.generateKeyPair();
                        PublicKey publicKey = keypair.getPublic();
                        EncryptedPayload<String> ep = ServerSuiteUtil.getLoginServer().getServiceUserCredentials(publicKey);
                        ep.setPrivateKey(keypair.getPrivate());
                        String credentials = ep.getPayload();
                        if (credentials != null) {
                            // The expected form is "user:password"; for example "u:p" sets user
                            // "u" and password "p". Everything after the first colon is the
                            // password. An empty
                            // or literal "null" field leaves the existing value in _cli.
                            String[] credArray = credentials.split(":", 2);
                            // Without a colon the split gives one element, so a payload such as
                            // "abc" changes neither field.
                            if (credArray != null && credArray.length > 1) {
                                if (credArray[0] != null && !"null".equals(credArray[0]))
                                    _cli.setUser(credArray[0]);
                                if (credArray[1] != null && !"null".equals(credArray[1]))
                                    _cli.setPassword(credArray[1]);
                            }
                        }
                    } catch (RemoteException e) {
                        // Credential failures are logged and not rethrown, so the domain is still
                        // created with whatever user and password _cli already held.
                        LOGGER.log(Level.SEVERE, "could not get user and password", e);
                    } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                        LOGGER.log(Level.SEVERE, "could not get user and password", e);
                    }
                    // and then create the domain and load parameters.
                    _cwmsVueDomain = factory.createDomain(_cli.getUrl(), _cli.getUser(), _cli.getPassword(), _cli.getUserOfficeId(), _cli.getSessionKey(), _timeZone);
                    // Runs only after the domain is created; a ClassNotFoundException for the
                    // factory skips both.
                    loadParametersFromRegiFile(netbeansSystemClassLoader);

                } catch (ClassNotFoundException e) {
                    LOGGER.log(Level.SEVERE, "REGI Platform must contain the CwmsVueDomainFactory jar", e);
                }
            }
        } else {
            throw new RegiToolsException("Thread context ClassLoader is not the netbeans SystemClassLoader, instead it is: " + Thread.currentThread().getContextClassLoader());
        }
    }

    /**
     * Runs Parameter.loadParameters as loaded by the platform loader, with the
     * DataSetValidParameterListFile and CWMS_HOME system properties hidden for the length of the
     * call.
     */
    private void loadParametersFromRegiFile(ClassLoader netbeansSystemClassLoader) {
        String dataSetValidParameterListFile = null;
        String propertyFileKey = "DataSetValidParameterListFile";
        String cwmsHomeKey = "CWMS_HOME";
        String cwmsHomeDirectory = null;

        // use reflection to load parameters using netbeans SystemClassLoader
        dataSetValidParameterListFile = System.getProperty(propertyFileKey);
        cwmsHomeDirectory = System.getProperty(cwmsHomeKey);

        try {
            // These are removed from the global properties, so any thread reading them during the
            // call sees them as unset.
            System.getProperties().remove(propertyFileKey);
            System.getProperties().remove(cwmsHomeKey);

            // load parameters through the netbeans SystemClassLoader
            Class<Parameter> parameterClass = (Class<Parameter>) Class.forName("hec.data.Parameter", true, netbeansSystemClassLoader);
            Method loadParameters = parameterClass.getMethod("loadParameters");
            loadParameters.invoke(null);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

            // log the error
            LOGGER.log(Level.SEVERE, "REGI Platform must contain the Parameter class", e);

        } finally {

            // set the system properties back
            if(dataSetValidParameterListFile != null) {
                // Restored in finally whether or not the call failed; a property that was unset
                // beforehand is left unset.
                System.setProperty(propertyFileKey, dataSetValidParameterListFile);
            }

            if(cwmsHomeDirectory != null) {
                System.setProperty(cwmsHomeKey, cwmsHomeDirectory);
            }
        }

    }

    /**
     * Null until runPostNetbeansMain has built the domain, and stays null when the factory class
     * could not be found.
     */
    public CwmsVueDomain getCwmsVueDomain() {
        return _cwmsVueDomain;
    }

    /**
     * Creates the RegiNetbeansClassLoader that stuffs the classes which should be in the SystemClassLoader so that the
     * RegiPlatform can be created correctly.
     */
    protected URLClassLoader createClassLoader() throws IOException {
        // Names of shared types handed to RegiNetbeansClassLoader together with the classpath URLs
        // and a directory path.
        List<String> systemClassLoaderClass = new ArrayList<>();
        systemClassLoaderClass.add(CwmsVueDomainFactory.class.getName());
        systemClassLoaderClass.add(CwmsVueDomain.class.getName());
        systemClassLoaderClass.add(RegiToolsException.class.getName());
        systemClassLoaderClass.add(ActionClassAccessor.class.getName());
        systemClassLoaderClass.add(ActionCallback.class.getName());
        systemClassLoaderClass.add(ActionType.class.getName());
        systemClassLoaderClass.add(ActionClassAccessor.class.getName());
        // Backslash-separated with a trailing backslash, under RegiCacheParent\modules\lib\amd64
        // of the NetBeans directory.
        String pathToHeclib = getNetbeansDir() + "\\RegiCacheParent\\modules\\lib\\amd64\\";
        return new RegiNetbeansClassLoader(this.buildClasspathUrls(), systemClassLoaderClass, pathToHeclib);
    }

    /**
     * @return String array containing the netbeans launch arguments, nosplash
     */
    protected String[] getNetbeansArgs() {
        // pass in nosplash
        return new String[]{"nosplash"};
    }

}
