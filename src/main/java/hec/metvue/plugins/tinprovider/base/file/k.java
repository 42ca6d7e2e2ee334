/*
 * Reads and writes native TIN files through TinIo, and turns command-line options into file
 * identifiers. Every read or write first checks that the identifier is a TinFileObject, so
 * identifiers from other providers give null or false rather than an error. The command-line read
 * path resolves the "File" option, expands a wildcard in the file name, and reads each header
 * through readTinMetadata. It uses those headers to tag each file with its time span and to drop
 * files outside the requested dates. Every identifier and grid it produces is tagged with this
 * provider's class.
 */
package hec.metvue.plugins.tinprovider.base.file;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileProjectionSettings;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileReadSettings;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileWriteSettings;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The provider of native TIN files. On the command line the option "File" names the file; for a
 * read its name may hold the wildcards * and ?.
 */
public class k extends TinProviderBase implements CommandLineEnabledTINProvider
{
    /**
     * The key is matched without regard to case by fileOption.
     */
    private static final String FILE_OPTION = "File";

    @Override
    public String getProviderName()
    {
        return NativeFileProviderName;
    }

    @Override
    public String getProviderDescription()
    {
        return "Native TIN files";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses()
    {
        // Returns null rather than a list; callers get no metadata class list from this provider.
        return null;
    }

    /**
     * Native TIN files are chosen as files, so the file read settings hold the selection.
     */
    @Override
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs)
    {
        return new GenericFileReadSettings(prefs, getProviderName());
    }

    /**
     * Native TIN files are saved as files named by the file write settings' patterns.
     */
    @Override
    public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences prefs)
    {
        return new GenericFileWriteSettings(prefs, getProviderName());
    }

    /**
     * Any TIN can be saved as a native TIN file.
     */
    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid tinGrid, ProviderWriteParameters providerParams, boolean skipDialog)
    {
        return Collections.singletonList(new AbstractMap.SimpleEntry<Object, String>(getProviderName(), getProviderDescription()));
    }

    /**
     * A TIN is projected to a native TIN file named by the projection settings' pattern, through
     * this package's projection panel.
     */
    @Override
    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs)
    {
        return new GenericFileProjectionSettings(prefs, getProviderName());
    }

    /**
     * Any TIN can be projected to a native TIN file.
     */
    @Override
    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid tinGrid, boolean skipDialog)
    {
        // Projection has no write parameters, so null is passed; canWriteWithDialog ignores all
        // its arguments anyway.
        return canWriteWithDialog(tinGrid, null, skipDialog);
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        // The read options are built from the provider name and the caller's constraints only, so
        // the header is read the same way whatever the other flags are.
        ITINMetaData md = TinIo.readTINHeader(TinIo.getTinReadOptions(getProviderName(), null, false, false, constraints), tinObject, errorMessages);
        // Tagging the metadata with this class lets later steps send reads of the same TIN back to
        // this provider.
        md.setTINProviderClass(getClass());
        return md;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid) throws Exception
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return null;
        }
        // TinIo reports failures per identifier, so only this object's messages are copied;
        // errorMessages may be null, in which case they are dropped.
        Map<ITINIdentifier, List<ErrorMessage>> failures = new HashMap<>();
        ITINGrid grid = TinIo.readTINObject(readOpts, tinObject, tinGrid, failures, cancelFlag);
        if (failures.containsKey(tinObject) && errorMessages != null)
        {
            errorMessages.addAll(failures.get(tinObject));
        }
        if (grid != null)
        {
            // A null grid (failure or cancel) is returned as is, without tagging.
            grid.getTINMetaData().setTINProviderClass(getClass());
        }
        return grid;
    }

    @Override
    public boolean writeTinGrid(Object writeTo, ITINGrid tinToWrite, int numPntsOverride, ITINIdentifier tinObject, WriteConstraints providerParams, List<ErrorMessage> errorMessages)
    {
        if (!(tinObject instanceof TinFileObject))
        {
            return false;
        }
        try
        {
            // Any exception becomes false plus a SEVERE message, so callers only need to check the
            // return value.
            return TinIo.writeTINObject(null, null, tinToWrite, tinObject, providerParams, errorMessages);
        }
        catch (Exception ex)
        {
            if (errorMessages != null)
            {
                errorMessages.add(new ErrorMessage(Level.SEVERE, "Unable to write " + tinObject + ": " + ex.getMessage(), ex));
            }
            return false;
        }
    }

    /**
     * @return the native TIN files the "File" option names, in name order; empty without it
     */
    @Override
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate)
    {
        List<ITINIdentifier> found = new ArrayList<>();
        String path = fileOption(options);
        if (path == null)
        {
            return found;
        }
        // Made absolute so that getParentFile below has a directory even for a bare file name such
        // as "a*.tin".
        File named = new File(path).getAbsoluteFile();
        File[] candidates;
        if (named.getName().contains("*") || named.getName().contains("?"))
        {
            // The glob is applied to the name part only, so wildcards in directory names are not
            // expanded; for example "/data/rain_*.tin" keeps "rain_01.tin" but not "snow_01.tin"
            // in /data.
            PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + named.getName());
            // listFiles returns null when the directory cannot be listed; that case ends in an
            // empty result below.
            candidates = named.getParentFile().listFiles(f -> f.isFile() && matcher.matches(f.toPath().getFileName()));
        }
        else
        {
            // Without wildcards only an existing regular file counts; a missing path or a
            // directory yields nothing.
            candidates = named.isFile() ? new File[]{named} : null;
        }
        if (candidates == null)
        {
            return found;
        }
        // Sorting by path makes the returned order match name order, and so time order when the
        // names carry sortable timestamps.
        Arrays.sort(candidates);
        for (File file : candidates)
        {
            TinFileObject tfo = new TinFileObject(file);
            try
            {
                // A file that is not a native TIN throws here and is skipped by the catch, so a
                // wildcard may match unrelated files without failing the whole call.
                ITINMetaData md = readTinMetadata(tfo, null, new ArrayList<>());
                tfo.setTinProviderClass(getClass());
                // The time span is set from the header before the window test, so every kept
                // identifier carries its dates.
                tfo.getTinTimespan().setDates(md.getImageBegTime(), md.getImageEndTime());
                // outside the requested window
                if ((startDate != null && md.getImageEndTime() != null && md.getImageEndTime().before(startDate))
                    || (endDate != null && md.getImageBegTime() != null && md.getImageBegTime().after(endDate)))
                {
                    continue;
                }
                found.add(tfo);
            }
            catch (Exception ex)
            {
                // not a native TIN file
            }
        }
        return found;
    }

    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options)
    {
        String path = fileOption(options);
        if (path == null)
        {
            return null;
        }
        // Unlike the read path, the write path is neither resolved to an absolute path nor checked
        // for existence, because the file is created by the write.
        TinFileObject tfo = new TinFileObject(new File(path));
        tfo.setTinProviderClass(getClass());
        return tfo;
    }

    /**
     * The first option whose key equals "File" in any case wins. The value is trimmed and then all
     * double quotes are removed, so ` "/data/a*.tin" ` becomes /data/a*.tin.
     */
    private static String fileOption(Map<String, String> options)
    {
        for (Map.Entry<String, String> entry : options.entrySet())
        {
            if (FILE_OPTION.equalsIgnoreCase(entry.getKey()))
            {
                return entry.getValue().trim().replaceAll("\"", "");
            }
        }
        return null;
    }
}
