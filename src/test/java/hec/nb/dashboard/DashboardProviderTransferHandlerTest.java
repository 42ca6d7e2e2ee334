package hec.nb.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dashboard.palette.PaletteDashboardProviderTransferable;
import hec.dashboard.properties.values.StringPropertyValue;
import hec.dashboard.toolkit.gfx2Dplot.Gfx2DTemplate;
import hec.dashboard.toolkit.textblock.TextBlockTemplate;
import hec.dashboard.toolkit.webview.WebViewHandler;
import hec.dashboard.toolkit.webview.WebViewProperties;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The palette's website component drops on a Text Block only, and shows the page of its Web URL. */
class DashboardProviderTransferHandlerTest {

   private static boolean drop(DashboardTopComponent tc) {
      TransferHandler.TransferSupport drop = new TransferHandler.TransferSupport(tc, new PaletteDashboardProviderTransferable(new WebViewHandler()));
      return tc.getTransferHandler().canImport(drop) && tc.getTransferHandler().importData(drop);
   }

   @Test
   @Timeout(60)
   void websiteDropsOnATextBlockOnlyAndLoadsItsUrl(@TempDir Path dir) throws Exception {
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      Path page = Files.writeString(dir.resolve("page.html"), "<html><body>River page</body></html>");
      DashboardTopComponent plot = new DashboardTopComponent();
      DashboardTopComponent text = new DashboardTopComponent();
      boolean[] dropped = new boolean[2];
      SwingUtilities.invokeAndWait(() -> {
         plot.fillPanel(new Gfx2DTemplate());
         text.fillPanel(new TextBlockTemplate());
         text.open();
         dropped[0] = drop(plot);
         dropped[1] = drop(text);
      });
      assertFalse(dropped[0]);
      assertTrue(dropped[1]);
      assertEquals(1, text.getDashboardTemplate().getHandlers().size());
      WebViewHandler website = (WebViewHandler) text.getDashboardTemplate().getHandlers().get(0);
      WebViewProperties properties = (WebViewProperties) website.getProperties();
      properties.setPropertyValueForId(WebViewProperties.ID_WEB_URL, new StringPropertyValue(page.toUri().toString()));
      SwingUtilities.invokeAndWait(() -> website.setProperties(properties));
      JScrollPane pane = (JScrollPane) text.getParentPanel().getComponent(0);
      String body = "";
      while (!body.contains("River page")) {
         Thread.sleep(100);
         Object[] view = new Object[1];
         SwingUtilities.invokeAndWait(() -> view[0] = pane.getViewport().getView());
         if (view[0] != null) {
            CompletableFuture<String> read = new CompletableFuture<>();
            Platform.runLater(() -> read.complete(String.valueOf(((WebView) ((JFXPanel) view[0]).getScene().getRoot()).getEngine()
                  .executeScript("document.body ? document.body.textContent : ''"))));
            body = read.get(10, TimeUnit.SECONDS);
         }
      }
      assertEquals("River page", body);
   }
}
