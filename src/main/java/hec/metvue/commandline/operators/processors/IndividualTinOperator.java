package hec.metvue.commandline.operators.processors;

import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.base.tin.io.cached.CachedTinStore;
import hec.metvue.commandline.support.AppLogger;
import hec.metvue.commandline.support.CommandLineReadSettings;
import hec.metvue.commandline.operators.AbstractOperator;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * An Operator that can provide the "operate" method by defining the abstract
 * performOperation method that provides the access to one grid at a time.
 * 
 * This class encapsulates the boilerplate of reading each TIN from the cached
 * TIN store and writing it back after the operation.
 *
 */
public abstract class IndividualTinOperator extends AbstractOperator {
    
    /**
     * Reads each TIN stored under the first id of the list, applies
     * performOperation to it and writes it back.  Stops at the first TIN
     * that cannot be read or processed.
     *
     * @param grid_ids ids of the stored TINs
     * @return True if every TIN was processed, otherwise false.
     */
    @Override
    public boolean operate(List<Integer> grid_ids) {
        // Stays false when grid_ids is empty or the first id has no descriptors.
        boolean fSuccess = false;
	for (Integer tin_id : grid_ids){
            List<ITINIdentifier> grid_descriptors = 
                    CachedTinStore.getInstance().getDescriptors(tin_id);
            for (ITINIdentifier grid_descriptor : grid_descriptors){
                ITINGrid grid = null;
                try {
                    TinReadOptions readOptions = new TinReadOptions(new CommandLineReadSettings());
                    // grid is always null here, so each descriptor gets a fresh read.
                    grid = CachedTinStore.getInstance().readTinGrid(grid_descriptor, readOptions, 
                            new ArrayList<>(), new AtomicBoolean(), grid);
                } catch (Exception e) {
                    AppLogger.getLogger(AdjustTinZValue.class).log(Level.SEVERE, "Unable to read: " + grid_descriptor.getDisplayName(null, null, null), e);
                }

                // A failed read ends the whole operation. TINs already written keep their changes.
                if (null == grid) {
                    return false;
                }
                
                fSuccess = performOperation(grid);
                if (fSuccess == false){
                    return fSuccess;
                }
 
                // The result is stored under the TIN's image begin time in milliseconds.
                ITINIdentifier id = new WrappedLongTinIdentifier(grid.getTINMetaData().getImageBegTime().getTime());
                CachedTinStore.getInstance().writeTinGrid(tin_id, grid, 2000000, id, new WriteConstraints(), new ArrayList<>());
            }
            // Returning here ends the outer loop after the first id, so later ids are never read.
            return fSuccess;
	}
        
        // Reached only for an empty grid_ids list.
        return fSuccess;
    }
    
    /**
     * This method is called once for each TIN read by operate.  Returning
     * false stops the processing.
     * 
     * @param tin
     * @return True if the operation was successful, otherwise false.
     */
    public abstract boolean performOperation(ITINGrid tin);
}
