package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implementation of this interface allows Client code to dialog window to add a file to the Metvue model.
 */
public interface AddMapHelper
{
    
    /**
     * Location a client would start browsing from when looking for files to add.
     */
    public String getFileSearchLocation( );
    
    /**
     * Stores a new search location, such as the directory a file was just picked from.
     */
    public void setFileSearchLocation( String newLocation );
    
    /**
     * Directory that zipped archive contents are extracted into before they are read.
     */
    public String getUnzipLocation( );
    
    /**
     * True when extracted archive content is to be deleted once it is no longer needed.
     */
    public boolean isPurgeUnzippedContent( );
    
    /** Zipped archives that have different names than the internal file can be timeconsuming to find in the file system. Since these files are
     * specific to the data source they are associated with, you may want to operate on a 'remove existing files' step prior to adding new
     * content. This would give the uncompressed content an opportunity to determine all possible associated file names before beginning the
     * mapping process.
     * 
     * @throws IOException */
    public void removeExistingFiles( List< IVectorDataReader > possibleReaders, File[ ] zippedArchiveContents, List< ErrorMessage > errors )
            throws IOException;
    
    /** A link can be established for either a vector or raster data source to another producer during the Mapping process.
     * This call is meant for the observer to know when the last "Complete Mapping" button is selected for final acceptance of mapping options. */
    public void handleMapEditCompleted( );
    
    /**
     * Component to use as the owner when the helper's client opens dialogs.
     */
    public Component getParentComponent( );
}
