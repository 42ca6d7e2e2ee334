package hec.nb.editors.propertyeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** A dashboard's popup Properties... opens the editor on its tab and its components' properties. */
class PropertiesEditorTest {

   private static void tables(Container c, List<JTable> out) {
      for (Component child : c.getComponents()) {
         if (child instanceof JTable) {
            out.add((JTable) child);
         } else if (child instanceof Container) {
            tables((Container) child, out);
         }
      }
   }

   @Test
   void propertiesOfAPlotPanelListTheTabAndThePlotRows() throws Exception {
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      List<String> rows = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         DashboardTopComponent tc = new DashboardTopComponent();
         tc.fillPanel(new Gfx2DTemplate());
         tc.getActions()[0].actionPerformed(new ActionEvent(tc, ActionEvent.ACTION_PERFORMED, "Properties..."));
         for (Window w : Window.getWindows()) {
            if (w instanceof PropertiesEditor && w.isShowing()) {
               List<JTable> tables = new ArrayList<>();
               tables((Container) w, tables);
               for (JTable t : tables) {
                  for (int r = 0; r < t.getRowCount(); r++) {
                     rows.add(String.valueOf(t.getValueAt(r, 0)));
                  }
               }
               w.dispose();
            }
         }
      });
      assertEquals("[Tab Name, Border, Layout, Name, Dss Records, Maximum Height, Minimum Height, Plot Template]", rows.toString());
   }

   private static void buttons(Container c, List<JButton> out) {
      for (Component child : c.getComponents()) {
         if (child instanceof JButton) {
            out.add((JButton) child);
         } else if (child instanceof Container) {
            buttons((Container) child, out);
         }
      }
   }

   @Test
   void aTextBlockHoldsOneComponentSoItsAddAndDeleteButtonsAreOff() throws Exception {
      System.setProperty("dashboard.config.dir", Files.createTempDirectory("dashboards").toString());
      List<String> enabled = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         DashboardTopComponent tc = new DashboardTopComponent();
         tc.fillPanel(new TextBlockTemplate());
         tc.getActions()[0].actionPerformed(new ActionEvent(tc, ActionEvent.ACTION_PERFORMED, "Properties..."));
         for (Window w : Window.getWindows()) {
            if (w instanceof PropertiesEditor && w.isShowing()) {
               List<JButton> found = new ArrayList<>();
               buttons((Container) w, found);
               for (JButton b : found) {
                  if ("+".equals(b.getText()) || "-".equals(b.getText())) {
                     enabled.add(b.getText() + (b.isEnabled() ? " on" : " off"));
                  }
               }
               w.dispose();
            }
         }
      });
      assertEquals("[+ off, - off]", enabled.toString());
   }
}
