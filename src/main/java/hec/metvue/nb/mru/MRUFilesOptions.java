/*
 * A lazily created singleton holds the recent project paths. They are loaded once from numbered
 * preference keys and are rewritten in full, under the object's lock, on every change. The change
 * event is fired after the lock is released, with a null old value so that it is always delivered,
 * and it carries a fresh copy of the list.
 */
package hec.metvue.nb.mru;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * The list of most recently used project files, newest first, kept in the module's preferences.
 * Every change fires "MRUFileList".
 */
public class MRUFilesOptions
{
    public static final String MRU_FILE_LIST_PROPERTY = "MRUFileList";
    /**
     * Caps both the list and the number of preference keys, MRUFileList0 to MRUFileList8.
     */
    private static final int MAX_SIZE = 9;
    private static MRUFilesOptions _instance = null;

    private final PropertyChangeSupport _support = new PropertyChangeSupport(this);
    private final List<String> _files = new ArrayList<>();

    public static synchronized MRUFilesOptions getInstance()
    {
        if (_instance == null)
        {
            _instance = new MRUFilesOptions();
        }
        return _instance;
    }

    private MRUFilesOptions()
    {
        Preferences prefs = getPreferences();
        for (int i = 0; i < MAX_SIZE; i++)
        {
            // Missing keys are skipped, so gaps in the stored numbering close up in memory.
            String path = prefs.get(MRU_FILE_LIST_PROPERTY + i, null);
            if (path != null)
            {
                _files.add(path);
            }
        }
    }

    private static Preferences getPreferences()
    {
        return NbPreferences.forModule(MRUFilesOptions.class);
    }

    /**
     * @return a copy of the list, newest first
     */
    public synchronized List<String> getMRUFileList()
    {
        return new ArrayList<>(_files);
    }

    /**
     * Puts the path at the head of the list, dropping an older entry of the same path and the
     * oldest entry past the maximum size.
     */
    public void addFile(String path)
    {
        synchronized (this)
        {
            // Removing first keeps a path from appearing twice; with a full list of nine, adding a
            // new path drops the entry at index 8.
            _files.remove(path);
            _files.add(0, path);
            while (_files.size() > MAX_SIZE)
            {
                _files.remove(_files.size() - 1);
            }
            store();
        }
        _support.firePropertyChange(MRU_FILE_LIST_PROPERTY, null, getMRUFileList());
    }

    public void removeFile(String path)
    {
        synchronized (this)
        {
            // An absent path changes nothing, so neither the store nor the event happens.
            if (!_files.remove(path))
            {
                return;
            }
            store();
        }
        _support.firePropertyChange(MRU_FILE_LIST_PROPERTY, null, getMRUFileList());
    }

    private void store()
    {
        Preferences prefs = getPreferences();
        // Keys past the end of the list are removed, so a shortened list leaves no stale entries
        // to load later.
        for (int i = 0; i < MAX_SIZE; i++)
        {
            if (i < _files.size())
            {
                prefs.put(MRU_FILE_LIST_PROPERTY + i, _files.get(i));
            }
            else
            {
                prefs.remove(MRU_FILE_LIST_PROPERTY + i);
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        _support.addPropertyChangeListener(listener);
    }
}
