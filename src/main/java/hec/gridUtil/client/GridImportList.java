/*
 * A scrollable list tied to a GridImportJDialog that reports a fixed 256 by 128 preferred viewport
 * size to its scroll pane.
 */
package hec.gridUtil.client;

import java.awt.Dimension;

import javax.swing.ListModel;

import rma.swing.RmaJList;

class GridImportList extends RmaJList
{
    final GridImportJDialog owner;

    GridImportList(GridImportJDialog owner, ListModel m)
    {
        super(m);
        this.owner = owner;
    }

    Dimension preferredSize = new Dimension(256, 128);
    public Dimension getPreferredScrollableViewportSize()
    {
        return preferredSize;
    }
}
