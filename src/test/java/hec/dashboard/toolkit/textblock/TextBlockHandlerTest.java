/*
 * Builds a Text Block inside a dashboard top component on the Swing thread, then waits until the
 * text block's scroll pane shows a view. It requires the JavaFX scene to be set at that same
 * moment. It then sets the block's display text through its handler and polls the web engine on
 * the JavaFX thread until the page body carries that text.
 */
package hec.dashboard.toolkit.textblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.dashboard.properties.values.StringPropertyValue;
import hec.nb.dashboard.DashboardTopComponent;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The Text Block shows its panel only once the JavaFX thread has built its scene, then its text. */
class TextBlockHandlerTest {

   @Test
   @Timeout(60)
   void textBlockShowsItsPanelWithTheSceneBuiltAndThenItsText() throws Exception {
      // Dashboard configuration goes to a new temporary folder.
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      TextBlockTemplate template = new TextBlockTemplate();
      DashboardTopComponent[] tc = new DashboardTopComponent[1];
      // The top component is built, filled and opened on the event thread.
      SwingUtilities.invokeAndWait(() -> {
         tc[0] = new DashboardTopComponent();
         tc[0].fillPanel(template);
         tc[0].open();
      });
      TextBlockHandler handler = (TextBlockHandler) template.getHandlers().get(0);
      // The text block's scroll pane is the first component of the dashboard's panel.
      JScrollPane pane = (JScrollPane) tc[0].getParentPanel().getComponent(0);
      Object[] shown = new Object[2];
      while (shown[0] == null) {
         Thread.sleep(100);
         // View and scene are read in the same event-thread task, so the scene check applies to
         // the view exactly as it was first found.
         SwingUtilities.invokeAndWait(() -> {
            shown[0] = pane.getViewport().getView();
            shown[1] = shown[0] == null ? null : ((JFXPanel) shown[0]).getScene();
         });
      }
      assertNotNull(shown[1], "the panel is shown with its scene");
      TextBlockProperties properties = (TextBlockProperties) handler.getProperties();
      // The property is set by its string id on the handler's own properties.
      properties.setPropertyValueForId("displaytextwithneedsreplacing", new StringPropertyValue("<p>Gage report</p>"));
      SwingUtilities.invokeAndWait(() -> handler.setProperties(properties));
      String text = "";
      while (!text.contains("Gage report")) {
         Thread.sleep(100);
         CompletableFuture<String> body = new CompletableFuture<>();
         // Scripts run on the JavaFX thread; the body can be absent before the first page loads,
         // so an empty string is returned then.
         Platform.runLater(() -> body.complete(String.valueOf(handler.webEngine.executeScript("document.body ? document.body.textContent : ''"))));
         // Each poll waits at most ten seconds, and the 60-second test timeout bounds the loop.
         text = body.get(10, TimeUnit.SECONDS);
      }
      assertEquals("Gage report", text);
   }
}
