/*
 * Keeps a preferences tree in memory, one object per node with its own key map and child map, and
 * maps it onto an XML properties file. The root's constructor loads the file once, splitting each
 * property name into a node path and a key. Flush on any node walks the whole tree from the root
 * and rewrites the file. Only the root holds the file, so every node reaches it through root(),
 * and sync never re-reads the file but writes memory over it.
 */
package hec.metvue.gui.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * A preferences tree kept in memory and stored in a project file, as XML properties keyed by the
 * node's path and the key's name. The root reads the file when made; flushing any node writes the
 * whole tree. With no file the tree lives in memory only.
 */
public class ProjectPreferences extends AbstractPreferences {

    // separates the node path from the key in the stored property names
    private static final char KEY_SEPARATOR = ':';

    /**
     * Keeps keys in the order they were first put, so keysSpi lists them in that order.
     */
    private final Map<String, String> _values = new LinkedHashMap<>();
    /**
     * Child nodes by name. childSpi fills it and removeNodeSpi takes a child out, so a removed
     * child is no longer written by collect.
     */
    private final Map<String, ProjectPreferences> _children = new HashMap<>();
    /**
     * Read only on the root; on other nodes it stays null and root() is used instead.
     */
    private File _projectFile;

    /**
     * Makes a root, reading the project file when it exists.
     *
     * @param projectFile the file the tree is kept in, or null for memory only
     * @param logger where a file that cannot be read is reported
     * @throws UncheckedIOException when the file is no project file
     */
    public ProjectPreferences(File projectFile, Logger logger) {
        super(null, "");
        _projectFile = projectFile;
        if (projectFile != null && projectFile.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(projectFile)) {
                properties.loadFromXML(in);
                for (String name : properties.stringPropertyNames()) {
                    // Splitting at the last separator lets a node path contain ':' but not a key;
                    // "/maps/lines:color" gives node "/maps/lines" and key "color".
                    int split = name.lastIndexOf(KEY_SEPARATOR);
                    // The root's own keys are written with an empty path, as ":key", so an empty
                    // path is mapped back to the root.
                    String path = name.substring(0, split);
                    ((ProjectPreferences) node(path.isEmpty() ? "/" : path)).
                            _values.put(name.substring(split + 1), properties.getProperty(name));
                }
            } catch (IOException ex) {
                logger.log(Level.SEVERE, "Project file " + projectFile + " could not be read", ex);
                // Logs and throws, so the constructor returns no half-read tree.
                throw new UncheckedIOException("Project file " + projectFile + " could not be read: " + ex.getMessage(), ex);
            }
        }
    }

    private ProjectPreferences(ProjectPreferences parent, String name) {
        super(parent, name);
    }

    private ProjectPreferences root() {
        // node("/") resolves from any node to the root, which holds the file.
        return (ProjectPreferences) node("/");
    }

    /**
     * @return the path of the project file, or null when the tree has none
     */
    public String getProjectFilePath() {
        File file = root()._projectFile;
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * From now on the tree is written to the given file.
     */
    void setProjectFile(File projectFile) {
        // Does not write; the caller flushes to put the tree into the new file.
        root()._projectFile = projectFile;
    }

    @Override
    protected void putSpi(String key, String value) {
        _values.put(key, value);
    }

    @Override
    protected String getSpi(String key) {
        return _values.get(key);
    }

    @Override
    protected void removeSpi(String key) {
        _values.remove(key);
    }

    @Override
    protected void removeNodeSpi() throws BackingStoreException {
        ((ProjectPreferences) parent())._children.remove(name());
    }

    @Override
    protected String[] keysSpi() throws BackingStoreException {
        return _values.keySet().toArray(new String[0]);
    }

    @Override
    protected String[] childrenNamesSpi() throws BackingStoreException {
        return _children.keySet().toArray(new String[0]);
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        return _children.computeIfAbsent(name, n -> new ProjectPreferences(this, n));
    }

    /**
     * Writes the whole tree to the project file, when there is one.
     */
    @Override
    public void flush() throws BackingStoreException {
        ProjectPreferences root = root();
        if (root._projectFile == null) {
            return;
        }
        Properties properties = new Properties();
        // Holds the root's lock while gathering, so changes made through the root wait; the file
        // is written only after the lock is let go.
        synchronized (root.lock) {
            root.collect(properties);
        }
        // Overwrites the whole file each time; a write error comes back as BackingStoreException.
        try (OutputStream out = new FileOutputStream(root._projectFile)) {
            properties.storeToXML(out, null);
        } catch (IOException ex) {
            throw new BackingStoreException(ex);
        }
    }

    private void collect(Properties properties) {
        // The root uses an empty path rather than "/", which the constructor maps back to the
        // root.
        String path = parent() == null ? "" : absolutePath();
        for (Map.Entry<String, String> e : _values.entrySet()) {
            properties.setProperty(path + KEY_SEPARATOR + e.getKey(), e.getValue());
        }
        for (ProjectPreferences child : _children.values()) {
            child.collect(properties);
        }
    }

    /**
     * Left empty because flush is overridden to write the whole tree from the root.
     */
    @Override
    protected void flushSpi() throws BackingStoreException {
    }

    /**
     * Never re-reads the file; it only writes the memory tree over it.
     */
    @Override
    public void sync() throws BackingStoreException {
        flush();
    }

    @Override
    protected void syncSpi() throws BackingStoreException {
    }
}
