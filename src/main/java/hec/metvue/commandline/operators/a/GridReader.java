/*
 * Finds, reads and caches the TIN grids picked out by JSON options, so that later operators can
 * find them under one integer identifier. load() keeps every entry as a string option and also
 * parses the StartDate, EndDate and TimeZone entries into dates. operate() asks each registered
 * provider in turn for matching TIN identifiers and uses the first non-empty answer. It then reads
 * each grid through TinIo and writes it to the CachedTinStore singleton, keyed by its begin time.
 * Finally it appends the new identifier to the shared list.
 */
package hec.metvue.commandline.operators.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.base.tin.io.cached.CachedGridData;
import hec.metvue.base.tin.io.cached.CachedTinStore;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.client.DateParser;
import hec.metvue.commandline.CommonArguments;
import hec.metvue.commandline.support.AppLogger;
import hec.metvue.commandline.support.TinReadCallback;
import hec.metvue.commandline.ProviderRegistry;
import hec.metvue.commandline.IdentifierUtils;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/** Operator which reads grid (TIN) data and stores it in memory for further 
 * operations.
 *
 */
public class GridReader implements Operator {

    /**
     * Holds every loaded entry, including StartDate, EndDate and TimeZone, and is handed whole to
     * each provider. A JSON object as a value makes getAsString throw.
     */
    private final Map<String, String> options = new HashMap<>();
    /**
     * Stays null when no StartDate option is given, and is passed to the providers as null.
     */
    private Date startDate;
    private Date endDate;

    @Override
    public Operator create() {
        return new GridReader();
    }

    @Override
    public boolean load(JsonObject object) {
        String startDateOption = null;
        String endDateOption = null;
        String timeZoneOption = null;
        // Add command line options.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Keys match case-insensitively against the enum names, so "startdate" counts as
            // StartDate.
            if (CommonArguments.StartDate.toString().equalsIgnoreCase(entry.getKey())) {
                startDateOption = entry.getValue().getAsString();
            } else if (CommonArguments.EndDate.toString().equalsIgnoreCase(entry.getKey())) {
                endDateOption = entry.getValue().getAsString();
            } else if (CommonArguments.TimeZone.toString().equalsIgnoreCase(entry.getKey())) {
                timeZoneOption = entry.getValue().getAsString();
            }
            // Runs for recognised keys too, so providers also see the raw date and zone strings.
            options.put(entry.getKey(), entry.getValue().getAsString());
        }
        // Resolve times
        TimeZone tz;
        if (timeZoneOption == null) {
            tz = TimeZone.getTimeZone("GMT");
        } else {
            // Java's TimeZone.getTimeZone returns GMT for an id it does not recognise, so a
            // misspelt zone silently falls back to GMT.
            tz = TimeZone.getTimeZone(timeZoneOption);
        }
        // Whitespace is trimmed, then every double quote is removed, not only the outer pair.
        if (startDateOption != null) {
            // Strip quotes.
            startDate = DateParser.parseDateString(startDateOption.trim().replaceAll("\"", ""), tz, null);
        }
        if (endDateOption != null) {
            // Strip quotes.
            endDate = DateParser.parseDateString(endDateOption.trim().replaceAll("\"", ""), tz, null);
        }
        // Returns true even when a date string could not be parsed.
        return true;
    }


    @Override
    public boolean operate(List<Integer> readGridIdentifiers) {
        boolean failed = false;
        // Taken before any reading starts, so all grids read in this call share it.
        Integer uniqueIdentifier = IdentifierUtils.getUniqueIdentifier(readGridIdentifiers);
        List<ITINIdentifier> identifiersToRead = null;
        // Find the TIN identifiers matching the selected read options.
        for (CommandLineEnabledTINProvider provider : ProviderRegistry.getAllProviders()) {
            // Providers are tried in registry order, and the loop stops at the first one that
            // returns a non-empty list.
            identifiersToRead = provider.getReadObjectFromCommandLineOptions(options, startDate, endDate);
            if (!identifiersToRead.isEmpty()) {
                // Use this provider.
                break;
            }
        }
        // identifiersToRead is still null when no providers are registered.
        if (identifiersToRead == null || identifiersToRead.isEmpty()) {
            AppLogger.getLogger(GridReader.class).log(Level.SEVERE, "Unable to find TIN data specified.\n{0}", describeOptions());
            return false;
        }
        
        // Holds the last grid read; each call to readTINObject receives the previous grid.
        ITINGrid grid = null;
        // Read and cache all TIN grids.
        Map gridsRead = new HashMap<>();
        TinReadOptions readOptions = new TinReadOptions(new TinReadCallback());
        for (ITINIdentifier identifier : identifiersToRead) {
            // A null result stops the loop, and grids already stored stay in the store.
            grid = TinIo.readTINObject(readOptions, identifier, grid, gridsRead, new AtomicBoolean());
            if (grid == null) {
                failed = true;
                break;
            }
            // The store keeps grids by their begin time; a grid whose file holds no date gets it
            // from the StartDate option.
            if (grid.getTINMetaData().getImageBegTime() == null) {
                AppLogger.getLogger(GridReader.class).log(Level.SEVERE, "{0} has no start date; give one with the {1} option.",
                        new Object[]{identifier, CommonArguments.StartDate});
                failed = true;
                break;
            }
            // Only the first grid for this identifier is registered, because cacheGrid skips
            // identifiers that are already present.
            cacheGrid(uniqueIdentifier, grid, identifier);
            // Store in temp store.
            WrappedLongTinIdentifier tempIdentifer = new WrappedLongTinIdentifier(grid.getTINMetaData().getImageBegTime().getTime());
            // The key is the begin time in milliseconds, so two grids with the same begin time
            // share a key.
            CachedTinStore.getInstance().writeTinGrid(
                    uniqueIdentifier, 
                    grid, 
                    2000000, 
                    tempIdentifer,
                    new WriteConstraints(), 
                    new ArrayList<>());
        }
        // Added even when a read failed, so later operators receive this identifier.
        readGridIdentifiers.add(uniqueIdentifier);
        return !failed;
    }

    /** Caches the grid which has been read, if it has not been cached. */
    private void cacheGrid(Integer identifier, ITINGrid grid, ITINIdentifier identifier1) {
        // Put in cache.
        if (!CachedTinStore.getInstance().containsCachedResources(identifier)) {
            try {
                // The time span comes from the TIN identifier, not from the grid. Any exception is
                // logged and swallowed, so operate() carries on.
                CachedTinStore.getInstance().addCallbackData(
                        identifier,
                        new CachedGridData(
                                grid, 
                                identifier1.getTinTimespan().getTimeSpanInMs(), Collections.EMPTY_LIST, 
                                0, 
                                Collections.EMPTY_LIST));
            } catch (Exception ex) {
                AppLogger.getLogger(GridReader.class).log(Level.SEVERE, "Error caching grid", ex);
            }
        }
    }

    /** Describes the loaded options, one key=value pair per line.*/
    private String describeOptions() {
        // Entries come out in HashMap order, which is unspecified.
        StringBuilder builder = new StringBuilder();
        options.entrySet().forEach((entry) -> {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        });
        return builder.toString();
    }
}
