package hec.metvue.gui.dialogs.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.gui.prefs.workspace.WorkstationManager;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The attribute editor opened without settings edits the project's own schemas.
 */
class AttributeSchemaDialogTest {

    @Test
    void withoutSettingsItShowsTheProjectsSchema(@TempDir Path dir) throws Exception {
        WorkstationManager.resetWorkStationManager(dir.resolve("p.metvue").toFile());
        SwingUtilities.invokeAndWait(() -> {
            AttributeSchemaDialog dialog = new AttributeSchemaDialog(null, false);
            assertEquals(WorkstationManager.getWorkstationManager().getAttributeSchemaName(), dialog.getSelectedSchemaName());
            dialog.dispose();
        });
    }
}
