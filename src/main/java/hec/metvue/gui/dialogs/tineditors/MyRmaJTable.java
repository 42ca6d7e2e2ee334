/*
 * RmaJTable subclass whose constructor hands the owning CustomTinCreationPanel to RmaJTable.
 */
package hec.metvue.gui.dialogs.tineditors;

import rma.swing.RmaJTable;

/**
 * The point table of a CustomTinCreationPanel.
 */
class MyRmaJTable extends RmaJTable {

    MyRmaJTable(CustomTinCreationPanel owner) {
        super(owner);
    }
}
