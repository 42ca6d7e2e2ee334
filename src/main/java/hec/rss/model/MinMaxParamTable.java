/*
 * A Swing table with three editable columns, Date, Minimum Value and Maximum Value. It is backed
 * by a 20-row `RmaTableModel` and shown through a sorter.
 */
package hec.rss.model;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableSorter;

public class MinMaxParamTable
    extends JTable
{

  static final long serialVersionUID = -2296725626869167793L;

  public MinMaxParamTable()
  {

    setLayout(null);
    // The table is sized to 430 by 270 plus the insets on each side.
    this.setSize(insets().left + insets().right + 430,
                 insets().top + insets().bottom + 270);

    // Set up Selection Table
    int rows = 3;
    editableSelect = new boolean[rows];
    editableSelect[0] = true;
    editableSelect[1] = true;
    editableSelect[2] = true;

    namesSelect = new String[rows];
    namesSelect[0] = new String("Date");
    namesSelect[1] = new String("Minimum Value");
    namesSelect[2] = new String("Maximum Value");

    dataModelSelect =
        new RmaTableModel(namesSelect, 20, editableSelect, "");
    sorterSelect = new RmaTableSorter(dataModelSelect);
    this.setModel(sorterSelect);
    repaint();

  }

  String[] namesSelect;
  boolean[] editableSelect;
  int numRows = 10;
  RmaTableModel dataModelSelect;
  RmaTableSorter sorterSelect;

/**
 * getModel
 *
 * @return TableModel
 */
  public TableModel getModel()
  {
    // This returns the unsorted model, while the table displays through the sorter.
    return dataModelSelect;
  }

}
