/*
 * Checks that building the JavaFX tree panel on the Swing thread gives it a scene whose root is
 * the very layout handed to the subclass's initJfxComponents hook.
 */
package hec.cwmsVue;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import javafx.application.Platform;
import javafx.scene.layout.BorderPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The tree panel's scene, filled by the panel that extends it. */
@Timeout(60)
class CwmsRmaTreePanelFXTest {

   /** A new panel gets a scene whose layout its initJfxComponents has filled. */
   @Test
   void newPanelShowsTheLayoutOfItsSubclass() throws Exception {
      AtomicReference<BorderPane> filled = new AtomicReference<>();
      AtomicReference<CwmsRmaTreePanelFX> panel = new AtomicReference<>();
      // The panel is built on the Swing event thread; the anonymous subclass only records the
      // layout it is given.
      SwingUtilities.invokeAndWait(() -> panel.set(new CwmsRmaTreePanelFX() {
         @Override
         protected void initJfxComponents(BorderPane layout) {
            filled.set(layout);
         }
      }));
      // Platform.runLater tasks run in the order queued, so once this no-op has run, any task
      // queued on the JavaFX thread before it has run too.
      CountDownLatch done = new CountDownLatch(1);
      Platform.runLater(done::countDown);
      assertTrue(done.await(30, TimeUnit.SECONDS));
      assertNotNull(panel.get().getScene());
      // assertSame demands the same layout object as the scene root, not an equal one.
      assertSame(filled.get(), panel.get().getScene().getRoot());
   }
}
