/*
 * Drives the viewer and its editors end to end against an H2 database made in a temporary folder,
 * with the schema script run on each connection of the sql helper. openDatabase runs once before
 * any test: it redirects user.home, sets the server URL and data access plug-in properties, saves
 * the last login user, inserts the office and its user, and logs one shared viewer in, waiting
 * until its data manager reports a database. All tests share that viewer, data manager and
 * database, so rows written by one stay for later ones, and the two tests with an Order annotation
 * run after the rest. Swing work goes through invokeAndWait or invokeLater, JavaFX work through
 * Platform.runLater, and loops of up to 100 tries of 100 ms wait for background loads and dialogs.
 */
package hec.cwmsVue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.cwmsVue.data.RatingTableDao;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.dssgui.DataReference;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.properties.LoginProperties;
import hec.security.LoginState;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The database viewer on the database stand-in, opened by the viewer's own direct login (the
 * "db-dbi" plug-in at the URL of the cwms.dbi.server setting) in a fresh database.
 */
@Timeout(120)
@org.junit.jupiter.api.TestMethodOrder(org.junit.jupiter.api.MethodOrderer.OrderAnnotation.class)
class CwmsVueDatabaseTest {

   /**
    * Saved as the last login user, inserted as the office's user, and expected on the login row.
    */
   private static final String USER = "tester";
   /**
    * The real user.home, put back by close.
    */
   private static String home;
   /**
    * URL of the H2 database in the temporary folder; sql adds the schema script to it, and the
    * export and login-row tests expect it in their texts.
    */
   private static String url;
   /**
    * The viewer that most tests drive, created and logged in once on the Swing thread.
    */
   private static CwmsListSelection viewer;
   private static CwmsCombinedDataManager dataManager;

   @BeforeAll
   static void openDatabase() throws Exception {
      // One temporary folder serves as the home folder and holds the database files.
      Path dir = Files.createTempDirectory("cwmsvue");
      home = System.getProperty("user.home");
      // Switched before the login properties are created and saved below.
      System.setProperty("user.home", dir.toString());
      // The MODE setting makes H2 accept the SQL dialect of the compatibility mode it names.
      url = "jdbc:h2:" + dir.resolve("cwms") + ";MODE=Oracle";
      // Both system properties must be in place before the viewer logs in below.
      System.setProperty("cwms.dbi.server", url);
      System.setProperty("hec.db.plugin.db-dbi", "wcds.dbi.OracleDataAccessFactory");
      LoginProperties props = new LoginProperties();
      props.setProp("client.LastLoginUser", USER);
      props.saveProperties();
      // the first data: the office and its user
      sql("insert into cwms_v_office values (?, ?)", "SWT", "Tulsa");
      // The user row refers to the office inserted just before it.
      sql("insert into at_sec_user values (?, ?, ?)", USER, "SWT", 3);
      AtomicReference<LoginState> state = new AtomicReference<>();
      // The viewer is built and logged in on the Swing event thread, and the login result is
      // carried out through the reference.
      SwingUtilities.invokeAndWait(() -> {
         viewer = new CwmsListSelection("CWMS-Vue", 0, true, true, false);
         // The dbiUrlCwmsVue preference is cleared before logging in and again in close, so no
         // value stored in the preferences stays from a run.
         viewer.getPreferences().remove("dbiUrlCwmsVue");
         state.set(viewer.openCwms(true));
      });
      assertEquals(LoginState.SUCCESS, state.get());
      dataManager = (CwmsCombinedDataManager) viewer.getDataManager();
      // The data manager may become a database manager only after the login returns, so this polls
      // up to 100 times 100 ms, about 10 s.
      for (int i = 0; i < 100 && !dataManager.isCwmsDb(); i++) {
         Thread.sleep(100);
      }
      assertTrue(dataManager.isCwmsDb());
   }

   @AfterAll
   static void close() throws Exception {
      // The preference goes first, then the data access factory is closed and its connection
      // dropped from ConnectionFactory, then every window is disposed on the Swing thread, and
      // user.home is restored last.
      viewer.getPreferences().remove("dbiUrlCwmsVue");
      hec.db.DataAccessFactory factory = dataManager.getDataAccessFactory();
      factory.close();
      hec.db.ConnectionFactory.removeInstance(factory.getDbConnection());
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
      System.setProperty("user.home", home);
   }

   private static void sql(String statement, Object... values) throws Exception {
      // Each call opens its own connection as CWMS with an empty password; H2 runs the INIT script
      // on connecting, so the schema exists before the statement, and try-with-resources closes
      // both.
      try (Connection c = DriverManager.getConnection(url
            + ";INIT=RUNSCRIPT FROM 'classpath:/wcds/dbi/cwms-schema.sql'", "CWMS", "");
            PreparedStatement s = c.prepareStatement(statement)) {
         for (int i = 0; i < values.length; i++) {
            // Parameters are bound in order from position 1.
            s.setObject(i + 1, values[i]);
         }
         s.executeUpdate();
      }
   }

   private static TimeSeriesContainer hourly(String path, String units, double first) {
      // Builds 24 hourly values starting at 01Jan2024 0100: times step by 60, matching the
      // interval of 60, and values count up by one from first, so first 700 gives 700 to 723.
      TimeSeriesContainer tsc = new TimeSeriesContainer();
      tsc.fullName = path;
      int start = new HecTime("01Jan2024", "0100").value();
      tsc.numberValues = 24;
      tsc.times = new int[24];
      tsc.values = new double[24];
      for (int i = 0; i < 24; i++) {
         tsc.times[i] = start + 60 * i;
         tsc.values[i] = first + i;
      }
      tsc.startTime = tsc.times[0];
      tsc.endTime = tsc.times[23];
      tsc.interval = 60;
      tsc.units = units;
      tsc.type = "INST-VAL";
      return tsc;
   }

   /** Two series read from a record file are written to the database and read back from it. */
   @Test
   void seriesCopiedFromRecordFileAreListedAndReadBack() throws Exception {
      // The record file sits in a new temporary folder, so each run starts with an empty file.
      String file = Files.createTempDirectory("records").resolve("keystone.dss").toString();
      HecTimeSeries records = new HecTimeSeries(file);
      records.write(hourly("/TULSA/KEYSTONE/STAGE//1HOUR/OBS/", "ft", 700));
      records.write(hourly("/TULSA/KEYSTONE-TAILWATER/STAGE//1HOUR/OBS/", "ft", 600));
      // Each series is read back from the record file by its path and written to the database;
      // both calls are expected to return 0.
      for (String path : List.of("/TULSA/KEYSTONE/STAGE//1HOUR/OBS/", "/TULSA/KEYSTONE-TAILWATER/STAGE//1HOUR/OBS/")) {
         TimeSeriesContainer tsc = new TimeSeriesContainer();
         tsc.fullName = path;
         assertEquals(0, records.read(tsc, false));
         // The path is set again after the read, so the database write gets the path as given
         // whatever the read left in fullName.
         tsc.fullName = path;
         assertEquals(0, dataManager.writeData(tsc));
      }
      records.close();
      // The database catalog is updated and a fresh catalog forced, so getPathnameList(true) lists
      // the new ids.
      dataManager.updateCatalogInDatabase();
      dataManager.setForceNewCatalog(true);
      List<String> ids = Arrays.asList(dataManager.getPathnameList(true));
      // Each record path becomes a database id made of location, parameter, Inst, 1Hour, 0 and the
      // version.
      assertTrue(ids.containsAll(List.of("KEYSTONE-TAILWATER.STAGE.Inst.1Hour.0.OBS", "KEYSTONE.STAGE.Inst.1Hour.0.OBS")));

      DataReference reference = new DataReference("KEYSTONE.STAGE.Inst.1Hour.0.OBS", "");
      // The window from 01Jan 0000 to 02Jan 0000 covers all 24 values, the first at 0100 and the
      // last at 02Jan 0000.
      reference.setTimeWindow(new HecTime("01Jan2024", "0000"), new HecTime("02Jan2024", "0000"));
      TimeSeriesContainer read = new TimeSeriesContainer();
      assertEquals(0, dataManager.readData(reference, read, false));
      assertEquals(24, read.numberValues);
      assertEquals(new HecTime("01Jan2024", "0100").value(), read.times[0]);
      // shown in the viewer's unit system (SI): feet stored, metres read
      assertEquals("m", read.units);
      // The first value, 700 ft, reads as 700 × 0.3048 = 213.36 m; the last, 723 ft, as 220.3704
      // m.
      assertEquals(700 * 0.3048, read.values[0], 1e-6);
      assertEquals(723 * 0.3048, read.values[23], 1e-6);
   }

