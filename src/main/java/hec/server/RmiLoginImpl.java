/*
 * Runs an RMI login server. It turns client credentials into strings according to a configured
 * encryption type, checks them with a pluggable authentication service picked through
 * ServiceLoader, and records each successful client session in a UserInfo table under a newly
 * issued user ID. Every attempt is appended to a pipe-separated access log, last login times are
 * saved to a text file, and registered login listeners are saved as marshalled objects. Listeners
 * hear of logins on the calling thread and of logouts through a background daemon thread. A timer
 * clears sessions whose clients stop checking in within the heartbeat period. User-management
 * calls go to the authentication service and then fire events to listeners one at a time through
 * an executor.
 */
package hec.server;

import hec.admin.LoginServerStatus;
import hec.csinterface.LoginCallback;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.security.UserGroupList;
import hec.data.session.SessionInfo;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.LogPrintWriter;
import hec.io.StatusObject;
import hec.lang.Action;
import hec.lang.LoginException;
import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.lang.UserManagementException;
import hec.lang.UserManagementExceptionList;
import hec.message.StatusReportingServer;
import hec.model.LoginListenerContainer;
import hec.model.UserInfo;
import hec.model.UserLoginInfo;
import hec.model.UserLoginStatus;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.proxy.AclServerProxy;
import hec.rmi.proxy.NotifyUserProxy;
import hec.rmi.proxy.ReconnectProxy;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.AuthenticationService;
import hec.security.AuthenticationServiceConfiguration;
import hec.security.AuthenticationServiceDefinition;
import hec.security.AuthenticationServiceException;
import hec.security.AuthenticationType;
import hec.security.ClientAppUserTypesFile;
import hec.security.EncryptedPayload;
import hec.security.EncryptionType;
import hec.security.HecSecurityManager;
import hec.security.PasswordEntry;
import hec.security.PasswordGenerator;
import hec.security.UserAuthenticationRequest;
import hec.security.UserProfile;
import hec.security.UserTypeEntry;
import hec.security.UserTypeFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.Unreferenced;
import java.security.PublicKey;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.services.GlobalServiceLoader;
import rma.util.RMAIO;
import rma.util.RmaBaseXmlUtilities;

/**
 * This class allows a few users to log in to HEC programs. Upon successfully
 * logging in to the system, each user is given an ID string which may be used
 * to identify that user. Each user also has a set of files of which it is the
 * owner.
 *
 */
