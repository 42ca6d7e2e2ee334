/*
 * Tests the attribute editor on the Swing event thread. The first test points the workstation
 * manager at a project under a temporary directory and checks that a dialog built without settings
 * selects that project's schema name. The second test builds an editor over a one-entry map and
 * starts a copy. It then polls the open windows until a new-attribute dialog shows, confirms that
 * dialog, and reads the copy back from the same map. Every Swing call goes through invokeAndWait
 * or invokeLater, so the test thread only waits and polls.
 */
package hec.metvue.gui.dialogs.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.prefs.attributes.LineAttribute;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The attribute editor opened without settings edits the project's own schemas; a copied
 * attribute keeps the settings of its source.
 */
class AttributeSchemaDialogTest {

    @Test
    void withoutSettingsItShowsTheProjectsSchema(@TempDir Path dir) throws Exception {
        // Gives the shared workstation manager a project file in a fresh temporary directory, so
        // the expected schema name comes from that project and not from one left by another test.
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        SwingUtilities.invokeAndWait(() -> {
            AttributeSchemaDialog dialog = new AttributeSchemaDialog(null, false);
            assertEquals(WorkstationManager.getWorkstationManager().getAttributeSchemaName(), dialog.getSelectedSchemaName());
            dialog.dispose();
        });
    }

    @Test
    void aCopiedAttributeKeepsItsSourcesSettings() throws Exception {
        HashMap<String, IAttributeDefinition> attribs = new HashMap<>();
        LineAttribute rivers = new LineAttribute("Rivers");
        rivers.setLineWidth(3f);
        attribs.put("Rivers", rivers);
        // A one-element array lets the lambda store the editor, because a lambda may only capture
        // effectively final locals.
        AttributeEditor[] editor = new AttributeEditor[1];
        SwingUtilities.invokeAndWait(() -> editor[0] = new AttributeEditor(attribs));
        // invokeLater returns at once, so the test thread is free to poll for the dialog. If that
        // dialog is modal, invokeAndWait would not return until the dialog closed.
        SwingUtilities.invokeLater(() -> editor[0].onCopyAttribute(null));
        NewAttributeDialog[] dialog = new NewAttributeDialog[1];
        // Polls up to 100 times, 50 ms apart, so about 5 seconds in all, and stops at the first
        // showing NewAttributeDialog. If none appears, dialog[0] stays null and the confirm step
        // below fails.
        for (int i = 0; i < 100 && dialog[0] == null; i++, Thread.sleep(50)) {
            Arrays.stream(Window.getWindows()).filter(w -> w instanceof NewAttributeDialog && w.isShowing()).forEach(w -> dialog[0] = (NewAttributeDialog) w);
        }
        // Confirms on the event thread and waits, so the copy is in the map before it is read.
        SwingUtilities.invokeAndWait(() -> dialog[0].okActionPerformed(null));
        // The copy is looked up under "Copy of Rivers". Its width must equal the 3f set on the
        // source.
        SwingUtilities.invokeAndWait(() -> assertEquals(3f, ((LineAttribute) attribs.get("Copy of Rivers")).getLineWidth()));
    }
}
