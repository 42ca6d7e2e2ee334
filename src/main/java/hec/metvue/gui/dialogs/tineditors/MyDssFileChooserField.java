/*
 * Browse field used in the DSS file cell editor: its dialog lets the user pick a file through a
 * DssFileFilter and hands the file's canonical path to the owning panel for the selected row. The
 * dialog starts in the folder of that row's current file, else the workstation project directory,
 * else the chooser's default. It returns true only when a path was stored.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.gui.AbstractFileChooserField;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.logging.MetVueLogger;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.text.PlainDocument;

class MyDssFileChooserField extends AbstractFileChooserField{

    final CustomTinCreationPanel owner;

    public MyDssFileChooserField(CustomTinCreationPanel owner){
        super();
        this.owner = owner;
        this.setDocument(new PlainDocument());
    }

    public boolean displayFileChooserDialog() {
        JFileChooser fc = new JFileChooser();
        String path = owner.getSelectedFile();
        if(path != null){
            fc.setCurrentDirectory(new File(path).getParentFile());
        }else{
            File projDir = WorkstationManager.getWorkstationManager().getProjectDirectory();
            if(projDir != null) {
                fc.setCurrentDirectory(projDir);
            }
        }
        DssFileFilter filter = new DssFileFilter(owner);
        fc.addChoosableFileFilter(filter);
        fc.setFileFilter(filter);
        if(fc.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION){
            try
            {
                // Editing stops before the path is stored, so the stored canonical path is the
                // last value written for the row; an IOException is logged at SEVERE and returns
                // false.
                owner._fileChooserEditor.stopCellEditing();
                owner.setSelectedFile(fc.getSelectedFile().getCanonicalPath());
                return true;
            }
            catch (IOException ex)
            {
                MetVueLogger.log(CustomTinCreationPanel.class.getName(), owner._mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, null, ex);
                return false;
            }
        }
        return false;
    }

}
