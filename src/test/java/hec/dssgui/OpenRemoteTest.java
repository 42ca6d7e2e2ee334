/*
 * Logs into a file manager server over RMI through the viewer's Open Remote item and checks that a
 * record file is opened through it. The test starts the server and a login service on a free
 * loopback port, adds a user, and writes one paired-data record locally. It then clicks Open
 * Remote, fills and submits the login dialog, answers the file-name prompt with the record file,
 * and waits until the viewer reports that file and its one record. Dialogs are found by polling
 * the open windows, and all windows are disposed and the test session logged off after the run.
 */
package hec.dssgui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hec.security.PasswordEntry;
import hec.server.FileManagerServer;
import hec.server.RmiLoginImpl;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(60)
class OpenRemoteTest {

   @TempDir
   Path dir;

   @AfterEach
   void closeWindows() throws Exception {
      // Windows are disposed on the event thread and the session named test is logged off, so
      // nothing from this login carries over into later tests.
      SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
      hec.serversuite.ServerSuite.logoff("test");
   }

   /**
    * Collects every component of the type at any depth, including ones nested inside a matching
    * component.
    */
   private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) {
            found.add(type.cast(child));
         }
         if (child instanceof Container) {
            all((Container) child, type, found);
         }
      }
      return found;
   }

   private static JDialog shownDialog() throws Exception {
      JDialog[] dialog = new JDialog[1];
      // Polls every 50 ms for up to 200 tries, about 10 seconds, for the first showing dialog;
      // returns null if none appears.
      for (int i = 0; i < 200 && dialog[0] == null; i++) {
         Thread.sleep(50);
         SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows())
                 .filter(w -> w instanceof JDialog && w.isShowing()).findFirst().ifPresent(w -> dialog[0] = (JDialog) w));
      }
      return dialog[0];
   }

   @Test
   void openRemoteLogsInAndOpensTheFileThroughTheFileManager() throws Exception {
      // dialogs that other tests left showing would be taken for the login
      SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
      // The properties are set before the server starts so it reads them at startup.
      System.setProperty("java.rmi.server.hostname", "127.0.0.1");
      System.setProperty("CWMS_HOME", Files.createDirectories(dir.resolve("home")).toString());
      System.setProperty("sun.rmi.registry.registryFilter", "hec.**");
      System.setProperty("loginServer.encryptionType", "CLEAR_TEXT");
      int port;
      // A port the system reports free on loopback; the socket is closed so the server can bind
      // that port.
      try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
         port = s.getLocalPort();
      }
      FileManagerServer.main(new String[] {String.valueOf(port)});
      RmiLoginImpl login = new RmiLoginImpl(port);
      login.rebindServer("rmi://127.0.0.1:" + port + "/");
      // The user and password typed into the login dialog below; status 0 means the entry was
      // added.
      assertEquals(0, login.addPasswordEntry(new PasswordEntry("tester", "secret", new Vector<>()), null, "SWT"));
      String file = dir.resolve("remote.dss").toString();
      PairedDataContainer pdc = new PairedDataContainer();
      pdc.fullName = "/A/B/STAGE-FLOW///F/";
      pdc.xOrdinates = new double[] {1, 2};
      pdc.yOrdinates = new double[][] {{3, 4}};
      pdc.numberOrdinates = 2;
      pdc.numberCurves = 1;
      // One curve of two ordinates, so the remote file opened later holds exactly one record.
      assertEquals(0, new HecPairedData(file).write(pdc));

      ListSelection viewer = new HecDssVue(new String[0]).getListSelection();
      // Posted with invokeLater because Open Remote shows a modal login dialog that this thread
      // must fill in.
      SwingUtilities.invokeLater(() -> viewer.miOpenRemote.doClick(0));
      JDialog loginDialog = shownDialog();
      int loginPort = port;
      SwingUtilities.invokeAndWait(() -> {
         all(loginDialog, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("rmi://127.0.0.1:" + loginPort + "/LoginServer");
         // The user field is the first text field that is neither the password field nor the
         // editor inside the combo box.
         all(loginDialog, JTextField.class, new ArrayList<>()).stream().filter(f -> !(f instanceof JPasswordField)
                 && !(f.getParent() instanceof JComboBox)).findFirst().get().setText("tester");
         all(loginDialog, JPasswordField.class, new ArrayList<>()).get(0).setText("secret");
         all(loginDialog, AbstractButton.class, new ArrayList<>()).stream().filter(b -> "Login".equals(b.getText()))
                 .findFirst().get().doClick(0);
      });
      // The dialog showing after login is the prompt for the remote file name.
      JDialog input = shownDialog();
      SwingUtilities.invokeAndWait(() -> {
         JOptionPane pane = all(input, JOptionPane.class, new ArrayList<>()).get(0);
         pane.setInputValue(file);
         pane.setValue(JOptionPane.OK_OPTION);
      });
      // Waits up to 10 seconds for the viewer to switch to the remote file.
      for (int i = 0; i < 200 && !file.equals(viewer.getDSSFilename()); i++) {
         Thread.sleep(50);
      }
      assertEquals(file, viewer.getDSSFilename());
      assertEquals(1, viewer.getDataManager().numberRecords());
   }
}
