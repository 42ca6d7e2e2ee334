/*
 * Tests the WebEditFrame form editor and its time and number editors through Swing. Forms are
 * created, saved and reopened with openFile and the File menu, components are found by walking
 * container trees, and input arrives as button clicks, dispatched mouse and window events or
 * direct document calls. Most GUI work runs inside invokeAndWait, while steps that can block on a
 * dialog start with invokeLater so the test thread can find and answer it. Tests that change
 * user.home record the old value in userHome, and closeWindows restores it after disposing every
 * window.
 */
package hec.webedit.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(60)
class WebEditFrameTest {

   /**
    * JUnit gives each test a fresh directory that serves as user.home and holds the form files.
    */
   @TempDir
   Path dir;
   /**
    * Stays null unless a test changed user.home; JUnit makes a new instance for each test method,
    * so a value never carries over.
    */
   private String userHome;

   @AfterEach
   void closeWindows() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
      if (userHome != null) {
         System.setProperty("user.home", userHome);
      }
   }

   /**
    * Looks only at the direct components of m_fileMenu, not submenus, and fails the test with an
    * AssertionError instead of returning null.
    */
   private static JMenuItem item(WebEditFrame frame, String text) {
      for (Component c : frame.m_fileMenu.getMenuComponents()) {
         if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
            return (JMenuItem) c;
         }
      }
      throw new AssertionError("no File menu item " + text);
   }

   /**
    * Depth-first search that returns the first JFileChooser inside the container, or null.
    */
   private static JFileChooser chooser(Container c) {
      for (Component child : c.getComponents()) {
         if (child instanceof JFileChooser) {
            return (JFileChooser) child;
         }
         if (child instanceof Container) {
            JFileChooser found = chooser((Container) child);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   private static WebEditComponentPanel onlyForm(WebEditFrame frame) {
      // Asserts that exactly one internal frame is open and returns its form panel; the cast
      // expects the desktop to hold WebEditInternalFrame windows.
      JInternalFrame[] frames = frame.m_desktopPane.getAllFrames();
      assertEquals(1, frames.length);
      return ((WebEditInternalFrame) frames[0]).getWebEditComponentPanel();
   }

   @Test
   void newFormSavedUnderAChosenNameReadsBack() throws Exception {
      userHome = System.getProperty("user.home");
      System.setProperty("user.home", dir.toString());
      AtomicReference<WebEditFrame> frame = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         frame.set(new WebEditFrame());
         frame.get().setVisible(true);
         // new.xml does not exist in the fresh directory, yet one form window must open for it,
         // which onlyForm checks.
         frame.get().openFile(dir.resolve("new.xml").toFile());
         WebEditComponentPanel form = onlyForm(frame.get());
         WebEditLabel label = new WebEditLabel("Pool elevation");
         label.setBounds(10, 20, 120, 18);
         form.add(label);
         WebEditGrid grid = new WebEditGrid(2, 3);
         // A 2 by 3 grid with the cell at row 1, column 2 set; the row count and that cell are
         // checked after reopening.
         grid.getModel().setValueAt("spillway", 1, 2);
         grid.setBounds(10, 60, 200, 80);
         form.add(grid);
      });

      // Save asks for a name; the chooser is answered with one lacking the extension
      SwingUtilities.invokeLater(() -> item(frame.get(), "Save").doClick(0));
      File saved = dir.resolve("reservoir.xml").toFile();
      // Polls every 50 ms for up to 20 s until reservoir.xml exists. Until the chooser has been
      // answered, each pass looks for a showing JDialog that contains a JFileChooser; afterwards
      // it only waits for the file.
      long deadline = System.currentTimeMillis() + 20_000;
      boolean answered = false;
      while (!saved.isFile() && System.currentTimeMillis() < deadline) {
         Thread.sleep(50);
         if (answered) {
            continue;
         }
         List<JFileChooser> shown = new ArrayList<>();
         SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               JFileChooser fc = w instanceof JDialog && w.isShowing() ? chooser(((JDialog) w).getContentPane()) : null;
               if (fc != null) {
                  shown.add(fc);
               }
            }
         });
         if (!shown.isEmpty()) {
            SwingUtilities.invokeAndWait(() -> {
               // The chosen name "reservoir" has no extension, while the test expects
               // reservoir.xml, so saving must add ".xml".
               shown.get(0).setSelectedFile(dir.resolve("reservoir").toFile());
               shown.get(0).approveSelection();
            });
            answered = true;
         }
      }
      assertTrue(saved.isFile(), "form not saved as " + saved);

      SwingUtilities.invokeAndWait(() -> {
         // Close File must leave the desktop empty, so the form opened next is read from the saved
         // file rather than reused.
         item(frame.get(), "Close File").doClick(0);
         assertEquals(0, frame.get().m_desktopPane.getAllFrames().length);
         frame.get().openFile(saved);
         WebEditComponentPanel form = onlyForm(frame.get());
         List<String> labels = new ArrayList<>();
         for (Component c : form.getComponents()) {
            if (c instanceof WebEditLabel) {
               labels.add(((WebEditLabel) c).getText());
               assertEquals(new Rectangle(10, 20, 120, 18), c.getBounds());
            } else if (c instanceof WebEditGrid) {
               assertEquals(2, ((WebEditGrid) c).getModel().getRowCount());
               assertEquals("spillway", ((WebEditGrid) c).getModel().getValueAt(1, 2));
            }
         }
         assertEquals(List.of("Pool elevation"), labels);
         // Exactly two components, the label with its bounds 10, 20, 120, 18 and the grid, must
         // come back.
         assertEquals(2, form.getComponentCount());
      });
   }

   @Test
   void drawingToolsShowFullHeightAtTheStartSize() throws Exception {
      SwingUtilities.invokeAndWait(() -> WebEditFrame.main(new String[0]));
      SwingUtilities.invokeAndWait(() -> {
         WebEditFrame frame = null;
         for (Window w : Window.getWindows()) {
            // Keeps the last showing WebEditFrame in the window list, which is the frame main
            // opened.
            frame = w instanceof WebEditFrame && w.isShowing() ? (WebEditFrame) w : frame;
         }
         frame.validate();
         javax.swing.JButton label = findButton(frame, "Label");
         // The Label tool button's visible rectangle must be as tall as its preferred height, so
         // the button is not cut off at the start size.
         assertEquals(label.getPreferredSize().height, label.getVisibleRect().height);
      });
   }

   @Test
   void aLookBackThatCannotBeReadLeavesTheStartOfTheTimeWindowOpen() throws Exception {
      WebEditProperties props = WebEditProperties.getWebEditProperties();
      // START_TIME is removed and LOOK_BACK is set to "soon", which cannot be read as a look-back;
      // a new frame must then show a label starting "Time Window: ? - ".
      props.remove(WebEditProperties.START_TIME);
      props.setProperty(WebEditProperties.LOOK_BACK, "soon");
      try {
         List<String> texts = new ArrayList<>();
         SwingUtilities.invokeAndWait(() -> {
            WebEditFrame frame = new WebEditFrame();
            // String.valueOf turns a null label text into "null", so the startsWith test below
            // never meets a null.
            findAll(frame.getContentPane(), javax.swing.JLabel.class, new ArrayList<>()).forEach(l -> texts.add(String.valueOf(l.getText())));
         });
         assertTrue(texts.stream().anyMatch(t -> t.startsWith("Time Window: ? - ")), texts.toString());
      } finally {
         // The look-back is removed in the finally so that frames made later in the JVM do not
         // start with it.
         props.remove(WebEditProperties.LOOK_BACK);
      }
   }

   @Test
   void twoAdjacentComponentsChosenFromBelowBothComeForward() throws Exception {
      userHome = System.getProperty("user.home");
      System.setProperty("user.home", dir.toString());
      AtomicReference<WebEditFrame> frame = new AtomicReference<>();
      List<String> order = new ArrayList<>();
      SwingUtilities.invokeAndWait(() -> {
         frame.set(new WebEditFrame());
         // The frame is fixed at 1000 by 700 and the four labels are stacked 30 px apart: L0 at y
         // 10, L1 at 40, L2 at 70 and L3 at 100, each 20 px tall.
         frame.get().setBounds(0, 0, 1000, 700);
         frame.get().setVisible(true);
         frame.get().openFile(dir.resolve("stack.xml").toFile());
         WebEditComponentPanel form = onlyForm(frame.get());
         for (int i = 0; i < 4; i++) {
            WebEditLabel label = new WebEditLabel("L" + i);
            label.setBounds(10, 10 + 30 * i, 80, 20);
            form.add(label);
         }
         frame.get().validate();
         findButton(frame.get(), "Label").doClick(0);
         // L2, then L1 with shift, pressed on the form window's glass pane
         Component pane = ((WebEditInternalFrame) frame.get().m_desktopPane.getAllFrames()[0]).getGlassPane();
         for (int i : new int[] {2, 1}) {
            // Form point (20, 20 + 30 * i) gives y 80 inside L2 for i = 2 and y 50 inside L1 for i
            // = 1, converted to the glass pane's coordinates that receive the events.
            java.awt.Point p = SwingUtilities.convertPoint(form, 20, 20 + 30 * i, pane);
            for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED}) {
               // Each choice is a press and release with Shift held and button 1, L2 first, so
               // both labels end up chosen.
               pane.dispatchEvent(new java.awt.event.MouseEvent(pane, id, System.currentTimeMillis(),
                     java.awt.event.InputEvent.SHIFT_DOWN_MASK, p.x, p.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
            }
         }
         // Forward must put the two chosen labels at the lowest indices in their form order, L1
         // then L2, followed by the others, giving L1, L2, L0, L3.
         findButton(frame.get(), "Forward").doClick(0);
         for (Component c : form.getComponents()) {
            order.add(((WebEditLabel) c).getText());
         }
      });
      assertEquals(List.of("L1", "L2", "L0", "L3"), order);
   }

   @Test
   void closingTheInsertTimeWindowCancelsIt() throws Exception {
      AtomicReference<InsertTimeEditor> editor = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         editor.set(new InsertTimeEditor());
         // The editor is given a start date and shown, and then receives WINDOW_CLOSING as a
         // title-bar close would send; isCanceled must then be true.
         editor.get().m_startDateField.setText("01JAN2020");
         editor.get().setVisible(true);
         editor.get().dispatchEvent(new java.awt.event.WindowEvent(editor.get(), java.awt.event.WindowEvent.WINDOW_CLOSING));
      });
      assertTrue(editor.get().isCanceled());
   }

   @Test
   void closingTheTimeWindowEditorCancelsIt() throws Exception {
      AtomicReference<TimeWindowEditor> editor = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         editor.set(new TimeWindowEditor(null, false));
         // WINDOW_CLOSING alone, without showing the editor, must leave it canceled.
         editor.get().dispatchEvent(new java.awt.event.WindowEvent(editor.get(), java.awt.event.WindowEvent.WINDOW_CLOSING));
      });
      assertTrue(editor.get().isCanceled());
   }

   @Test
   void aRelativeTimeWindowIsConfirmedWithoutSpecificDates() throws Exception {
      AtomicReference<TimeWindowEditor> editor = new AtomicReference<>();
      java.util.concurrent.atomic.AtomicBoolean confirmed = new java.util.concurrent.atomic.AtomicBoolean();
      SwingUtilities.invokeAndWait(() -> {
         editor.set(new TimeWindowEditor(null, true));
         // Look back 2 and look ahead 1, with no specific dates entered.
         editor.get().m_lookBackText.setValue(2);
         editor.get().m_lookAheadText.setValue(1);
      });
      // OK; an error box would block it until it is closed
      SwingUtilities.invokeLater(() -> {
         // Runs on the event thread; confirmed is set only once accessConfirm returns.
         TimeWindowEditor.accessConfirm(editor.get());
         confirmed.set(true);
      });
      // Waits up to 50 times 100 ms, 5 s in all, for the confirm to return.
      for (int i = 0; i < 50 && !confirmed.get(); i++) {
         Thread.sleep(100);
      }
      assertTrue(confirmed.get(), "OK refused");
      assertTrue(!editor.get().isCanceled() && editor.get().isRelativeTimeWindow());
      // The editor must report a relative window whose look-back interval has length 2.
      assertEquals(2, editor.get().getLookBackInterval().getLength());
   }

   @Test
   void aMissingNumberReadRepeatedlyKeepsItsSharedTextShort() throws Exception {
      WebEditDecimalNumberDocument doc = new WebEditDecimalNumberDocument();
      // The document stores the typed "m" as "M", as the read-back shows.
      doc.insertString(0, "m", null);
      javax.swing.text.Segment text = new javax.swing.text.Segment();
      for (int i = 0; i < 100; i++) {
         // All 100 reads reuse one Segment; if each read grew its backing array by a character,
         // the array would reach 100.
         doc.getText(0, 1, text);
      }
      assertEquals("M", text.toString());
      assertTrue(text.array.length < 100, "shared text of " + text.array.length + " characters");
   }

   @Test
   void clearingAMissingNumberMovesTheCaretBack() throws Exception {
      // A JTextField over the number document with no initial text and 8 columns.
      javax.swing.JTextField field = new javax.swing.JTextField(new WebEditDecimalNumberDocument(), null, 8);
      int[] caret = new int[2];
      SwingUtilities.invokeAndWait(() -> {
         // Typing "m" puts the caret at 1; setText("") must move it back to 0, which the caret
         // does only when the document reports the removal to its listeners.
         field.replaceSelection("m");
         caret[0] = field.getCaretPosition();
         field.setText("");
         caret[1] = field.getCaretPosition();
      });
      assertEquals(1, caret[0]);
      assertEquals(0, caret[1], "the views were not told the M was removed");
   }

   private static javax.swing.JButton findButton(WebEditFrame frame, String text) {
      // Returns the first button in the content pane whose text equals the given text; get()
      // throws NoSuchElementException if none has it.
      return findAll(frame.getContentPane(), javax.swing.JButton.class, new ArrayList<>()).stream()
            .filter(b -> text.equals(b.getText())).findFirst().get();
   }

   /** Adds the components of the type within the container to found, in order; returns found. */
   private static <T> List<T> findAll(Container c, Class<T> type, List<T> found) {
      // A matching component is added without being searched further, so matches nested inside a
      // match are not collected.
      for (Component child : c.getComponents()) {
         if (type.isInstance(child)) {
            found.add(type.cast(child));
         } else if (child instanceof Container) {
            findAll((Container) child, type, found);
         }
      }
      return found;
   }
}
