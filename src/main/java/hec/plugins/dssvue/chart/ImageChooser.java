/*
 * Opens a Save dialog limited to .png, .jpg and .jpeg filters as soon as it is constructed, then
 * records the chosen file or sets Cancelled.
 */
package hec.plugins.dssvue.chart;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class ImageChooser extends JFileChooser {
    int returnVal;
    String outpath; 
    String outfilename; 
    String outfile;
    File fileSelected;
    FileFilter filter1;
    FileFilter filter2;
    FileFilter filter3;
    boolean Cancelled = false;

    /**
     * Call only after an approved choice, since fileSelected stays null when the dialog is
     * cancelled; directories also pass, because every ImageFilter accepts them.
     */
    public boolean goodChoice( ) {
        boolean rtype = filter1.accept(fileSelected) || 
                        filter2.accept(fileSelected) ||
                        filter3.accept(fileSelected);
        return rtype;
    }

    public ImageChooser( ) {
        filter1 = new ImageFilter(".png" );
        filter2 = new ImageFilter(".jpg" );
        filter3 = new ImageFilter(".jpeg" );
        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        addChoosableFileFilter(filter1);
        addChoosableFileFilter(filter2);
        addChoosableFileFilter(filter3);
        setAcceptAllFileFilterUsed(false);
        // showDialog blocks until the user closes the dialog, so the fields below are set before
        // the constructor returns.
        returnVal = showDialog(this, "Save");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            fileSelected = getSelectedFile();
            outfile = fileSelected.getPath();
        } else {
            Cancelled = true;
        }
    }
}