   /** The rating dates of an id that names no rating specification are not found. */
   @Test
   void ratingDatesOfAnUnknownIdAreNotFound() throws Exception {
      DataReference reference = new DataReference("NOWHERE.Stage;Flow.USGS.Production", "");
      reference.setTimeWindow(new HecTime("01Jan2024", "0000"), new HecTime("02Jan2024", "0000"));
      List<hec.data.cwmsRating.io.AbstractRatingContainer> dates = new java.util.ArrayList<>();
      // An id naming no rating specification gives -1 and leaves the list empty.
      assertEquals(-1, dataManager.readData(reference, dates));
      assertTrue(dates.isEmpty());
   }

   /** The Times Used column of a rating template gives its count and is filtered by it. */
   @Test
   void templateTimesUsedFilteredByItsCount() throws Exception {
      hec.data.cwmsRating.RatingConst.RatingMethod[] linear = {hec.data.cwmsRating.RatingConst.RatingMethod.LINEAR};
      // A template wrapper given a use count of 3.
      hec.cwmsVue.rating.RatingTemplateWrapper template = new hec.cwmsVue.rating.RatingTemplateWrapper(
            new RatingTemplate("SWT", "Stage;Flow.USGS", linear, linear, linear, "stage-flow").getRatingTemplate(), 3,
            new java.util.HashMap<>());
      // The Times Used column text is the count itself.
      assertEquals("3", template.getValue(hec.cwmsVue.rating.RatingTemplateWrapper.USAGE_STR));
      // The filter > 2 matches a count of 3, and < 2 does not.
      assertTrue(template.isMatch(new FilterObject("> 2"), hec.cwmsVue.rating.RatingTemplateWrapper.USAGE));
      assertTrue(!template.isMatch(new FilterObject("< 2"), hec.cwmsVue.rating.RatingTemplateWrapper.USAGE));
   }

   /** An expression rating hands out its data, formula included, in a container of the caller's own. */
   @Test
   void expressionRatingDataIsTheCallersOwn() throws Exception {
      hec.data.cwmsRating.io.ExpressionRatingContainer container = new hec.data.cwmsRating.io.ExpressionRatingContainer();
      container.ratingSpecId = "KEYSTONE.Elev;Stor.Linear.Production";
      container.expression = "i1*2";
      hec.data.cwmsRating.ExpressionRating rating = new hec.data.cwmsRating.ExpressionRating(container);
      // getData must hand back a separate container: changing its spec id below must leave the
      // rating's own unchanged.
      hec.data.cwmsRating.io.ExpressionRatingContainer data = rating.getData();
      data.ratingSpecId = "KEYSTONE.Elev;Stor.Linear.Test";
      assertEquals("KEYSTONE.Elev;Stor.Linear.Production", rating.getData().ratingSpecId);
      assertEquals("KEYSTONE.Elev;Stor.Linear.Test", data.ratingSpecId);
      // The expression is carried into the copy as well.
      assertEquals("i1*2", rating.getData().expression);
   }

