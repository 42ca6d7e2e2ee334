/*
 * Checks grid sets against a temporary record file holding two 3 x 2 grids, written before each
 * test: hour 0 has values 1 to 6 with its lower-left cell at (100, 200), and hour 1 has values 11
 * to 16 with its lower-left cell at (101, 200). Helpers build a set over a path pattern, point an
 * operation's output at out.dss with only a C part named, and reopen that output by C part. Each
 * test therefore runs an operation and reads its result back through the one manager created in
 * setup, which every set shares.
 */
package hec.gridUtil.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.server.DssFileManagerImpl;
import java.io.File;
import java.util.Collections;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Grid sets on a record file of two 3 x 2 grids, hours 0 and 1 of 01JAN2020, read and written
 * through the local record-file manager as the grid tool joins it.
 */
class GridSetTest {

   @TempDir
   File dir;
   String file;
   DssFileManagerImpl manager;

   @BeforeEach
   void writeTwoGrids() throws Exception {
      file = new File(dir, "two.dss").getPath();
      manager = new DssFileManagerImpl(0);
      HecDataManager dm = new HecDataManager(file);
      for (int k = 0; k < 2; k++) {
         GridInfo gi = new GridInfo();
         // The second grid is shifted one cell east of the first.
         gi.setCellInfo(100 + k, 200, 3, 2, 2000f);
         float[] v = new float[6];
         for (int i = 0; i < 6; i++) {
            // Grid k holds 1 + 10k + i, so hour 0 is 1..6 and hour 1 is 11..16.
            v[i] = 1 + 10 * k + i;
         }
         dm.writeGrid("/SHG/WEST/PRECIP/01JAN2020:0" + k + "00/01JAN2020:0" + (k + 1) + "00/TEST/", new GridData(v, gi));
      }
   }

   GridSet set(String path) {
      GridSet gs = new GridSet();
      gs.setDSSManager(manager);
      gs.setMapInfo(Collections.singletonList(file), path, new HecTime(), new HecTime(), "1 Hour");
      return gs;
   }

   <T extends GridSetOperationData> T output(T op, String cPart) {
      op.dssFile = new File(dir, "out.dss").getPath();
      // Only the third of the four entries is set; because reopened finds the result under
      // /SHG/WEST/<cPart>///TEST/, the other path parts must come from the input grids.
      op.pathNames = new String[] {"", "", cPart, ""};
      return op;
   }

   /** The output grids as read back from the output file. */
   GridSet reopened(String cPart) {
      GridSet gs = new GridSet();
      gs.setDSSManager(manager);
      gs.setMapInfo(Collections.singletonList(new File(dir, "out.dss").getPath()), "/SHG/WEST/" + cPart + "///TEST/",
            new HecTime(), new HecTime(), "1 Hour");
      return gs;
   }

   @Test
   void gridsOfTheFileAreFoundAndRead() {
      GridSet gs = set("/SHG/WEST/PRECIP///TEST/");
      assertEquals(2, gs.getListSize());
      assertTrue(gs.hasData(1));
      assertArrayEquals(new float[] {11, 12, 13, 14, 15, 16}, gs.getData(1));
      assertEquals(200000, gs.getExtent(0).w, 0);
   }

   @Test
   void extractCellsAreWrittenToTheOutputFile() {
      ExtractOperationData op = output(new ExtractOperationData(), "CUT");
      // The extents here are the lower-left cell (101, 200) and 2 x 2 cells; against the hour 0
      // grid, which starts at column 100, this keeps columns 101 and 102 of both rows, which are
      // cells 2, 3 and 5, 6.
      op.outExtents = new double[] {101, 200, 2, 2};
      GridSet out = new GridSet();
      assertEquals(0, set("/SHG/WEST/PRECIP///TEST/").extract(op, out));
      GridSet read = reopened("CUT");
      assertEquals(2, read.getListSize());
      assertArrayEquals(new float[] {2, 3, 5, 6}, read.getData(0));
      assertEquals(2, out.getListSize());
      // refreshData re-reads the output set, which must still hold its two grids.
      out.refreshData();
      assertEquals(2, out.getListSize());
      // A pattern that matches no grids makes extract return -1.
      assertEquals(-1, set("/SHG/NONE/PRECIP///TEST/").extract(op, out));
   }

