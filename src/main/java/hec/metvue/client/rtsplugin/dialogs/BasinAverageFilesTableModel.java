/*
 * Single-column table model listing the bare file names, without directories, of the map panel's
 * basin files. The list is fetched again from getBasinFiles(true) on every call, and with no map
 * panel the table has no rows.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.mvalt.MapPanel;

import java.io.File;
import java.util.List;

public class BasinAverageFilesTableModel extends rma.swing.table.RmaTableModel  {

  private  transient MapPanel _mapPanel;
  private final String _metvueDir;

  public BasinAverageFilesTableModel(MapPanel mapPanel, String metvueDir) {
    this._mapPanel = mapPanel;
    this._metvueDir = metvueDir;
  }
  
  @SuppressWarnings("unused")
  BasinAverageFilesTableModel() {
    this._metvueDir ="";
  }
  
  public void setMapPanel(MapPanel mapPanel){
    _mapPanel = mapPanel;
  }
  
  @Override
  public int getRowCount() {
    if (_mapPanel == null) {
      return 0;
    }
    return _mapPanel.getBasinFiles(true).size();
  }

  @Override
  public int getColumnCount() {
    return 1;
  }

  @Override
  public Object getValueAt(int row, int col) {
    if (_mapPanel == null) {
      return "";
    }
    List<String> files = _mapPanel.getBasinFiles(true);
    // An out-of-range row yields an empty string instead of an exception, since the list is
    // fetched anew and may shrink between calls.
    if (row >= 0 && row < files.size()) {
      return new File(files.get(row)).getName();
    }
    return "";
  }

}
