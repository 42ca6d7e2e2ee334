package hec.metvue.gui.dialogs.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dialog;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Create Attribute dialog keeps the modality it is built with.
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
}
