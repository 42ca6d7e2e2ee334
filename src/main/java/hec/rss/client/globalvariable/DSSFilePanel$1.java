/*
 * Table for the DSS file panel. Its viewport is nine rows tall. Cells in the first two columns and
 * in rows the panel marks as locked are read-only. Tooltips depend on the panel's variable type.
 */
package hec.rss.client.globalvariable;

import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;

class DSSFilePanel$1 extends RmaJTable
{
    final DSSFilePanel panel;
    
    DSSFilePanel$1(DSSFilePanel panel, Component component, Object aobj[])
    {
        super(component, aobj);
        this.panel = panel;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension dimension = super.getPreferredScrollableViewportSize();
        // Keeps the parent's width and sets the height to nine rows, for example 16 px rows give
        // 144 px.
        dimension.height = getRowHeight() * 9;
        return dimension;
    }

    /**
     * A row in the panel's locked set cannot be edited at all; in any other row only columns 2 and
     * up, the file and path parts, accept edits.
     */
    public boolean isCellEditable(int i, int j)
    {
        if(DSSFilePanel.getNonEditableRows(panel).contains(i))
            return false;
        else
            return j > 1;
    }

    /**
     * Table variables get the panel's own tooltip. For time series, hovering a cell holding a
     * GlobalVariable shows its description, and hovering outside any row gives no tooltip. Every
     * other case falls back to the default.
     */
    public String getToolTipText(MouseEvent mouseevent)
    {
        if(DSSFilePanel.getVariableType(panel) == GlobalVariableType.TABLE)
            return DSSFilePanel.getTableToolTipText(panel, mouseevent);
        if(DSSFilePanel.getVariableType(panel) == GlobalVariableType.TIME_SERIES)
        {
            int i = DSSFilePanel.getTable(panel).rowAtPoint(mouseevent.getPoint());
            if(i < 0)
                return null;
            int j = DSSFilePanel.getTable(panel).columnAtPoint(mouseevent.getPoint());
            Object obj = DSSFilePanel.getTable(panel).getValueAt(i, j);
            if(obj instanceof GlobalVariable)
                return ((GlobalVariable)obj).getDescription();
        }
        return super.getToolTipText(mouseevent);
    }
}
