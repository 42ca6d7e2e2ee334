package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.checkers.FileSelectedFilesCommon;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.client.interfaces.IDateTimeHelper.DURATIONCHOICES;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.DefaultTimeFilterOptions;
import hec.metvue.util.ioconstraints.TimeFilterOptions;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generic file provider
 */
public class GenericFileProvider extends TinProviderBase {


    public GenericFileProvider() {
        super();
    }

    @Override
    public String getProviderName() {
        return "File";
    }

    public String getProviderDescription(){
        return "Generic file provider";
    }

    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses(){

        List<Class<? extends ITINMetaData>> classes = new ArrayList<>(1);
        classes.add(TinMetaDataImpl.class);
        return classes;
    }

    public ITINProviderReadSettings getTinProviderReadSettings(final java.util.prefs.Preferences preferences){
        return new GenericFileReadSettings(preferences, getProviderName());
    }

    public ITINProviderWriteSettings getTinProviderWriteSettings(final java.util.prefs.Preferences preferences){
        return new GenericFileWriteSettings(preferences, getProviderName());
    }

    public ITINProviderProjectionSettings getTinProviderProjectionSettings(final java.util.prefs.Preferences preferences){
        return new GenericFileProjectionSettings(preferences, getProviderName());
    }

    public ITINMetaData getMetadataInstance(Object source, String variable, ITINGrid grid, Double startingFilePosition) {
        return new TinMetaDataImpl();
    }

    public void getCommandLineReadOptions(){
    }

    /**
     * Builds the read list from command-line values. A null inpFolder is taken from the INFILE
     * argument. An existing non-directory path becomes one TinFileObject, and any other path goes to the file
     * selector with the date and duration filters.
     */
    public List<ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> args, String inpFolder, Date begDate, Date endDate){
        List<ITINIdentifier> selectedFiles = new ArrayList<>();
        //
        // Array should be 1 long representing a directory or file name
        //
        if (inpFolder == null){
            String arg = ITINProvider.ITINProviderConstants.INFILE.name();
            inpFolder = TinProviderBase.parseArgument(args, arg);
        }

        
        //  add optional DURATION argument to provide a timeframe
        String arg = ITINProvider.ITINProviderConstants.DURATION.name();
        String durStr = TinProviderBase.parseArgument(args, arg);
        Long msecsDur = null;
        
        // is duration is provided as parameter
        if (durStr != null) {
            // parse the timespan option as a Long
            msecsDur = hec.metvue.client.TimeSpanParser.parseTimespanString(durStr);
        }
        
        // initialize values for calling setDurationInterval and setDurationAmount
        DURATIONCHOICES dur = null;
        int amt = 0;
        // amt is the number of whole dur units in the timespan, and the remainder is dropped. If
        // dur.getMilliseconds() is 3,600,000 and msecsDur is 9,000,000, amt is 2. Without
        // DURATION, dur stays null and amt stays 0.
        if (msecsDur != null) {
            // convert timespan into largest integral duration
            dur = IDateTimeHelper.DURATIONCHOICES.getLargestIntegralDuration(msecsDur);
            // and then get the amount
            amt = (int) (msecsDur / dur.getMilliseconds());
        }
        
        //
        // First see if file or directory being read
        //
        boolean isFile = false;
        // Only an existing path that is not a directory takes the single-object branch below;
        // directories go to the file selector. A path the platform cannot parse is logged at FINE
        // and treated as not existing.
        try {
            Path path = Paths.get(inpFolder);  //throws exception if invalid
            isFile = Files.exists(path) && !Files.isDirectory(path);
        } catch (InvalidPathException ex) {
            Logger.getLogger(GenericFileProvider.class.getName()).log(Level.FINE, "Not a real file.", ex);
        }

        //
        // Not a file (must be a directory then)...
        // so parse for details for file selection
        //
        if (!isFile) {
        DefaultTimeFilterOptions options = new DefaultTimeFilterOptions();  //passed to selector
            options.setAbsoluteBegDate(begDate);
            options.setAbsoluteEndDate(endDate);
            //
            // duration filtering is only enabled when a duration was provided
            //
            options.setEnableDurationFiltering(dur != null);
            options.setDurationInterval(dur);
            options.setDurationAmount(amt);
            // Time filtering needs both ends, so a single begin or end date leaves it off even
            // though the date is still stored in the options.
            options.setEnableTimeFiltering((begDate != null && endDate != null));
            options.setTimeSpanFilteringType(TimeFilterOptions.TimeSpanFilteringType.Intersection);
            FileSelectedFilesCommon selector = new FileSelectedFilesCommon(inpFolder, null, options, AggregationType.Temporal, new HashMap<String, String>(), new HashMap<String, String>());
            selectedFiles.addAll(selector.selectFiles());
        //
        // It is a file, just pass it along... it will be checked further by plugin
        //
        } else {
            TinFileObject provider = new TinFileObject(inpFolder);
            selectedFiles.add(provider);
        }

        return selectedFiles;
    }

    /**
     * When inpFolder is null the write target comes from OUTFILE rather than INFILE.
     */
    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> args, String inpFolder, Date begDate, Date endDate){
        return getTinFileObject(inpFolder, args, begDate, endDate);
    }

    /**
     * Returns null when neither inpFolder nor an OUTFILE argument is given.
     */
    static public ITINIdentifier getTinFileObject(String inpFolder, List<String> args, Date begDate, Date endDate){
        
        TinFileObject fileObject = null;
        
        //
        // Array should be 1 long representing a directory or file name
        //
        if (inpFolder == null){
            String arg = ITINProvider.ITINProviderConstants.OUTFILE.name();
            inpFolder = TinProviderBase.parseArgument(args, arg);
        }
        if (inpFolder != null){
            fileObject = new TinFileObject(inpFolder, begDate, endDate);
        }
        return fileObject;
    }

}
