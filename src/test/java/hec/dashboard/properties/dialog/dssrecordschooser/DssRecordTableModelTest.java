/*
 * Checks the record chooser's table model. Rows typed with addDataOnIndex go in at the index
 * given, with a blank row always kept after them. Each row pairs a path with a source, and the
 * test reads them back through the path and file columns and through fromOracle. getDssRecords
 * then feeds DssRecordPropertyValue, whose records come back as file::path strings.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.heclib.dss.DSSPathAndFilename;
import java.util.ArrayList;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The record chooser's table: typed paths and sources, and what of them reaches the property. */
class DssRecordTableModelTest {

   @Test
   void typedRecordsAreKeptAndTheBlankRowIsDropped() {
      // Starts from an empty record list.
      DssRecordTableModel model = new DssRecordTableModel(new ArrayList<>());
      model.addDataOnIndex("/RIVER/GAGE1/FLOW//1HOUR/OBS/", "/data/forecast.dss", 0);
      model.addDataOnIndex("GAGE2.Stage.Inst.1Hour.0.raw", "Oracle", 1);
      model.addDataOnIndex("GAGE3.Stage.Inst", "/data/obs.dss", 2);
      model.addDataOnIndex("/RIVER/GAGE4/STAGE//1HOUR/OBS/", "/data/obs.dss", 3);
      assertEquals(5, model.getRowCount(), "a blank row stays last");
      // five dots and no slash name a database series; anything else is a record pathname
      assertEquals("GAGE2.Stage.Inst.1Hour.0.raw", model.getValueAt(1, DssRecordTableModel.PATH_COLUMN_INDEX));
      assertEquals("Oracle", model.getValueAt(1, DssRecordTableModel.FILE_COLUMN_INDEX));
      // The row whose source is "Oracle" reports true; the dotted GAGE3 path, whose source is a
      // file, reports false.
      assertEquals(true, model.getDssRecords().get(1).fromOracle());
      assertEquals(false, model.getDssRecords().get(2).fromOracle());
      assertEquals("/data/obs.dss", model.getValueAt(2, DssRecordTableModel.FILE_COLUMN_INDEX));

      // Row 2 is deleted before row 1 so the first deletion cannot shift the row still to be
      // deleted; GAGE1 and GAGE4 remain.
      model.deleteRow(2);
      model.deleteRow(1);
      DssRecordPropertyValue value = new DssRecordPropertyValue(model.getDssRecords());
      // Each remaining record comes out as file, "::", path, in table order, and the blank row
      // yields nothing.
      assertEquals("[/data/forecast.dss::/RIVER/GAGE1/FLOW//1HOUR/OBS/, /data/obs.dss::/RIVER/GAGE4/STAGE//1HOUR/OBS/]",
            value.getDssRecords().stream().map(DSSPathAndFilename::combinedPathAndFilename).collect(Collectors.toList()).toString());
   }
}
