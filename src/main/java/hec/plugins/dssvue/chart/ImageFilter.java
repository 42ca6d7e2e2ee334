package hec.plugins.dssvue.chart;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ImageFilter extends FileFilter {
    private String ext;
    public ImageFilter( String ext0) {
        ext = ext0;
    }
    /**
     * The name is lowercased but ext0 is not, so extensions must be given in lower case.
     */
    public boolean checkFile( File f, String ext0) {
        return f.getName().toLowerCase().endsWith(ext0);
    }

    @Override
    //Accept all directories and all files ending with this filter's extension.
    public boolean accept(File f) {
        // Directories pass so the chooser can still navigate into them.
        if (f.isDirectory()) {return true;}
        if (checkFile(f, ext)) {return true;}
        return false;
    }

    @Override
    //The description of this filter
    public String getDescription() { return "*"+ext;}

    public String getExt() {return ext;}
}
