/*
 * Holds the latest list of chosen TIN file objects in its own list, which setResultantDataObjects
 * replaces wholesale.
 */
package hec.metvue.plugins.tinprovider.xyzprovider;

import hec.metvue.util.ioprovider.TinFileObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The read settings of the XYZ text file provider: the files chosen by its read action.
 */
class MyTinProviderReadSettings {
    /**
     * Owned here; the caller's elements are copied in, so later changes to the caller's list don't
     * show.
     */
    private final List<TinFileObject> _resultantDataObjects = new ArrayList<>();

    /**
     * Replaces the chosen files.
     *
     * @param skipStorage unused: these settings are not stored
     * @return true
     */
    public boolean setResultantDataObjects(List<TinFileObject> resultantDataObjects, boolean skipStorage) {
        // Cleared first so the call replaces the files rather than appending to them.
        _resultantDataObjects.clear();
        _resultantDataObjects.addAll(resultantDataObjects);
        return true;
    }
}
