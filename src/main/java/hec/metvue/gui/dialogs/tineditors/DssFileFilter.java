/*
 * File chooser filter that keeps folders, so the user can move through them, and files whose names
 * end in .dss in any letter case, e.g. RAIN.DSS.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and DSS files in the file chooser of the custom TIN creation panel.
 */
class DssFileFilter extends FileFilter {

    final CustomTinCreationPanel owner;

    DssFileFilter(CustomTinCreationPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".dss");
    }

    @Override
    public String getDescription() {
        return "DSS files (*.dss)";
    }
}
