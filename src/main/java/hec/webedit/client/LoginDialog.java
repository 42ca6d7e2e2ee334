package hec.webedit.client;

import hec.client.ClientLoginDialog;
import hec.csinterface.RmiLogin;
import hec.login.data.ServerInfo;
import hec.security.UserProfile;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.Naming;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * Login dialog that first confirms the selected server answers a lookup, then logs in under the
 * current application name.
 */
public class LoginDialog extends ClientLoginDialog
{
    String  _appName = "";
    public LoginDialog()
    {
        super();
        // Setup is disabled, and actionPerformedSetup below does nothing.
        jButtonLoginSetup.setEnabled(false);
    }
    public String getAppName(){ return _appName;}
    public void setAppName(String appName){ _appName = appName; }

   /**
    * Here we cancel out include a default button mechanism
    */
    @Override
    protected void enterPressed(){}
    @Override
    protected void actionPerformedCancel(ActionEvent e)
    {
        cancelDialog();
    }

    @Override
    protected void actionPerformedSetup(ActionEvent e)
    {
    }

    @Override
    protected void actionPerformedLogin(ActionEvent e)
    {
        addStatus("Checking network server...");
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ServerInfo server = getSelectedServer();
        String url = null;
        if(server != null)
            url = server.getUrl();
        // This is a separate reachability lookup. On failure the cursor is restored and the dialog
        // stays open for another try.
        boolean checkUp = checkServerUrl(url);
        if(!checkUp)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        
        // The finally block restores the cursor even if loginUser throws.
        try
        {
            addStatus("Validating login...");
            _userProfile = loginUser();
        }
        finally
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        // A null profile keeps the dialog open. logUserIn has already shown the reason.
        if(_userProfile == null)
            return;

        // tool is "in control", so just hide and dispose of the dialog
        setVisible(false);
        dispose();
    } //actionPerformedLogin(ActionEvent e)

    /**
     * Calls the <code>logUserIn()</code> function with messages enabled.
     *
     * @return the user profile, or <tt>null</tt> if the login failed.
     */
    private UserProfile loginUser()
    {
        // false means error messages are shown.
        UserProfile userProfile = logUserIn(false);

        return userProfile;
    }
    /**
     * Logs the user into the application. If the user cannot be logged in,
     * the user is warned with an appropriate error message.
     *
     * @param slientStatus If <tt>true</tt>, error messages are suppressed.
     * @return the user profile if the user is logged in; otherwise,
     * <tt>null</tt>.
     */
    public UserProfile logUserIn( boolean slientStatus )
    {
        ServerInfo server = getSelectedServer();
        String url = null;
        if(server != null)
            url = server.getUrl();

        // A null URL returns null with no message, even when messages are enabled.
        if (url == null)
            return null;

        // Get a reference to the login server
        if (_loginServer == null)
        {
            try
            {
                _loginServer = (RmiLogin) Naming.lookup(url);

                // Verify we have a reference
                if (_loginServer == null)
                {
                    if( !slientStatus )
                    {
                        displayMsgDialog("Can't locate login server: " + url,
                                         "Error",
                                         JOptionPane.ERROR_MESSAGE);
                    }

                    return null;
                }
            }
            catch (Exception e)
            {
                if( !slientStatus )
                {
                    displayMsgDialog("Can't locate login server: " + url,
                                     "Error",
                                     JOptionPane.ERROR_MESSAGE);
                }

                if( !slientStatus )
                {
                    System.out.println("Exception: " + e);
                }
                return null;
            }
        } //if _loginServer == null

        UserProfile userProfile = null;
        try
        {
            userProfile = doLogin(_appName);

            // Verify that the user could be logged in
            if (userProfile == null)
            {
                if( !slientStatus )
                {
                    displayMsgDialog("The Login or Password is incorrect. Please reenter your Login and/or Password.\nLetters must be typed using the correct case. Make sure that Caps Lock is not accidentally on.",
                                     "Login Failed",
                                     JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else if (userProfile.getInvalidLoginAttempts() > 0)
            {
                displayMsgDialog("There have been " + userProfile.getInvalidLoginAttempts()
                                 + " unsuccessful login attempts since your last login",
                                 "Information",
                                 JOptionPane.INFORMATION_MESSAGE);
            }
        } //end try
        catch (hec.lang.d xx)
        {
            if( !slientStatus )
            {
                System.out.println( "LoginException: " + xx );
                displayMsgDialog(xx.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
            }
        }
        catch (RemoteException xx)
        {
            if( !slientStatus )
            {

                System.out.println( "Caught RemoteException on logging in " + xx);
                displayMsgDialog("Error logging into login server" + url, "Error", JOptionPane.ERROR_MESSAGE);
                // In silent mode the code falls through instead, but userProfile is still null, so
                // the result is the same.
                return null;
            }
        }
        return userProfile;
    } //end logUserIn()

    /**
     * Shows its errors unconditionally. Returns true only when the lookup yields a non-null
     * object.
     */
    private boolean checkServerUrl(String url)
    {
        if(url == null)
        {
            displayMsgDialog("Network server: can not be empty in network mode.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try
        {
            // Get a reference to the login server
            Object loginServerObject = Naming.lookup(url);

            // Verify we have a reference
            if (loginServerObject == null)
            {
                displayMsgDialog("Can't locate network server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;

        }
        catch (Exception e)
        {
            displayMsgDialog("Can't locate network server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
            System.out.println("Exception: " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

}
