/*
 * Writes every grid cached under the given identifiers out through one named provider. load()
 * resolves the "provider" entry through ProviderRegistry and keeps every other entry as a write
 * option. operate() walks each identifier's descriptors in the CachedTinStore singleton and reads
 * each grid. It builds a storage identifier from the options and the grid's begin and end times
 * and time zone, then asks the provider to write it. The first read, parse or write failure stops
 * all further writing.
 */
package hec.metvue.commandline.operators.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.metvue.base.tin.io.cached.CachedTinStore;
import hec.metvue.commandline.ProviderRegistry;
import hec.metvue.commandline.support.AppLogger;
import hec.metvue.commandline.support.TinReadCallback;
import hec.metvue.commandline.operators.AbstractOperator;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/** 
 * Operator which writes spatial data to a provider.
 * 
 */
public class SpatialDataWriter extends AbstractOperator {

    /**
     * Matched case-insensitively, and never copied into writeOptions.
     */
    private static final String providerKey = "provider";

    // Provider to write with.
    private CommandLineEnabledTINProvider provider;
    
    // Write options passed to the provider. 
    private final Map<String, String> writeOptions = new HashMap<>();

    @Override
    public Operator create() {
        return new SpatialDataWriter();
    }

    @Override
    public boolean load(JsonObject object) {
        boolean isValid = true;
        // Add command line options.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (providerKey.equalsIgnoreCase(entry.getKey())) {
                // Get the provider and validate.
                provider = ProviderRegistry.getProvider(entry.getValue().getAsString());
                if (provider == null) {
                    AppLogger.getLogger(SpatialDataWriter.class).log(Level.SEVERE, "No provider named {0}.", entry.getValue().getAsString());
                    isValid = false;
                    break;
                }
            } else {
                writeOptions.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        // The isValid check stops a second error from being logged after an unknown provider name.
        if (isValid && provider == null) {
            AppLogger.getLogger(SpatialDataWriter.class).log(Level.SEVERE, "No provider specified.");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions escape the method without declaring them.
     */
    @Override
    @SneakyThrows
    public boolean operate(List<Integer> data) {
        boolean writeSuccess = true;
        // Each id is one that an earlier operator, such as GridReader, appended to the shared
        // list.
        for (Integer dataId : data) {
            List<ITINIdentifier> readIdentifiers = CachedTinStore.getInstance().getDescriptors(dataId);
            ITINGrid readGrid;
            for (ITINIdentifier identifier : readIdentifiers) {
                // Read these TINs into a grid.
                readGrid = null;
                // Read.
                try {
                    // readGrid is always null here, so a failed read leaves null and is never
                    // mistaken for the previous grid.
                    readGrid = CachedTinStore.getInstance().readTinGrid(identifier, new TinReadOptions(new TinReadCallback()), new ArrayList<>(), new AtomicBoolean(), readGrid);
                } catch (Exception ex) {
                    // Read exceptions are logged and swallowed, and the null check below handles
                    // them.
                    AppLogger.getLogger(SpatialDataWriter.class).log(Level.SEVERE, "Unable to read: " + identifier.getDisplayName(null, null, null), ex);
                }
                if (readGrid == null) {
                    // Nothing was read, so there is nothing to write.
                    writeSuccess = false;
                    break;
                }
                // Write based on the supplied options.
                ITINIdentifier writeIdentifier = provider.getWriteObjectFromCommandLineOptions(writeOptions);
                // The write identifier is rebuilt from the same options for every grid. A null
                // result means the provider could not parse them.
                if (writeIdentifier == null) {
                    writeSuccess = false;
                    AppLogger.getLogger(SpatialDataWriter.class).log(Level.SEVERE, "Unable to parse write settings for provider: {0}", provider.getProviderName());
                    break;
                }
                // Write
                ITINIdentifier writeIdentifierToWrite = writeIdentifier.getTinStorageObject(
                        readGrid.getTINMetaData().getImageBegTime(), 
                        readGrid.getTINMetaData().getImageEndTime(), 
                        0, 
                        readGrid.getTINMetaData().getTimezoneOfDataEncoding());
                // Write the grid.
                List<ErrorMessage> messages = new ArrayList<>();
                // Each grid's result overwrites writeSuccess. Provider errors gather in messages
                // and appear in the log line.
                writeSuccess = provider.writeTinGrid(null, readGrid, 2000000, writeIdentifierToWrite, new WriteConstraints(), messages);
                if (!writeSuccess) {
                    AppLogger.getLogger(SpatialDataWriter.class).log(Level.SEVERE, "{0} did not write {1}: {2}",
                            new Object[]{provider.getProviderName(), writeIdentifierToWrite, ErrorMessage.errorsToString(messages)});
                    break;
                }
            }
            // Carries a break in the inner loop out of the outer loop, so no later identifiers are
            // written.
            if (!writeSuccess) {
                break;
            }
        }
        // True when data is empty or holds no descriptors, since nothing was tried.
        return writeSuccess;
    }
    
}
