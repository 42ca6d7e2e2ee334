/*
 * A JList whose preferred, minimum, maximum and scrollable viewport sizes all return the same 256
 * by 128 dimension, so layouts and scroll panes keep it at that size. It also holds the selector
 * that created it.
 */
package hec.gridUtil.client;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListModel;

class GridDataSelector$1 extends JList {
    /**
     * All four size methods return this one object, so changing it changes every reported size at
     * once.
     */
    Dimension _d = new Dimension(256, 128);
    final GridDataSelector selector;

    GridDataSelector$1(GridDataSelector gridDataSelector, ListModel dataModel) {
        super(dataModel);
        selector = gridDataSelector;
    }

    // this will force the list size to be fixed
    public Dimension getPreferredScrollableViewportSize() {
        return _d;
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
