package hec.metvue.client.rtsplugin;

import com.rma.model.Project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

import rma.util.RMAIO;

/**
 * This class is used by the watershed open/import command to do the actual
 * copy.
 *
 */
public class MetVueWatershedImporter
{
    private final Project _destWatershed;
    private final File _srcWatershedFile;
    private final MetVuePluginClient _client;

    /**
     * Constructs the MetVueWatershedImporter
     *
     * @param destWatershed The watershed that we are importing the project to.
     * @param srcWatershedFile The watershed that we are importing the project
     * from.
     */
    public MetVueWatershedImporter(Project destWatershed, File srcWatershedFile, MetVuePluginClient client)
    {
        _destWatershed = destWatershed;
        _srcWatershedFile = srcWatershedFile;
        _client = client;
    }

    /**
     * Copies the metvue project directory to the destination watershed.
     *
     * @return Was the import successful.
     */
    public boolean runImport()
    {
        // The temp project file lies inside the destination metvue directory, which is also the
        // copy target, and it is opened before any copying starts.
        Path tempFile = getTempProjectFileToOpenWhileCopying();
        _client.openProjectFile(tempFile.toString());
        boolean retval;
        try
        {
            String fromDir = getSourceDirectory();
            String destination = getDestinationDirectory();

            // a temporary project is open while the directory is copied
            FileUtils.copyDirectory(new File(fromDir), new File(destination));

            // Any existing file with the destination name, other than the copied project file itself,
            // is deleted first, because File.renameTo does not replace an existing target on every platform.
            Path newProjectPath = Paths.get(_destWatershed.getProjectDirectory(), "metvue", _destWatershed.getName() + ".metvue");
            if (newProjectPath.toFile().exists()
                && !_destWatershed.getName().equals(RMAIO.getFileNameNoExtension(_srcWatershedFile.getName())))
            {
                Files.delete(newProjectPath);
            }
            // The copied project file keeps the source base name. For example, source Old.metvue
            // lands as metvue/Old.metvue and is then renamed to the destination watershed name
            // plus ".metvue".
            String srcProjectName = RMAIO.getFileNameNoExtension(_srcWatershedFile.getName());
            Path newProjectPathWithOldFileName = Paths.get(_destWatershed.getProjectDirectory(), "metvue", srcProjectName + ".metvue");

            // rename the copied project file so it matches the destination watershed name
            retval = newProjectPathWithOldFileName.equals(newProjectPath)
                || newProjectPathWithOldFileName.toFile().renameTo(newProjectPath.toFile());
            // remove the copied backup of the source project file
            Path backupFile = Paths.get(destination, srcProjectName + ".metvue" + ".bak");
            if (backupFile.toFile().exists())
            {
                Files.delete(backupFile);
            }
            // The destination project is opened before the temp file is deleted, so the temp file
            // is no longer the open project at that point.
            _client.openProject(_destWatershed);
            Files.delete(tempFile);
        }
        catch (IOException e)
        {
            retval = false;
            // Only IOExceptions end up here. A rename that fails returns false without logging.
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.SEVERE, "Unable to copy MetVue project.", e);
        }
        return retval;
    }

    private Path getTempProjectFileToOpenWhileCopying()
    {
        return Paths.get(_destWatershed.getProjectDirectory(), "metvue", "temp.metvue");
    }

    private String getSourceDirectory()
    {
        // The source metvue folder sits beside the source watershed file, while the destination
        // one sits inside the project directory.
        return new StringBuilder().append(_srcWatershedFile.getParent()).append("/").append("metvue").toString();
    }

    private String getDestinationDirectory()
    {
        return new StringBuilder().append(_destWatershed.getProjectDirectory()).append("/").append("metvue").toString();
    }

}
