/*
 * Tests dropping the palette's website entry onto dashboards. drop wraps a WebViewHandler in a
 * PaletteDashboardProviderTransferable and offers it to a dashboard's TransferHandler. The first
 * test drops onto a Gfx2D plot dashboard and a Text Block dashboard, then points the website's Web
 * URL at a local HTML file and polls the JavaFX WebView until the page text shows. The second test
 * performs the same drop with real mouse input: it shows the dashboard in a frame next to the
 * palette dialog, finds both centres on screen and drags between them with java.awt.Robot. all
 * flattens a component tree depth first for these searches.
 */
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
      // Because of &&, importData runs only after canImport accepts; false therefore means either
      // a refusal or a failed import.
      return tc.getTransferHandler().canImport(drop) && tc.getTransferHandler().importData(drop);
   }

   @Test
   @Timeout(60)
   void websiteDropsOnATextBlockOnlyAndLoadsItsUrl(@TempDir Path dir) throws Exception {
      // A fresh temp directory for dashboard.config.dir keeps configurations saved in one run out
      // of another.
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      Path page = Files.writeString(dir.resolve("page.html"), "<html><body>River page</body></html>");
      DashboardTopComponent plot = new DashboardTopComponent();
      DashboardTopComponent text = new DashboardTopComponent();
      boolean[] dropped = new boolean[2];
      // The templates are filled and both drops are made within a single event-thread task, so
      // both results are in place when invokeAndWait returns.
      SwingUtilities.invokeAndWait(() -> {
         plot.fillPanel(new Gfx2DTemplate());
         text.fillPanel(new TextBlockTemplate());
         text.open();
         dropped[0] = drop(plot);
         dropped[1] = drop(text);
      });
      assertFalse(dropped[0]);
      assertTrue(dropped[1]);
      // The drop must leave exactly one handler on the Text Block, and that handler is the website
      // cast below.
      assertEquals(1, text.getDashboardTemplate().getHandlers().size());
      WebViewHandler website = (WebViewHandler) text.getDashboardTemplate().getHandlers().get(0);
      WebViewProperties properties = (WebViewProperties) website.getProperties();
      // The URL is the file: URI of the page written above; setProperties then applies the edited
      // properties on the event thread.
      properties.setPropertyValueForId(WebViewProperties.ID_WEB_URL, new StringPropertyValue(page.toUri().toString()));
      SwingUtilities.invokeAndWait(() -> website.setProperties(properties));
      // The block's first child is a scroll pane, and its viewport view becomes the JFXPanel that
      // holds the WebView.
      JScrollPane pane = (JScrollPane) text.getParentPanel().getComponent(0);
      String body = "";
      // Polls every 100 ms until the page text is seen; the view stays null until the panel is in
      // place, and only the 60-second @Timeout bounds this loop.
      while (!body.contains("River page")) {
         Thread.sleep(100);
         Object[] view = new Object[1];
         SwingUtilities.invokeAndWait(() -> view[0] = pane.getViewport().getView());
         if (view[0] != null) {
            CompletableFuture<String> read = new CompletableFuture<>();
            // The WebView belongs to the JavaFX thread, so the script runs through
            // Platform.runLater and its result comes back in a CompletableFuture. A document with
            // no body yet yields an empty string, which keeps the loop waiting.
            Platform.runLater(() -> read.complete(String.valueOf(((WebView) ((JFXPanel) view[0]).getScene().getRoot()).getEngine()
                  .executeScript("document.body ? document.body.textContent : ''"))));
            // Fails with a TimeoutException if the JavaFX thread does not run the task within 10
            // seconds.
            body = read.get(10, TimeUnit.SECONDS);
         }
      }
      assertEquals("River page", body);
   }

   /** The components of a container and of its children, depth first. */
   private static java.util.stream.Stream<java.awt.Component> all(java.awt.Component c) {
      // A container yields itself and then each child's whole subtree, in order; any other
      // component yields only itself.
      return c instanceof java.awt.Container
            ? java.util.stream.Stream.concat(java.util.stream.Stream.of(c), java.util.Arrays.stream(((java.awt.Container) c).getComponents()).flatMap(DashboardProviderTransferHandlerTest::all))
            : java.util.stream.Stream.of(c);
   }

   @Test
   @Timeout(60)
   void aWebsiteDraggedFromThePaletteOntoTheMiddleOfATextBlockIsPlaced() throws Exception {
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      DashboardTopComponent text = new DashboardTopComponent();
      SwingUtilities.invokeAndWait(() -> {
         text.fillPanel(new TextBlockTemplate());
         // the window system's place of the dashboard: a window of its own
         javax.swing.JFrame frame = new javax.swing.JFrame();
         frame.add(text);
         // Fixed screen positions: the palette sits at the origin and the dashboard's frame starts
         // at x 500, y 100.
         frame.setBounds(500, 100, 600, 500);
         frame.setVisible(true);
         hec.dashboard.palette.PaletteDialog palette = hec.dashboard.palette.PaletteDialog.getInstance();
         palette.setLocation(0, 0);
         palette.setVisible(true);
         all(palette).filter(c -> c instanceof javax.swing.JToggleButton && "Button Component".equals(((javax.swing.JToggleButton) c).getText()))
               .forEach(c -> ((javax.swing.JToggleButton) c).setSelected(true));
      });
      // the Text Block's panel is shown over the whole block
      JScrollPane block = (JScrollPane) text.getParentPanel().getComponent(0);
      java.awt.Point[] at = new java.awt.Point[2];
      // at[0] becomes the website entry's centre and at[1] the block's centre, both in screen
      // coordinates. Both are set in the same pass, once the block's view is a showing JFXPanel,
      // so a set at[1] means at[0] is set too.
      while (at[1] == null) {
         Thread.sleep(100);
         SwingUtilities.invokeAndWait(() -> {
            if (block.getViewport().getView() instanceof JFXPanel && block.getViewport().getView().isShowing()) {
               at[1] = block.getLocationOnScreen();
               at[1].translate(block.getWidth() / 2, block.getHeight() / 2);
               // findFirst().get() throws if the palette has no provider panel for a
               // WebViewHandler.
               java.awt.Component website = all(hec.dashboard.palette.PaletteDialog.getInstance())
                     .filter(c -> c instanceof hec.dashboard.palette.ProviderIconPanel && ((hec.dashboard.palette.ProviderIconPanel) c).getProvider() instanceof WebViewHandler)
                     .findFirst().get();
               at[0] = website.getLocationOnScreen();
               at[0].translate(website.getWidth() / 2, website.getHeight() / 2);
            }
         });
      }
      java.awt.Robot robot = new java.awt.Robot();
      // A 40 ms pause after every Robot event spaces out the press, moves and release that make up
      // the drag gesture.
      robot.setAutoDelay(40);
      robot.mouseMove(at[0].x, at[0].y);
      robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
      // Moves in 20 equal integer steps; for example, from x 100 to x 800, step i lands at 100 +
      // 700*i/20, so step 1 is at 135 and step 20 exactly at 800.
      for (int i = 1; i <= 20; i++) {
         robot.mouseMove(at[0].x + (at[1].x - at[0].x) * i / 20, at[0].y + (at[1].y - at[0].y) * i / 20);
      }
      // Holds the mouse over the block's centre for 500 ms before releasing.
      robot.delay(500);
      robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
      // Robot input is handled later on the event thread, so this polls up to 100 times, 100 ms
      // apart, for the block's first handler to become a WebViewHandler.
      for (int i = 0; i < 100 && !(text.getDashboardTemplate().getHandlers().get(0) instanceof WebViewHandler); i++) {
         Thread.sleep(100);
      }
      assertEquals(1, text.getDashboardTemplate().getHandlers().size());
      assertTrue(text.getDashboardTemplate().getHandlers().get(0) instanceof WebViewHandler);
   }
}
