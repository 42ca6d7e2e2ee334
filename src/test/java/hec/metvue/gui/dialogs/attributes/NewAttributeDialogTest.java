/*
 * Builds NewAttributeDialog on the event thread and checks two behaviours. With a false flag its
 * modality is MODELESS. Its OK button starts disabled and turns on once one character is typed
 * into the name field. The keystroke is sent through the keyboard focus manager, so the field
 * handles it as typing without the dialog being shown or focused.
 */
package hec.metvue.gui.dialogs.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Create Attribute dialog keeps the modality it is built with, and enables OK only for a name.
 */
class NewAttributeDialogTest {

    @Test
    void builtModelessItBlocksNoWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NewAttributeDialog dialog = new NewAttributeDialog(null, false);
            assertEquals(Dialog.ModalityType.MODELESS, dialog.getModalityType());
            dialog.dispose();
        });
    }

    @Test
    void okIsEnabledOnlyWhileTheNameHoldsText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NewAttributeDialog dialog = new NewAttributeDialog(null, false);
            // Only the content pane's direct children are searched, so the OK button and the first
            // JTextField must sit directly in it.
            List<Component> parts = Arrays.asList(dialog.getContentPane().getComponents());
            JButton ok = (JButton) parts.stream().filter(c -> c instanceof JButton && "OK".equals(((JButton) c).getText())).findFirst().get();
            JTextField name = (JTextField) parts.stream().filter(JTextField.class::isInstance).findFirst().get();
            assertFalse(ok.isEnabled());
            // Press, typed, release, in the order a real key gives. KEY_TYPED must carry
            // VK_UNDEFINED as its key code, or the KeyEvent constructor throws
            // IllegalArgumentException. Only the typed event inserts 'a'.
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED}) {
                // redispatchEvent hands each event straight to the field, with no modifiers and a
                // zero timestamp.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(name, new KeyEvent(name, id, 0, 0, id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.VK_A, 'a'));
            }
            // Checks that the text reached the field before checking the button, so a failure
            // shows which step broke.
            assertEquals("a", name.getText());
            assertTrue(ok.isEnabled());
            dialog.dispose();
        });
    }
}
