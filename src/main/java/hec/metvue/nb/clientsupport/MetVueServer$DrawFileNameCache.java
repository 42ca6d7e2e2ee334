/*
 * Remembers the TIN and legend image file names last stored for each session and panel pair, in a
 * map guarded by locking on the map itself. Each entry is a two-element array indexed by ImageFile
 * ordinal. A lookup with no entry returns null, and clear drops every entry at once.
 */
package hec.metvue.nb.clientsupport;

import java.util.HashMap;
import java.util.Map;

class MetVueServer$DrawFileNameCache {
    private final Map<String, String[]> cache = new HashMap<>();

    private MetVueServer$DrawFileNameCache() {
    }

    public String getTinFileName(String sessionName, String panelName) {
        return this.getFileForIndex(sessionName, panelName, MetVueServer$DrawFileNameCache$ImageFile.TIN);
    }

    public String getLegendFileName(String sessionName, String panelName) {
        return this.getFileForIndex(sessionName, panelName, MetVueServer$DrawFileNameCache$ImageFile.LEGEND);
    }

    private String getFileForIndex(String sessionName, String panelName, MetVueServer$DrawFileNameCache$ImageFile index) {
        String str = null;
        String[] files = null;
        Object object = this.cache;
        synchronized (object) {
            // The length check protects the index: an entry of any other length counts as missing
            // and gives null, and a stored null name also gives null.
            files = this.cache.get(this.getKey(sessionName, panelName));
            if (files != null && files.length == MetVueServer$DrawFileNameCache$ImageFile.values().length) {
                str = files[index.ordinal()];
            }
        }
        return str;
    }

    private String getKey(String sessionName, String panelName) {
        // Key is the two names joined by an underscore; for example session s1 and panel p2 give
        // s1_p2.
        return sessionName + "_" + panelName;
    }

    public void put(String sessionName, String panelName, String tinFileName, String legendFileName) {
        Object object = this.cache;
        synchronized (object) {
            String key = this.getKey(sessionName, panelName);
            // An existing two-element array is reused by writing both slots; any other case,
            // including a null or wrong-length entry, is replaced by a new array.
            if (this.cache.containsKey(key) && this.cache.get(key) != null && this.cache.get(key).length == MetVueServer$DrawFileNameCache$ImageFile.values().length) {
                this.cache.get(key)[MetVueServer$DrawFileNameCache$ImageFile.TIN.ordinal()] = tinFileName;
                this.cache.get(key)[MetVueServer$DrawFileNameCache$ImageFile.LEGEND.ordinal()] = legendFileName;
            } else {
                this.cache.put(this.getKey(sessionName, panelName), new String[]{tinFileName, legendFileName});
            }
        }
    }

    public void clear() {
        Object object = this.cache;
        synchronized (object) {
            this.cache.clear();
        }
    }

    // extra parameter lets the server reach the private constructor
    MetVueServer$DrawFileNameCache(MetVueServer$1 accessMarker) {
        this();
    }
}