   @Test
   void expressionIsComputedCellByCellAndWritten() {
      java.util.Map<String, GridSet> operands = new java.util.LinkedHashMap<>();
      operands.put("[west]", set("/SHG/WEST/PRECIP///TEST/"));
      // Giving a D part narrows the curly-brace operand to the hour 0 grid alone.
      operands.put("{first}", set("/SHG/WEST/PRECIP/01JAN2020:0000//TEST/"));
      ExpressionOperationData op = output(new ExpressionOperationData(), "SUM");
      // For hour 1, cell 0: 11 * 2 - (1 + 1) ^ 1 = 20; each later cell adds 2 to the first term
      // and 1 to the second, so the results run from 20 to 25.
      op.expressionList = "[west] * 2 - ({first} + 1) ^ 1";
      assertEquals(0, GridSet.expression(op, operands, null, manager));
      assertArrayEquals(new float[] {20, 21, 22, 23, 24, 25}, reopened("SUM").getData(1));
      // [east] is not among the operands, so the expression fails with -1.
      op.expressionList = "[west] + [east]";
      assertEquals(-1, GridSet.expression(op, operands, null, manager));
   }

   @Test
   void savedShgAndHrapGridSetsAreReadBack() {
      // Each coordinate system is saved and read back, to check that its class survives the file
      // round trip along with the pathname.
      for (hec.map.transform.CoordinateInfo ci : new hec.map.transform.CoordinateInfo[] {
            new hec.map.transform.AlbersCoordinateInfo(hec.map.transform.AlbersCoordinateInfo.SHG),
            new hec.map.transform.PolarStereographicCoordinateInfo(
                  hec.map.transform.PolarStereographicCoordinateInfo.HRAP)}) {
         GridDataManager saved = new GridDataManager();
         saved.setName("west");
         saved.getGridSet().setMapInfo(Collections.singletonList(file), "/SHG/WEST/PRECIP///TEST/", "-1D", "0", "1 Hour");
         saved.setCoordinateInfo(ci);
         hec.io.Identifier id = new hec.io.Identifier(new File(dir, "west.gridUtil").getPath());
         assertTrue(saved.writeFile(id));
         GridDataManager read = new GridDataManager();
         assertTrue(read.readFile(id));
         assertEquals(ci.getClass(), read.getCoordinateInfo().getClass());
         assertEquals("/SHG/WEST/PRECIP///TEST/", read.getDSSPath());
      }
   }

   @Test
   void timeSeriesSumAndMosaicExtent() {
      TimeSeriesOperationData sum = output(new TimeSeriesOperationData(), "TOTAL");
      assertEquals(0, set("/SHG/WEST/PRECIP///TEST/").timeSeries(sum, null));
      // The expected totals add the two hours index by index, 1 + 11 = 12 up to 6 + 16 = 22, even
      // though the hour 1 grid lies one cell east.
      assertArrayEquals(new float[] {12, 14, 16, 18, 20, 22}, reopened("TOTAL").getData(0));
      MosaicOperationData mosaic = output(new MosaicOperationData(), "ALL");
      mosaic.overLapRule = "Maximum";
      GridInfo east = new GridInfo();
      // The east grid, 2 x 2 at (102, 201), covers columns 102 to 103 and rows 201 to 202; the
      // west grids cover columns 100 to 103 and rows 200 to 201, so the joined mosaic is 4 x 3
      // from (100, 200).
      east.setCellInfo(102, 201, 2, 2, 2000f);
      new HecDataManager(file).writeGrid("/SHG/EAST/PRECIP/01JAN2020:0000/01JAN2020:0100/TEST/",
            new GridData(new float[] {7, 7, 7, 7}, east));
      GridSet[] sets = {set("/SHG/WEST/PRECIP///TEST/"), set("/SHG/EAST/PRECIP///TEST/")};
      assertEquals(0, GridSet.mosaic(mosaic, sets, new GridSet()));
      GridInfo gi = reopened("ALL").getGridInfo(0);
      assertArrayEquals(new int[] {100, 200, 4, 3},
            new int[] {gi.getLowerLeftCellX(), gi.getLowerLeftCellY(), gi.getNumberOfCellsX(), gi.getNumberOfCellsY()});
   }

   @Test
   void meanArealValueOverASubbasin() throws Exception {
      File cells = new File(dir, "basin.cells");
      java.nio.file.Files.writeString(cells.toPath(), "SUBBASIN: UP\nGRIDCELL: 100 200 0 1\nGRIDCELL: 101 201 0 3\nEND:\n");
      hec.io.GridCellFile gcf = new hec.io.GridCellFile();
      assertTrue(gcf.readFile(new hec.io.Identifier(cells.getPath())));
      String out = new File(dir, "out.dss").getPath();
      new MeanArealValueComputation(gcf, set("/SHG/WEST/PRECIP///TEST/"), out, null, null, "MAV").compute();
      // The mean-areal-value record takes the subbasin name UP as its B part and MAV as its F
      // part, so a catalog pattern over any D and E parts finds it.
      String path = new HecDataManager(out).getCatalog(false, "/SHG/UP/PRECIP/*/*/MAV/")[0];
      hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer) hec.heclib.dss.HecDss.open(out)
            .get(new hec.io.DSSIdentifier(out, path));
      assertArrayEquals(new double[] {4, 14}, tsc.values, 1e-6);
   }
}
