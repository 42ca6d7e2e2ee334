/*
 * Holds a list of TsDataSetName records as a property value. The constructor that takes a list
 * drops each record whose six path parts are all empty before storing it. getDssRecords turns each
 * stored record into a DSSPathAndFilename built from its combined path-and-filename string.
 * getDisplayValue joins those combined strings with single spaces.
 */
package hec.dashboard.properties.values;

import hec.dashboard.properties.PropertyValue;
import hec.heclib.dss.DSSPathAndFilename;
import hec.model.TsDataSetName;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * PropertyValue used by the Property to keep track of the ArrayList<TsDataSetName> object.
 * 
 */
public class DssRecordPropertyValue extends PropertyValue<ArrayList<TsDataSetName>> {

  public DssRecordPropertyValue() {
  }

  public DssRecordPropertyValue(ArrayList<TsDataSetName> value) {
    //this filtering is where blank/unused/uninitialized entries should be taken out of the table.
    value = (ArrayList<TsDataSetName>) value.stream()
                 .filter(this::isRecordNotCompletelyEmpty)
                 .collect(Collectors.toList());
    setValue(value);
  }
  
    @Override
  public String getDisplayValue() {
    // The records go through getDssRecords, so each one passes through a DSSPathAndFilename before
    // its combined string is taken again.
    return getDssRecords().stream()
                          .map(DSSPathAndFilename::combinedPathAndFilename)
                          .collect(Collectors.joining(" "));
  }

  public List<DSSPathAndFilename> getDssRecords() {
    return getValue().stream()
                     .map(DSSPathAndFilename::combinedPathAndFilename)
                     .map(DSSPathAndFilename::new)
                     .collect(Collectors.toList());
  }

  private boolean isRecordNotCompletelyEmpty(final TsDataSetName dsName) {
    // A record is kept if any single part is non-empty; for example, a record with only its F part
    // set stays in the list.
    return !dsName.getAPart().isEmpty() 
            || !dsName.getBPart().isEmpty() 
            || !dsName.getCPart().isEmpty()
            || !dsName.getDPart().isEmpty() 
            || !dsName.getEPart().isEmpty() 
            || !dsName.getFPart().isEmpty();
  }
}
