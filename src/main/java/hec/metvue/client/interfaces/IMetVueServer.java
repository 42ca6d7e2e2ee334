/*
 * Declares an RMI remote interface: callers send XML commands as text or as a JDOM document, or
 * request a rendered TIN image. Each abstract method declares RemoteException.
 */
package hec.metvue.client.interfaces;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import org.jdom2.Document;

public interface IMetVueServer extends Remote{
    
    /**
     * Interface fields are implicitly public static final; METVUESERVICENAME resolves to
     * IMetVueServer.
     */
    int METVUERMIPORT = 9196;
    String METVUEAPP = "metvue.exe";
    String METVUESERVICENAME = IMetVueServer.class.getSimpleName();
    
    public String executeCommand(String xmlCommandString) throws RemoteException;

    public Document executeCommand(Document xmlCommandDocument) throws RemoteException;
    
    public ImageIcon renderTinImage(String tinName, String connectionID) throws RemoteException;
    
    /**
     * Overwrites dest if it already exists. An IOException is logged at SEVERE and not rethrown,
     * so the caller sees no failure.
     */
    public static void copyFile(File source, File dest) throws RemoteException {
        try {
            Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            Logger.getLogger(IMetVueServer.class.getName())
                    .log(Level.SEVERE, "Failed to copy file" + source.getAbsolutePath() + " to " + dest.getAbsolutePath(), ex);
        }

    }
}
