/*
 * A combo box whose tooltip follows the selection.
 */
package hec.gridUtil.client;

import java.util.Vector;

import rma.swing.RmaJComboBox;

class GridDataSelector$3 extends RmaJComboBox {
    final GridDataSelector selector;

    GridDataSelector$3(GridDataSelector selector1, Vector items) {
        super(items);
        this.selector = selector1;
    }

    public String getToolTipText() {
        // For "Custom" the tooltip shows the selector's coordinate system type, or a notice when
        // none is set; otherwise it shows the selected item itself.
        if ("Custom".equals(getSelectedItem()))
            return (selector._ci == null ? "No Coordinate System Choosen" : selector._ci.getType());
        else
            return (String) getSelectedItem();
    }
}
