/*
 * Table model for the DSS file panel, one row per input global variable of the panel's variable
 * type. Construction adds rows with blank file and path, then replaces each with the DSS filename
 * and pathname from the data set, creating a record where none exists. Columns 0 to 5 are
 * variable, parameter, file and path parts A to C. With a D column, columns 6 to 8 are D, E and F;
 * without one, 6 and 7 are E and F, and 8 is empty.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.GVDataSet;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableData;

import java.util.ArrayList;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;

public class DSSFilePanel$DSSTableModel extends AbstractRmaTableModel
{
    /**
     * Row order matches the order of the system's input variables; rows are replaced in place,
     * never reordered.
     */
    List<DSSFileRow> _rowData;
    final DSSFilePanel panel;

    public DSSFilePanel$DSSTableModel(DSSFilePanel panel, RssSystem system, GVDataSet gvDataSet)
    {
        super();
        this.panel = panel;
        _rowData = new ArrayList<>();
        // The bounds checks below read the panel's column names on each call instead of this copy.
        m_columnNames = DSSFilePanel.getColumnNames(panel);
        populateRows(system, gvDataSet);
    }

    private void populateRows(RssSystem system, GVDataSet gvDataSet)
    {
        addInputVariables(system);
        fillDssNames(gvDataSet);
    }

    private void fillDssNames(GVDataSet gvDataSet)
    {
        for(int i = 0; i < _rowData.size(); i++)
        {
            DSSFileRow row = _rowData.get(i);
            int id = row.getVariable().getIndex();
            // Records are looked up by the variable's index. A missing one is created for the
            // panel's type, and if that also yields null the row keeps an empty file and path.
            GlobalVariableData data = gvDataSet.getGlobalVariableData(id);
            if(data == null)
                data = gvDataSet.createGVRecord(DSSFilePanel.getVariableType(panel), id);
            String s = "";
            String s1 = "";
            if(data != null)
            {
                s = data.getDSSFilename();
                s1 = data.getDSSPathname();
            }
            // The row is rebuilt instead of edited, so the column 2 value is computed again from
            // the panel.
            replaceRow(row.getVariable(), s, s1);
        }

    }

    private void addInputVariables(RssSystem system)
    {
        List<GlobalVariable> vars = system.getInputGlobalVariables(DSSFilePanel.getVariableType(panel));
        for(GlobalVariable var : vars)
            addRow(var, "", "");
    }

    private void replaceRow(GlobalVariable variable, String s, String s1)
    {
        // Null variables and variables of another type are skipped, and a variable with no
        // matching row is ignored.
        if(variable == null || DSSFilePanel.getVariableType(panel) != variable.getType())
            return;
        int i = indexOfVariable(variable);
        if(i < 0)
            return;
        String s2 = panel.getCol2Value(variable);
        DSSFileRow dssfilerow = new DSSFileRow(panel, variable, s2, s, s1);
        _rowData.set(i, dssfilerow);
    }

    /**
     * Matches by getIndex, not object identity; with duplicate indexes the first row wins, and -1
     * means no match.
     */
    private int indexOfVariable(GlobalVariable variable)
    {
        if(variable == null)
            return -1;
        for(int i = 0; i < _rowData.size(); i++)
        {
            GlobalVariable variable1 = _rowData.get(i).getVariable();
            if(variable1 != null && variable.getIndex() == variable1.getIndex())
                return i;
        }

        return -1;
    }

    private void addRow(GlobalVariable variable, String s, String s1)
    {
        // Variables of other types add no row; a null variable throws a NullPointerException at
        // getType.
        if(DSSFilePanel.getVariableType(panel) != variable.getType())
            return;
        String s2 = panel.getCol2Value(variable);
        DSSFileRow dssfilerow = new DSSFileRow(panel, variable, s2, s, s1);
        _rowData.add(dssfilerow);
    }

    public int getRowCount()
    {
        return _rowData.size();
    }

    public void clearAll()
    {
        _rowData.clear();
        fireTableDataChanged();
    }

    public Object getValueAt(int i, int j)
    {
        // Out-of-range cells return null instead of throwing.
        if(i >= _rowData.size() || i < 0 || j < 0 || j >= DSSFilePanel.getColumnNames(panel).length)
            return null;
        DSSFileRow row = _rowData.get(i);
        switch(j)
        {
        case 0:
            return row.getVariable();

        case 1:
            return row.getParam();

        case 2:
            return row.getFile();

        case 3:
            return row.getPath().getAPart();

        case 4:
            return row.getPath().getBPart();

        case 5:
            return row.getPath().getCPart();

        case 6:
            // Column 6 shifts with hasDColumn: with a D column it shows the D part, without one
            // the E part.
            return panel.hasDColumn() ? row.getPath().getDPart() : row.getPath().getEPart();

        case 7:
            return panel.hasDColumn() ? row.getPath().getEPart() : row.getPath().getFPart();

        case 8:
            return panel.hasDColumn() ? row.getPath().getFPart() : null;
        }
        return null;
    }

    public void setValueAt(Object obj, int i, int j)
    {
        if(i < 0 || i >= _rowData.size() || j < 0 || j >= DSSFilePanel.getColumnNames(panel).length)
            return;
        // Null becomes an empty string, so a null written to a text column clears that field.
        if(obj == null)
            obj = "";
        DSSFileRow row = _rowData.get(i);
        switch(j)
        {
        case 0:
            row.setVariable((GlobalVariable)obj);
            break;

        case 1:
            row.setParam(obj.toString());
            break;

        case 2:
            row.setFile(obj.toString());
            break;

        case 3:
            row.setAPart(obj.toString());
            break;

        case 4:
            row.setBPart(obj.toString());
            break;

        case 5:
            row.setCPart(obj.toString());
            break;

        case 6:
            if(panel.hasDColumn())
                row.setDPart(obj.toString());
            else
                row.setEPart(obj.toString());
            break;

        case 7:
            if(panel.hasDColumn())
                row.setEPart(obj.toString());
            else
                row.setFPart(obj.toString());
            break;

        case 8:
            // Without a D column, column 8 does not exist in the path, so the write is dropped,
            // though the update event still fires below.
            if(panel.hasDColumn())
                row.setFPart(obj.toString());
            break;
        }
        // Fires for every in-range cell, even when nothing changed.
        fireTableCellUpdated(i, j);
    }
}
