package hec.metvue.nb.helpers;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TinGridSettingsAdjustmentHelper {
    /**
     * Returns false for an empty list and leaves the manager untouched. For "add", the result is
     * the active read providers' tins followed by the new ones. For any other action, only the
     * deduplicated input is kept.
     */
    public static boolean modifySettingsForTinList(List<? extends ITINIdentifier> tinIdentifiers,
                                                   TinGridSettingsAdjustmentHelper$ActionType action,
                                                   ITINProviderManager tinProviderManager) throws Exception {
        try {
            if (tinIdentifiers.isEmpty()) return false;
        } catch (Exception e) {
            // passThrough returns the same exception, so it is rethrown unchanged.
            throw passThrough(e);
        }
        //when adding, start from the tins of the active read providers
        List<ITINIdentifier> identifiers = new ArrayList<>();
        try {
            if (action == TinGridSettingsAdjustmentHelper$ActionType.add)
                identifiers.addAll(tinProviderManager.getResultantDataObjectsForActiveReadProviders());
        } catch (Exception e) {
            throw passThrough(e);
        }
        //we will test for string equivalence for tin file paths
        Set<String> filePathSet = new HashSet<>(identifiers.size() + tinIdentifiers.size());
        //load in to set anything already in the tin list
        for (ITINIdentifier identifier : identifiers) {
            // Tins are identified by their toString value. Duplicates already present in the
            // provider list are kept.
            filePathSet.add(identifier.toString());
        }
        //now iterate over the tin list
        for (ITINIdentifier identifier : tinIdentifiers) {
            //populate the file list
            try {
                // Later duplicates within the input are skipped as well, and input order is kept.
                if (!filePathSet.contains(identifier.toString())) {
                    //new record - not found in tin list
                    filePathSet.add(identifier.toString());
                    //then add to tin list
                    identifiers.add(identifier);
                }
            } catch (Exception e) {
                throw passThrough(e);
            }
        }
        //set in tin provider manager
        tinProviderManager.setTinFileObjects(identifiers);
        return true;
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }
}
