/*
 * Text area used by GridInfoDialog that keeps the superclass's viewport Dimension but forces it to
 * 400 wide by 300 high, so packing sizes the dialog to that view.
 */
package hec.gridUtil.client;

import java.awt.Dimension;

import rma.swing.RmaJTextArea;

class GridInfoTextArea extends RmaJTextArea
{
    final GridInfoDialog owner;
    GridInfoTextArea(GridInfoDialog owner)
    {
        super();
        this.owner = owner;
    }
    
    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension dim = super.getPreferredScrollableViewportSize();
        dim.height = 300;
        dim.width = 400;
        return (dim);
    }
}