   /** A rating stored in the rating tables is read through the ratings tab's SQL. */
   @Test
   void ratingReadThroughTheRatingQuery() throws Exception {
      // The three rows chain together: template and specification share template code 1, rating
      // and specification share specification code 11, and the rating's own code is 101.
      sql("insert into cwms_v_rating_template (office_id, template_id, parameters_id, independent_parameters,"
            + " dependent_parameter, version, rating_methods, description, template_code) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            "SWT", "Stage;Flow.USGS", "Stage;Flow", "Stage", "Flow", "USGS", "LINEAR,LINEAR,NEAREST", "stage-flow", 1);
      sql("insert into cwms_v_rating_spec (office_id, rating_id, location_id, template_id, version, source_agency,"
            + " ind_rounding_specs, dep_rounding_spec, date_methods, description, rating_spec_code, template_code)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", "SWT", "KEYSTONE.Stage;Flow.USGS.Production", "KEYSTONE",
            "Stage;Flow.USGS", "Production", "USGS", "4444444444", "4444444444", "PREVIOUS,LINEAR,NEAREST", "main", 11, 1);
      sql("insert into cwms_v_rating (office_id, rating_code, rating_id, location_id, template_id, version,"
            + " rating_spec_code, effective_date, create_date, active_flag, native_units, database_units, template_code)"
            + " values (?, ?, ?, ?, ?, ?, ?, timestamp '2023-06-01 00:00:00', timestamp '2023-06-02 00:00:00', ?, ?, ?, ?)",
            "SWT", 101, "KEYSTONE.Stage;Flow.USGS.Production", "KEYSTONE", "Stage;Flow.USGS", "Production", 11, "T",
            "ft;cfs", "ft;cfs", 1);
      // The catalog is built on a pooled connection, handed back in finally even if building
      // fails.
      Connection c = dataManager.getDataAccessFactory().getPooledConnection();
      NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> catalog;
      try {
         catalog = new RatingTableDao().buildFullRatingCatalog(c);
      } finally {
         dataManager.getDataAccessFactory().closeConnection(c, false);
      }
      // One template holding one specification with one rating.
      assertEquals(1, catalog.size());
      Map.Entry<RatingSpec, NavigableSet<AbstractRating>> spec = catalog.firstEntry().getValue().firstEntry();
      assertEquals("KEYSTONE.Stage;Flow.USGS.Production", spec.getKey().getRatingSpecId());
      assertEquals(1, spec.getValue().size());
   }

   /** Stored locations are listed in the locations tab's tree, a sub-location under its base. */
   @Test
   void locationsListedInTheirTab() throws Exception {
      // A base location, then a sub-location whose base is TULSA.
      sql("insert into cwms_v_loc (db_office_id, location_id, base_location_id, public_name) values (?, ?, ?, ?)",
            "SWT", "TULSA", "TULSA", "Tulsa");
      sql("insert into cwms_v_loc (db_office_id, location_id, base_location_id, sub_location_id) values (?, ?, ?, ?)",
            "SWT", "TULSA-GAGE", "TULSA", "GAGE");
      AtomicReference<javafx.scene.control.TreeItem<?>> root = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         // The location catalog is reread before the tree is built, both on the Swing thread.
         dataManager.getLocationCatalog(true);
         root.set(new CwmsLocationPanelFX(dataManager).buildTree());
      });
      // orElseThrow fails the test if TULSA is not a top-level item.
      javafx.scene.control.TreeItem<?> tulsa = root.get().getChildren().stream()
            .filter(item -> "TULSA".equals(((CwmsLocationPanelFX.Location) item.getValue()).getId()))
            .findFirst().orElseThrow();
      // The sub-location is TULSA's only child.
      assertEquals(1, tulsa.getChildren().size());
      assertEquals("TULSA-GAGE", ((CwmsLocationPanelFX.Location) tulsa.getChildren().get(0).getValue()).getId());
   }

   /** The time-series tab lists a stored series on its first load, before its table was built. */
   @Test
   void timeSeriesTabListsStoredSeriesOnFirstLoad() throws Exception {
      // The series is written and catalogued before the panel exists.
      assertEquals(0, dataManager.writeData(hourly("/TULSA/SKIATOOK/FLOW//1HOUR/OBS/", "cfs", 40)));
      dataManager.updateCatalogInDatabase();
      dataManager.setForceNewCatalog(true);
      AtomicReference<CwmsTimeSeriesPanelFX> panel = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         panel.set(new CwmsTimeSeriesPanelFX(dataManager));
         // pathnameListUpdated is called right after construction, before the panel has built its
         // table, which is the case under test.
         panel.get().pathnameListUpdated();
      });
      // The list fills in the background, so it is polled for up to about 10 s.
      for (int i = 0; i < 100 && panel.get().getPathnameList().length == 0; i++) {
         Thread.sleep(100);
      }
      assertTrue(Arrays.asList(panel.get().getPathnameList()).contains("SKIATOOK.FLOW.Inst.1Hour.0.OBS"));
   }

   /** A stored series is renamed from Tools > Rename... in the parts dialog, as its version is changed. */
   @Test
   void seriesRenamedFromTheToolsMenu() throws Exception {
      assertEquals(0, dataManager.writeData(hourly("/TULSA/HULAH/FLOW//1HOUR/OBS/", "cfs", 20)));
      dataManager.updateCatalogInDatabase();
      SwingUtilities.invokeAndWait(() -> {
         // The viewer rereads its catalog and its time window is set before the row is looked for.
         viewer.getCwmsCatalog();
         viewer.setTimeWindow(new HecTime("01Jan2024", "0000"), new HecTime("02Jan2024", "0000"), false);
      });
      SwingUtilities.invokeAndWait(() -> {
         javax.swing.JTable table = find(viewer.getContentPane(), javax.swing.JTable.class);
         for (int row = 0; row < table.getRowCount(); row++) {
            // The row is found by its first column, the location.
            if ("HULAH".equals(table.getValueAt(row, 0))) {
               table.setRowSelectionInterval(row, row);
            }
         }
      });
      // Clicked later, not waited for: the click opens a dialog, and the test thread must stay
      // free to find it and type into it; menu 4 is Tools.
      SwingUtilities.invokeLater(() -> Arrays.stream(viewer.getJMenuBar().getMenu(4).getMenuComponents())
            .filter(c -> c instanceof JMenuItem && "Rename...".equals(((JMenuItem) c).getText()))
            .map(c -> (JMenuItem) c).findFirst().orElseThrow().doClick());
      Window dialog = null;
      for (int i = 0; i < 100 && dialog == null; i++) {
         Thread.sleep(100);
         // Polls the windows until a showing parts dialog appears, for up to about 10 s.
         dialog = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof CwmsNewPartsDialog)
               .findFirst().orElse(null);
      }
      // Copied into an effectively final variable for use in the lambdas.
      Window parts = dialog;
      SwingUtilities.invokeAndWait(() -> {
         // the version field shows the version of the selected id
         javax.swing.JTextField version = fields(parts).stream().filter(f -> "OBS".equals(f.getText())).findFirst().orElseThrow();
         // The version changes from OBS to REV.
         version.setText("REV");
      });
      // Swing runs queued tasks in order, so the empty task queued next returns only after the
      // work the OK click queued has run.
      SwingUtilities.invokeAndWait(() -> find(parts, javax.swing.JButton.class, "OK").doClick());
      // the rename runs once the dialog has closed
      SwingUtilities.invokeAndWait(() -> { });
      dataManager.setForceNewCatalog(true);
      List<String> ids = Arrays.asList(dataManager.getPathnameList(true));
      assertTrue(ids.contains("HULAH.FLOW.Inst.1Hour.0.REV"), ids.toString());
      // The old id is gone, so the series was renamed rather than copied.
      assertTrue(!ids.contains("HULAH.FLOW.Inst.1Hour.0.OBS"));
   }

   /** A series edited in the data editor is saved into the database in the units it is kept in. */
   @Test
   void editedSeriesSavedIntoTheDatabase() throws Exception {
      assertEquals(0, dataManager.writeData(hourly("/TULSA/COPAN/ELEV//1HOUR/OBS/", "ft", 700)));
      DataReference reference = new DataReference("COPAN.ELEV.Inst.1Hour.0.OBS", "");
      reference.setTimeWindow(new HecTime("01Jan2024", "0000"), new HecTime("02Jan2024", "0000"));
      TimeSeriesContainer edited = new TimeSeriesContainer();
      // Read back in the viewer's units, so the values are in metres.
      assertEquals(0, dataManager.readData(reference, edited, false));
      // 200 replaces the second value; as a metre value, it must read back as 200 once stored.
      edited.values[1] = 200;
      hec.dataui.tx.TsContainerDataSourceList list = new hec.dataui.tx.TsContainerDataSourceList(
            new HecTime("01Jan2024", "0000"), new HecTime("02Jan2024", "0000"), new java.util.Vector<>(List.of(edited)));
      // The viewer is registered as the list's data editor listener before storing.
      list.addDataEditorListener(viewer);
      AtomicReference<Boolean> stored = new AtomicReference<>();
      // Stored on the Swing thread, the Boolean result carried out through the reference.
      SwingUtilities.invokeAndWait(() -> stored.set(list.store(0, edited)));
      assertTrue(stored.get());
      TimeSeriesContainer back = new TimeSeriesContainer();
      assertEquals(0, dataManager.readData(reference, back, false));
      assertEquals(200, back.values[1], 1e-6);
      // The untouched first value still reads as 700 ft in metres.
      assertEquals(700 * 0.3048, back.values[0], 1e-6);
   }

   /** The id browser of the browser factory hands the ids chosen in it to its caller's callback. */
   @Test
   void browserReturnsTheChosenIds() throws Exception {
      AtomicReference<java.util.Vector<?>> chosen = new AtomicReference<>();
      hec.cwmsVue.BrowserFactory.CwmsVueBrowserFactory factory = new hec.cwmsVue.BrowserFactory.CwmsVueBrowserFactory();
      // The browser's initializer is a modifiable map holding its title.
      factory.setInitializer(new java.util.HashMap<>(Map.of("title", "Pick")));
      AtomicReference<CwmsVueBrowser> browser = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         // The new browser gets chosen::set as its callback, so the ids it hands out end up in the
         // reference.
         browser.set((CwmsVueBrowser) factory.newInstance(chosen::set));
         // on the program's open connection, as the dashboard opens it
         browser.get().setHasPreExistingConnection(true);
         // The login must succeed on the existing connection.
         assertEquals(LoginState.SUCCESS, browser.get().openCwms(true));
      });
      javax.swing.JTable table = find(browser.get().getContentPane(), javax.swing.JTable.class);
      // Rows load in the background and are polled for up to about 10 s.
      for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
         Thread.sleep(100);
      }
      SwingUtilities.invokeAndWait(() -> {
         // The first row is selected, added with Select, then handed out with Set Selected
         // Identifiers.
         table.setRowSelectionInterval(0, 0);
         find(browser.get().getContentPane(), javax.swing.JButton.class, "Select").doClick();
         find(browser.get().getContentPane(), javax.swing.JButton.class, "Set Selected Identifiers").doClick();
      });
      assertEquals(1, chosen.get().size());
      // The one id handed out must be one of the browser's own catalog ids.
      assertTrue(Arrays.asList(browser.get().getDataManager().getPathnameList(false)).contains(chosen.get().get(0)), chosen.get().toString());
      SwingUtilities.invokeAndWait(() -> browser.get().dispose());
   }

   /** The two editors of hec.dataui open on the viewer's database. */
   @Test
   void editorsOpenOnTheDatabase() throws Exception {
      AtomicReference<Boolean> showing = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            // Both editors are built and shown on the Swing thread; a DbException is wrapped
            // unchecked because the lambda cannot throw it, and invokeAndWait then rethrows it
            // inside an InvocationTargetException, failing the test.
            hec.db.DataAccessFactory factory = dataManager.getDataAccessFactory();
            javax.swing.JFrame locations = new hec.dataui.location.awt.LocationEditor(factory);
            javax.swing.JFrame ids = new hec.dataui.tx.awt.DescriptionEditor(factory);
            locations.setVisible(true);
            ids.setVisible(true);
            showing.set(locations.isShowing() && ids.isShowing());
         } catch (hec.db.DbException e) {
            throw new IllegalStateException(e);
         }
      });
      assertTrue(showing.get());
   }

   /** The File menu offers to open the database from the start, before any login. */
   @Test
   void fileMenuOffersTheDatabase() throws Exception {
      AtomicReference<JMenuItem> item = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         // A new viewer that has not logged in; its first File item is read and the window
         // disposed at once.
         CwmsListSelection fresh = new CwmsListSelection("CWMS-Vue", 0, true, true, false);
         item.set(fresh.getJMenuBar().getMenu(0).getItem(0));
         fresh.dispose();
      });
      assertNotNull(item.get());
      assertEquals("Open CWMS Database", item.get().getText());
   }
   /**
    * A record file opened from the File menu beside the open database is shown in a data manager
    * of its own; Data Entry > Import > SHEF... adds to it, and its series go into the database
    * through Data Entry > Export to CWMS. The database is opened again after.
    */
   @Test
   void recordFileCopiedIntoTheDatabaseFromTheMenu() throws Exception {
      Path dir = Files.createTempDirectory("import");
      // A record file holding one EUFAULA flow series, and SHEF text with two stage readings for
      // KEYSTONE.
      String file = dir.resolve("eufaula.dss").toString();
      HecTimeSeries records = new HecTimeSeries(file);
      records.write(hourly("/ARK/EUFAULA/FLOW//1HOUR/OBS/", "cfs", 1500));
      records.close();
      Path shef = Files.writeString(dir.resolve("obs.shef"), ".A KEYSTONE 20240101 Z DH01/HG 12.1\n.A KEYSTONE 20240101 Z DH02/HG 12.3\n");
      // File > Open... is clicked later because it shows a file chooser, which choose then fills
      // in.
      SwingUtilities.invokeLater(() -> Arrays.stream(viewer.getJMenuBar().getMenu(0).getMenuComponents())
            .filter(c -> c instanceof JMenuItem && "Open...".equals(((JMenuItem) c).getText()))
            .map(c -> (JMenuItem) c).findFirst().orElseThrow().doClick());
      choose(file);
      // The viewer now shows the record file.
      SwingUtilities.invokeAndWait(() -> assertEquals(file, viewer.getDSSFilename()));
      // Data Entry is menu 3; the SHEF import adds to the open record file.
      clickLater(3, "Import", "SHEF...");
      choose(shef.toString());
      javax.swing.JOptionPane imported = showing(javax.swing.JOptionPane.class);
      assertEquals("2 values of 1 series imported.", imported.getMessage());
      // Setting the option pane's value closes its dialog.
      SwingUtilities.invokeAndWait(() -> imported.setValue("OK"));
      // All rows of the record file's table are selected for the export.
      SwingUtilities.invokeAndWait(() -> find(viewer.getContentPane(), javax.swing.JTable.class).selectAll());
      clickLater(3, "Export to CWMS", "Default Names");
      javax.swing.JOptionPane message = showing(javax.swing.JOptionPane.class);
      // Two records, the EUFAULA series and the one imported from SHEF; the message has two spaces
      // after the count.
      assertEquals("2  records copied to " + url, message.getMessage());
      // The message window is disposed rather than answered.
      SwingUtilities.invokeAndWait(() -> javax.swing.SwingUtilities.getWindowAncestor(message).dispose());
      // The database is opened again after the export.
      SwingUtilities.invokeAndWait(() -> assertEquals(LoginState.SUCCESS, viewer.openCwms(true)));
      // the catalog read on opening lists the series
      for (int i = 0; i < 100 && !Arrays.asList(dataManager.getPathnameList(false)).contains("EUFAULA.FLOW.Inst.1Hour.0.OBS"); i++) {
         Thread.sleep(100);
      }
      // Both the copied series and the SHEF series, whose id carries interval 0 and version SHEF,
      // are in the database catalog.
      assertTrue(Arrays.asList(dataManager.getPathnameList(false)).containsAll(List.of("EUFAULA.FLOW.Inst.1Hour.0.OBS", "KEYSTONE.STAGE.Inst.0.0.SHEF")));
      Thread.sleep(500);
      // After a short pause the viewer must still report the database as open.
      SwingUtilities.invokeAndWait(() -> assertTrue(viewer.isCwmsDb()));
   }

   /**
    * A stored series is copied back into a record file through Data Entry > Export to Local DSS.
    * Runs last: it sets the viewer's time window.
    */
   @Test
   @org.junit.jupiter.api.Order(Integer.MAX_VALUE)
   void seriesExportedToRecordFileFromTheMenu() throws Exception {
      Path dir = Files.createTempDirectory("export");
      // 630 ft stored, read back from the record file in metres below.
      TimeSeriesContainer stored = hourly("/TULSA/OOLOGAH/ELEV//1HOUR/OBS/", "ft", 630);
      assertEquals(0, dataManager.writeData(stored));
      String file = dir.resolve("back.dss").toString();
      // the catalog read is shown after
      SwingUtilities.invokeAndWait(() -> viewer.getCwmsCatalog());
      SwingUtilities.invokeAndWait(() -> {
         // A new table view is built and the time window set before all rows are selected.
         viewer.newTableView(true, false, false);
         viewer.setTimeWindow(new HecTime("01Jan2024", "0000"), new HecTime("02Jan2024", "0000"), false);
         javax.swing.JTable table = find(viewer.getContentPane(), javax.swing.JTable.class);
         table.selectAll();
      });
      // Export to Local DSS asks for a file through a chooser, which choose fills.
      clickLater(3, "Export to Local DSS", "Default Names");
      choose(file);
      // Lets the Swing thread finish the work queued after the chooser closed before the file is
      // read.
      SwingUtilities.invokeAndWait(() -> { });
      TimeSeriesContainer back = new TimeSeriesContainer();
      // The exported path has an empty first part.
      back.fullName = "//OOLOGAH/ELEV//1HOUR/OBS/";
      HecTimeSeries records = new HecTimeSeries(file);
      assertEquals(0, records.read(back, false));
      records.close();
      assertEquals(24, back.numberValues);
      // 630 × 0.3048 = 192.024.
      assertEquals(630 * 0.3048, back.values[0], 1e-6);
   }

   /** SHEF text imported with the database primary goes through a record file into the database. */
   @Test
   void shefImportReachesTheDatabase() throws Exception {
      Path shef = Files.createTempDirectory("shef").resolve("obs.shef");
      Files.writeString(shef, ".A OOLOGAH 20240101 Z DH01/HG 5.2\n.A OOLOGAH 20240101 Z DH02/HG 5.4\n");
      hec.heclib.util.stringContainer log = new hec.heclib.util.stringContainer();
      AtomicReference<Integer> count = new AtomicReference<>();
      // importShef shows a result dialog, so it is called later; count is set only when it
      // returns, after the dialog is answered, and true makes the database primary.
      SwingUtilities.invokeLater(() -> count.set(viewer.importShef(new java.io.File[] {shef.toFile()}, true, log)));
      javax.swing.JOptionPane result = showing(javax.swing.JOptionPane.class);
      assertEquals("2 values of 1 series imported.", result.getMessage());
      SwingUtilities.invokeAndWait(() -> result.setValue("OK"));
      // Waits until the import call has returned and set count.
      SwingUtilities.invokeAndWait(() -> { });
      // One series imported.
      assertEquals(1, count.get());
      dataManager.updateCatalogInDatabase();
      dataManager.setForceNewCatalog(true);
      List<String> ids = Arrays.asList(dataManager.getPathnameList(true));
      // Only the start of the id is checked.
      assertTrue(ids.stream().anyMatch(id -> id.startsWith("OOLOGAH.STAGE.")), ids.toString());
   }

   /** The catalog shown anew after a delete, as Tools > Delete does, keeps one set of database tabs. */
   @Test
   void deleteKeepsOneSetOfTabs() throws Exception {
      AtomicReference<CwmsListSelection> tabbed = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         // A separate viewer, built with its last constructor flag true and opened on the
         // database.
         tabbed.set(new CwmsListSelection("CWMS-Vue", 0, true, true, true));
         tabbed.get().openCwms(true);
      });
      // The tabs appear in the background, so their count is polled.
      javax.swing.JTabbedPane tabs = find(tabbed.get().getContentPane(), javax.swing.JTabbedPane.class);
      // five tabs: the ratings and location levels tabs are off without their editors' platform
      for (int i = 0; i < 100 && tabs.getTabCount() != 5; i++) {
         Thread.sleep(100);
      }
      assertEquals(5, tabs.getTabCount());
      // Repeats what Tools > Delete does afterwards: update the catalog in the database, then show
      // a new table view.
      SwingUtilities.invokeAndWait(() -> {
         ((CwmsCombinedDataManager) tabbed.get().getDataManager()).updateCatalogInDatabase();
         tabbed.get().newTableView(true, false, false);
      });
      SwingUtilities.invokeAndWait(() -> { });
      // Still five tabs after the catalog is shown anew.
      assertEquals(5, tabs.getTabCount());
   }

   /** The Locations tab shown in a window of its own, as the main window shows it; its rows are read and built in the background. */
   private static CwmsLocationPanelFX showLocations() throws Exception {
      AtomicReference<CwmsLocationPanelFX> panel = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         // The catalog is reread before the panel is built.
         dataManager.getLocationCatalog(true);
         panel.set(new CwmsLocationPanelFX(dataManager));
         // Shown in a 1500 by 400 frame so the table lays out and draws cells; close disposes the
         // frame with every other window.
         javax.swing.JFrame frame = new javax.swing.JFrame();
         frame.getContentPane().add(panel.get());
         frame.setSize(1500, 400);
         frame.setVisible(true);
         panel.get().setVisible(true);
         // pathnameListUpdated starts the background load of the rows.
         panel.get().pathnameListUpdated();
      });
      // Polled until at least one cell is drawn, for up to about 10 s.
      for (int i = 0; i < 100 && cellTexts(panel.get()).isEmpty(); i++) {
         Thread.sleep(100);
      }
      return panel.get();
   }

   /** The texts of the cells drawn in the panel's table. */
   private static List<String> cellTexts(CwmsLocationPanelFX panel) throws Exception {
      java.util.concurrent.CompletableFuture<List<String>> texts = new java.util.concurrent.CompletableFuture<>();
      // The scene graph is read on the JavaFX thread, and the test thread blocks on the future
      // until the list is handed back.
      javafx.application.Platform.runLater(() -> {
         List<String> found = new java.util.ArrayList<>();
         // With no table view yet the list stays empty, which keeps showLocations polling.
         if (panel.getTreeTableView() != null) {
            for (javafx.scene.Node n : panel.getTreeTableView().lookupAll(".tree-table-cell")) {
               // Each tree-table cell is a Labeled, so its shown text is read directly.
               found.add(((javafx.scene.control.Labeled) n).getText());
            }
         }
         texts.complete(found);
      });
      return texts.get();
   }

   /** A location with an elevation is drawn in the Locations tab, its elevation in the units shown. */
   @Test
   void locationWithElevationDrawnInTheLocationsTab() throws Exception {
      sql("insert into cwms_v_loc (db_office_id, location_id, base_location_id, elevation, elev_unit_id) values (?, ?, ?, ?, ?)",
            "SWT", "KAW", "KAW", "1000", "ft");
      List<String> texts = cellTexts(showLocations());
      assertTrue(texts.contains("KAW"), texts.toString());
      // 1000 ft is 304.8 m; only the start is checked, so trailing digits from formatting do not
      // matter.
      assertTrue(texts.stream().anyMatch(t -> t != null && t.startsWith("304.8")), texts.toString());
   }

   /** New Location... of a Locations row stores the location typed in its dialog, after a mistake is shown. */
   @Test
   void newLocationFromTheRowMenuIsStored() throws Exception {
      CwmsLocationPanelFX panel = showLocations();
      // Fired on the JavaFX thread: the first item of the first row's context menu, New
      // Location....
      javafx.application.Platform.runLater(() -> ((javafx.scene.control.TreeTableRow<?>) panel.getTreeTableView()
            .lookup(".tree-table-row-cell")).getContextMenu().getItems().get(0).fire());
      Window dialog = null;
      for (int i = 0; i < 100 && dialog == null; i++) {
         Thread.sleep(100);
         dialog = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof NewLocationEditor)
               .findFirst().orElse(null);
      }
      Window editor = dialog;
      // Text fields outside combo boxes, in layout order: 0 is the id, 3 the public name and 14
      // the elevation, as the later assertions show.
      List<javax.swing.JTextField> typed = fields(editor).stream().filter(f -> !(f.getParent() instanceof javax.swing.JComboBox)).toList();
      SwingUtilities.invokeAndWait(() -> {
         typed.get(0).setText("SKIA-DAM");
         typed.get(3).setText("Skiatook Dam");
         // An elevation that is not a number, to bring up the error dialog.
         typed.get(14).setText("high");
      });
      // Clicked later, since OK shows a dialog the test must find.
      SwingUtilities.invokeLater(() -> find(editor, javax.swing.JButton.class, "OK").doClick());
      javax.swing.JOptionPane fault = showing(javax.swing.JOptionPane.class);
      assertEquals("Elevation must be a number.", fault.getMessage());
      SwingUtilities.invokeAndWait(() -> {
         SwingUtilities.getWindowAncestor(fault).dispose();
         // The error dialog is closed and a number typed in its place.
         typed.get(14).setText("700");
      });
      SwingUtilities.invokeLater(() -> find(editor, javax.swing.JButton.class, "OK").doClick());
      // Polled until the editor closes after the store.
      for (int i = 0; i < 100 && editor.isShowing(); i++) {
         Thread.sleep(100);
      }
      List<?> row = ((List<?>) dataManager.getLocationRows()).stream().map(r -> (List<?>) r)
            .filter(r -> "SKIA-DAM".equals(r.get(1))).findFirst().orElseThrow();
      // The id SKIA-DAM is stored split into base SKIA and sub-location DAM, followed by the
      // public name.
      assertEquals(List.of("SKIA", "DAM", "Skiatook Dam"), row.subList(2, 5));
      // Row position 15 holds the elevation as typed.
      assertEquals("700", row.get(15));
   }

   /** A New Location dialog closed after a mistake, or after a store that the database refuses, reports canceled. */
   @Test
   void newLocationNotStoredIsReportedCanceled() throws Exception {
      // Each case is id, elevation and expected message; the second has a valid elevation but a
      // 25-letter id that the database refuses.
      String[][] inputs = {{"SKIA-SPILL", "high", "Elevation must be a number."},
            {"ABCDEFGHIJKLMNOPQRSTUVWXY", "700", "Unable to connect please check your connection settings."}};
      for (String[] input : inputs) {
         AtomicReference<NewLocationEditor> made = new AtomicReference<>();
         SwingUtilities.invokeAndWait(() -> {
            // A non-modal editor with no owner frame, built on the Swing thread.
            made.set(new NewLocationEditor((javax.swing.JFrame) null, "New Location", false, dataManager.getDataAccessFactory()));
            made.get().setVisible(true);
         });
         NewLocationEditor editor = made.get();
         List<javax.swing.JTextField> typed = fields(editor).stream().filter(f -> !(f.getParent() instanceof javax.swing.JComboBox)).toList();
         SwingUtilities.invokeAndWait(() -> {
            typed.get(0).setText(input[0]);
            typed.get(14).setText(input[1]);
         });
         SwingUtilities.invokeLater(() -> find(editor, javax.swing.JButton.class, "OK").doClick());
         javax.swing.JOptionPane fault = showing(javax.swing.JOptionPane.class);
         assertEquals(input[2], fault.getMessage());
         SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(fault).dispose());
         // After the message, Cancel closes the editor.
         SwingUtilities.invokeAndWait(() -> find(editor, javax.swing.JButton.class, "Cancel").doClick());
         assertTrue(editor.isCanceled(), input[0]);
         // Nothing was stored, so there is no current location.
         assertEquals(null, editor.getCurrentLocation(), input[0]);
         SwingUtilities.invokeAndWait(editor::dispose);
      }
   }

   /** A series whose location is a sub-location is stored with its base location, and listed under it. */
   @Test
   void seriesOfASubLocationIsListedUnderItsBase() throws Exception {
      // Only the series is written; no location row is inserted for BIRCH or BIRCH-SPILLWAY.
      assertEquals(0, dataManager.writeData(hourly("/TULSA/BIRCH-SPILLWAY/FLOW//1HOUR/OBS/", "cfs", 10)));
      AtomicReference<javafx.scene.control.TreeItem<?>> root = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         dataManager.getLocationCatalog(true);
         root.set(new CwmsLocationPanelFX(dataManager).buildTree());
      });
      javafx.scene.control.TreeItem<?> birch = root.get().getChildren().stream()
            .filter(item -> "BIRCH".equals(((CwmsLocationPanelFX.Location) item.getValue()).getId()))
            .findFirst().orElseThrow();
      // The sub-location is BIRCH's first child.
      assertEquals("BIRCH-SPILLWAY", ((CwmsLocationPanelFX.Location) birch.getChildren().get(0).getValue()).getId());
   }

   /** The row under the file name shows who is logged in to which database, above the catalog. */
   @Test
   void loginRowShowsTheUserAboveTheCatalog() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         // Labels are searched through the whole content pane, on the Swing thread.
         javax.swing.JLabel user = labels(viewer.getContentPane()).stream().filter(l -> l.getText().startsWith("User:"))
               .findFirst().orElseThrow();
         assertEquals("User: " + USER, user.getText());
         // The database label starts with four spaces.
         assertTrue(labels(viewer.getContentPane()).stream().anyMatch(l -> l.getText().equals("    Database: " + url)));
         java.awt.Component catalog = find(viewer.getContentPane(), hec.dssgui.SelectionAndFilterPanel.class);
         // The pane is given a size and laid out, so the heights and positions compared are real.
         viewer.getContentPane().setSize(900, 600);
         viewer.getContentPane().doLayout();
         assertTrue(user.getParent().getHeight() > 0);
         // The catalog panel starts at or below the bottom of the login row.
         assertTrue(catalog.getY() >= user.getParent().getY() + user.getParent().getHeight());
      });
   }

   private static List<javax.swing.JLabel> labels(java.awt.Container container) {
      List<javax.swing.JLabel> labels = new java.util.ArrayList<>();
      // A label with text is taken and not looked into; any other container, a label without text
      // included, is searched in turn.
      for (java.awt.Component c : container.getComponents()) {
         if (c instanceof javax.swing.JLabel && ((javax.swing.JLabel) c).getText() != null) {
            labels.add((javax.swing.JLabel) c);
         } else if (c instanceof java.awt.Container) {
            labels.addAll(labels((java.awt.Container) c));
         }
      }
      return labels;
   }

   /** Tools > Duplicate... copies the selected series within the window set in the Set Time Window dialog. */
   @Test
   @org.junit.jupiter.api.Order(Integer.MAX_VALUE - 1)
   void seriesDuplicatedWithinTheTimeWindowSetInItsDialog() throws Exception {
      assertEquals(0, dataManager.writeData(hourly("/TULSA/KEMP/FLOW//1HOUR/OBS/", "cfs", 30)));
      // Written and catalogued before the viewer rereads its catalog.
      dataManager.updateCatalogInDatabase();
      SwingUtilities.invokeAndWait(() -> viewer.getCwmsCatalog());
      SwingUtilities.invokeAndWait(() -> {
         javax.swing.JTable table = find(viewer.getContentPane(), javax.swing.JTable.class);
         for (int row = 0; row < table.getRowCount(); row++) {
            if ("KEMP".equals(table.getValueAt(row, 0))) {
               table.setRowSelectionInterval(row, row);
            }
         }
      });
      // The Set Time Window button opens a dialog, so it is clicked later.
      SwingUtilities.invokeLater(() -> find(viewer.getContentPane(), javax.swing.JButton.class, "Set Time Window").doClick());
      // The first showing dialog with a text field is the time-window dialog, whose first two
      // fields are start and end.
      javax.swing.JTextField start = showing(javax.swing.JTextField.class);
      Window timeWindow = SwingUtilities.getWindowAncestor(start);
      SwingUtilities.invokeAndWait(() -> {
         fields(timeWindow).get(0).setText("01Jan2024 0000");
         fields(timeWindow).get(1).setText("02Jan2024 0000");
      });
      SwingUtilities.invokeLater(() -> find(timeWindow, javax.swing.JButton.class, "OK").doClick());
      // Waits for the work the OK click queued before Duplicate... is opened.
      SwingUtilities.invokeAndWait(() -> { });
      SwingUtilities.invokeLater(() -> Arrays.stream(viewer.getJMenuBar().getMenu(4).getMenuComponents())
            .filter(c -> c instanceof JMenuItem && "Duplicate...".equals(((JMenuItem) c).getText()))
            .map(c -> (JMenuItem) c).findFirst().orElseThrow().doClick());
      Window parts = null;
      for (int i = 0; i < 100 && parts == null; i++) {
         Thread.sleep(100);
         parts = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof CwmsNewPartsDialog)
               .findFirst().orElse(null);
      }
      Window dialog = parts;
      // In the parts dialog the version OBS becomes DUP.
      SwingUtilities.invokeAndWait(() -> fields(dialog).stream().filter(f -> "OBS".equals(f.getText())).findFirst().orElseThrow().setText("DUP"));
      SwingUtilities.invokeAndWait(() -> find(dialog, javax.swing.JButton.class, "OK").doClick());
      SwingUtilities.invokeAndWait(() -> { });
      dataManager.setForceNewCatalog(true);
      List<String> ids = Arrays.asList(dataManager.getPathnameList(true));
      // Both ids are listed, so duplicating keeps the original.
      assertTrue(ids.containsAll(List.of("KEMP.FLOW.Inst.1Hour.0.DUP", "KEMP.FLOW.Inst.1Hour.0.OBS")), ids.toString());
      // the window is kept in the viewers' preferences: later runs start without it
      java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(hec.dssgui.ListSelection.class);
      prefs.remove("TimeWindowStart");
      prefs.remove("TimeWindowEnd");
      // Flushed so the removals reach the backing store now.
      prefs.flush();
   }

   /** A location's public name typed in the location editor is saved into the database. */
   @Test
   void locationEditorSavesATypedChange() throws Exception {
      sql("insert into cwms_v_loc (db_office_id, location_id, base_location_id, public_name) values (?, ?, ?, ?)",
            "SWT", "CANTON", "CANTON", "Canton");
      AtomicReference<hec.dataui.location.awt.LocationEditor> editor = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            // A DbException from the constructor is rethrown unchecked, as the lambda cannot throw
            // it.
            editor.set(new hec.dataui.location.awt.LocationEditor(dataManager.getDataAccessFactory()));
         } catch (hec.db.DbException e) {
            throw new IllegalStateException(e);
         }
         editor.get().setVisible(true);
         javax.swing.JTable table = find(editor.get().getContentPane(), javax.swing.JTable.class);
         for (int row = 0; row < table.getRowCount(); row++) {
            // The row is matched by any cell holding CANTON.
            if (Arrays.asList(row(table, row)).contains("CANTON")) {
               table.setRowSelectionInterval(row, row);
            }
         }
      });
      javax.swing.JButton save = find(editor.get().getContentPane(), javax.swing.JButton.class, "Save Location");
      SwingUtilities.invokeAndWait(() -> {
         // Save starts disabled, before any change.
         assertTrue(!save.isEnabled());
         javax.swing.JTextField name = fields(editor.get().getContentPane()).stream()
               .filter(f -> f.isEditable() && "Canton".equals(f.getText())).findFirst().orElseThrow();
         // Typed over as a user would, by replacing the selected text.
         name.selectAll();
         name.replaceSelection("Canton Lake");
         // The change enables Save.
         assertTrue(save.isEnabled());
      });
      SwingUtilities.invokeAndWait(save::doClick);
      List<?> stored = ((List<?>) dataManager.getLocationRows()).stream().map(r -> (List<?>) r)
            .filter(r -> "CANTON".equals(r.get(1))).findFirst().orElseThrow();
      // Row position 4 holds the public name.
      assertEquals("Canton Lake", stored.get(4));
      SwingUtilities.invokeAndWait(() -> editor.get().dispose());
   }

   /**
    * Text typed into a Locations cell and not yet confirmed is committed when the tab is left, and
    * stored on save; a value the database refuses is warned of and its row stays modified.
    */
   @Test
   void locationCellTypedThenCommittedIsSaved() throws Exception {
      sql("insert into cwms_v_loc (db_office_id, location_id, base_location_id, public_name, state_initial) values (?, ?, ?, ?, ?)",
            "SWT", "ONETA", "ONETA", "Oneta", "OK");
      CwmsLocationPanelFX panel = showLocations();
      // ONETA's tree item and its Location value are found once and used for both edits.
      javafx.scene.control.TreeTableView<Object> view = panel.getTreeTableView();
      javafx.scene.control.TreeItem<Object> item = view.getRoot().getChildren().stream()
            .filter(i -> "ONETA".equals(((CwmsLocationPanelFX.Location) i.getValue()).getId())).findFirst().orElseThrow();
      CwmsLocationPanelFX.Location oneta = (CwmsLocationPanelFX.Location) item.getValue();
      List<java.util.logging.LogRecord> warned = new java.util.ArrayList<>();
      // Collects each record the panel's logger publishes, so the warnings can be counted.
      java.util.logging.Handler handler = new java.util.logging.Handler() {
         public void publish(java.util.logging.LogRecord r) { warned.add(r); }
         public void flush() { }
         public void close() { }
      };
      // held here, so the logger that the panel looks up is not collected with the handler
      java.util.logging.Logger logger = java.util.logging.Logger.getLogger(CwmsLocationPanelFX.class.getName());
      logger.addHandler(handler);
      // Each pair is the value now in a cell, which picks the column, and the text typed over it;
      // the first is stored, and the second, Oklahoma, is the one the database refuses.
      for (String[] typed : new String[][] {{"Oneta", "Oneta Dam"}, {"OK", "Oklahoma"}}) {
         onFx(() -> {
            // The column is the visible one whose data for this row equals the old value; row and
            // column are scrolled into view and laid out so the editing cell exists.
            javafx.scene.control.TreeTableColumn<Object, ?> column = view.getVisibleLeafColumns().stream()
                  .filter(c -> typed[0].equals(c.getCellData(item))).findFirst().orElseThrow();
            view.scrollTo(view.getRow(item));
            view.scrollToColumn(column);
            view.layout();
            view.edit(view.getRow(item), column);
         });
         // The text goes into the editing cell's TextField without pressing Enter, so it is typed
         // but not confirmed.
         onFx(() -> view.lookupAll(".tree-table-cell").stream().filter(n -> ((javafx.scene.control.TreeTableCell<?, ?>) n).isEditing())
               .forEach(n -> ((javafx.scene.control.TextField) ((javafx.scene.control.TreeTableCell<?, ?>) n).getGraphic()).setText(typed[1])));
         // commit is called from the test thread, and the row must then be marked modified.
         panel.commit();
         assertTrue(oneta.isModified(), typed[1]);
         // Saved on the JavaFX thread and waited for.
         onFx(panel::saveData);
      }
      // The handler is removed before the checks, so later tests add no records to it.
      logger.removeHandler(handler);
      List<?> row = ((List<?>) dataManager.getLocationRows()).stream().map(r -> (List<?>) r)
            .filter(r -> "ONETA".equals(r.get(1))).findFirst().orElseThrow();
      // Row positions 4 and 19: the new public name, and OK left unchanged.
      assertEquals(List.of("Oneta Dam", "OK"), List.of(row.get(4), row.get(19)));
      assertTrue(oneta.isModified());
      // Exactly one warning, for the refused value, which also keeps the row modified.
      assertEquals(1, warned.size());
   }

   /** Runs the action on the JavaFX thread and waits for it. */
   private static void onFx(Runnable action) throws Exception {
      java.util.concurrent.CompletableFuture<Void> done = new java.util.concurrent.CompletableFuture<>();
      javafx.application.Platform.runLater(() -> {
         try {
            // A RuntimeException is passed to the future, so get rethrows it on the test thread
            // inside an ExecutionException.
            action.run();
            done.complete(null);
         } catch (RuntimeException e) {
            done.completeExceptionally(e);
         }
      });
      // Blocks the test thread until the action has finished.
      done.get();
   }

   /** A version typed in the time-series id editor renames the selected series in the database. */
   @Test
   void descriptionEditorSavesATypedChange() throws Exception {
      assertEquals(0, dataManager.writeData(hourly("/TULSA/FORT-GIBSON/FLOW//1HOUR/OBS/", "cfs", 5)));
      AtomicReference<hec.dataui.tx.awt.DescriptionEditor> editor = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            editor.set(new hec.dataui.tx.awt.DescriptionEditor(dataManager.getDataAccessFactory()));
         } catch (hec.db.DbException e) {
            throw new IllegalStateException(e);
         }
         editor.get().setVisible(true);
         javax.swing.JTable table = find(editor.get().getContentPane(), javax.swing.JTable.class);
         for (int row = 0; row < table.getRowCount(); row++) {
            // The row is matched by any cell holding the full id.
            if (Arrays.asList(row(table, row)).contains("FORT-GIBSON.FLOW.Inst.1Hour.0.OBS")) {
               table.setRowSelectionInterval(row, row);
            }
         }
      });
      javax.swing.JButton save = find(editor.get().getContentPane(), javax.swing.JButton.class, "Save Description");
      SwingUtilities.invokeAndWait(() -> {
         assertTrue(!save.isEnabled());
         // The version is the text field inside a combo box that shows OBS.
         javax.swing.JTextField version = fields(editor.get().getContentPane()).stream()
               .filter(f -> f.getParent() instanceof javax.swing.JComboBox && "OBS".equals(f.getText())).findFirst().orElseThrow();
         version.selectAll();
         version.replaceSelection("REV");
         assertTrue(save.isEnabled());
      });
      SwingUtilities.invokeAndWait(save::doClick);
      // A fresh catalog is forced so the renamed id is listed.
      dataManager.setForceNewCatalog(true);
      List<String> ids = Arrays.asList(dataManager.getPathnameList(true));
      assertTrue(ids.contains("FORT-GIBSON.FLOW.Inst.1Hour.0.REV"), ids.toString());
      SwingUtilities.invokeAndWait(() -> editor.get().dispose());
   }

   private static Object[] row(javax.swing.JTable table, int row) {
      // One value per column of the row, in view order.
      Object[] values = new Object[table.getColumnCount()];
      for (int column = 0; column < values.length; column++) {
         values[column] = table.getValueAt(row, column);
      }
      return values;
   }

   /** Clicks the item of a submenu of the menu at the index, as a user does, after this call returns. */
   private static void clickLater(int menu, String submenu, String item) {
      // A menu or item not found throws on the Swing thread, not in the test, which then fails
      // when its wait for a dialog runs out.
      SwingUtilities.invokeLater(() -> {
         // The submenu is found by its text among the menu's components; the item must also be
         // visible, so hidden items with the same text are passed over.
         javax.swing.JMenu sub = (javax.swing.JMenu) Arrays.stream(viewer.getJMenuBar().getMenu(menu).getMenuComponents())
               .filter(c -> c instanceof javax.swing.JMenu && submenu.equals(((javax.swing.JMenu) c).getText()))
               .findFirst().orElseThrow();
         Arrays.stream(sub.getMenuComponents()).map(c -> (JMenuItem) c).filter(c -> item.equals(c.getText()) && c.isVisible())
               .findFirst().orElseThrow().doClick();
      });
   }

   /** The first showing dialog holding a component of the type, waited for. */
   private static <T> T showing(Class<T> type) throws InterruptedException {
      // Sleeps before each look, up to 100 times, about 10 s in all.
      for (int i = 0; i < 100; i++) {
         Thread.sleep(100);
         for (Window w : Window.getWindows()) {
            // Only showing dialogs are searched, each depth first.
            T found = w.isShowing() && w instanceof javax.swing.JDialog ? find(w, type) : null;
            if (found != null) {
               return found;
            }
         }
      }
      // No such dialog within the time fails the test.
      throw new AssertionError("no dialog with a " + type.getSimpleName());
   }

   /** Picks the file in the file chooser shown. */
   private static void choose(String file) throws Exception {
      javax.swing.JFileChooser chooser = showing(javax.swing.JFileChooser.class);
      SwingUtilities.invokeAndWait(() -> {
         // The file is set as the selection and, for a multi-selection chooser, as the list of
         // selected files too, then approved as the Open button would.
         chooser.setSelectedFile(new java.io.File(file));
         if (chooser.isMultiSelectionEnabled()) {
            chooser.setSelectedFiles(new java.io.File[] {new java.io.File(file)});
         }
         chooser.approveSelection();
      });
      // Lets the Swing thread finish what the approval queued before returning.
      SwingUtilities.invokeAndWait(() -> { });
   }

   private static List<javax.swing.JTextField> fields(java.awt.Container container) {
      List<javax.swing.JTextField> fields = new java.util.ArrayList<>();
      // Depth first in component order; a text field is not searched further, and combo box
      // editors are included, which callers filter by their parent.
      for (java.awt.Component c : container.getComponents()) {
         if (c instanceof javax.swing.JTextField) {
            fields.add((javax.swing.JTextField) c);
         } else if (c instanceof java.awt.Container) {
            fields.addAll(fields((java.awt.Container) c));
         }
      }
      return fields;
   }

   /** The button of the text in the container. */
   private static javax.swing.JButton find(java.awt.Container container, Class<javax.swing.JButton> type, String text) {
      // Depth first in component order; the first button with this exact text wins, and null comes
      // back when there is none.
      for (java.awt.Component c : container.getComponents()) {
         if (c instanceof javax.swing.JButton && text.equals(((javax.swing.JButton) c).getText())) {
            return (javax.swing.JButton) c;
         }
         javax.swing.JButton found = c instanceof java.awt.Container ? find((java.awt.Container) c, type, text) : null;
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   private static <T> T find(java.awt.Container container, Class<T> type) {
      for (java.awt.Component c : container.getComponents()) {
         // A component is checked before its children, so an outer match wins over one inside it.
         if (type.isInstance(c)) {
            return type.cast(c);
         }
         if (c instanceof java.awt.Container) {
            T found = find((java.awt.Container) c, type);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }
}
