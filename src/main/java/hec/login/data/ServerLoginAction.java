/*
 * Logs in to a remote RMI login service when the Swing action fires, and keeps the resulting
 * UserProfile. Callers set the user, password, app name and ServerInfo first. actionPerformed
 * looks up the login service at the URL held in the ServerInfo's extra column 1, and doLogin sends
 * credentials in the form the server's encryption type asks for. Every failure is logged or
 * silently ends the attempt, leaving a null profile that isSuccessful reports as false.
 */
package hec.login.data;

import hec.client.ClientLoginDialog;
import hec.csinterface.RmiLogin;
import hec.lang.LoginException;
import hec.rmi.RmiLocator;
import hec.rmi.proxy.NotifyUserProxy;
import hec.security.EncryptionType;
import hec.security.PasswordCrypto;
import hec.security.UserProfile;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

public class ServerLoginAction extends AbstractAction {

    private String _username;

    private String _password;

    private ServerInfo _serverInfo;

    private UserProfile _userProfile;

    private String _appName;

    /**
     * Set by each attempt that reaches the lookup and null after a failed lookup; an attempt with
     * no ServerInfo or no URL leaves the previous value.
     */
    private RmiLogin _loginServer;

    public void actionPerformed(ActionEvent e)
    {
        // Each firing overwrites the stored profile, so a failed retry clears an earlier success.
        _userProfile = login();
    }

    public UserProfile getUserProfile()
    {
        return _userProfile;
    }

    public void setAppName(String name)
    {
        this._appName = name;
    }

    public String getAppName()
    {
        return this._appName;
    }

    public void setUser(String name)
    {
        this._username = name;
    }

    public String getUser()
    {
        return this._username;
    }

    public void setPassword(String name)
    {
        this._password = name;
    }

    public String getPassword()
    {
        return this._password;
    }

    public void setServerInfo(ServerInfo info)
    {
        this._serverInfo = info;
    }

    public ServerInfo getServerInfo()
    {
        return this._serverInfo;
    }

    public RmiLogin getLoginServer()
    {
        return this._loginServer;
    }


    public boolean isSuccessful()
    {
        return (this._userProfile != null);
    }

    /**
     * Returns null on every failure. No ServerInfo or no URL returns without logging. A failed or
     * empty lookup, or a RemoteException (including the version mismatch thrown by doLogin), logs
     * a warning. A LoginException is logged only at fine level.
     */
    private UserProfile login()
    {
        UserProfile up = null;
        if (_serverInfo != null)
        {
            String url = _serverInfo.getExtraColumn1();
            if (url != null)
            {
                Logger logger = Logger.getLogger(ServerLoginAction.class.getName());

                // locate the login server
                _loginServer = null;
                try {
                    _loginServer = (RmiLogin) RmiLocator.lookup(url);

                    if (_loginServer == null)
                    {
                        logger.warning("Can't locate login server: " + url);
                        return null;
                    }
                }
                catch (Exception e)
                {
                    logger.warning("Can't locate login server: " + url);
                    return null;
                }

                try
                {
                    up = doLogin(_appName, _loginServer);
                    if (up == null)
                    {
                        logger.warning("The Login or Password is incorrect. Please reenter your Login and/or Password.\n"+
                                "Letters must be typed using the correct case. Make sure that Caps Lock is not accidentally on.");
                        // A null profile from doLogin means the server rejected the credentials,
                        // or that the encryption type matched neither branch in doLogin.
                        return up;
                    }
                    // we are successful
                    else
                    {
                        String username = up.getUserName();
                        logger.info("User: " + username + " logged into: " +
                            _serverInfo.getDisplayName() + " login server");
                    }
                }
                catch (LoginException e)
                {
                    // up is still null here because doLogin threw before returning, so the method
                    // falls through and returns null.
                    logger.fine(e.getMessage());
                }
                catch (RemoteException e)
                {
                    logger.fine("Caught RemoteException on logging in " + e);
                    logger.warning("Error logging into login server: "
                                + url + "\n" + e.getMessage());
                    return null;
                }
            }
        }
        return up;
    }

    /**
     * Reads the server's encryption type and sends the credentials to match it. For VERSION_KEY,
     * the first element of the server's version stamp must equal the local one, otherwise a
     * RemoteException naming both is thrown; the user name and password are then encrypted with
     * the server version. For CLEAR_TEXT they are sent as plain bytes. Any other type returns null
     * without calling login.
     */
    protected UserProfile doLogin(String appName, RmiLogin loginServer)
        throws RemoteException, LoginException
    {
        UserProfile userProfile = null;
        EncryptionType encryptionType = loginServer.getEncryptionType();
        loginServer.getAuthenticationServiceType();

        // make sure version stamp is the same
        if ( encryptionType.equals(EncryptionType.VERSION_KEY))
        {
            String[] remoteVersionStamp = null;
            try
            {
                // Exception display is turned off only around this version query and switched back
                // on right after the catch; a RemoteException from the query becomes a placeholder
                // stamp that goes into the comparison below.
                NotifyUserProxy.setDisplayExceptions(false);
                remoteVersionStamp = loginServer.getVersionStamp();
            }
            catch (RemoteException e)
            {
                remoteVersionStamp = new String[1];
                remoteVersionStamp[0] = "Version not available ";
            }
            NotifyUserProxy.setDisplayExceptions(true);
            String[] versionStamp = RMAIO.getVersionStamp();
            // A missing local stamp counts as a mismatch, and only element 0 of each stamp is
            // compared.
            if (versionStamp == null || !remoteVersionStamp[0].equals(versionStamp[0]))
            {
            	String msg = "Version mismatch: Remote version is: " +
            			remoteVersionStamp[0] + " Local version is: " + (versionStamp == null ? null : versionStamp[0]);
                throw new RemoteException(msg);
            }
        }

        if ( encryptionType.equals(EncryptionType.VERSION_KEY))
        {
            // read user name and password in encrypted form
            String[] versionStamp = ClientLoginDialog.getServerVersion(loginServer);
            byte[] pWChars = PasswordCrypto.getEncryptedPassword(this._password, versionStamp);
            byte[] encryptedUserName = PasswordCrypto.getEncryptedPassword(this._username, versionStamp);

            // Log in
            userProfile = loginServer.login(encryptedUserName, pWChars, appName);

        }
        else if ( encryptionType.equals(EncryptionType.CLEAR_TEXT))
        {
            // read password
            byte[] pWChars = this._password.getBytes();

            //read user name
            byte[] encryptedUserName = this._username.getBytes();

            // Log in
            userProfile = loginServer.login(encryptedUserName, pWChars, appName);

        }
        return userProfile;
    }

}
