/*
 * Browse field for the Z (or pathname) column that opens the panel's DSS path selection for the
 * selected row, always returning true.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.gui.AbstractFileChooserField;

class MyDssPathChooserField extends AbstractFileChooserField{

    final CustomTinCreationPanel owner;

    MyDssPathChooserField(CustomTinCreationPanel owner){
        super();
        this.owner = owner;
    }

    public boolean displayFileChooserDialog() {
        owner.openPathSelection(false);
        return true;
    }

}
