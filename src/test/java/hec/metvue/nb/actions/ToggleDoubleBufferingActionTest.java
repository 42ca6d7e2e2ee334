/*
 * Toggles twice on the event thread and checks that the main window's RepaintManager flips each
 * time, so the test ends with the setting it found.
 */
package hec.metvue.nb.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.openide.windows.WindowManager;

/**
 * View > Toggle Double Buffering switches the buffering of the main window at each use, the
 * first one included.
 */
class ToggleDoubleBufferingActionTest {

    @Test
    void eachToggleFlipsTheBuffering() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // This is the manager of the main window, the one each toggle is checked against.
            RepaintManager manager = RepaintManager.currentManager(WindowManager.getDefault().getMainWindow());
            boolean before = manager.isDoubleBufferingEnabled();
            new ToggleDoubleBufferingAction().actionPerformed(null);
            assertEquals(!before, manager.isDoubleBufferingEnabled());
            new ToggleDoubleBufferingAction().actionPerformed(null);
            assertEquals(before, manager.isDoubleBufferingEnabled());
        });
    }
}
