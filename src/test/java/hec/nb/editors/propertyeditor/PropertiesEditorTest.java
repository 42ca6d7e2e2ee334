/*
 * Checks the Properties... popup action of dashboards. properties builds a dashboard from a
 * template, fires its first action and finds the PropertiesEditor window that action shows. It
 * hands that window to a reader and then disposes it, all in one event-thread task. all collects
 * components of one type from a container tree. The tests read the first column of every property
 * table for a plot dashboard, and the enabled state of the + and - buttons for a Text Block.
 */
package hec.nb.editors.propertyeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dashboard.iface.DashboardTemplate;
import hec.dashboard.toolkit.gfx2Dplot.Gfx2DTemplate;
import hec.dashboard.toolkit.textblock.TextBlockTemplate;
import hec.nb.dashboard.DashboardTopComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** A dashboard's popup Properties... opens the editor on its tab and its components' properties. */
class PropertiesEditorTest {

   /** Adds the components of the type within the container to out, in order; returns out. */
   private static <T> List<T> all(Container c, Class<T> type, List<T> out) {
      // A match is added without searching inside it, so matches nested within a matching
      // component are not collected.
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) {
            out.add(type.cast(child));
         } else if (child instanceof Container) {
            all((Container) child, type, out);
         }
      }
      return out;
   }

   /**
    * Chooses Properties... of a dashboard of the template and hands the editor it shows to the
    * reader, then closes the editor; all on the event thread.
    */
   private static void properties(DashboardTemplate template, Consumer<Container> read) throws Exception {
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      SwingUtilities.invokeAndWait(() -> {
         DashboardTopComponent tc = new DashboardTopComponent();
         tc.fillPanel(template);
         // The editor must already be showing when the action returns, because the window scan
         // follows in the same task.
         tc.getActions()[0].actionPerformed(new ActionEvent(tc, ActionEvent.ACTION_PERFORMED, "Properties..."));
         for (Window w : Window.getWindows()) {
            if (w instanceof PropertiesEditor && w.isShowing()) {
               // If no editor is showing, the reader never runs, and the test fails on its assert
               // instead.
               read.accept(w);
               w.dispose();
            }
         }
      });
   }

   @Test
   void propertiesOfAPlotPanelListTheTabAndThePlotRows() throws Exception {
      List<String> rows = new ArrayList<>();
      properties(new Gfx2DTemplate(), editor -> {
         // Rows from every table in the editor are gathered in component order, so the tab's table
         // and the components' tables form one list.
         for (JTable t : all(editor, JTable.class, new ArrayList<>())) {
            for (int r = 0; r < t.getRowCount(); r++) {
               rows.add(String.valueOf(t.getValueAt(r, 0)));
            }
         }
      });
      assertEquals("[Tab Name, Border, Layout, Name, Dss Records, Maximum Height, Minimum Height, Plot Template]", rows.toString());
   }

   @Test
   void aTextBlockHoldsOneComponentSoItsAddAndDeleteButtonsAreOff() throws Exception {
      List<String> enabled = new ArrayList<>();
      properties(new TextBlockTemplate(), editor -> {
         for (JButton b : all(editor, JButton.class, new ArrayList<>())) {
            // Only buttons labelled + or - are recorded, in the order the depth-first search finds
            // them.
            if ("+".equals(b.getText()) || "-".equals(b.getText())) {
               enabled.add(b.getText() + (b.isEnabled() ? " on" : " off"));
            }
         }
      });
      assertEquals("[+ off, - off]", enabled.toString());
   }
}
