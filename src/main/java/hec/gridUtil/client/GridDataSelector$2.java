/*
 * A JPanel that reports a fixed 20 by 75 size as its preferred, minimum and maximum size, so
 * layouts keep it at that size.
 */
package hec.gridUtil.client;

import java.awt.Dimension;

import javax.swing.JPanel;

class GridDataSelector$2 extends JPanel {

    Dimension _d = new Dimension(20, 75);
    final GridDataSelector selector;

    GridDataSelector$2(GridDataSelector gridDataSelector) {
        selector = gridDataSelector;
    }

    public Dimension getMaximumSize() {
        return _d;
    }

    public Dimension getMinimumSize() {
        return _d;
    }

    public Dimension getPreferredSize() {
        return _d;
    }
}
