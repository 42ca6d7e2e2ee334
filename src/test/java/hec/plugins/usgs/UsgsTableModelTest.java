/*
 * Checks that UsgsTableModel inserts rows into an emptied table, including insertRow at an index
 * past the end.
 */
package hec.plugins.usgs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The station table's rows. */
class UsgsTableModelTest {

   @Test
   void rowsInsertIntoAnEmptyTable() {
      UsgsTableModel model = new UsgsTableModel(new String[] {"Get", "Station ID"}, new boolean[] {true, true});
      model.setNumRows(0);
      model.insertRows(0, 2, null);
      assertEquals(2, model.getRowCount());
      model.setNumRows(0);
      // The table is empty, so index 3 is past its end; the table still ends up with one row.
      model.insertRow(3, null);
      assertEquals(1, model.getRowCount());
   }
}
