/*
 * Opens the dialog that the lookup path DataFormat yields on the event thread, then works it from
 * the test thread. Each step waits for a dialog by its title, then clicks or types into it. Each
 * addProduct call runs one full cycle, from opening the editor to waiting for it to close, so
 * calls can follow one another.
 */
package hec.metvue.nb.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.ioprovider.multidataformat.DataFormatFactory;
import hec.metvue.util.interfaces.IDialogFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.lookup.Lookups;

/**
 * The Multi Data Resource Editor that DataFormatAction finds under "DataFormat": a product added
 * and confirmed with OK stays among the data formats; one added and cancelled does not.
 */
class DataFormatActionTest {

    @Test
    void aProductAddedIsKeptOnOkOnly(@TempDir Path user) throws Exception {
        // netbeans.user names the platform's user directory, and it is set before
        // DataFormatFactory is first used here.
        System.setProperty("netbeans.user", user.toString());
        // This baseline count lets the test hold whatever formats already exist.
        int known = DataFormatFactory.getAllDefinitions().size();
        // as DataFormatAction looks it up
        IDialogFactory factory = Lookups.forPath("DataFormat").lookup(IDialogFactory.class);

        addProduct(factory, "Radar QPE", "Cancel");
        assertEquals(known, DataFormatFactory.getAllDefinitions().size());
        addProduct(factory, "Radar QPE", "OK");
        assertEquals(known + 1, DataFormatFactory.getAllDefinitions().size());
        // The accepted product is appended after the existing ones, at index known.
        assertEquals("Radar QPE", DataFormatFactory.getAllDefinitions().get(known).getProductName());
    }

    private static void addProduct(IDialogFactory factory, String name, String closeWith) throws Exception {
        // showDialog is modal and would block, so it is queued on the event thread and the test
        // carries on.
        SwingUtilities.invokeLater(() -> factory.showDialog(null));
        // Add opens another modal dialog, so the click is queued without waiting.
        press(dialog("Multi Data Resource Editor"), "Add", false);
        JDialog ask = dialog("Add New Resource");
        // The first text field of the Add New Resource dialog takes the product name.
        SwingUtilities.invokeAndWait(() -> find(ask, JTextField.class, null).setText(name));
        press(ask, "OK", true);
        JDialog editor = dialog("Multi Data Resource Editor");
        // After the close button is pressed, the test waits up to 50 × 100 ms for the editor to
        // stop showing.
        press(editor, closeWith, true);
        // the dialog's caller goes on once the dialog's own event loop has ended
        for (int i = 0; i < 50 && editor.isShowing(); i++) {
            Thread.sleep(100);
        }
        // An empty task is run and waited for, so everything already queued on the event thread
        // has finished.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static JDialog dialog(String title) throws Exception {
        // Up to 100 tries, 100 ms apart, then an AssertionError naming the title.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static void press(JDialog dialog, String text, boolean wait) throws Exception {
        JButton button = find(dialog, JButton.class, text);
        if (wait) {
            SwingUtilities.invokeAndWait(button::doClick);
        } else {
            SwingUtilities.invokeLater(button::doClick);
        }
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component x : c.getComponents()) {
            // The text is compared by casting to JButton, so a non-null text is only passed with
            // JButton as the type.
            if (type.isInstance(x) && (text == null || text.equals(((JButton) x).getText()))) {
                return type.cast(x);
            }
            T inner = x instanceof Container ? find((Container) x, type, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
