/*
 * Drives the HecDssMapVue viewer's GUI from the test thread. Each test writes an app.properties
 * under a temporary user.home that names a fresh Basin workspace as the last one, starts the
 * viewer on the event thread and clicks the Stations menu item. The tests then feed mouse events
 * straight to the map's mouse adapter, click menu items and buttons found by their text, and wait
 * for dialogs by polling Window.getWindows. Exported shapefiles are read back with AiShapeMap, and
 * saved data is checked through the workspace's data lists or the files written under the
 * workspace; closeWindows disposes every window after each test.
 */
package hec.watershed.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.dssmapgui.client.HecDssMapVue;
import hec.map.MapPanel;
import hec.lang.UserId;
import hec.model.DataListFactory;
import hec.rmi.csinterface.RmiDataList;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeMap;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointDataList;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Levee;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The map viewer reopens its workspace; in Watershed Setup the Tools item Stations puts the
 * station set on the map, two Ctrl-clicks place stations (a third on the first is refused) and
 * the export writes them to a point shapefile that reads back with their fields.
 */
@Timeout(60)
class WatershedSetupExportTest
{
	/**
	 * JUnit gives each test a fresh directory that holds the workspace, the home directory and the
	 * exported files.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Depth-first search for the first component of the class. When text is given, the component
	 * is cast to AbstractButton to compare its text, so text may be passed only with button types;
	 * returns null if nothing matches.
	 */
	private static <T extends Component> T find(Container c, Class<T> cls, String text)
	{
		for (Component k : c.getComponents())
		{
			if (cls.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return cls.cast(k);
			T r = k instanceof Container ? find((Container) k, cls, text) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	/**
	 * Walks the menu tree through getSubElements, so items inside menus and popup menus are found.
	 * A JMenu is itself a JMenuItem, so a menu whose text matches is returned too; returns null if
	 * nothing matches.
	 */
	private static JMenuItem item(MenuElement m, String text)
	{
		if (m instanceof JMenuItem && text.equals(((JMenuItem) m).getText()))
			return (JMenuItem) m;
		for (MenuElement c : m.getSubElements())
		{
			JMenuItem r = item(c, text);
			if (r != null)
				return r;
		}
		return null;
	}

	private static <T extends Window> T shown(Class<T> cls, String title) throws InterruptedException
	{
		// Up to 100 passes with a 100 ms sleep after each, about 10 s in all; there is no sleep
		// before the first pass. A title is compared by casting to JDialog, so it may be given
		// only with dialog classes, and null is returned on timeout for the caller to assert.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && cls.isInstance(w) && (title == null || title.equals(((JDialog) w).getTitle())))
					return cls.cast(w);
		return null;
	}

	/** Starts the viewer on a new workspace Basin, as its last, and takes the station tool. */
	private Path startWithStationTool() throws Exception
	{
		Path ws = Files.createDirectories(dir.resolve("Basin"));
		Files.createDirectories(dir.resolve("home/.dssmap"));
		// Backslashes are turned into slashes because a properties file reads a backslash as an
		// escape character.
		Files.writeString(dir.resolve("home/.dssmap/app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		String home = System.getProperty("user.home");
		// user.home points at the temporary home only while main runs, and the finally restores it
		// even if main throws.
		System.setProperty("user.home", dir.resolve("home").toString());
		try
		{
			SwingUtilities.invokeAndWait(() -> HecDssMapVue.main(new String[0]));
		}
		finally
		{
			System.setProperty("user.home", home);
		}
		// ClientApp.frame() is the frame that main opened; the Stations item is clicked on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> item(ClientApp.frame().getJMenuBar(), "Stations").doClick());
		return ws;
	}

	@Test
	void placedStationsAreExportedToAShapefile() throws Exception
	{
		Path ws = startWithStationTool();
		HecClientFrame frame = ClientApp.frame();
		MapPanel map = frame.getMapPanel();
		// Three Ctrl releases at (200,150), (300,260) and (200,150) again; the third lands on the
		// first station and is refused, so two stations remain. Each event has the viewport as
		// source, a click count of 1 and no popup trigger.
		for (int[] p : new int[][] {{200, 150}, {300, 260}, {200, 150}})
			SwingUtilities.invokeAndWait(() -> map.getMapMouseAdapter().mouseReleased(new MouseEvent(map.viewport(),
					MouseEvent.MOUSE_RELEASED, 0, InputEvent.CTRL_DOWN_MASK, p[0], p[1], 1, false)));

		// Exports row 9 of the dialog's table without choosing a configuration; the point shapes
		// must carry the fields STREAM, STATION and ELEV in that order.
		AiShapeMap shapes = export(frame, 9, "stations", null);
		assertEquals(2, shapes.getShapes().size());
		assertEquals("[STREAM, STATION, ELEV]", shapes.getFieldDescriptors().toString());
	}

	/** Tools > Export to Shapefiles... of the row to the file, for the configuration named (or the one there is). */
	private AiShapeMap export(HecClientFrame frame, int row, String file, String configuration) throws Exception
	{
		// invokeLater leaves the test thread free to poll for the export dialog in case the click
		// blocks while that dialog is shown.
		SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), "Export to Shapefiles...").doClick());
		ExportStudyProjectsDialog dlg = shown(ExportStudyProjectsDialog.class, null);
		assertNotNull(dlg);
		String out = dir.resolve(file).toString();
		SwingUtilities.invokeAndWait(() -> {
			JComboBox<?> configurations = find(dlg, JComboBox.class, null);
			// Selects each item whose text equals the configuration and keeps the last match; with
			// no name given, or no match, the current selection stays.
			for (int i = 0; configuration != null && i < configurations.getItemCount(); i++)
				if (configuration.equals(String.valueOf(configurations.getItemAt(i))))
					configurations.setSelectedIndex(i);
			// Column 2 of the row gets the output path without an extension, and ".shp" is added
			// when the file is read back.
			find(dlg, JTable.class, null).setValueAt(out, row, 2);
		});
		SwingUtilities.invokeLater(() -> find(dlg, AbstractButton.class, "OK").doClick());
		// The export ends with an "Export Results" dialog, which is closed through its OK button
		// before the file is read.
		JDialog done = shown(JDialog.class, "Export Results");
		assertNotNull(done);
		SwingUtilities.invokeAndWait(() -> find(done, AbstractButton.class, "OK").doClick());
		AiShapeMap shapes = new AiShapeMap(out + ".shp");
		shapes.load();
		return shapes;
	}

	@Test
	void theLeveesOfAConfigurationAreKeptAndExported() throws Exception
	{
		startWithStationTool();
		// Builds a Condition named "Levees" holding two levees, each a two-point line that starts
		// at easting -121.0 or -120.5 and northing 38.0 and ends 0.2 east and 0.1 north of its
		// start.
		ConditionDataList conditions = (ConditionDataList) ClientApp.Workspace().getCommonDataList(Condition.class.getName(), "");
		Condition withLevees = (Condition) conditions.newDataObject("Levees", "two levees");
		for (double e : new double[] {-121.0, -120.5})
		{
			Levee levee = new Levee();
			WorldLine line = new WorldLine();
			line.pts.add(new WorldPt(e, 38.0));
			line.pts.add(new WorldPt(e + 0.2, 38.1));
			levee.addLine(line);
			withLevees.addProject(levee);
		}
		conditions.addNewObject(withLevees);
		// saveAll with the current user id must succeed before the windows are closed, so the
		// second start has to read the configuration from storage.
		assertTrue(conditions.saveAll(UserId.getUserId()));
		closeWindows();

		// started again, the viewer reads the configuration back from the study
		startWithStationTool();
		// The second start reuses the same Basin directory; row 5 is exported with the
		// configuration "Levees" and must yield the two levee lines.
		AiShapeMap shapes = export(ClientApp.frame(), 5, "levees", "Levees");
		assertEquals(2, shapes.getShapes().size());
	}

	@Test
	void aNewComputationPointListCountsTheStoredPoints() throws Exception
	{
		startWithStationTool();
		String cls = ComputationPoint.class.getName();
		ComputationPointDataList points = (ComputationPointDataList) ClientApp.Workspace().getCommonDataList(cls, "");
		points.addNewObject(points.newDataObject("CP1", "first point"));
		assertTrue(points.saveAll(UserId.getUserId()));
		int count = -1;
		// The count comes from a new list that DataListFactory builds from the stored remote data
		// list of that class, not from the list the point was saved through. It stays -1 if no
		// list has the type.
		for (RmiDataList rdl : ClientApp.Workspace().getData().getDataListContainer().getDataLists())
			if (cls.equals(rdl.getDataListType()))
				count = ((ComputationPointDataList) DataListFactory.getDataList(cls, rdl, null)).getPointCount();
		assertEquals(1, count);
	}

	@Test
	void aStationMovedWithTheStationToolIsSaved() throws Exception
	{
		Path ws = startWithStationTool();
		HecClientFrame frame = ClientApp.frame();
		MapPanel map = frame.getMapPanel();
		// A Ctrl release places one station at (200,150), which the popup, double click and drag
		// below all aim at.
		SwingUtilities.invokeAndWait(() -> map.getMapMouseAdapter().mouseReleased(new MouseEvent(map.viewport(),
				MouseEvent.MOUSE_RELEASED, 0, InputEvent.CTRL_DOWN_MASK, 200, 150, 1, false)));
		// the popup comes on the press, as X11 gives its trigger
		javax.swing.JPopupMenu[] popup = new javax.swing.JPopupMenu[1];
		SwingUtilities.invokeAndWait(() -> {
			map.getMapMouseAdapter().mousePressed(new MouseEvent(map.viewport(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 200, 150, 1, true));
			// The popup is looked up in the root pane's layered pane, where Swing places
			// lightweight popups, and is hidden before the double click.
			popup[0] = find(map.getRootPane().getLayeredPane(), javax.swing.JPopupMenu.class, null);
		});
		assertNotNull(popup[0]);
		SwingUtilities.invokeAndWait(() -> popup[0].setVisible(false));
		// a double click opens the station in its editor and arms the move
		SwingUtilities.invokeLater(() -> map.getMapMouseAdapter().mouseClicked(new MouseEvent(map.viewport(), MouseEvent.MOUSE_CLICKED, 0, 0, 200, 150, 2, false)));
		// The double click is sent with invokeLater because the editor dialog it opens may block;
		// the test waits for the dialog and closes it with OK.
		StationEditorDialog editor = shown(StationEditorDialog.class, null);
		assertNotNull(editor);
		SwingUtilities.invokeAndWait(() -> find(editor, AbstractButton.class, "OK").doClick());
		SwingUtilities.invokeAndWait(() -> {
			// A press on the station, a drag through (260,200) and a release at (300,260) move it;
			// Save Workspace then writes it.
			map.getMapMouseAdapter().mousePressed(new MouseEvent(map.viewport(), MouseEvent.MOUSE_PRESSED, 0, 0, 200, 150, 1, false));
			map.getMapMouseAdapter().mouseDragged(new MouseEvent(map.viewport(), MouseEvent.MOUSE_DRAGGED, 0, 0, 260, 200, 1, false));
			map.getMapMouseAdapter().mouseReleased(new MouseEvent(map.viewport(), MouseEvent.MOUSE_RELEASED, 0, 0, 300, 260, 1, false));
		});
		SwingUtilities.invokeAndWait(() -> item(frame.getJMenuBar(), "Save Workspace").doClick());
		// The expected position is local point (300,260) converted to world coordinates by the
		// map's scale, and both its e and n must appear as String.valueOf text in the saved file.
		hec.map.WorldPt moved = map.scale().lp2wp(new hec.map.LocalPt(300, 260));
		String saved;
		try (java.util.stream.Stream<Path> files = Files.walk(ws))
		{
			// Takes the first .stationset file under the workspace; get() throws if none was
			// written.
			saved = Files.readString(files.filter(f -> f.toString().endsWith(".stationset")).findFirst().get());
		}
		assertTrue(saved.contains(String.valueOf(moved.e)) && saved.contains(String.valueOf(moved.n)), saved);
	}
}
