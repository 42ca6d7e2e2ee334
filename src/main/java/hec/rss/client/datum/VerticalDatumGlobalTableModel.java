/*
 * Holds the datum table's rows as copies of each provider's settings and copies them back on
 * request. setProviders keeps the provider list and builds one row per provider, in list order.
 * collectSettings pairs rows and providers by the same index and writes each row into that
 * provider's VerticalDatumSettings. Which cells can be edited depends on the datum type text in
 * column 2.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumSettings;
import hec.rss.model.VerticalDatumType;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

public class VerticalDatumGlobalTableModel extends AbstractRmaTableModel {
    
    public VerticalDatumGlobalTableModel() {      
        super();
        // This order defines the indexes 0 to 5 used by getValueAt, setValueAt, isCellEditable and
        // the panel; "\n" splits a header across two lines.
        m_columnNames = new String[] {
              "Location",
              "Location Type",
              "Input Datum",
              "NGVD29 Shift\nto NAVD88",
              "Name",
              "Shift to\nNAVD88"
        };
        
        // initialize empty records
        for (int i=0; i<10; ++i) {
           // These ten blank rows show until setProviders clears the list.
           mRows.add( new VerticalDatumRow() );
        }
    }
    
    // Providers whose settings are written back from the rows
    // when the settings are collected.
    List<VerticalDatumSettingsProvider> mData;
    
    @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Location and location type are read-only, and the datum type is always editable. For the
      // other columns, a type of UNSPECIFIED (compared ignoring case) locks everything, column 3
      // opens for any other type, and columns 4 and 5 open only for LOCAL. For example, an NGVD29
      // row allows column 3 but not columns 4 and 5.
      if ((0 == columnIndex) || (1 == columnIndex)) return false;
      if (2 == columnIndex) return true;
      Object o =  getValueAt(rowIndex, 2);
            
      if ( VerticalDatumType.UNSPECIFIED.toString().
            equalsIgnoreCase(o != null ? o.toString() : ""))
         return false;
      
      if (3 == columnIndex) return true;
      return VerticalDatumType.LOCAL.toString().
            equalsIgnoreCase( o != null ? o.toString() : ""); 
   }

   @Override
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      VerticalDatumRow r = mRows.get(rowIndex);
         switch (columnIndex) {
            case 2:
               r.datumType = value != null ? value.toString() : ""; 
               // Updates are fired for columns 4 and 5 because their editability follows the type.
               fireTableCellUpdated(rowIndex, 4);
               fireTableCellUpdated(rowIndex, 5);
               break;
            case 3:
               // The value is parsed through RMAIO with 0.0 passed as the fallback.
               r.ngvdShiftToNavd88 = RMAIO.parseDouble(value, 0.0);
               break;
            case 4:
               r.localName = value != null ? value.toString() : ""; 
               break;
            case 5:
               r.localShiftToNavd88 = RMAIO.parseDouble(value, 0.0);
               break;
            default:
               break;
         }
   }

   @Override
   public Object getValueAt(int row, int col) {
      VerticalDatumRow r = mRows.get(row);
         switch (col) {
            case 0:
               return r.locationName;
            case 1:
               return r.locationTypeName;
            case 2:
               return r.datumType;
            case 3:
               return r.ngvdShiftToNavd88;
            case 4:
               return r.localName;
            case 5:
               return r.localShiftToNavd88;
            default:
               return null;
         }
   }

   @Override
   public int getRowCount() {
      return mRows.size();
   }
   
   /**
    * Row order matches mData order, and collectSettings relies on that when it pairs rows with
    * providers.
    */
   List<VerticalDatumRow> mRows = new ArrayList<>();
   
   /**
    * The same exact, case-sensitive match as in the panel, returning null when no type's toString
    * equals the text.
    */
   private VerticalDatumType parseDatumType(String type) {

      for (VerticalDatumType t : VerticalDatumType.values()) {
         if (t.toString().equals(type)) {
            return t;
         }
      }
      
      return null;
   }

   List<VerticalDatumSettingsProvider> collectSettings() {
      int i=0;
      
      for (VerticalDatumRow r : mRows) {
         // Stops at whichever list is shorter.
         if (i >= mData.size()) break;
            
         VerticalDatumSettings dst = mData.get(i).getVerticalDatumSettings();
         
         VerticalDatumType type = parseDatumType(r.datumType);
         // A type string that matches no type leaves the stored type unchanged, while the shift
         // values and the local name are always copied.
         if (null != type ) {
            dst.setType(type);
         }
         
         dst.setNGVDShiftToNAVD88( r.ngvdShiftToNavd88 );
         dst.setLocalName( r.localName );
         dst.setLocalShiftToNAVD88( r.localShiftToNavd88 );
         
         i++;
      }
      // The same list that was given to setProviders, now updated in place.
      return mData;
   }

   void setProviders(List<VerticalDatumSettingsProvider> datumSettings) {
      mData = datumSettings;
      mRows.clear();
      for (VerticalDatumSettingsProvider provider : datumSettings) {
         VerticalDatumRow dst = new VerticalDatumRow();
         VerticalDatumSettings src = provider.getVerticalDatumSettings();
         
         dst.locationName = provider.getLocationName();
         dst.locationTypeName = provider.getLocationTypeName();
         // The type is stored as its toString text, the same text the panel's combo box offers.
         dst.datumType = src.getType().toString();
         dst.ngvdShiftToNavd88 = src.getNGVDShiftToNAVD88();
         dst.localName = src.getLocalName();
         dst.localShiftToNavd88 = src.getLocalShiftToNAVD88();
         
         mRows.add(dst);
      }
      fireTableDataChanged();
   }

}
