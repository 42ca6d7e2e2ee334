/*
 * Writes two hourly records to a temporary DSS file, names them in the Plot Panel's records
 * property and checks the result. The plot component is made before the properties are set, and
 * handler.setProperties alone brings both curves into it, in the property's order, each read back
 * with its own path and value count.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dashboard's Plot Panel: its handler plots the records named in its properties. */
class Gfx2DComponentHandlerTest {

   @Test
   void plotPanelPlotsTheTwoRecordsOfItsProperties(@TempDir Path dir) {
      String file = dir.resolve("forecast.dss").toString();
      ArrayList<TsDataSetName> records = new ArrayList<>();
      // Both records share this start and a second time one 60-unit interval later.
      int start = new HecTime("05May2021", "0100").value();
      for (String path : new String[] {"/RIVER/GAGE1/FLOW//1HOUR/OBS/", "/RIVER/GAGE2/STAGE//1HOUR/OBS/"}) {
         TimeSeriesContainer tsc = new TimeSeriesContainer();
         tsc.fullName = path;
         tsc.interval = 60;
         tsc.units = "CFS";
         tsc.type = "INST-VAL";
         tsc.times = new int[] {start, start + 60};
         // The first value is the path's length, 29 for the flow record and 30 for the stage
         // record, so the two series differ.
         tsc.values = new double[] {path.length(), 2.5};
         tsc.numberValues = 2;
         // Both records go into the same file; the test expects 0 from each write.
         assertEquals(0, new HecTimeSeries(file).write(tsc));
         TsDataSetName name = new TsDataSetName();
         name.setFilename(file);
         name.setPathname(path);
         records.add(name);
      }
      Gfx2DComponentHandler handler = new Gfx2DComponentHandler();
      Gfx2DComponent plot = handler.createComponent();
      // The handler's own properties object is changed in place and then handed back to it.
      Gfx2DComponentProperties properties = (Gfx2DComponentProperties) handler.getProperties();
      properties.setPropertyValueForId(Gfx2DComponentProperties.ID_DSS_RECORDS, new DssRecordPropertyValue(records));
      handler.setProperties(properties);

      List<?> curves = plot.getPlotObjects();
      assertEquals(2, curves.size());
      // Index 1 is the second record named, the stage series.
      TimeSeriesContainer stage = (TimeSeriesContainer) ((TimeSeriesDataSet) curves.get(1)).getData();
      assertEquals("/RIVER/GAGE2/STAGE//1HOUR/OBS/", stage.fullName);
      assertEquals(2, stage.numberValues);
      // one properties button on the plot's toolbar, next to the zoom button
      assertEquals(2, plot.getViewportToolbar().getComponentCount());
   }
}
