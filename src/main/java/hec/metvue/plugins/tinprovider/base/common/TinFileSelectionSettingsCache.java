/*
 * Holds a search location and a list of files as mutable state. The list field is never replaced,
 * only cleared and refilled, so a reference taken from getFiles stays valid.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files chosen for a read while the selection is edited, kept apart from the read settings
 * until the selection is accepted.
 */
public class TinFileSelectionSettingsCache {

    private final List<File> _files = new ArrayList<>();
    private String _searchLocation;

    public TinFileSelectionSettingsCache() {
    }

    public TinFileSelectionSettingsCache(String searchLocation, List<File> files) {
        _searchLocation = searchLocation;
        _files.addAll(files);
    }

    /**
     * Returns the held list itself, so any change a caller makes to it changes this cache.
     */
    public List<File> getFiles() {
        return _files;
    }

    public void setFiles(List<File> files) {
        _files.clear();
        _files.addAll(files);
    }

    public String getSearchLocation() {
        return _searchLocation;
    }

    public void setSearchLocation(String searchLocation) {
        _searchLocation = searchLocation;
    }
}
