/*
 * Runs the grid tool's menus end to end, the way a user would. Setup writes three gridded records
 * to a temporary workspace, points a temporary home's properties file at that workspace, starts
 * the tool through its main and saves grid set West; each test then clicks menu items, fills
 * dialogs and checks the records written or the pixels drawn. Clicks are posted to the event
 * thread with invokeLater and dialogs are found by polling window titles, so a modal dialog never
 * blocks the test thread. Fields are picked by their position in a depth-first walk of the
 * component tree, so reordering a dialog's fields changes what each index names. The user.home
 * property is swapped for each test and restored in close, which also disposes every window.
 */
package hec.gridUtil.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.client.ClientApp;
import hec.csinterface.RmiFileChooserField;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.SingleGridManager;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldRect;
import hec.map.transform.AlbersCoordinateInfo;
import hec.server.DssFileManagerImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The grid tool started from its main on a workspace with grid set "West": three 3 x 2 SHG grids,
 * hours 0 to 2 of 01JAN2020, written through the local record-file manager; its menu items run
 * as a user clicks them.
 */
@Timeout(60)
class GridUtilMenusTest
{
	/**
	 * Per-test folder holding the workspace under ws and the home folder under home.
	 */
	@TempDir
	Path dir;
	/**
	 * Read when the test instance is built, before start replaces the property, so close can put
	 * the real home back.
	 */
	String home = System.getProperty("user.home");
	/**
	 * Full path of precip.dss, kept for tests that add records to it or type it into a dialog.
	 */
	String file;

