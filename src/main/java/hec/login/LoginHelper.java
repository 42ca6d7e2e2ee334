/*
 * Static helpers shared by the login code. logoff() clears the session state kept in LoginSession.
 * The smart card path uses getCacPort() to pick the port and readLine() to take the one-line
 * answer, both for the SSL login here and for the plain socket in CacSessionKeys.
 */
package hec.login;

import hec.login.data.ServerInfo;

import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.logging.Logger;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Helpers of the login dialogs.
 */
public class LoginHelper
{
    /**
     * Ends the current login; the application then works locally.
     */
    public static void logoff(String appName)
    {
        Logger.getLogger(LoginHelper.class.getName()).fine("Log off " + appName);
        // All three fields are cleared together, so the LoginSession getters return null
        // afterwards.
        LoginSession._server = null;
        LoginSession._fileManager = null;
        LoginSession._dssManager = null;
    }

    /**
     * The icon of the application's frames, or null when none has one.
     */
    public static Image getImageIcon()
    {
        // Frames are scanned in Frame.getFrames() order, and the first one with an icon wins.
        for (Frame frame : Frame.getFrames())
        {
            if (frame.getIconImage() != null)
            {
                return frame.getIconImage();
            }
        }
        return null;
    }

    /**
     * Smart card login: the server, reached over SSL with the card's certificate from the JVM's
     * key store, answers with "user:password"; null when it can't be reached.
     */
    public static String getCACUserProfile(ServerInfo server)
    {
        try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(server.getHost(), getCacPort(server)))
        {
            SSLParameters params = socket.getSSLParameters();
            // HTTPS endpoint identification makes the handshake check that the server certificate
            // matches the host name; a mismatch surfaces as an IOException from the read and gives
            // null.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(params);
            return readLine(socket);
        }
        catch (IOException | NumberFormatException e)
        {
            Logger.getLogger(LoginHelper.class.getName()).warning("CAC login on " + server.getHost() + ": " + e);
            return null;
        }
    }

    /**
     * The port of the server's smart card service: -Dcac.port, else the server's port.
     */
    static int getCacPort(ServerInfo server)
    {
        // The property or port string is trimmed and parsed; a non-numeric value throws
        // NumberFormatException, which both callers catch.
        return Integer.parseInt(System.getProperty("cac.port", server.getPort()).trim());
    }

    static String readLine(Socket socket) throws IOException
    {
        // The reader isn't closed here; the caller closes the socket, which ends the stream.
        // readLine returns null if the server closes before sending a line.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        return in.readLine();
    }
}
