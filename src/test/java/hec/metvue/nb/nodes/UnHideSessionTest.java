/*
 * Sets up a new project with one session named Storm and builds the project tree's root node on
 * the event thread. It then hides the session through its node's hide action and checks that only
 * one child is left. Next it runs the show-hidden action and, from the test thread, finds its
 * dialog and presses OK. The check at the end is that a new session node appears and that the
 * session's weak properties now hold its window. The helpers poll for the dialog and walk its
 * component tree to reach the combo box and the OK button.
 */
package hec.metvue.nb.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.nodes.Node;

/**
 * A session hidden from the project tree comes back through Show Hidden Sessions, with a node of
 * its own that opens its window again.
 */
class UnHideSessionTest {

    /**
     * Static, so one folder serves the whole class.
     */
    @TempDir
    static Path dir;

    @Test
    void aHiddenSessionChosenIsShownWithItsWindow() throws Exception {
        System.setProperty("netbeans.productversion", "1.0");
        // Resetting points the shared workstation manager at a new project file in the temporary
        // folder, so sessions left by other tests are not seen.
        WorkstationManager.resetWorkStationManager(dir.resolve("hide.metvue").toFile());
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        // The raw list gathers any errors from creation, and the test never reads it.
        IWorkSession session = MapPanelFactory.createWorkSession(wsm, "Storm", new ArrayList());
        wsm.addWorkSession(session);
        // the tree's nodes and views are built on the event thread, as in the application
        WorkstationManagerNode[] made = new WorkstationManagerNode[1];
        // The one-element array lets the lambda hand the node back to the test thread.
        SwingUtilities.invokeAndWait(() -> made[0] = new WorkstationManagerNode(wsm));
        WorkstationManagerNode root = made[0];
        // Index 0 holds the project defaults, as the next assertion's message says, so the
        // session's node is the second child.
        Node shown = nodes(root)[1];

        SwingUtilities.invokeAndWait(() -> new WorkSessionNode$HideSession((WorkSessionNode) shown).actionPerformed());
        assertEquals(1, nodes(root).length, "only the project defaults are left");

        // invokeLater returns at once, leaving the test thread free to find the dialog and press
        // OK while the action runs on the event thread.
        SwingUtilities.invokeLater(() -> new UnHideSession(root).actionPerformed(null));
        assertEquals("Storm", pressOk("Open/UnHide Session..."), "the session is listed by its name");
        Node[] nodes = nodes(root);
        assertEquals(2, nodes.length);
        // The hidden node is not reused; the session comes back with a node made anew.
        assertNotSame(shown, nodes[1], "a new node, which opens the session's window");
        assertNotNull(session.getWeakProperties().get("ViewRainSessionTopComponent"));
    }

    private static Node[] nodes(Node parent) throws Exception {
        Node[][] nodes = new Node[1][];
        // Passing true to getNodes asks for the full list, so children still being computed are
        // waited for and the count is current.
        SwingUtilities.invokeAndWait(() -> nodes[0] = parent.getChildren().getNodes(true));
        return nodes[0];
    }

    /** Presses OK in the dialog of that title, and returns the choice it showed. */
    private static String pressOk(String title) throws Exception {
        // Up to 100 tries, 100 ms apart, so about ten seconds pass before the test fails.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    String[] shown = new String[1];
                    SwingUtilities.invokeAndWait(() -> {
                        JComboBox choice = choice((JDialog) w);
                        // The item is read through the combo box's renderer, so the text is the
                        // label the user sees rather than the item's toString.
                        shown[0] = ((JLabel) choice.getRenderer().getListCellRendererComponent(new JList(), choice.getSelectedItem(), 0, true, false)).getText();
                        ok(w).doClick();
                    });
                    // The empty task waits until events queued by the click have run on the event
                    // thread, so later checks see the dialog's result.
                    SwingUtilities.invokeAndWait(() -> { });
                    return shown[0];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Depth-first, it returns the first combo box found, or null if none. A nested container that
     * holds one is searched a second time to return it.
     */
    private static JComboBox choice(java.awt.Container c) {
        for (java.awt.Component x : c.getComponents()) {
            if (x instanceof JComboBox) {
                return (JComboBox) x;
            }
            if (x instanceof java.awt.Container && choice((java.awt.Container) x) != null) {
                return choice((java.awt.Container) x);
            }
        }
        return null;
    }

    /**
     * Searches the same way as choice, but matches a button whose text is exactly OK.
     */
    private static JButton ok(java.awt.Container c) {
        for (java.awt.Component x : c.getComponents()) {
            if (x instanceof JButton && "OK".equals(((JButton) x).getText())) {
                return (JButton) x;
            }
            if (x instanceof java.awt.Container && ok((java.awt.Container) x) != null) {
                return ok((java.awt.Container) x);
            }
        }
        return null;
    }
}
