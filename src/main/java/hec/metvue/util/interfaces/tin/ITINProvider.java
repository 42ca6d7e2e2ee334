/*
 * Contract for a plug-in that reads and writes TIN grids for one kind of storage. A provider reads
 * metadata, timespans and grids for an identifier, and builds read, write and projection settings
 * from a Preferences node. It reports, with or without a dialog, whether it can write or project a
 * grid, writes grids to a target, and turns command-line options into read and write identifiers.
 * The constants give the default DSS and native file providers by class name and by short name.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

public interface ITINProvider
{
    /**
     * DSSDefaultProvider and FileDefaultProvider hold fully qualified class names; the constants
     * ending in ProviderName hold short names.
     */
    public static final String DSSDefaultProvider = "hec.metvue.plugins.tinprovider.base.dss.Z";
    public static final String NativeDssProviderName = "DSS";

    public static final String FileDefaultProvider = "hec.metvue.plugins.tinprovider.base.file.k";
    public static final String NativeFileProviderName = "NativeFile";

    public static final String GenericFileProviderName = "File";

    public String getProviderName();

    public String getProviderDescription();

    @Deprecated
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses();


    public void releaseCachedResources();

    public ITINMetaData readTinMetadata(ITINIdentifier tid, ReadConstraints constraint, List<ErrorMessage> messageList) throws Exception;

    public boolean populateTinTimespan(ITINIdentifier tid, boolean allowHardLookup, ReadConstraints constraints, List<ErrorMessage> messageList) throws Exception;

    /**
     * cancellationToken is an AtomicBoolean, so it can be set from another thread while the read
     * runs.
     */
    public ITINGrid readTinGrid(ITINIdentifier storageObject, TinReadOptions options, List<ErrorMessage> messageList, AtomicBoolean cancellationToken, ITINGrid finalGrid) throws Exception;

    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs);

    public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences prefs);

    public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> writeObjectList);

    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs);

    public ITINProviderProjectionSettings attachToExistingProjectionSettingsProvider(List<ITINProviderProjectionSettings> projectionObjectList);

    /**
     * canWriteWithDialog returns a list of object-to-text entries, while canWriteWithoutDialog
     * returns a single entry; the projection pair below follows the same shape.
     */
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid gridToWrite, ProviderWriteParameters directions, boolean useCurrentOptionsIfPossible);

    public Map.Entry<Object, String> canWriteWithoutDialog(ITINGrid gridToWrite, ProviderWriteParameters directions);

    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid gridToProject, boolean useCurrentOptionsIfPossible);

    public Map.Entry<Object, String> canProjectWithoutDialog(ITINGrid gridToProject);


    public boolean writeTinGrid(Object target,
                                ITINGrid gridToWrite,
                                int index,
                                ITINIdentifier originalSource,
                                WriteConstraints constraints,
                                final List<ErrorMessage> messages);

    public ITINMetaData getMetadataInstance(Object source,
                                            String dataType,
                                            ITINGrid gridBeingWritten,
                                            Double zValueToOverrideGrid);

    public void getCommandLineReadOptions();

    public List<? extends ITINIdentifier> getReadObjectsFromCommandLineOptions(
            List<String> inboundOptions,
            String dependentVarName,
            Date btime, Date etime);

    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> inboundOptions, String dependentVarName, Date btime, Date etime);    
    
    public boolean isRecognizedArgument(String argumentName);
    
    public String createFileReport(ITINIdentifier storageObject);

    public enum ITINProviderConstants
    {
      INFILE,
      DATATYPE,
      INUNITS,
      BTIME,
      STIME,
      ETIME,
      DTIME,
      TIMEZONE,
      READTIMEZONE,
      DIR,
      OUTFILE,
      WRITETIMEZONE,
      DSSA,
      DSSB,
      DSSC,
      DSSF,
      SHG,
      OUTUNITS,
      SHIFT,
      TITLE,
      DURATION,
      TININPUTINTERVAL,
      MAXTINS
    }
}