	@BeforeEach
	void start() throws Exception
	{
		Path ws = Files.createDirectories(dir.resolve("ws"));
		file = ws.resolve("precip.dss").toString();
		// Writes hours 0 to 2: k gives D part 01JAN2020:0k00 and E part 01JAN2020:0(k+1)00, so k =
		// 1 is the record from 0100 to 0200 that several tests read. The first and last values
		// grow by 10 an hour, so hour 1 holds {11, 2, 3, 4, 5, 16}.
		for (int k = 0; k < 3; k++)
		{
			GridInfo gi = new GridInfo();
			// Cells from 100, 200, three across and two up, 2000 each; the set then spans 200000
			// to 206000 east and 400000 to 404000 north, the extents the preview and mosaic tests
			// check.
			gi.setCellInfo(100, 200, 3, 2, 2000f);
			new DssFileManagerImpl(0).writeGriddedData(new DSSIdentifier(file, "/SHG/WEST/PRECIP/01JAN2020:0" + k + "00/01JAN2020:0"
					+ (k + 1) + "00/RADAR/"), new GridData(new float[] {1 + 10 * k, 2, 3, 4, 5, 6 + 10 * k}, gi));
		}
		Files.createDirectories(dir.resolve("home/.gridUtil"));
		// Backslashes become slashes because a properties file reads a backslash as an escape.
		Files.writeString(dir.resolve("home/.gridUtil/app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		// Set before main runs, so the tool reads the properties file written above.
		System.setProperty("user.home", dir.resolve("home").toString());
		GridUtil.main(new String[0]);
		// The manager is built and saved on the event thread, after main has made the workspace.
		SwingUtilities.invokeAndWait(() -> {
			GridDataManager gdm = (GridDataManager) ClientApp.Workspace().newManager("gridUtil", GridDataManager.class.getName());
			gdm.setName("West");
			// Empty D and E parts let the set's pathname match all three hourly records; the two
			// new HecTime values are passed as its time window.
			gdm.setMapInfo(Collections.singletonList("precip.dss"), "/SHG/WEST/PRECIP///RADAR/", new HecTime(), new HecTime(), "1 Hour");
			gdm.setCoordinateInfo(new AlbersCoordinateInfo(AlbersCoordinateInfo.SHG));
			ClientApp.Workspace().saveManager("gridUtil", gdm);
		});
	}

	/**
	 * Opens the set the Open Grid Set dialog offers by default, West when it is the only set, then
	 * polls up to about 5 seconds for its glyph; the map is returned even if the glyph never
	 * appears, so the caller's assertions fail instead.
	 */
	private static MapPanel openWest() throws Exception
	{
		menu("Open Grid Set...");
		click(waitFor("Open Grid Set"), "OK");
		MapPanel map = ClientApp.frame().getMapPanel();
		for (int i = 0; i < 50 && map.findGlyphOfClass(GridDataManagerGlyph.class.getName()) == null; i++)
			Thread.sleep(100);
		return map;
	}

	/** Names the output grid set, its record file and its B part in the output panel of a grid set dialog. */
	private static void output(GridSetDialog d, String name, String file)
	{
		// Index 0 takes the name, 1 the file and 3 the B part; the field at index 2 keeps what the
		// dialog put there.
		List<JTextField> fields = all(d.outputPanel, JTextField.class, new ArrayList<>());
		fields.get(0).setText(name);
		fields.get(1).setText(file);
		// Upper case, so "Corner" is read back under B part CORNER.
		fields.get(3).setText(name.toUpperCase());
	}

	private GridData readGrid(String file, String path)
	{
		// Record files are named relative to the workspace folder.
		return new HecDataManager(dir.resolve("ws/" + file).toString()).readGrid(path);
	}

	@AfterEach
	void close() throws Exception
	{
		// Restored first, so a failure while disposing still leaves the property as it was found.
		System.setProperty("user.home", home);
		SwingUtilities.invokeAndWait(() -> {
			// Every window goes, the main frame included, so the next test's main runs without
			// frames left from this one.
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Collects matches depth first, in component order, into out and returns it; lookups by index
	 * rely on this order. A JMenu's items sit in its popup menu rather than among its own
	 * components, so the popup is walked explicitly.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> cls, List<T> out)
	{
		for (Component k : c.getComponents())
		{
			if (cls.isInstance(k))
				out.add(cls.cast(k));
			if (k instanceof JMenu)
				all(((JMenu) k).getPopupMenu(), cls, out);
			if (k instanceof Container)
				all((Container) k, cls, out);
		}
		return out;
	}

	/** Clicks the menu item of the main window later, as it may open a modal dialog. */
	private static void menu(String text)
	{
		// The first item with exactly this text; get throws if no menu item has it.
		JMenuItem item = all(ClientApp.frame().getJMenuBar(), JMenuItem.class, new ArrayList<>()).stream()
				.filter(m -> text.equals(m.getText())).findFirst().get();
		// Posted rather than run here, because a click that opens a modal dialog would not return
		// until the dialog closes.
		SwingUtilities.invokeLater(item::doClick);
	}

	private static void click(Container c, String text)
	{
		// Any button type matches, so toggles such as check boxes are clicked through here too;
		// the click is posted for the same reason as in menu.
		AbstractButton b = all(c, AbstractButton.class, new ArrayList<>()).stream().filter(k -> text.equals(k.getText())).findFirst().get();
		SwingUtilities.invokeLater(b::doClick);
	}

	private static Dialog waitFor(String title) throws Exception
	{
		// Polls every window every 100 ms, for up to 100 rounds or about 10 seconds, for a showing
		// dialog whose title starts with the text; a prefix shared by two open dialogs matches
		// whichever is listed first.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().startsWith(title))
				{
					// Lets events already queued, such as the dialog's own setup, run before the
					// test reads or changes its components.
					SwingUtilities.invokeAndWait(() -> { });
					return (Dialog) w;
				}
		// Reached only after every poll has failed.
		throw new AssertionError("no dialog " + title);
	}

	private static void waitUntilClosed(Dialog d) throws Exception
	{
		// Waits up to about 10 seconds and does not fail if the dialog still shows; the assertions
		// that follow catch that.
		for (int i = 0; i < 100 && d.isShowing(); i++)
			Thread.sleep(100);
		// Lets events queued by the close run before the test checks results.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void expressionBuilderInsertsTheGridSetClickedInItsDisabledTable() throws Exception
	{
		menu("Expression...");
		Dialog builder = waitFor("Gridded Data Expression Builder");
		click(builder, "Insert GridSet into Expr.");
		Dialog select = waitFor("Select Grid Set");
		// The first table of the Select Grid Set dialog, whose first row is West.
		JTable table = all(select, JTable.class, new ArrayList<>()).get(0);
		// Press and release go straight to the table, 5 pixels inside cell (0, 0), so the table's
		// own mouse handling picks the row as a click would, instead of the test setting the
		// selection.
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = table.getCellRect(0, 0, true);
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(0, table.getSelectedRow());
		click(select, "OK");
		waitUntilClosed(select);
		// OK inserts the chosen set's name, in brackets, into the expression area.
		assertEquals("[West]", all(builder, JTextArea.class, new ArrayList<>()).get(0).getText());
		// the window's close button cancels the builder: no operation runs
		SwingUtilities.invokeLater(() -> builder.dispatchEvent(new WindowEvent(builder, WindowEvent.WINDOW_CLOSING)));
		waitUntilClosed(builder);
		// Leaves time for any dialog an operation would open, so the empty list below shows that
		// none ran.
		Thread.sleep(500);
		assertEquals(List.of(), Arrays.stream(Window.getWindows()).filter(Window::isShowing).filter(Dialog.class::isInstance).toList());
	}

	@Test
	void exportOfAllRecordsArchivesTheRecordsOfTheSetsFiles() throws Exception
	{
		menu("Export Grid Set...");
		Dialog export = waitFor("Export GridSet");
		SwingUtilities.invokeAndWait(() -> {
			// West is the only set, at index 0.
			all(export, JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(0);
			// A bare name; the archive is then expected as all.gda in the workspace.
			all(export, RmiFileChooserField.class, new ArrayList<>()).get(0).setText("all");
		});
		// Toggled from its default before OK.
		click(export, "Export all records");
		click(export, "OK");
		// OK on the completion dialog is clicked as soon as it shows, before the archive is
		// opened.
		click(waitFor("Export Complete"), "OK");
		try (ZipFile zip = new ZipFile(dir.resolve("ws/all.gda").toFile()))
		{
			assertNotNull(zip.getEntry("West.dss"));
		}
		// The set's records are also expected copied to temp/West.dss in the workspace, one record
		// per hour.
		Path out = dir.resolve("ws/temp/West.dss");
		assertEquals(3, new HecDataManager(out.toString()).getCatalog(false, "/SHG/WEST/PRECIP/*/*/RADAR/").length);
	}

	@Test
	void newSingleGridIsPreviewedAndDrawnOverItsRangeOfValues() throws Exception
	{
		menu("New Single Grid...");
		Dialog name = waitFor("Input");
		// The name typed here reappears in the title of the next dialog.
		SwingUtilities.invokeAndWait(() -> all(name, JTextField.class, new ArrayList<>()).get(0).setText("Snap"));
		click(name, "OK");
		SingleGridSelector selector = (SingleGridSelector) waitFor("Set configuration for Snap");
		SwingUtilities.invokeAndWait(() -> {
			all(selector, RmiFileChooserField.class, new ArrayList<>()).get(0).setText(file);
			List<JTextField> fields = all(selector, JTextField.class, new ArrayList<>());
			// The last text field takes the pathname, here the hour 1 record {11, 2, 3, 4, 5, 16}.
			fields.get(fields.size() - 1).setText("/SHG/WEST/PRECIP/01JAN2020:0100/01JAN2020:0200/RADAR/");
			all(selector, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("SHG");
			// The preview is redrawn by a direct call once the fields are set.
			selector.updateMapPanel();
		});
		MapPanel preview = all(selector, MapPanel.class, new ArrayList<>()).get(0);
		// Cell 100 at 2000 each gives 100 * 2000 = 200000 west; three cells further gives 206000
		// east.
		assertEquals(200000, preview.scale().getRegionExtents().w, 0);
		assertEquals(206000, preview.scale().getRegionExtents().e, 0);
		click(selector, "OK");
		waitUntilClosed(selector);
		SingleGridManager grid = (SingleGridManager) ClientApp.frame().getMapPanel().managerGlyphList().stream()
				.map(g -> ((hec.map.MapGlyph) g).getMap()).filter(m -> m instanceof SingleGridManager).findFirst().get();
		// The colour contour spans the record: 2 is the least and 16 the most of {11, 2, 3, 4, 5,
		// 16}.
		assertArrayEquals(new double[] {2, 16}, new double[] {grid.getDataRecord().getColorContour().getMinValue(),
				grid.getDataRecord().getColorContour().getMaxValue()});
	}

	@Test
	void extractBoxPartlyOffTheGridIsDrawn() throws Exception
	{
		menu("Open Grid Set...");
		click(waitFor("Open Grid Set"), "OK");
		MapPanel map = ClientApp.frame().getMapPanel();
		for (int i = 0; i < 50 && map.findGlyphOfClass(GridDataManagerGlyph.class.getName()) == null; i++)
			Thread.sleep(100);
		// Sized to the map's viewport, so the glyph draws in view coordinates.
		BufferedImage image = new BufferedImage(map.viewport().getWidth(), map.viewport().getHeight(), BufferedImage.TYPE_INT_RGB);
		// The box reaches 208000 east, past the set's east edge at 206000.
		SwingUtilities.invokeAndWait(() -> {
			((GriddedDataMode) ClientApp.frame().getCurrentMode()).setExtractRect(new WorldRect(203000, 403000, 208000, 401000));
			map.findGlyphOfClass(GridDataManagerGlyph.class.getName()).draw(image.getGraphics(), map.scale());
		});
		// A point on the box's 203000 side, midway between its 401000 and 403000 values.
		int x = map.scale().e2x(203000);
		int y = map.scale().n2y(402000);
		// The mask drops the alpha byte, so the pixel there must have RGB 0, black.
		assertEquals(0, image.getRGB(x, y) & 0xffffff);
	}

	@Test
	void meanArealValuesAreNamedWithTheSetsTimeStep() throws Exception
	{
		// Subbasin Upper lists cells 100, 200 and 101, 201, both inside the set.
		Files.writeString(dir.resolve("ws/basin.cells"), "SUBBASIN: Upper\nGRIDCELL: 100 200 0 1\nGRIDCELL: 101 201 0 3\nEND:\n");
		menu("Mean Areal Values...");
		MeanArealValueDialog mav = (MeanArealValueDialog) waitFor("Mean Areal Value");
		SwingUtilities.invokeAndWait(() -> {
			List<JComboBox> combos = all(mav, JComboBox.class, new ArrayList<>());
			// The first grid set, West.
			combos.get(0).setSelectedIndex(0);
			// Only the empty combo boxes are filled: the second in the list gets the cells file
			// and any other the output file.
			for (JComboBox c : combos)
				if (c.getItemCount() == 0)
				{
					// The cast assumes the combo box's model accepts new elements; the path is
					// added and then selected.
					String item = combos.indexOf(c) == 1 ? dir.resolve("ws/basin.cells").toString() : dir.resolve("ws/mav.dss").toString();
					((javax.swing.MutableComboBoxModel) c.getModel()).addElement(item);
					c.setSelectedItem(item);
				}
		});
		click(mav, "OK");
		waitUntilClosed(mav);
		String out = dir.resolve("ws/mav.dss").toString();
		String[] paths = new HecDataManager(out).getCatalog(false, "/*/*/*/*/*/*/");
		// One series, named by the subbasin in its B part, the day in its D part and the set's 1
		// Hour step as 1HOUR in its E part.
		assertArrayEquals(new String[] {"/SHG/Upper/PRECIP/01JAN2020/1HOUR/RADAR/"}, paths);
		hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer) hec.heclib.dss.HecDss.open(out).get(new DSSIdentifier(out, paths[0]));
		// 60 minutes, the set's step.
		assertEquals(60, tsc.interval);
		// One value per hourly record, 0000 through 0200.
		assertArrayEquals(new double[] {4, 6.5, 9}, tsc.values, 1e-6);
	}

	@Test
	void extractRegionStartsAtTheCellsOfABoxDraggedOnTheMap() throws Exception
	{
		MapPanel map = openWest();
		SwingUtilities.invokeAndWait(() -> {
			Component c = map.viewport();
			int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
			// Press at 200700, 400600, then drag and release at 203300, 403500; with 2000 cells
			// from 200000 and 400000 these fall in cells 100, 200 and 101, 201, a 2 by 2 box.
			for (int i = 0; i < 3; i++)
				c.dispatchEvent(new MouseEvent(c, ids[i], 0, InputEvent.BUTTON1_DOWN_MASK, map.scale().e2x(i == 0 ? 200700 : 203300),
						map.scale().n2y(i == 0 ? 400600 : 403500), 1, false, MouseEvent.BUTTON1));
		});
		menu("Extract Region...");
		ExtractRegionJDialog extract = (ExtractRegionJDialog) waitFor("Extract Region");
		// The dialog's origin is the box's lower-left cell.
		assertEquals("100 200", extract.outputOriginEastText.getText() + " " + extract.outputOriginNorthText.getText());
		SwingUtilities.invokeAndWait(() -> output(extract, "Corner", "corner.dss"));
		click(extract, "OK");
		waitUntilClosed(extract);
		GridData grid = readGrid("corner.dss", "/SHG/CORNER/PRECIP/01JAN2020:0100/01JAN2020:0200/RADAR/");
		assertEquals(100, grid.getGridInfo().getLowerLeftCellX());
		// Hour 1 holds 11, 2, 3 in row 200 and 4, 5, 16 in row 201, so its 2 by 2 corner from cell
		// 100 is {11, 2, 4, 5}.
		assertArrayEquals(new float[] {11, 2, 4, 5}, grid.getData());
	}

	@Test
	void extractWithCreateGridSetUncheckedWritesTheRecordsButNoGridSet() throws Exception
	{
		openWest();
		menu("Extract Region...");
		ExtractRegionJDialog extract = (ExtractRegionJDialog) waitFor("Extract Region");
		SwingUtilities.invokeAndWait(() -> {
			// The box is typed instead of dragged: two cells each way from cell 100, 200.
			extract.outputOriginEastText.setText("100");
			extract.outputOriginNorthText.setText("200");
			extract.outputExtentEastText.setText("2");
			extract.outputExtentNorthText.setText("2");
			output(extract, "Corner", "corner.dss");
		});
		// Clicking flips the check box from its default state.
		click(extract.outputPanel, "Create Grid Set");
		click(extract, "OK");
		waitUntilClosed(extract);
		assertNotNull(readGrid("corner.dss", "/SHG/CORNER/PRECIP/01JAN2020:0100/01JAN2020:0200/RADAR/"));
		// Only West stays in the workspace's list of grid sets.
		assertEquals("[West]", ClientApp.Workspace().getManagerIDList("gridUtil", GridDataManager.class.getName()).stream()
				.map(id -> ((hec.io.Identifier) id).getName()).toList().toString());
	}

	@Test
	void aBoxTypedIntoExtractRegionGetsItsFourCornerLabels() throws Exception
	{
		MapPanel map = openWest();
		menu("Extract Region...");
		ExtractRegionJDialog extract = (ExtractRegionJDialog) waitFor("Extract Region");
		SwingUtilities.invokeAndWait(() -> {
			extract.outputExtentEastText.setText("2");
			extract.outputExtentNorthText.setText("2");
			extract.outputOriginEastText.setText("100");
			extract.outputOriginNorthText.setText("200");
			// Focus loss is delivered straight to the north field's listeners, so the box is
			// applied as when a user leaves the field.
			for (java.awt.event.FocusListener l : extract.outputOriginNorthText.getFocusListeners())
				l.focusLost(new FocusEvent(extract.outputOriginNorthText, FocusEvent.FOCUS_LOST));
		});
		List<String> labels = new ArrayList<>();
		// The map keeps its labels in private fields, read here by reflection; this ties the test
		// to those field names.
		java.lang.reflect.Field vec = MapCanvas.class.getDeclaredField("_labelVec");
		vec.setAccessible(true);
		java.lang.reflect.Field text = hec.map.MapTextObject.class.getDeclaredField("_text");
		text.setAccessible(true);
		// Painted at once, so the labels for the box exist before they are read.
		SwingUtilities.invokeAndWait(() -> map.viewport().paintImmediately(0, 0, map.viewport().getWidth(), map.viewport().getHeight()));
		// Empty slots in the label list are skipped.
		for (Object label : (List) vec.get(map.viewport()))
			if (label != null)
				labels.add((String) text.get(label));
		// Sorted, so the check does not depend on the order the labels were made in.
		Collections.sort(labels);
		assertEquals(List.of("100, 200", "100, 201", "102, 200", "102, 201"), labels);
	}

	@Test
	void mosaicPreviewDrawsTheChosenGridSetsOverTheirExtent() throws Exception
	{
		GriddedDataMosaic mosaic = mosaicBesideAnEastGridSet();
		JTable table = all(mosaic, JTable.class, new ArrayList<>()).get(0);
		// Both rows, West and East, are chosen before Add.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 1));
		click(mosaic, "Add");
		click(mosaic, "Preview");
		Dialog previewDialog = waitFor("Preview");
		MapPanel preview = all(previewDialog, MapPanel.class, new ArrayList<>()).get(0);
		WorldRect region = preview.scale().getRegionExtents();
		// From West's cell 100 at 200000 to the end of East's last cell, (103 + 3) * 2000 =
		// 212000, over north 400000 to 404000.
		assertArrayEquals(new double[] {200000, 212000, 400000, 404000}, new double[] {region.w, region.e, region.s, region.n});
		BufferedImage image = new BufferedImage(preview.viewport().getWidth(), preview.viewport().getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> preview.viewport().paint(image.getGraphics()));
		// Two points over East's cells must differ in colour; East's six values run from 0.1 to
		// 0.6.
		assertNotEquals(image.getRGB(preview.scale().e2x(207000), preview.scale().n2y(401000)),
				image.getRGB(preview.scale().e2x(211000), preview.scale().n2y(403000)));
		// closed as a user would, so that no mosaic is computed once the windows are disposed
		SwingUtilities.invokeAndWait(previewDialog::dispose);
		click(mosaic, "Cancel");
		waitUntilClosed(mosaic);
	}

	/** An East grid set (01JAN2020 0000-0100) is made beside West, and the Mosaic dialog opened. */
	private GriddedDataMosaic mosaicBesideAnEastGridSet() throws Exception
	{
		GridInfo gi = new GridInfo();
		// Cell 103 begins where West's three cells end, so East lies right beside it.
		gi.setCellInfo(103, 200, 3, 2, 2000f);
		// East has one record, the hour from 0000 to 0100.
		new DssFileManagerImpl(0).writeGriddedData(new DSSIdentifier(file, "/SHG/EAST/PRECIP/01JAN2020:0000/01JAN2020:0100/RADAR/"),
				new GridData(new float[] {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f}, gi));
		SwingUtilities.invokeAndWait(() -> {
			GridDataManager gdm = (GridDataManager) ClientApp.Workspace().newManager("gridUtil", GridDataManager.class.getName());
			gdm.setName("East");
			gdm.setMapInfo(Collections.singletonList("precip.dss"), "/SHG/EAST/PRECIP///RADAR/", new HecTime(), new HecTime(), "1 Hour");
			ClientApp.Workspace().saveManager("gridUtil", gdm);
		});
		menu("Mosaic...");
		return (GriddedDataMosaic) waitFor("Mosaic");
	}

	@Test
	void mosaicTimeWindowCoversTheTimesOfEachSetAddedInTurn() throws Exception
	{
		GriddedDataMosaic mosaic = mosaicBesideAnEastGridSet();
		JTable table = all(mosaic, JTable.class, new ArrayList<>()).get(0);
		// East first, then West, each chosen alone and added.
		for (String name : new String[] {"East", "West"})
		{
			SwingUtilities.invokeAndWait(() -> {
				for (int r = 0; r < table.getRowCount(); r++)
					if (name.equals(((hec.io.Identifier) table.getValueAt(r, 0)).getName()))
						table.setRowSelectionInterval(r, r);
			});
			click(mosaic, "Add");
			// Lets Add's update of the time window run before the next row is chosen.
			SwingUtilities.invokeAndWait(() -> { });
		}
		// West's last record ends at 0300 and East's at 0100, so adding West after East must
		// stretch the available end to 0300.
		assertEquals("0300", mosaic.timeWindowPanel.availEndTimeText.getText());
		click(mosaic, "Cancel");
		waitUntilClosed(mosaic);
	}

	@Test
	void anExpressionOfSingleGridsIsComputedWithNoGridSetShown() throws Exception
	{
		GridInfo gi = new GridInfo();
		gi.setCellInfo(100, 200, 3, 2, 2000f);
		// Record TWO has the same cells and hour as West's hour 1 record.
		new DssFileManagerImpl(0).writeGriddedData(new DSSIdentifier(file, "/SHG/TWO/PRECIP/01JAN2020:0100/01JAN2020:0200/RADAR/"),
				new GridData(new float[] {0.5f, 1, 2, 3, 10, 100}, gi));
		SwingUtilities.invokeAndWait(() -> {
			// Two single grids: One over West's hour 1 record and Two over record TWO.
			for (String name : new String[] {"One", "Two"})
			{
				SingleGridManager grid = (SingleGridManager) ClientApp.Workspace().newManager("gridUtil", SingleGridManager.class.getName());
				grid.setName(name);
				grid.setDssInfo(file, "/SHG/" + (name.equals("One") ? "WEST" : "TWO") + "/PRECIP/01JAN2020:0100/01JAN2020:0200/RADAR/");
				ClientApp.Workspace().saveManager("gridUtil", grid);
			}
		});
		menu("Expression...");
		ExpressionBuilderJDialog builder = (ExpressionBuilderJDialog) waitFor("Gridded Data Expression Builder");
		click(builder, "Insert Single Grid into Expr.");
		Dialog select = waitFor("Select Single Grid");
		// The first row, whose grid the expected sum shows to be One.
		SwingUtilities.invokeAndWait(() -> all(select, JTable.class, new ArrayList<>()).get(0).setRowSelectionInterval(0, 0));
		click(select, "OK");
		waitUntilClosed(select);
		SwingUtilities.invokeAndWait(() -> {
			// Appended after the inserted grid, making One plus twice Two.
			all(builder, JTextArea.class, new ArrayList<>()).get(0).append("+{Two}*2");
			output(builder, "Sum", "expr.dss");
			// The sixth field of the output panel, set to RADAR, the F part of the pathname read
			// back below.
			all(builder.outputPanel, JTextField.class, new ArrayList<>()).get(5).setText("RADAR");
		});
		click(builder, "OK");
		waitUntilClosed(builder);
		GridData sum = readGrid("expr.dss", "/SHG/SUM/PRECIP/01JAN2020:0100/01JAN2020:0200/RADAR/");
		// Cell by cell One + 2 * Two: 11 + 2 * 0.5 = 12, 2 + 2 = 4, 3 + 4 = 7, 4 + 6 = 10, 5 + 20
		// = 25, 16 + 200 = 216.
		assertArrayEquals(new float[] {12, 4, 7, 10, 25, 216}, sum.getData());
	}
}