public class RmiLoginImpl extends StatusReportingServer implements RmiLogin, Unreferenced, AclServer,
                                                                   UserManagementAgent {
    private static final long serialVersionUID = -2463563919123402378L;
    public final static Logger logger = Logger.getLogger(RmiLoginImpl.class.getName());
    /**
     * System property whose value must equal an EncryptionType constant's toString exactly; an
     * unset, empty or unmatched value leaves VERSION_KEY in force (see initEncryptionType).
     */
    private static final String ENCRYPT_PROP = "loginServer.encryptionType";
    private static final String CLEAR_TEXT_AUTH_TYPE_STR = "cleartext";
    private static final String UNKNOWN_USER = "Unknown user";
    /**
     * The reason strings below are written as the final column of the access-log lines built by
     * writeUtmp, so changing their text changes the log content that readers of that log match on.
     */
    private static final String INVALID_LOGIN = "Invalid Login";
    private static final String INVALID_PASSWORD = "Invalid Password";
    private static final String NULL_PASSWORD = "Invalid Password";
    private static final String SUCCESSFUL_LOGIN = "Success";
    /**
     * Column separator for access-log lines; writeUtmp also puts one after the last column, just
     * before the newline.
     */
    private final static String UTMP_SEPARATOR = "|";
    /**
     * File name, under the expanded login server directory, that holds one 'name:millis' line per
     * user name; saveLastLoginTimes rewrites it after every successful login.
     */
    private static final String LAST_LOGIN_FILE = "lastLogins";
    /**
     * Placed between the base directory and a user name to build per-user directories, e.g. base
     * '/srv/h' and user 'bob' give '/srv/h/users/bob'.
     */
    private static final String USERDIR = "/users/";
    /**
     * The $CWMS_HOME token in this path is resolved by RMAIO.parsePathName before the file is
     * opened in getAuthenticationServiceConfiguration.
     */
    String AUTHENTICATION_SERVICE_CONFIGURATION_FILE_PATH =
            "$CWMS_HOME/config/authentication-service-configuration.xml";
    /**
     * Table of active client sessions. addUser issues the user ID, and the key, host, check-in
     * time and application are then stored against that ID. It is built in the constructor with
     * the 'host.port' identifier, and saveState and loadState serialize it.
     */
    private UserInfo _users;
    /**
     * Name of the state file; _myId starts from it and init later replaces _myId with the
     * identifier the FileManager returns.
     */
    private transient String _fileName = "LoginServer.state";
    transient String _rmiObjName = "LoginServer";
    transient Identifier _myId = new Identifier(_fileName);
    transient RmiApp _appServer;
    /**
     * Static, so it is shared by every instance in the JVM. setServer assigns it, and startServer
     * uses it to rebind, so setServer must run before startServer.
     */
    protected static transient PortableRmiObject _server;
    private transient String _inetaddr;
    /** RMI registry url used to look up the FileManager */
    public transient String stringUrl;
    private transient RmiAppImpl _RmiAppImpl;
    transient boolean networked = true;
    protected transient Vector _remoteObjects = new Vector();
    /**
     * Holds the FileManager remote found by fileManager(). A null wrapper, or one whose remote is
     * null, makes getFileManager repeat the registry lookup.
     */
    public transient RemoteWrapper fmWrapper;
    /**
     * Set by initAuthServices to the first loaded provider that handles the configured type and
     * initializes without error. It stays null when no provider succeeds, and reload replaces it.
     */
    private AuthenticationService _authenticationService;
    private UserTypeFile _userTypeFile;
    private ClientAppUserTypesFile _appUserTypes;
    String _baseDir = null;
    /**
     * Decides how login(byte[], byte[], String) turns the raw bytes into the user name and
     * password strings.
     */
    private EncryptionType _encryptionType;
    /**
     * Counts failed authentications and user-name decrypt failures since startup. getStatus and
     * getStatusObject report it.
     */
    private int _unknownUserCnt;
    /**
     * One entry per failed authentication since startup, recording name, app, time and host.
     * getUnknownLoginHistory and getStatusObject hand out this same vector.
     */
    private Vector<UnknownUserItem> _unknownUserHistory = new Vector<>();
    /**
     * Epoch millis of the last successful login. It stays 0 until the first success, so the status
     * output shows the epoch date until then.
     */
    private long _lastLoginTime;
    private int _totalLogins = 0;
    /**
     * Static default of 3, which the constructor replaces with the
     * LoginServer.maxInvalidLoginAttempts property. Because the field is static, the last
     * constructed instance sets it for all of them.
     */
    private static int _maxInvalidLoginAttempts = 3;
    /**
     * Seconds multiplier for the delay after a wrong password; the constructor reads it from
     * LoginServer.invalidSleepCnt.
     */
    private static int _invalidSleepCnt = 1;
    Timer _timer;
    /**
     * Heartbeat in minutes. It is both the timer period for the disconnect sweep and the silence
     * threshold used by isUserDisconnected.
     */
    private long _heartBeatTime = 15;
    /**
     * Keyed by user ID. logout and clearUserPrivate use it to find the application for the log
     * line and to mark the entry logged out.
     */
    private Hashtable<String, LoginHistory> _loginHistory = new Hashtable<>();
    /**
     * The thread object is also the monitor that fireUserLoggedOut notifies and that LogoutThread
     * waits on.
     */
    private LogoutThread _logoutThread;
    /**
     * Registered login listeners. addRmiLoginListener and saveLoginListeners synchronize on this
     * vector, it is reloaded from disk at startup, and unreachable entries are dropped while
     * notifying.
     */
    private Vector<LoginListenerContainer> _loginListeners = new Vector<>();
    /**
     * User name to epoch millis of the most recent successful login. It is loaded from and written
     * back to the lastLogins file.
     */
    private Hashtable<String, Long> _lastLoginTimeMap = new Hashtable<>();
    /**
     * Access-log writer created in the constructor; writeUtmp prints to standard output instead
     * while this is still null.
     */
    private LogPrintWriter _utmpLog;
    /**
     * Listeners for user-management events. As a HashSet it ignores duplicate registrations and
     * gives no fixed notification order.
     */
    private Set<UserManagementListener> _userManagementListeners =
            new HashSet<>();
    /**
     * Created on first use by getExecutorService and used by fireEvent to run listener callbacks.
     */
    private ExecutorService executor;

    /**
     * Creates an object to allow a few users to log in.
     *
     * @param port
     *            The port at which the object could be located.
     */
    public RmiLoginImpl(int port) throws RemoteException {
        super(port);

        // A security manager is installed only when none is present yet. The
        // UseDefaultSecurityManager property picks the JDK one over HECRMISecurityManager.
        if (System.getSecurityManager() == null) {
            if (Boolean.getBoolean("UseDefaultSecurityManager")) {
                System.setSecurityManager(new SecurityManager());
            } else {
                System.setSecurityManager(new HECRMISecurityManager());
            }
        }
        // Looks up the FileManager early, which also sets stringUrl. A failed lookup is only
        // logged, and getFileManager tries again later.
        fileManager();

        // CWMS_HOME is required because the user directories, logs and configuration paths all
        // derive from it; without it the process exits with status 1.
        _baseDir = System.getProperty("CWMS_HOME");
        if (_baseDir == null) {
            System.out.println("RmiLoginImpl:ERROR Failed to find 'CWMS_HOME' property");
            System.exit(1);
        }

        String heartBeat;
        // LoginServer.clientHeartbeat overrides the 15-minute default; the current value is passed
        // to RMAIO.parseInt as its second argument.
        if ((heartBeat = System.getProperty("LoginServer.clientHeartbeat")) != null) {
            _heartBeatTime = RMAIO.parseInt(heartBeat, (int) _heartBeatTime);
        }

        // Defaults to '.port' if the local host name cannot be resolved. Otherwise the host name
        // is cut at its first dot, e.g. host 'alpha.lab' on port 1099 gives 'alpha.1099'.
        String hostId = "." + port;
        try {
            InetAddress iaddr = InetAddress.getLocalHost();
            String hostname = iaddr.getHostName();
            int idx;
            if ((idx = hostname.indexOf(".")) > -1) {
                hostname = hostname.substring(0, idx);
            }
            hostId = hostname + "." + port;
        } catch (Exception e) {
            System.out.println("RmiLoginImpl: Error getting LocalHost IP address " + e);
        }

        _users = new UserInfo(hostId);
        // The encryption type and the authentication service must both be set before any login
        // call arrives; reload repeats these two steps.
        initEncryptionType();
        initAuthServices();
        _userTypeFile = new UserTypeFile(_baseDir);
        _appUserTypes = new ClientAppUserTypesFile(_baseDir);

        // Create a Timer to check for disconnected Users.
        if (_timer == null) {
            _timer = new Timer("pingUsersTimer", true);
            final TimerTask task = new TimerTask() {
                public void run() {
                    try {
                        removeDisconnectedUsers();
                    } catch (Throwable t) {
                        logger.log(Level.SEVERE, "Error removing disconnected users.", t);
                    }
                }
            };
            // The first sweep runs after 2 minutes and then once per heartbeat period. With the
            // default of 15 minutes the period is 15*60*1000 = 900000 ms.
            long delay = 1000 * 120; // 2 Minutes.
            long period = _heartBeatTime * 60 * 1000; // Convert period to
            // milliseconds.

            _timer.scheduleAtFixedRate(task, delay, period);
        }

        _maxInvalidLoginAttempts =
                Integer.getInteger("LoginServer.maxInvalidLoginAttempts", _maxInvalidLoginAttempts);
        _invalidSleepCnt = Integer.getInteger("LoginServer.invalidSleepCnt", _invalidSleepCnt);

        // The logout thread is started before the server can accept logins, so a notify from
        // fireUserLoggedOut finds it waiting or running.
        _logoutThread = new LogoutThread();
        _logoutThread.start();
        String utmpDir = RMAIO.parsePathName(getLoginServerDirectory());
        _utmpLog = new LogPrintWriter(utmpDir, "accessLog", "dy", false, false);
        // The startup line is written only after _utmpLog exists, so it goes to the log rather
        // than to standard output.
        writeUtmp("LoginServer", "LoginServer", "LocalHost", "Startup", "");

        // These commands are registered as unsecured, meaning they can be used without a session.
        // They are the calls a client needs before or while logging in.
        _unsecuredCmdTable.put("login", "login");
        _unsecuredCmdTable.put("getAuthenticationServiceType", "getAuthenticationServiceType");
        _unsecuredCmdTable.put("getEncryptionType", "getEncryptionType");
        _unsecuredCmdTable.put("getVersionStamp", "getVersionStamp");
        _unsecuredCmdTable.put("getLoginListenerUrls", "getLoginListenerUrls");
        _unsecuredCmdTable.put("getLoginListenerUrlCount", "getLoginListenerUrlCount");
        _unsecuredCmdTable.put("getLoginListenerUrl", "getLoginListenerUrl");
        // Reset with room for one entry; rebindServer adds this server's full registry URL to it.
        _registeredWithLoginServers = new Vector<>(1);
        // Listeners and last-login times saved in earlier runs are reloaded so that a restart
        // keeps them.
        loadLoginListeners();
        loadLastLoginTimes();
        System.out.println("RmiLoginImpl:started. no akka code");
    }

    /**
     * Compares the property with each constant's toString and keeps the first match. An unset,
     * empty or unmatched value keeps VERSION_KEY, e.g. a misspelled value silently selects
     * VERSION_KEY.
     */
    private void initEncryptionType() {
        String encryptType = System.getProperty(ENCRYPT_PROP);
        EncryptionType encryptionType = EncryptionType.VERSION_KEY;

        if (encryptType != null && !encryptType.isEmpty()) {
            EncryptionType[] values = EncryptionType.values();
            for (EncryptionType type : values) {
                if (type.toString().equals(encryptType)) {
                    encryptionType = type;
                    break;
                }
            }
        }

        _encryptionType = encryptionType;
    }

    /**
     * Reads the configuration, falling back to the default on any error, puts BASE_DIR into the
     * definition and scans ServiceLoader providers in order. A configured type name that is not an
     * AuthenticationType constant makes valueOf throw IllegalArgumentException, which reaches the
     * constructor or reload.
     */
    @SuppressWarnings("unchecked")
    private void initAuthServices() {
        // Clearing first means that after a reload in which no provider initializes, the earlier
        // service is not kept.
        _authenticationService = null;
        AuthenticationServiceConfiguration authServicesConfiguration;
        try {
            authServicesConfiguration = getAuthenticationServiceConfiguration();
        } catch (AuthenticationServiceException e1) {
            // The stack trace is logged only when FINE detail is enabled; otherwise just the
            // message appears.
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.WARNING,
                           "Unable to load authentication services configuration "
                           + "file, using default.", e1);
            } else {
                logger.log(Level.WARNING,
                           "Unable to load authentication services configuration "
                           + "file, using default.");
            }
            authServicesConfiguration = AuthenticationServiceConfiguration.getDefault();
        }

        ServiceLoader<AuthenticationService> serviceLoader =
                GlobalServiceLoader.getInstance().getServiceLoader(AuthenticationService.class);

        AuthenticationServiceDefinition authenticationServiceDefinition =
                authServicesConfiguration.getAuthenticationServiceDefinition();
        String authenticationServiceType =
                authenticationServiceDefinition.getAuthenticationServiceType();
        logger.log(Level.INFO,
                   "Login server using " + authenticationServiceType +
                   " service to authenticate users.");
        AuthenticationType authenticationType = AuthenticationType.valueOf(authenticationServiceType);
        // BASE_DIR must be in the definition before initializeService runs so the provider can
        // resolve its files against CWMS_HOME.
        addLoginServerParameters(authenticationServiceDefinition);

        // use the first service from the ServiceLoader that can service the
        // authenticationType and initializes successfully
        for (AuthenticationService authenticationService : serviceLoader) {
            if (!authenticationService.isAuthenticationFor(authenticationType)) {
                continue;
            }

            // If a provider fails to initialize, the error is logged and the loop goes on to the
            // next provider of the same type.
            try {
                authenticationService.initializeService(authenticationServiceDefinition);
                _authenticationService = authenticationService;
                break;
            } catch (AuthenticationServiceException e) {
                logger.log(Level.SEVERE, "Error initializing authentication service", e);
            }
        }
    }

    /**
     * BASE_DIR is the CWMS_HOME value read in the constructor.
     */
    private void addLoginServerParameters(AuthenticationServiceDefinition authenticationServiceDefinition) {
        authenticationServiceDefinition.putProperty("BASE_DIR", _baseDir);
    }

    /**
     * An unreadable or missing file returns the default configuration without throwing. Only a
     * readable file that fails to parse throws, and initAuthServices then uses the default as
     * well.
     */
    private AuthenticationServiceConfiguration getAuthenticationServiceConfiguration()
            throws AuthenticationServiceException {
        String absPath = RMAIO.parsePathName(AUTHENTICATION_SERVICE_CONFIGURATION_FILE_PATH);
        File configFile = new File(absPath);
        AuthenticationServiceConfiguration configuration;
        if (!configFile.canRead()) {
            configuration = AuthenticationServiceConfiguration.getDefault();
            logger.log(Level.WARNING,
                       "Unable to read authentication configuration file, "
                       + configFile + ", using default authentication service.");
        } else {
            Element elem;
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(configFile));
                elem = RmaBaseXmlUtilities.buildElement(bufferedReader);
            } catch (Exception e) {
                throw new AuthenticationServiceException(
                                                         "Error reading authentication service configuration file",
                                                         e);
            }

            configuration = new AuthenticationServiceConfiguration(elem);
        }

        return configuration;
    }

    /**
     * get a list of authorization keys and passwords.
     *
     * @return a list of authorization keys and passwords.
     */
    public List<PasswordEntry> getPaswordEntries(String officeId) throws RemoteException {
        List<PasswordEntry> paswordEntries = _authenticationService.getPasswordEntries(officeId);
        return paswordEntries;
    }

    /**
     * Gets a password entry for a given user name.
     *
     * @param userName
     *            The user's name.
     * @return A named set containing the key and password for this user. If
     *         this key could not be found, null is returned.
     */
    private PasswordEntry getPasswordEntry(String userName) {
        PasswordEntry passwordEntry = _authenticationService.getPasswordEntry(userName);
        return passwordEntry;
    }

    /**
     * get the login server directory
     */
    protected String getLoginServerDirectory() {
        return "$CWMS_HOME/dated/logs/loginServer";
    }

    protected void rebindServer() {
        String noSpaceName = getName().replace(' ', '_');
        _registeredWithLoginServers.add(stringUrl + noSpaceName);
        super.rebindServer();
    }

    /**
     * Replaces _myId with the FileManager's identifier; getId returns null when no FileManager is
     * known. It then makes sure the CWMS users directory exists, and reloads last-login times only
     * when that directory had to be created.
     */
    private void init() throws RemoteException {
        try {
            _myId = getId(_myId);
        } catch (RemoteException re) {
            System.out.println("failed to get Identifier for state file " + re);
        }

        File f = new File(_baseDir + USERDIR + "CWMS" + "/");
        if (f.exists() && f.isDirectory()) {
            return; // all set up
        }
        f.mkdirs();
        loadLastLoginTimes();
    }

    public AuthenticationType getAuthenticationServiceType() {
        AuthenticationType authenticationType = _authenticationService.getAuthenticationType();
        return authenticationType;
    }

    public EncryptionType getEncryptionType() {
        return _encryptionType;
    }

    /**
     * Returns an ordered list of available logins (e.g. the
     * usernames/userpassword entries).
     * <p>
     * If there are no logins available an empty list is returned.
     *
     * @param officeID
     * @return
     * @throws RemoteException
     */
    public Vector<String> getAvailableAuthenticationServiceLogins(String officeID)
            throws RemoteException {
        Vector<String> retval = new Vector<>();
        List<String> availableLogins = _authenticationService.getAvailableLogins(officeID);
        retval.addAll(availableLogins);
        return retval;
    }

    /**
     * Gets a stamp which identifies the version of this class.
     *
     * @return A string array containing the version stamp.
     */
    public String[] getVersionStamp() throws RemoteException {
        return RMAIO.getVersionStamp();
    }

    /**
     * See login
     */
    public UserProfile login(byte[] userName, byte[] password, String app) throws LoginException {
        String userNameStr = null;
        String passwordStr = null;

        switch (_encryptionType) {
        case CLEAR_TEXT:
            // Clear text is decoded with the platform default charset, so client and server must
            // use the same one.
            userNameStr = new String(userName);
            passwordStr = new String(password);
            break;
        case PUBLIC_KEY:
            throw new UnsupportedOperationException("Public Key Cryptography Not Supported");
        case VERSION_KEY:
        // The default branch shares the VERSION_KEY handling, so any constant not listed above is
        // decrypted the same way.
        default:
            try {
                userNameStr = PasswordGenerator.getDecryptedPassword(userName);
            } catch (Exception e) {
                String host = getCallingClientHost();
                // Only a user-name decrypt failure raises the unknown-user count; a password
                // decrypt failure below is logged but not counted.
                _unknownUserCnt++;
                System.out.println("Failed to decript login from " + getCallingClientHost());
                writeUtmp("unknown", app, host, "DecryptError", INVALID_LOGIN);
                return null;
            }
            if (password != null) {
                try {
                    passwordStr = PasswordGenerator.getDecryptedPassword(password);
                } catch (Exception e) {
                    String host = getCallingClientHost();
                    System.out.println("Failed to decript password from " + getCallingClientHost());
                    writeUtmp(userNameStr, app, host, "DecryptError", INVALID_PASSWORD);
                    return null;
                }
            } else {
                // if null passwordStr check for system local account
                if (!isSystemUserLoggingIn()) {
                    String host = getCallingClientHost();
                    writeUtmp(userNameStr, app, host, "Null Password", NULL_PASSWORD);
                    throw new LoginException("Null Password recieved.");
                }
            }
            break;
        }

        UserProfile userProfile = null;
        try {
            userProfile = login(userNameStr, passwordStr, app);
            return userProfile;
        } catch (AuthenticationServiceException e) {
            logger.log(Level.FINE, "User authentication failure", e);
            throw new LoginException("User authentication failure", e);
        }
    }

    /**
     * determine if the current login request is from a local connection and a
     * system user
     *
     * @return
     */
    public boolean isSystemUserLoggingIn() {
        String callingUser = UserId.getUserId();
        System.out
            .println("isSystemUserLoggingIn:callingUser=" + callingUser + " system user=" +
                         System.getProperty("user.name"));
        return callingUser.equals(System.getProperty("user.name"));
    }

    /**
     * Validates a user's name and password. If successful, the user's name is
     * added to a list and a user profile with a unique User ID is returned. If
     * not, null is returned.
     *
     * @param userName
     *            The user's name.
     * @param password
     *            The user's password.
     * @param app
     *            The application they are logging into.
     * @return A profile identifying the user and system. If an invalid
     *         user/password combination is found, null is returned.
     */
    public UserProfile login(String userName, String password, String app)
            throws LoginException, AuthenticationServiceException {
        // A paused server throws instead of returning null, so clients see an error rather than a
        // plain rejection.
        if (_paused) {
            throw new RuntimeException("Login Server is Paused");
        }

        if (userName == null || userName.equals("")) {
            return null;
        }
        String host = getCallingClientHost();
        System.out.println("login attempt for user=" + userName + " app=" + app);
        // The request carries the client host and _ipUrl. authenticateUser fills in its
        // authenticated flag and PasswordEntry, which the code below reads.
        UserAuthenticationRequest authRequest =
                new UserAuthenticationRequest(userName, password, app, host, _ipUrl);

        authenticateUser(authRequest);

        PasswordEntry pe = authRequest.getPasswordEntry();
        if (!authRequest.isAuthenticated()) {
            System.out.println("User validatation failed for " + userName);
            _unknownUserCnt++;
            _unknownUserHistory.add(new UnknownUserItem(userName, app, System.currentTimeMillis(),
                                                        host));
            // A null entry means the service does not know the user name, so the attempt is logged
            // as an unknown user.
            if (pe == null) {
                writeUtmp(userName, app, host, "Failed", UNKNOWN_USER);
                return null;
            } else {
                writeUtmp(userName, app, host, "Failed", INVALID_PASSWORD);
                // With a maximum of 3, failure counts 3, 6, 9 and so on throw LoginException.
                // Counts 6, 12 and so on also post an admin message, because 6 % 6 == 0 while 3 %
                // 6 == 3.
                if (pe.getLoginFailureCnt() > 0 &&
                        pe.getLoginFailureCnt() % _maxInvalidLoginAttempts == 0) {
                    int cnt = pe.getLoginFailureCnt() % (_maxInvalidLoginAttempts * 2);
                    // report every 2nd locked out attempt.
                    if (cnt == 0) {
                        this.addInformationMessage(getStatusReportingName()
                                + "Excessive Login Attempts for User " + userName + " from Client Host "
                                + host);
                    }
                    throw new LoginException("Too Many Invalid Login Attempts for " + userName);
                }

                try {
                    // The delay is ((count - 1) % max) * sleepCnt seconds. With max 3 and sleepCnt
                    // 1, count 1 waits 0 s, count 2 waits 1 s, count 4 waits 0 s and count 5 waits
                    // 1 s. The sleep blocks the calling RMI thread.
                    int sleepTime = (pe.getLoginFailureCnt() - 1) % _maxInvalidLoginAttempts *
                            _invalidSleepCnt * 1000;
                    Thread.sleep(sleepTime);
                } catch (Exception e) {
                    System.out.println("Exception during sleeping " + e);
                }
                return null;
            }
        }

        // When the entry has no user directory, it gets base/users/<name>; unlike
        // addPasswordEntry, no trailing slash is added.
        if (pe.getUserDir() == null || pe.getUserDir().length() < 1) { // probably
            // never
            // happens
            pe.setUserDir(_baseDir + USERDIR + pe.getUserName());
        }

        // addUser issues the session ID. The ID must exist before the key and host can be stored
        // against it.
        String userId = _users.addUser(userName, app); // literall should be clientId

        UserProfile profile = getUserProfile(pe, userId);
        _users.setKeyForUser(userId, profile.getKey());
        _users.setUrlForUser(userId, host);
        // The previous login time comes from the service's session info when a service is set, and
        // from the local lastLogins map otherwise.
        if (_authenticationService != null) {
            final Optional<SessionInfo> sessionInfoOpt = _authenticationService.getSessionInfo();
            if (sessionInfoOpt.isPresent()) {
                final SessionInfo sessionInfo = sessionInfoOpt.get();
                final ZonedDateTime lastLoginTime = sessionInfo.getLastLoginTime();
                profile.setLastLoginTime(lastLoginTime);
                profile.setUuid(sessionInfo.getUuid());
            } else {
                profile.setLastLoginTime((ZonedDateTime)null);
                profile.setUuid(null);
            }
        } else {
            final Long lastLoginTime = _lastLoginTimeMap.get(userName);
            if (lastLoginTime != null) {
                ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(
                        Instant.ofEpochMilli(lastLoginTime), ZoneId.of("UTC"));
                profile.setLastLoginTime(zonedDateTime);
            } else {
                profile.setLastLoginTime((ZonedDateTime)null);
            }
        }
        System.out.println("Returning Id " + userId + " for user " + userName);
        _lastLoginTime = System.currentTimeMillis();
        _totalLogins++;

        _loginHistory.put(userId, new LoginHistory(userId, userName, app));
        // The map is updated only after the profile has taken the older value, so the profile
        // reports the previous login rather than this one.
        _lastLoginTimeMap.put(userName, System.currentTimeMillis());
        saveLastLoginTimes();
        writeUtmp(userId, app, host, "Logged In", SUCCESSFUL_LOGIN);
        // Other sessions under the same name are cleared only if they have also missed the
        // heartbeat window; see CleanUserThread.
        cleanPriorUserLogins(userName, userId);
        // Listeners are called on this RMI thread, so a slow listener delays the login reply.
        fireUserLoggedIn(userId, profile);

        return profile;
    }

    /**
     * write lastLoginTaleMap file
     */
    private void saveLastLoginTimes() {
        final String fileName = getLastLoginFilename();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(fileName));
            Enumeration<String> keys = _lastLoginTimeMap.keys();
            while (keys.hasMoreElements()) {
                final String login = keys.nextElement();
                final long time = _lastLoginTimeMap.get(login);
                writer.write(login + ":" + time);
                writer.newLine();
            }
        } catch (IOException e) {
            System.out.println(
                    "saveLastLoginTimes:error reading last login time file " + fileName
                            + " Error:"
                            + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // just absorbed as there is nothing to handle
                }
            }
        }
    }

    /**
     * the file containing the last login times
     *
     * @return
     */
    private String getLastLoginFilename() {
        final String dir = RMAIO.parsePathName(getLoginServerDirectory());
        final String fileName = RMAIO.concatPath(dir, LAST_LOGIN_FILE);
        return fileName;
    }

    /**
     * read the file containing the last login times per login
     */
    private void loadLastLoginTimes() {
        _lastLoginTimeMap.clear();
        final String fileName = getLastLoginFilename();
        final File f = new File(fileName);
        if (!f.exists()) {
            return;
        }
        System.out.println("loadLastLoginTimes:reading " + f.getAbsolutePath());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = reader.readLine()) != null) {
                final String login = RMAIO.getType(line, ":");
                final String timeStr = RMAIO.getParam(line, ":");
                if (login != null && !login.isEmpty() && timeStr != null && !timeStr.isEmpty()) {
                    final long time = RMAIO.parseLong(timeStr);
                    _lastLoginTimeMap.put(login, time);
                }
            }
        } catch (IOException e) {
            System.out.println(
                    "loadLastLoginTimes:error reading last login time file " + fileName
                            + " Error:"
                            + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // just absorbed as there is nothing to handle
                }
            }
        }
    }

    /**
     * make sure all clients for userName other than currentUserId are logged out
     *
     * @param userName
     * @param currentUserId
     */
    protected void cleanPriorUserLogins(String userName, String currentUserId) {
        if (userName == null || currentUserId == null) {
            return;
        }

        List clientsForUser = _users.getClientsForUser(userName);
        if (clientsForUser.size() > 0) {
            System.out.println("cleanPriorUserLogins:user " + userName + " has " +
                                   clientsForUser.size() +
                                   " clients open.");

            new CleanUserThread(userName, currentUserId, clientsForUser).start();
        }
    }

    /**
     *
     * @return the host from which the client request originated
     */
    private String getCallingClientHost() {
        String host;
        try {
            host = getClientHost();
        } catch (ServerNotActiveException se) {
            host = "Unknown";
        }
        return host;
    }

    /**
     * This method returns the users with more failed login attempts than
     * allowed.
     *
     * @return An vector of passwordEntry.
     */
    public Vector<PasswordEntry> getLockedUsers(String officeId) throws RemoteException {
        List<PasswordEntry> entries = _authenticationService.getPasswordEntries(officeId);
        Vector<PasswordEntry> lockedUsers = new Vector<>();

        for (PasswordEntry entry : entries) {
            if (entry.getLoginFailureCnt() > _maxInvalidLoginAttempts) {
                lockedUsers.add(entry);

            }
        }

        return lockedUsers;
    }

    public int getMaxInvalidLoginAttempt() {
        return _maxInvalidLoginAttempts;
    }

    /**
     * Only the user name of the passed entry is used. The service's own entry is fetched again and
     * its counter reset, and false is returned when the service knows no such user. The host is
     * fetched only for the console message.
     */
    public boolean resetUser(PasswordEntry pe) throws RemoteException {
        String host = "unknown";
        try {
            host = getClientHost();
        } catch (Exception e) {
        }

        final String userName = pe.getUserName();
        System.out.println("resetUser: resetting login failure count for user " + userName +
                               " request from host " + host + " user=" + UserId.getUserId());

        pe = getPasswordEntry(userName);

        if (pe != null) {
            pe.resetLoginFailureCnt();
            return true;
        }
        return false;
    }

    /**
     * Logs a user off.
     *
     * @param userId
     *            The ID of the User who is to be cleared of being logged in.
     * @return Will return true if the user had been logged in, false otherwise
     */
    public boolean clearUser(String userId) {
        return clearUserPrivate(userId);
    }

    /**
     * clear a user from the system
     *
     * @param userId
     * @return
     */
    private boolean clearUserPrivate(String userId) {
        if (userId == null || userId.equals("")) {
            return false;
        }

        String userName = _users.findUserName(userId);
        if (userName == null) {
            userName = userId;
        }

        if (_users.removeUser(userId) == true) {
            unlockFilesWithFileManager(userId);
            fireUserLoggedOut(userId);
            LoginHistory lh = _loginHistory.get(userId);
            if (lh != null) {
                lh.logOut(true);
                writeUtmp(userId, lh.application, getCallingClientHost(), "Forced Logoff",
                          SUCCESSFUL_LOGIN);
            } else {
                writeUtmp(userId, "Unknown", getCallingClientHost(), "Forced Logoff",
                          SUCCESSFUL_LOGIN);
            }

            System.out.println("logged user " + userId + " out");
            return true;
        }
        System.out.println("clearUser: failed to remove user " + userId + " from user list");
        return false;
    }

    /**
     * unlock all files found to be locked by userId
     *
     * @param userId
     */
    private void unlockFilesWithFileManager(String userId) {
        System.out.println("clearUser: telling FileManager to unlock all files for " + userId);
        RmiFileManager fm = getFileManager();
        if (fm != null) {
            try {
                fm.unlockAll(userId);
            } catch (RemoteException re) {
                System.out
                    .println("unlockFilesWithFileManager: ERROR RMI error with FileManager unlocking all files for " +
                                 userId + " Error " + re);
            }
        } else {
            System.out
                .println("unlockFilesWithFileManager:WARNING null FileManager. Failed to unlock files for " +
                             userId);
        }
    }

    /**
     * logout user and unlocks all files for user
     *
     * @param userProfile
     */
    @Override
    public boolean logout(UserProfile userProfile) {
        boolean retval = true;

        if (validateUserProfile(userProfile)) {
            final String userId = userProfile.getUserId();
            final String password = userProfile.getPassword();
            final String userName = userProfile.getUserName();
            LoginHistory lh = _loginHistory.get(userId);
            String applicationName = null;
            if (lh != null) {
                applicationName = lh.application;
            }
            // Check the authentication.
            final UserAuthenticationRequest authenticationRequest =
                    new UserAuthenticationRequest(userName, password, applicationName,
                            getCallingClientHost(), _ipUrl);
            try {
                authenticateUser(authenticationRequest);
                // Log out with Authentication service
                if (_authenticationService != null) {
                    // After the service logout, the profile's last login time is taken from the
                    // service's session info and its UUID cleared.
                    _authenticationService.logout(authenticationRequest);
                    _authenticationService.getSessionInfo().ifPresent(lastUserLogin -> {
                        final ZonedDateTime lastLoginTime = lastUserLogin.getLastLoginTime();
                        userProfile.setLastLoginTime(lastLoginTime);
                        userProfile.setUuid(null);
                    });
                }
            } catch (AuthenticationServiceException e) {
                logger.log(Level.FINE, "Error logging out user.", e);
            }

            if (!authenticationRequest.isAuthenticated()) {
                System.out.println("logout:User validatation failed for " + userName);
                writeUtmp(userName, "Unknown", getCallingClientHost(), "Logout Failed",
                          "Invalid UserName/password");
                return false;
            }

            if (_users.removeUser(userId) == true) {
                unlockFilesWithFileManager(userId);
                System.out.println("logged user " + userId + " out");
                if (lh != null) {
                    lh.logOut(false);
                    writeUtmp(userId, lh.application, getCallingClientHost(), "Logged Out",
                              SUCCESSFUL_LOGIN);
                }
                fireUserLoggedOut(userId);
                retval = true;
            }
        } else {
            retval = false;
        }
        return retval;
    }

    /**
     * validate the userProfile is legit
     *
     * @param userProfile
     * @return
     */
    private boolean validateUserProfile(UserProfile userProfile) {
        boolean valid = false;
        if (userProfile != null) {
            String userId = userProfile.getUserId();
            String userName = userProfile.getUserName();
            if (userName == null) {
                System.out.println("logout: failed to get user for userId" + userId);
                writeUtmp(userId, "Unknown", getCallingClientHost(), "Logout Failed",
                          "Unknown UserId");
            } else if (userId != null && !userId.isEmpty()) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * If a user is logged in, this returns the date and time at which the user
     * last logged in.
     */
    public Optional<SessionInfo> getLastUserLogin() {
        if (_authenticationService != null) {
            return _authenticationService.getSessionInfo();
        } else {
            return Optional.empty();
        }
    }

    /**
     * Binds the url to userId. If userId not found, it is ignored.
     *
     * @param userId
     * @param url
     * @return true to indicate success false if not registered
     */
    @Deprecated
    public boolean registerUrl(String userId, String url) {
        if (userId == null || userId.equals(url)) {
            return false;
        }
        boolean success = _users.setUrlForUser(userId, url);

        return success;
    }

    /**
     * Some calls may want to check to see if the id is good
     */
    public boolean isLoggedIn(String userId) {
        if (userId == null || userId.equals("")) {
            return false;
        }
        return _users.isLoggedIn(userId);
    }

    /**
     * This method returns the URL on which FileManager is running for the user
     * corresponding to the userId.
     *
     * @param userId
     *            A unique string which identifies a user.
     * @return A string containing the URL, or null if the ID is invalid.
     */
    @Deprecated
    public String getUrlForUser(String userId) {
        if (userId == null || userId.equals("")) {
            return null;
        }
        return _users.getUrlForUser(userId);
    }

    /**
     * write base information to file
     */
    private synchronized boolean saveState(Identifier id) {
        HecFile file = id.getFile();
        System.out.println("saving " + file.getPath());
        try {
            BufferedWriter out = file.getBufferedWriter();
            if (out == null) {
                System.out.println("RmiLoginImpl.saveState: failed to get bufferedWriter");
                return false;
            }
            out.write("System Name=" + _users.getName());
            out.newLine();
            out.newLine();
            HecAsciiSerializer ser = new HecAsciiSerializer(out);
            ser.serializeObject(_users);
            out.flush();
            out.close();
            file.close();
            return true;
        } catch (IOException e) {
            logger.log(Level.INFO, "Failed to open file " + _fileName, e);
            return false;
        }
    }

    /**
     * load file
     */
    public boolean loadState(Identifier id) {
        if (id == null) {
            return false;
        }
        HecFile file = id.getFile();
        logger.log(Level.INFO, "loading " + file.getPath());
        if (file.exists()) {
            try {
                BufferedReader input = file.getBufferedReader();
                HecAsciiDeserializer deser = new HecAsciiDeserializer(input);
                deser.deserializeObject(_users);
                input.close();
            } catch (FileNotFoundException e2) {
                // not finding the file isn't necessarily bad.
                logger.log(Level.WARNING, "Failed to find file " + id.getPath(), e2);
                return false;
            } catch (IOException e) {
                logger.log(Level.WARNING, "Failed to open file " + id.getPath(), e);
                return false;
            } catch (Exception e) {
                logger.log(Level.WARNING, "Caught exception " + e.toString() + " on file " + id
                        .getPath(),
                           e);
                return false;
            }
        } else {
            logger.log(Level.WARNING, "file " + id.getPath() + " doesn't exist");
            return false;
        }

        logger.log(Level.INFO, "loaded file " + id.getPath() + " successfully");
        return true;
    }

    public String getName() {
        return _rmiObjName;
    }

    /**
     * Repeats the registry lookup when no wrapper exists or the wrapper holds no remote, and
     * returns null if there is still none.
     */
    public RmiFileManager getFileManager() {
        if (fmWrapper == null || fmWrapper.getRemote() == null) {
            fileManager();
        }
        if (fmWrapper == null) {
            return null;
        }
        return (RmiFileManager) fmWrapper.getRemote();
    }

    /**
     * get / setup the file manager
     */
    private void fileManager() {

        stringUrl = "rmi://localhost:" + getRmiPort() + "/";
        try {
            RmiFileManager fmi;
            fmi = (RmiFileManager) Naming.lookup(stringUrl + "FileManager");
            fmWrapper = new RemoteWrapper(fmi);
            fmWrapper.setExported(true);
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.WARNING, "Can't find filemanager at " +
                                   stringUrl +
                                   "FileManager", e);
            } else {
                logger.log(Level.WARNING, "Can't find filemanager at " +
                                   stringUrl +
                                   "FileManager");
            }
        }
    }

    /**
     * init must run before rebinding. If setServer has not been called, _server is null and the
     * resulting exception is only logged.
     */
    public void startServer() {
        try {
            init();
            _server.rebindServer(stringUrl);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception getting server name", e);
        }
    }

    /**
     * test to see if the user is disconnected
     *
     * @param uli
     * @return true if the client has disconnected or has not responded in
     *         significant time relative to the heartbeat
     */
    private boolean isUserDisconnected(UserLoginInfo uli) {
        boolean disconnected = false;
        final long lastCheckInTime = uli.getLastCheckInTime();
        final long currentTime = System.currentTimeMillis();
        final long diff = currentTime - lastCheckInTime;
        final long MAX_DIFF_TIME = _heartBeatTime * 60 * 1000;

        if (diff > MAX_DIFF_TIME) {
            disconnected = true;
        }

        return disconnected;
    }

    /**
     * Clears clients that have not checked in within the heartbeat time from
     * the system due to apparent disconnections.
     */
    private void removeDisconnectedUsers() {
        UserLoginInfo uli;
        Vector<UserLoginInfo> users = _users.getUserList();

        for (int i = users.size() - 1; i >= 0; --i) {
            uli = users.get(i);
            if (isUserDisconnected(uli)) {
                clearUserPrivate(uli.getUserId());
            }
        }
    }

    /**
     * @param authenticationRequest
     * @return the password entry returned by the authentication service
     * @throws AuthenticationServiceException
     */
    private PasswordEntry authenticateUser(UserAuthenticationRequest authenticationRequest)
            throws AuthenticationServiceException {
        PasswordEntry pe = _authenticationService.authenticateUser(authenticationRequest);
        return pe;
    }

    /**
     * Uses the FileManager to open or create the file for the Identifier.
     *
     */
    private Identifier getId(Identifier id) throws RemoteException {
        if (fmWrapper == null || fmWrapper.getRemote() == null) {
            System.out.println("RmiLoginImpl.getId: no file manager");
            return null;
        }

        Identifier id2 =
                ((RmiFileManager) fmWrapper.getRemote()).openFile(_rmiObjName, id);
        if (id2 == null) {
            id2 = ((RmiFileManager) fmWrapper.getRemote()).newFile(_rmiObjName, id);
        }
        return id2;
    }

    /**
     * Sets a PortableRmiObject thru which FileManager may be located.
     *
     * @param server
     *            Allows access to FileManager.
     */
    protected void setServer(PortableRmiObject server) {
        _server = server;
        _server.setFileManager(fmWrapper);
    }

    /**
     * This method returns the userIds for all the logged in users on the
     * system.
     *
     * @return Strings containing the userId of each user.
     */
    public String[] getLoggedInUsers() {
        return _users.getLoggedInUsers();
    }

    /**
     * This method returns all the information we have on current users.
     *
     * @return An vector of user login status.
     */
    public Vector getLoggedInUsersInfo() throws RemoteException {
        return getLoggedInUsersInfoPrivate();
    }

    /**
     * Builds one status record per session and adds the failure count (left unset when the service
     * knows no entry) and the user's full name. Each call asks the authentication service twice
     * per session.
     */
    private Vector<UserLoginStatus> getLoggedInUsersInfoPrivate() {
        final Vector<UserLoginInfo> v = _users.getUserList();
        final int size = v.size();
        final Vector<UserLoginStatus> retVec = new Vector<>(size);
        UserLoginInfo uli;
        for (int i = 0; i < size; i++) {
            uli = v.get(i);
            UserLoginStatus uls = new UserLoginStatus();
            uls.appName = uli._application;
            uls.userId = uli._userId;
            uls.url = uli._url;
            uls.loginTime = uli._loginTime;
            PasswordEntry entry = getPasswordEntry(uls.getLoginName());
            if (entry != null) {
                uls.loginFailureCnt = entry.getLoginFailureCnt();
            }
            uls.userName = getUserFullName(uls.userId);
            retVec.add(uls);
        }
        return retVec;
    }

    /**
     * Gets a list of all of the URLs at which FileManagers can be found for
     * each of the currently logged in users.
     *
     * @return Strings with the URL for each user.
     */
    @Deprecated
    public String[] getLoggedInURLs() {
        return _users.getLoggedInURLs();
    }

    /**
     * Returns null for a null entry; otherwise the profile combines the entry, the session ID and
     * the permissions of the user's types.
     */
    private UserProfile getUserProfile(PasswordEntry pe, String userId) {
        if (pe == null) {
            return null;
        }
        ApplicationPermissionCollection[] permissions = getPermissions(pe);
        UserProfile profile = new UserProfile(pe, userId, permissions);
        _loginHistory.get("");
        return profile;
    }

    /**
     * get the original permissions for this user entry
     *
     * @param pe
     * @return
     */
    private ApplicationPermissionCollection[] getPermissions(PasswordEntry pe) {
        if (pe == null) {
            return null;
        }

        Vector<String> userTypes = pe.getUserTypeNames();
        final int size = userTypes.size();
        ApplicationPermissionCollection[] permissions = new ApplicationPermissionCollection[size];
        for (int i = 0; i < size; i++) {
            UserTypeEntry ute = _userTypeFile.getUserType(userTypes.get(i).toString());
            if (ute != null) {
                permissions[i] = ute.getPermissions();
            }
        }
        return permissions;
    }

    /**
     * Forces shutdown of the HEC program.
     *
     * @param shutDownType
     *            What type of shutdown needs done.
     * @param waitSeconds
     *            How many seconds to wait before terminating the program.
     * @return Boolean indicating success or failure.
     */
    public boolean shutdown(int shutDownType, int waitSeconds) {
        String host = "unknown";
        try {
            host = getClientHost();
        } catch (Exception e) {
        }

        if (_authenticationService != null) {
            logger.log(Level.INFO, "Shutting down authentication service: " + _authenticationService);
            _authenticationService.shutdown();
        }

        logger.log(Level.INFO, getName() + " told to shutDown in " + waitSeconds + " seconds from host " +
                host + " user " + UserId.getUserId());
        shutdown(waitSeconds);
        return true;
    }

    /**
     * Uses the singular for exactly one session, e.g. 0 gives '0 Users' and 1 gives '1 User'.
     */
    public String getStatusString(int statusType) {
        if (_shuttingDown) {
            return "Shutting Down";
        }

        int unum = _users.size();
        String users = " Users";
        if (unum == 1) {
            users = " User";
        }
        return "" + unum + users;
    }

    /**
     * Refused during shutdown. While paused, login throws, and the pause and resume events are
     * fired through the base class.
     */
    public boolean setPaused(boolean pause) {
        if (_shuttingDown) {
            return false;
        }

        _paused = pause;
        if (pause) {
            super.firePauseEvent();
        } else {
            super.fireResumeEvent();
        }
        return true;
    }

    /**
     * Appends semicolon-separated key=value pairs, e.g. 'Started=...;Total Logins=4;Active
     * Clients=2;...', to the given buffer, or to a new one when null is passed.
     */
    public StringBuffer getStatus(StringBuffer sb) {
        if (sb == null) {
            sb = new StringBuffer();
        }

        sb.append("Started=");
        sb.append(getControllableServerStartTime());
        sb.append(";Total Logins=");
        sb.append(_totalLogins);
        final Vector<UserLoginStatus> v = getLoggedInUsersInfoPrivate();
        sb.append(";Active Clients=");
        if (v != null) {
            sb.append(v.size());
        } else {
            sb.append("unknown");
        }
        sb.append(";Number of Unknown Login Attempts=");
        sb.append(_unknownUserCnt);
        sb.append(";Number of failed Login Attempts=");
        sb.append(getLoginFailures());
        sb.append(";Last Login Time=");
        sb.append(new Date(_lastLoginTime));
        return sb;
    }

    /**
     * number of users that have attempted to login and failed authentication
     *
     * @return
     */
    private int getLoginFailures() {
        final int loginFailureCount = _authenticationService.getLoginFailureCount();
        return loginFailureCount;
    }

    public boolean isPaused() {
        return _paused;
    }

    /**
     * The status object gets the live unknown-user vector and a reference to this server, not
     * snapshots.
     */
    public StatusObject getStatusObject(int statusType) {
        LoginServerStatus lss = new LoginServerStatus();

        lss.setStatusType(statusType);
        lss.setUserList(getLoggedInUsers());
        lss.setUnknownUserCnt(_unknownUserCnt);
        lss.setUnknownUserList(_unknownUserHistory);
        lss.setStartTime(getControllableServerStartTime());
        lss.setOwner(System.getProperty("user.name"));
        lss.setLastLoginTime((new Date(_lastLoginTime)).toString());
        lss.setTotalLogins(_totalLogins);
        lss.setLoginServer(this);

        return lss;

    }

    /**
     * Returns false for a null name or password or when no service is set; otherwise it returns
     * the service's answer.
     */
    public boolean changePassword(String userName, String password) {
        if (userName == null || password == null) {
            return false;
        }
        if (_authenticationService == null) {
            return false;
        }
        boolean tf = _authenticationService.changePassword(userName, password);
        return tf;
    }

    public List<UserTypeEntry> getUserTypeFileList() {
        if (_userTypeFile == null) {
            return new ArrayList<UserTypeEntry>();
        }
        return _userTypeFile.getEntries();
    }

    public List<UserTypeEntry> getDisplayUserTypeFileList() {
        if (_userTypeFile == null) {
            return new ArrayList<UserTypeEntry>();
        }
        return _userTypeFile.getDisplayEntries();
    }

    /**
     * add a listener for UserManagementEvents
     *
     * @param listener
     */
    public void addUserManagementListener(UserManagementListener listener) {
        _userManagementListeners.add(listener);
    }

    /**
     * remove a listener for UserManagementEvents
     *
     * @param listener
     */
    public void removeUserManagementListener(UserManagementListener listener) {
        _userManagementListeners.remove(listener);
    }

    /**
     * this will fire all threads in order one after the other. This means if
     * something down stream is slow the thing that just fired an event will
     * hang until the last guy is finished.
     *
     * @param event
     * @throws UserManagementExceptionList
     */
    private void fireEvent(UserManagementEvent event) throws UserManagementExceptionList {
        // Each listener is submitted to the pool, but its Future is awaited before the next is
        // submitted, so listeners run one at a time on pool threads with the caller's user ID
        // captured beforehand. UserManagementExceptions are collected and thrown together as one
        // list; other failures are dropped. An interrupt ends the loop early, and any exceptions
        // collected so far are still thrown.
        String callingUserId = UserId.getUserId();
        UserManagementExceptionList userManagementExceptionList = null;
        ExecutorService executorService = getExecutorService();
        List<Future<Void>> futureList = new ArrayList<>();
        for (UserManagementListener listener : _userManagementListeners) {
            UserManagementEventCallable call = new UserManagementEventCallable(listener,
                                                                               event,
                                                                               callingUserId);
            Future<Void> submit = executorService.submit(call);
            futureList.add(submit);
            try {
                submit.get();
            } catch (InterruptedException e) {
                break;
            } catch (ExecutionException e) {
                final Throwable t = e.getCause();

                if (t instanceof UserManagementException) {
                    if (userManagementExceptionList == null) {
                        userManagementExceptionList = new UserManagementExceptionList((UserManagementException) t);
                    } else {
                        userManagementExceptionList.add((UserManagementException) t);
                    }
                }
            }
        }

        if (userManagementExceptionList != null) {
            throw userManagementExceptionList;
        }
    }

    /**
     * Lazy load the executor service.
     *
     * @return executor service
     */
    private ExecutorService getExecutorService() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        return executor;
    }

    /**
     * Add an entry to the password file, create a users directory
     */
    public int addPasswordEntry(PasswordEntry pe, String profile, String officeID)
            throws UserManagementExceptionList, RemoteException {
        if (pe == null) {
            return 1;
        }
        int rv = _authenticationService.addPasswordEntry(pe, officeID);
        if (rv == 0) {
            String userDir;
            if (pe.getUserDir() != null && pe.getUserDir().length() > 0) {
                userDir = pe.getUserDir();
            } else {
                userDir = _baseDir + USERDIR + pe.getUserName() + "/";
            }
            RmiFileManager fm = getFileManager();
            Identifier id = new Identifier(userDir);
            if (fm == null) {
                logger.log(Level.WARNING, "addPasswordEntry: No FileManager to create user directory");
            } else {
                try {
                    fm.newFile(_rmiObjName, id);
                } catch (RemoteException re) {
                    logger.log(Level.WARNING, "addPasswordEntry: RMI Error with FileManager creating " +
                            id.getPath(), re);
                }
            }
            // copy in profile
            if (profile != null && fm != null) {
                Identifier profileId = new Identifier(_baseDir + USERDIR + "CWMS" + "/profiles/" +
                                                              profile);
                try {
                    if (!fm.copyDirectory(profileId, id)) {
                        logger.log(Level.WARNING, "addPasswordEntry: failed to copy profile " +
                                           profile + " to user's directory");
                    }
                } catch (RemoteException re) {
                    logger.log(Level.WARNING, "addPasswordEntry: RMI Error coping profile " +
                            profile, re);
                }
            }
            PasswordEntryAddedEvent event = new PasswordEntryAddedEvent(pe);
            fireEvent(event);
        }
        return rv;
    }

    public int deletePasswordEntry(PasswordEntry pe) throws UserManagementExceptionList,
            RemoteException {
        if (pe == null) {
            return 1;
        }
        String userName = pe.getUserName();
        String[] userIds = _users.findUserIds(userName);
        for (int i = 0; i < userIds.length; i++) {
            if (isLoggedIn(userIds[i])) {
                logger.log(Level.INFO, "User " + userName + " still logged in as " + userIds[i]);
                return 5;
            }
        }

        // one user deletion at a time
        synchronized (_authenticationService) {
            System.out.println("deleting user " + userName + " from the system");
            PasswordEntry deletePasswordEntry = _authenticationService.deletePasswordEntry(pe);
            PasswordEntryDeletedEvent event = new PasswordEntryDeletedEvent(deletePasswordEntry);
            fireEvent(event);
        }
        return 0;
    }

    /**
     * When locking succeeds, the event carries a null old entry and the entry fetched after the
     * change.
     */
    public boolean lockUser(String userName) throws UserManagementExceptionList {
        if (userName == null) {
            return false;
        }
        boolean tf = _authenticationService.lockUser(userName);
        if (tf) {
            PasswordEntry pe = getPasswordEntry(userName);
            PasswordEntryUpdatedEvent event = new PasswordEntryUpdatedEvent(null, pe);
            fireEvent(event);
        }

        return tf;
    }

    public boolean unlockUser(String userName) throws UserManagementExceptionList {
        if (userName == null) {
            return false;
        }
        boolean tf = _authenticationService.unlockUser(userName);
        if (tf) {
            PasswordEntryUpdatedEvent event = new PasswordEntryUpdatedEvent(null,
                                                                             _authenticationService
                                                                                 .getPasswordEntry(userName));
            fireEvent(event);
        }

        return tf;
    }

    /**
     * The old entry is fetched before the update so the event can carry both the old and new
     * states; no event fires for a non-zero result.
     */
    public int updatePasswordEntry(PasswordEntry newEntry, String officeID)
            throws UserManagementExceptionList, RemoteException {
        if (newEntry == null) {
            return 1;
        }
        final PasswordEntry oldEntry = _authenticationService
                                                             .getPasswordEntry(newEntry.getUserName());
        int rv = _authenticationService.updatePasswordEntry(newEntry, officeID);
        PasswordEntryUpdatedEvent event;
        if (rv == 0) {
            event = new PasswordEntryUpdatedEvent(oldEntry, newEntry);
            fireEvent(event);
        }
        return rv;
    }

    /*
     * reload reference data files
     */
    public void reload() {
        final String baseDir = System.getProperty("CWMS_HOME");
        if (baseDir == null) {
            logger.log(Level.WARNING, "reload: Failed to find 'CWMS_HOME' property");
            return;
        }
        initAuthServices();
        initEncryptionType();

        synchronized (_userTypeFile) {
            UserTypeFile utf = new UserTypeFile(baseDir);
            _userTypeFile = utf;
        }
        synchronized (_appUserTypes) {
            ClientAppUserTypesFile cautf = new ClientAppUserTypesFile(baseDir);
            _appUserTypes = cautf;
        }
    }

    /**
     * Gets the user types allowed for the given application.
     *
     * @return Vector containing UserTypes
     */
    @SuppressWarnings("rawtypes")
    public Vector getUserTypesForApp(String app) {
        if (app == null) {
            return null;
        }
        if (_appUserTypes == null) {
            return null;
        }
        return _appUserTypes.getUserTypesForApp(app);
    }

    /**
     * get full user name given UserId
     *
     * @param userId
     * @return
     */
    public String getUserFullName(String userId) {
        String retval = _authenticationService.getUserFullName(userId);
        return retval;
    }

    /**
     * get base directory where all users found
     *
     * @return
     */
    public String getBaseDirectory() {
        return _baseDir;
    }

    /**
     * Only logs: the server keeps running when the RMI runtime reports that no client still holds
     * a reference.
     */
    public void unreferenced() {
        logger.log(Level.CONFIG, "RmiLoginImpl.unreferenced:");
    }

    /**
     * get the list of profile names
     *
     * @return
     */
    public Vector<String> getProfiles() {
        Vector<String> v = new Vector<>();
        File f = new File(_baseDir + USERDIR + "CWMS" + "/profiles");
        if (f.exists() && f.isDirectory()) {
            File[] profiles = f.listFiles();
            if (profiles == null || profiles.length == 0) {
                return v;
            }
            for (int i = 0; i < profiles.length; i++) {
                if (profiles[i].isDirectory()) {
                    v.add(profiles[i].getName());
                }
            }
            return v;
        } else {
            return v;
        }
    }

    /**
     * get the login history hashtable
     *
     * @return
     */
    public Hashtable<String, LoginHistory> getLoginHistory() {
        return _loginHistory;
    }

    /**
     * Post an action to all users of the given app type.
     *
     * @param clientType
     *            The application type of the users you wish to post the action
     *            to. Or "all" to post to all apps.
     * @param action
     *            The action you wish to post.
     * @param optArg
     *            An optional argument.
     */
    public void postAction(final String clientType, final Action action, final Object optArg) {
        logger.log(Level.INFO, "postAction: clientType=" + clientType + " action=" + action);
        // Remember the user id that posted this action.
        final String fromUserId = UserId.getUserId();

        final Thread t = new Thread() {
            @Override
            public void run() {
                final Vector<UserLoginStatus> v = getLoggedInUsersInfoPrivate();
                if (v == null || v.size() == 0) {
                    return;
                }
                for (int i = 0; i < v.size(); i++) {
                    final UserLoginStatus uls = v.get(i);
                    // Skip the same user who posted this action.
                    if (uls.userId.equals(fromUserId)) {
                        continue; // look at next user
                    }

                    // only post to this client if it is all app or correct app
                    if (uls.appName.equalsIgnoreCase(clientType) ||
                            "all".equalsIgnoreCase(clientType)) {
                        LoginCallback callback = uls.callback;
                        logger.log(Level.INFO, "postAction: posting to " + uls.getUrl());
                        postActionToCallback(callback, action, optArg);
                    }

                }
            }
        };
        t.start();
    }

    /**
     * @param callback
     * @param action
     * @param arg
     */
    private void postActionToCallback(LoginCallback callback, Action action, Object arg) {
        if (callback == null) {
            return;
        }
        try {
            callback.postAction(action, arg);
        } catch (Exception e) {
            logger.log(Level.WARNING, "postActionToUrl: Exception posting action to " + callback, e);
        }
    }

    /**
     * returns list of unknown logins since system start up
     *
     * @return
     */
    public List<UnknownUserItem> getUnknownLoginHistory() {
        return _unknownUserHistory;
    }

    /**
     * notify the added RmiLoginListener of all logged in users logged out flag
     * is false
     *
     * @param listener
     */
    protected void notifyLoginListener(RmiLoginListener listener) {
        UserIdKey uiKey = null;
        final Vector<UserLoginInfo> v = _users.getUserList();
        UserLoginInfo info;
        for (int i = 0; i < v.size(); i++) {
            info = v.get(i);
            PasswordEntry pe = _authenticationService.getPasswordEntry(info.getUserName());
            ApplicationPermissionCollection[] appPerms = getPermissions(pe);
            uiKey = new UserIdKey(info.getUserId(), info.getKey(), appPerms);
            try {
                listener.userLoggedIn(uiKey);
            } catch (RemoteException re) {
                logger.log(Level.WARNING, "notifyLoginListener: RMI Error contacting RmiLoginListener", re);
                return;
            }
        }
        return;
    }

    /**
     * Updates the base class first, then notifies listeners from last to first. Going downward
     * lets null or unreachable entries be removed in place without skipping any; the saved file
     * still lists them until the next save.
     */
    protected void fireUserLoggedIn(String userId, UserProfile profile) {
        UserIdKey uikey = new UserIdKey(userId, profile.getKey(), profile.getPermissions());
        userLoggedIn(uikey);
        LoginListenerContainer listener;
        for (int i = _loginListeners.size() - 1; i >= 0; i--) {
            listener = _loginListeners.get(i);
            if (listener == null || listener.listener == null) {
                _loginListeners.remove(i);
                continue;
            }
            try {
                listener.listener.userLoggedIn(uikey);
            } catch (RemoteException re) {
                logger.log(Level.WARNING, "fireUserLoggedIn: RMI Error notifing " + listener.url, re);
                _loginListeners.remove(i);
            }
        }
    }

    /**
     * The notify must be made while holding the thread object's monitor, which is the one
     * LogoutThread waits on.
     */
    protected void fireUserLoggedOut(String userId) {
        synchronized (_logoutThread) {
            _logoutThread.addUser(userId);
            _logoutThread.notify();
        }
    }

    /**
     * Adds a RmiLoginListener to server. It will be notified of each login or
     * logout.
     *
     * @param listener
     *            The new RmiLoginListener.
     */
    public void addRmiLoginListener(RmiLoginListener listener) {

        // forget it if listener is null
        if (listener == null) {
            return;
        }

        final LoginListenerContainer newLl = new LoginListenerContainer(listener);

        // forget it if newLl.url is null don't rely on client
        if (newLl.url == null) {
            return;
        }

        // don't register the same url twice
        LoginListenerContainer ll;

        synchronized (_loginListeners) {
            for (int i = _loginListeners.size() - 1; i >= 0; i--) {
                ll = _loginListeners.get(i);
                if (ll.url.equals(newLl.url)) {
                    _loginListeners.remove(i);
                }
            }
            _loginListeners.add(newLl);
        }
        saveLoginListeners();

        notifyLoginListener(listener);
    }

    /**
     * get the file name for saving login listeners objects
     *
     * @return
     */
    private static String getLoginListenerFilename() {
        return RMAIO.parsePathName("$CWMS_HOME/dated/logs/caviServers/loginServer.callbacks");
    }

    /**
     * load login listeners from disk into this server
     */
    private void loadLoginListeners() {

        ObjectInputStream in = null;
        final String fileName = getLoginListenerFilename();
        try {
            in = new ObjectInputStream(new FileInputStream(fileName));
        } catch (IOException ioe) {
            logger.log(Level.WARNING, "loadLoginListeners: Error opening file " + fileName, ioe);
            return;
        }

        Object obj;
        int objectsRead = 0;
        try {
            while ((obj = in.readObject()) != null) {
                if (obj instanceof MarshalledObject) {
                    MarshalledObject mo = (MarshalledObject) obj;
                    obj = mo.get();
                    if (obj instanceof LoginListenerContainer) {
                        _loginListeners.add((LoginListenerContainer) mo.get());
                        objectsRead++;
                    }
                }
            }
        } catch (EOFException eof) {
            logger.log(Level.INFO, "loadLoginListeners: loaded " + objectsRead + " stubs");
        } catch (Exception e) {
            logger.log(Level.WARNING, "loadLoginListeners: Error reading file " + fileName +
                               " Read " + objectsRead, e);
        }
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ioe) {
            logger.log(Level.FINEST, "Error closing input stream.", ioe);
        }
    }

    /**
     * Overwrites the file with every listener except FileManager and app-server listeners, each
     * wrapped in a MarshalledObject. A write failure stops writing and deletes the partial file,
     * so the next start loads no listeners. It locks the same vector as addRmiLoginListener.
     */
    private void saveLoginListeners() {
        // file managers and app servers are not saved to disk
        synchronized (_loginListeners) {

            LoginListenerContainer ll;
            ObjectOutputStream out = null;
            final String fileName = getLoginListenerFilename();
            File f = new File(fileName).getParentFile();
            // Creates the parent directory so that a first save on a new install can open the
            // file.
            f.mkdirs(); // possible runtime exception is's not permitted

            try {
                out = new ObjectOutputStream(new FileOutputStream(fileName));
            } catch (IOException ioe) {
                System.out.println("saveLoginListeners: Error opening file " + fileName +
                                       " Error:" +
                                       ioe);
                return;
            }
            boolean anError = false;
            for (int i = 0; i < _loginListeners.size(); i++) {
                ll = _loginListeners.get(i);
                if (!(ll.listener instanceof RmiFileManager) &&
                        !(ll.listener instanceof RmiApp)) {
                    try {
                        out.writeObject(new MarshalledObject(ll));
                    } catch (IOException ioe) {
                        System.out.println("saveLoginListeners: Error writing to " + fileName +
                                               " Error:" + ioe);
                        anError = true;
                        break;
                    }
                }
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (anError) {
                    new File(fileName).delete();
                }
            } catch (IOException ioe) {
                System.out.println("saveLoginListeners: Error closing file " + fileName + " Error:" +
                                       ioe);
            }
        }
    }

    /**
     * removes a RmiLoginListener from server
     *
     * @param listener
     *            The RmiLoginListener to remove.
     */
    public void removeRmiLoginListener(RmiLoginListener listener) {
        if (listener == null) { // forget it
            return;
        }
        String url = null;

        try {
            url = listener.getServerUrl();
        } catch (RemoteException re) {
            System.out
                .println("removeRmiLoginListener: RMI Error getting URL for RmiLoginListener " + re);
            return;
        }

        LoginListenerContainer ll = null;
        for (int i = 0; i < _loginListeners.size(); i++) {
            ll = _loginListeners.get(i);
            if (url.equals(ll.url)) {
                _loginListeners.remove(i);
                break;
            }
        }
        saveLoginListeners();
    }

    /**
     * @param user
     * @param app
     * @param host
     * @param action
     * @param why
     */
    private void writeUtmp(String user, String app, String host, String action, String why) {
        // get the time as a string
        StringBuffer buf = new StringBuffer(100);
        buf.append(new Date().toString());
        buf.append(UTMP_SEPARATOR);
        buf.append(user);
        buf.append(UTMP_SEPARATOR);
        buf.append(app);
        buf.append(UTMP_SEPARATOR);
        buf.append(host);
        buf.append(UTMP_SEPARATOR);
        buf.append(action);
        buf.append(UTMP_SEPARATOR);
        buf.append(why);
        buf.append(UTMP_SEPARATOR);
        buf.append("\n");
        final String msg = buf.toString();
        if (_utmpLog == null) {
            System.out.println(msg);
        } else {
            _utmpLog.write(msg);
            _utmpLog.flush();
        }
    }

    /**
     * Instead of just having proxies on the server, the client catches that
     * the server is down and reconnects itself.
     */
    protected Remote getClientSideProxies(Remote remote) {
        Remote server = super.getClientSideProxies(remote);
        try {
            System.out.println(getUrl());
            server = (RmiLogin) Proxy
                                     .newProxyInstance(server.getClass().getClassLoader(),
                                                       new Class[] {RmiLogin.class},
                                                       new ReconnectProxy(server, getServerUrl()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        server = (RmiLogin) Proxy.newProxyInstance(server.getClass().getClassLoader(),
                                                   new Class[] {RmiLogin.class},
                                                   new NotifyUserProxy(server,
                                                                           "Unable to communicate with LoginServer "));
        return server;
    }

    /**
     * Wraps the server in an AclServerProxy.
     *
     */
    protected Remote getServerSideProxies(ClassLoader cl) {
        Remote server = super.getServerSideProxies(cl);
        _aclServerProxy = new AclServerProxy(server, this);
        server = (RmiLogin) Proxy.newProxyInstance(cl, new Class[] {RmiLogin.class},
                                                   _aclServerProxy);
        return server;
    }

    /**
     * Use base class from HecServer to handle cases where UserIdKey is null or
     * does not have userId or key fields.
     * Handle commands which are not in acl file by allowing public access.
     *
     *
     * @param userIdKey
     * @param cmd
     * @return
     */
    @Override
    public boolean checkServerPermission(UserIdKey userIdKey, String cmd) {
        if (!super.checkServerPermission(userIdKey, cmd)) {
            return false;
        }
        if (userIdKey == null || cmd == null) {
            return false;
        }

        // Everybody is allowed to login
        if (cmd.equals("login")) {
            return true;
        }

        String user = RMAIO.userNameFromUserId(userIdKey.userId);

        PasswordEntry pe = _authenticationService.getPasswordEntry(user);
        ApplicationPermissionCollection[] apc = getPermissions(pe);
        int ok = 4;
        if (cmd.equals("resetUser") || cmd.equals("clearUser") ||
                cmd.equals("addPasswordEntry") || cmd.equals("deletePasswordEntry") ||
                cmd.equals("updatePasswordEntry")) {
            ApplicationPermission ap = new ApplicationPermission("ServerAdmin.usersTab",
                                                                 4);
            ok = HecSecurityManager.checkPermission(ap, apc);
        } else if (_adminCmdTable.get(cmd) != null) {
            ApplicationPermission ap = new ApplicationPermission("ServerAdmin.serverTab",
                                                                 4);
            ok = HecSecurityManager.checkPermission(ap, apc);
        }

        if (ok < 4) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * returns the name of the acl file
     */
    public String getAclFileName() {
        String s = System.getProperty("LoginServer.aclFile");
        if (s != null) {
            return s;
        }
        return "$CWMS_HOME/config/acl/LoginServer.acl";
    }

    /**
     * returns the number of login listeners for this login server
     *
     * @return
     */
    public int getLoginListenerUrlCount() {
        return _loginListeners.size();
    }

    /**
     * returns the i'th RmiLoginListener as given by the passed index
     *
     * @param idx
     * @return
     */
    public LoginListenerContainer getLoginListenerUrl(int idx) {
        LoginListenerContainer listener = null;
        synchronized (_loginListeners) {
            if (idx < _loginListeners.size()) {
                listener = _loginListeners.get(idx);
            }
            _loginListeners.notify();
        }
        return listener;
    }

    /**
     * get an array of all login listeners
     *
     * @return
     */
    public List<LoginListenerContainer> getLoginListenerUrls() {
        List<LoginListenerContainer> list = new ArrayList<>();
        for (int i = 0; i < _loginListeners.size(); i++) {
            list.add(_loginListeners.get(i));
        }
        return list;
    }

    /**
     * The single consumer of logout notifications. For each queued ID it updates the base class
     * and notifies every listener, dropping null or unreachable ones, then clears the queue and
     * waits for the next notify. It is a low-priority daemon, so it never keeps the JVM alive.
     */
    public class LogoutThread extends Thread {
        /**
         * Queued keys carry only the user ID, with key -1 and null permissions.
         */
        private Vector<UserIdKey> _users = new Vector<>();

        public LogoutThread() {
            super("Logout Notification Thread");
            setDaemon(true);
            setPriority(3);
        }

        /**
         * Add a new disconnected client to the Vector.
         *
         * @param userId
         *            The unique ID of a client that has disconnected.
         */
        public synchronized void addUser(String userId) {
            // Synchronized on the thread object, the same monitor under which run clears the queue
            // and waits.
            _users.add(new UserIdKey(userId, -1l, null));
        }

        /**
         * Notify all LoginListeners of disconnected clients. Listeners that
         * cannot be reached are removed.
         */
        public void run() {
            for (;;) {
                for (int j = 0; j < _users.size(); j++) { // repeat until all
                    // listeners are
                    // notified.
                    final UserIdKey userIdKey = _users.get(j);
                    userLoggedOut(userIdKey);
                    LoginListenerContainer listener;
                    // Look at all the LoginListeners asnd notify them.
                    for (int i = _loginListeners.size() - 1; i >= 0; i--) {
                        listener = _loginListeners.get(i);
                        if (listener == null || listener.listener == null) {
                            _loginListeners.remove(i);
                            continue;
                        }
                        try {
                            listener.listener.userLoggedOut(userIdKey);
                        } catch (RemoteException re) {
                            System.out.println("fireUserLoggedOut: RMI Error " + re);
                            _loginListeners.remove(i);
                        }
                    }
                }
                synchronized (this) {
                    _users.clear();
                    if (_users.size() == 0) {
                        try {
                            wait(); // wait for client to disconnect
                        } catch (InterruptedException e) {
                            // ignored, keep waiting for logouts
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the other sessions under a user name that have also missed the heartbeat window. The
     * session matching the current ID is never touched, and a live second client keeps its
     * session.
     */
    private class CleanUserThread extends Thread {
        private List _clients;
        private String _userName;
        private String _currentUserId;

        public CleanUserThread(String userName, String currentUserId, List clientsForUser) {
            super("Clean User Thread for " + userName);
            _userName = userName;
            _clients = clientsForUser;
            _currentUserId = currentUserId;
        }

        public void run() {
            for (int i = 0; i < _clients.size(); i++) {
                final UserLoginInfo info = (UserLoginInfo) _clients.get(i);
                if (!info.getUserId().equals(_currentUserId)) {
                    if (isUserDisconnected(info)) {
                        clearUserPrivate(info.getUserId());
                    }
                }
            }

        }
    }

    /**
     * Returns UserGroupList containing memberships for given username.
     *
     * @param username
     *            userName whom are getting memberships for
     * @return
     * @throws RemoteException
     * @throws UserManagementExceptionList
     */
    public UserGroupList getUserPrivilegeGroups(String username)
            throws RemoteException, UserManagementExceptionList {
        return _authenticationService.getUserGroupList(username);
    }

    @Override
    public void postMessage(String destinationUserId, String sourceUserId, String sourceUserUrl,
                                String msg,
                                int messageType)
            throws RemoteException {

    }

    /**
     * called from a client to if it is still alive the answer will be used by
     * the logout thread so that clients will periodically notify the server the
     * are alive if they do not notify the server that they are alive they will
     * be automatically cleared from the system
     */
    public void setClientAlive() {
        String userId = UserId.getUserId();
        UserLoginInfo userLoginInfo = _users.getUserLoginInfo(userId);
        userLoginInfo.setLastCheckInTime();
    }

    /**
     * get the service user credentials.
     *
     * @return the service user credentials.
     */
    public byte[] getSerivceUserCredentials() throws RemoteException {
        byte[] serivceUserCredentials = _authenticationService.getServiceUserCredentials();
        return serivceUserCredentials;
    }

    /**
     * The service returns the service-user credentials encrypted for the given public key.
     */
    public EncryptedPayload<String> getServiceUserCredentials(PublicKey publicKey) {
        final EncryptedPayload<String> encryptedUserCredentials =
                _authenticationService.getServiceUserCredentials(publicKey);
        return encryptedUserCredentials;
    }

    /**
     * Writes the message at INFO level to this class's logger.
     */
    public void logMessage(String message) {
        logger.info(message);

    }
}
