/*
 * Keeps the list of Cavi alternatives, one per MetVue session, in step with a project settings
 * document and with .mvalt files in a directory. loadCaviAlternatives parses the project document
 * through getSessionAndMapPanelInfo into session and map-panel settings. It then reads each
 * session's existing .mvalt file, or creates and saves a new one. The save methods and
 * saveDocument write the list back out. Through add, the list holds one alternative per session
 * name, merging a same-named entry into the one already held. Static helpers build slash paths for
 * XML nodes and DSS pathnames with replaced date parts.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec2.plugin.model.ComputeOptions;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;

/*
 * This class represents the set of Cavi alternatives(session and mappanel)
 */
public class CaviAlternativeManager extends ArrayList<CaviAlternative>
{

    public static final String METVUE_PROJECT_EXTENSION = ".metvue";
    /**
     * Each alternative is stored as the session name plus this suffix in the manager's directory;
     * clearAltFiles and loadCaviAlternatives both match on it.
     */
    public static final String CAVI_ALTERNATIVE_EXTENSION = ".mvalt";

    /**
     * Directory last loaded from or saved to; saveCaviAlternatives() builds every file path from
     * it, and loadCaviAlternatives compares against it to skip reloading the same directory.
     */
    private String _directory;
    // set when alternatives are copied in from another manager; the alternatives track their own changes.
    private boolean _modified = false;

    /**
     * Forces the next loadCaviAlternatives call to rebuild the list even for the same directory;
     * it is reset once that rebuild finishes.
     */
    private boolean _isReloadNecessary = false;

    public void setReloadNecessary(boolean b)
    {
        _isReloadNecessary = b;
    }

    /**
     * setAvailableWriteProviders only adds to this set, so provider names from earlier loads stay
     * in it.
     */
    private final Set<String> _availableFileWriters = new HashSet<>();

    /**
     * Where a map panel's data comes from; toString gives the display name while name() stays the
     * lower-case constant, e.g. gageinterp shows as "MetVue Interp".
     */
    public enum DataLocationType
    {
        file("File"), dss("DSS"), gageinterp("MetVue Interp");

        String _friendlyName;

        DataLocationType(String friendlyName)
        {
            _friendlyName = friendlyName;
        }

        @Override
        public String toString()
        {
            return _friendlyName;
        }

    }

    public CaviAlternativeManager()
    {
    }

    /**
     * Builds its own list of copied alternatives and starts out marked modified.
     */
    public CaviAlternativeManager(CaviAlternativeManager other, boolean copySessionInfo)
    {
        copyForecastInfo(other, copySessionInfo);
    }

    /**
     * Linear search by session name; returns the first match, or null when none matches.
     */
    public CaviAlternative getAlternative(String sessionName)
    {
        CaviAlternative retval = null;
        for (CaviAlternative alt : this)
        {
            if (alt.getSessionName().equals(sessionName))
            {
                retval = alt;
                break;
            }
        }

        return retval;
    }

    /**
     * Copy the alternatives from the input CaviAlternativeManager into this one.
     *
     * @param other
     * @param copySessionInfo currently unused.
     */
    public final void copyForecastInfo(CaviAlternativeManager other, boolean copySessionInfo)
    {
        // Each copy goes through add, so an alternative whose session name is already present is
        // merged into the existing one rather than duplicated.
        copyFromOtherAlternativeManager(other);
        _modified = true; // since we've copied over the forecast info, mark as modified
    }

    /**
     * Clear all the alt files from the given folder
     *
     * @param directory
     */
    public void clearAltFiles(String directory)
    {
        File dir = new File(directory);

        File[] files = dir.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                return name.endsWith(CaviAlternativeManager.CAVI_ALTERNATIVE_EXTENSION);
            }
        });

        // listFiles gives null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        if (files == null)
        {
            return;
        }

        for (File f : files)
        {
            f.delete();
        }
    }

    /**
     * Load or create alternatives from the project/session/mappanel information. Write an alt file
     * if it a session does not already have one unless told otherwise.
     *
     * @param projectSettings
     * @param directory
     * @param availableWriterProviders
     * @param createAltsIfNecessary
     * @param computeOptions
     */
    public void loadCaviAlternatives(Document projectSettings, String directory, Set<String> availableWriterProviders,
                                     boolean createAltsIfNecessary, ComputeOptions computeOptions)

    {
        // Work is skipped when this directory was already loaded and no reload was requested;
        // otherwise the list is cleared and rebuilt from scratch, dropping in-memory alternatives.
        if (_directory == null || !_directory.equals(directory) || _isReloadNecessary)
        {
            clear();
            _directory = directory;

            Set<MetVueSettings> metvueSettings = CaviAlternativeManager.getSessionAndMapPanelInfo(projectSettings);

            for (MetVueSettings mvSetting : metvueSettings)
            {
                // Only session entries become alternatives; map-panel settings reach the
                // alternative as the session's child settings.
                if (mvSetting instanceof MetVueSessionSettings)
                {
                    String filename = mvSetting.getObjectName() + CAVI_ALTERNATIVE_EXTENSION;

                    Path path = Paths.get(directory, filename);
                    CaviAlternative alt;
                    // An existing file is loaded together with the session settings, and no file
                    // is written in that case.
                    if (Files.exists(path))
                    {
                        alt = new CaviAlternative(path.toFile(), mvSetting);
                    }
                    else
                    {
                        // With no file and createAltsIfNecessary false the session is skipped, so
                        // the list can hold fewer entries than the document has sessions.
                        if (createAltsIfNecessary)
                        {
                            alt = new CaviAlternative(mvSetting);

                            try
                            {
                                // A save failure is logged, but the new alternative is still
                                // added, so it exists in memory without a file.
                                alt.saveAlternative(_directory + "/" + alt.getSessionName() + CAVI_ALTERNATIVE_EXTENSION);
                            }
                            catch (IOException e)
                            {
                                Logger.getLogger(CaviAlternativeManager.class.getName()).log(Level.SEVERE,
                                                                                             "Unable to create alternative for " + alt.getSessionName(), e);
                            }
                        }
                        else
                        {
                            continue;
                        }

                    }
                    add(alt);
                }
            }

            // Providers are merged into the set kept from earlier loads rather than replacing it.
            setAvailableWriteProviders(availableWriterProviders);

            _isReloadNecessary = false;
        }
    }

    public void saveCaviAlternatives(String directory) throws IOException
    {
        // Switches the manager's directory, so later calls to saveCaviAlternatives() and
        // getDirectory use this one too.
        this._directory = directory;
        saveCaviAlternatives();
    }

    public void saveCaviAlternatives() throws IOException
    {
        // Each alternative creates or overwrites <directory>/<session name>.mvalt; the first
        // IOException ends the loop, so alternatives after it are not saved.
        for (CaviAlternative alt : this)
        {
            alt.saveAlternative(_directory + "/" + alt.getSessionName() + CAVI_ALTERNATIVE_EXTENSION);
        }

    }

    protected void saveDocument(Element parent)
    {
        Element sessions;
        // Reuses an existing sessions child so repeated saves into the same parent write into one
        // element instead of appending a second one.
        if (parent.getChild("sessions") != null)
        {
            sessions = parent.getChild("sessions");
        }
        else
        {
            sessions = new Element("sessions");
            parent.addContent(sessions);
        }

        for (CaviAlternative session : this)
        {
            session.saveDocument(sessions);
        }

    }

   private void copyFromOtherAlternativeManager(CaviAlternativeManager list)
    {
        for (CaviAlternative session : list)
            add(new CaviAlternative(session));
    }

    @Override
    public boolean add(CaviAlternative e)
    {
        // Keeps session names unique: for a duplicate name, the incoming alternative's data is
        // copied into the held one at the matching index, and true is still returned. For example,
        // adding a second "S1" leaves the size unchanged.
        if (getCaviAlternativeNames().contains(e.getSessionName()))
        {
            get(this.getCaviAlternativeNames().indexOf(e.getSessionName())).copyAlternative(e);
            return true;
        }
        else
        {
            return super.add(e);
        }
    }

    /**
     * @return the alternativeNames
     */
    public List<String> getCaviAlternativeNames()
    {
        // Built fresh in list order, so a name's index here equals its alternative's index in the
        // list, which add relies on.
        List<String> retval = new ArrayList<>();

        for (CaviAlternative session : this)
        {
            retval.add(session.getSessionName());
        }
        return retval;
    }

    /**
     * This method returns a hierarchy of Session and MapPanel settings as MetVueSettings
     * from an input project Document.
     * @param appInfo
     *  ProjectDocument
     *
     * @return
     */
    public static Set<MetVueSettings> getSessionAndMapPanelInfo(Document appInfo)
    {
        Set<MetVueSettings> sessionSettings = new HashSet<>();

        // A null document or one without a root element yields an empty set.
        if (appInfo != null && appInfo.getRootElement() != null)
        {
           // Every child of the root element is treated as a session.
           List sessionList = appInfo.getRootElement().getChildren();
           for (Object session : sessionList)
           {
               if (session instanceof Element)
               {
                   Element ws = (Element) session;
                   MetVueSettings currSession = new MetVueSessionSettings();

                   // A session without a name attribute is skipped with a warning and contributes
                   // nothing.
                   if (ws.getAttributeValue("name") != null)
                   {
                       currSession.setObjectName(ws.getAttributeValue("name"));
                   }
                   else
                   {
                       Logger.getLogger(CaviAlternativeManager.class.getName()).log(Level.WARNING,
                               "Session loaded improperly.");
                       continue;
                   }

                   List <MetVueSettings> mpList = new ArrayList<>();
                   // Each session element must have a mappanels child, and each map panel below it
                   // a maps child, since both are dereferenced directly.
                   List mapPanelList = ws.getChild("mappanels").getChildren();
                   for (Object mapPanel : mapPanelList)
                   {
                       if (mapPanel instanceof Element)
                       {
                           MetVueSettings currMapPanel = new MetVueMapPanelSettings();

                           Element mapElem = (Element) mapPanel;
                           currMapPanel.setObjectName(mapElem.getAttributeValue("name"));

                           // Child elements with a tins attribute fill the per-type file, DSS path
                           // and interval; any other value or a missing attribute is ignored.
                           // Interval text must parse as a long, or Long.valueOf throws
                           // NumberFormatException.
                           for (Element e : mapElem.getChildren())
                           {
                               String tinType = e.getAttributeValue("tins");
                               if (tinType != null)
                               {
                                   switch (tinType) {
                                       case "dssTins":
                                           currMapPanel.setFile(DataLocationType.dss, e.getAttributeValue("fileName"));
                                           currMapPanel.setPath(DataLocationType.dss, e.getAttributeValue("pathName"));
                                           String interval = e.getAttributeValue("interval");
                                           if (interval != null)
                                               currMapPanel.setTimeSpan(DataLocationType.dss, Long.valueOf(interval));
                                           break;
                                       case "gageInterpTins":
                                           currMapPanel.setFile(DataLocationType.gageinterp, e.getAttributeValue("fileName"));
                                           break;
                                       case "fileTins":
                                           currMapPanel.setFile(DataLocationType.file, e.getAttributeValue("fileName"));
                                           interval = e.getAttributeValue("interval");
                                           if (interval != null)
                                               currMapPanel.setTimeSpan(DataLocationType.file, Long.valueOf(interval));
                                           break;
                                       default:
                                           break;
                                   }
                               }
                           }

                           // The map panel's own tins attribute picks its active type; when absent
                           // or unrecognized, the default dss stays.
                           String tinType = mapElem.getAttributeValue("tins");
                           if (tinType != null)
                           {
                               switch (tinType) {
                                   case "dssTins":
                                       currMapPanel.setDataLocationType(DataLocationType.dss);
                                       break;
                                   case "gageInterpTins":
                                       currMapPanel.setDataLocationType(DataLocationType.gageinterp);
                                       break;
                                   case "fileTins":
                                       currMapPanel.setDataLocationType(DataLocationType.file);
                                       break;
                                   default:
                                       break;
                               }
                           }

                           Element e = mapElem.getChild("maps");
                           List<String> maps = new ArrayList<>();
                           // Every content node, not only child elements, contributes its
                           // getValue() text to the basin-average list.
                           for (Content child: e.getContent())
                           {
                               maps.add(child.getValue());
                           }
                           currMapPanel.setBasinAverageFiles(maps);

                           mpList.add(currMapPanel);
                       }
                   }
                   currSession.setChildSettings(mpList);
                   // Settings classes here do not override equals, so the set keys on identity and
                   // its iteration order is unspecified.
                   sessionSettings.add(currSession);
               }
           }
           return sessionSettings;
        }
        else
        {
            return sessionSettings;
        }
    }

    public static class MetVueSessionSettings extends MetVueSettings {}
    public static class MetVueMapPanelSettings extends MetVueSettings { }
    public static class MetVueTinFileSelectionSettings { }

    /**
     * Settings node for a session or a map panel: per-DataLocationType maps of file, DSS path and
     * time span, plus basin-average file names and child settings, which for a session are its map
     * panels.
     */
    public abstract static class MetVueSettings
    {
        private String _objectName;

        /**
         * Active data type; stays dss unless setDataLocationType is called.
         */
        DataLocationType _defaultType = DataLocationType.dss;
        public Map<DataLocationType, String> _file = new HashMap<>();
        public Map<DataLocationType, String> _path = new HashMap<>();
        public Map<DataLocationType, Long> _timespan = new HashMap<>();
        public List<String> _basinAverageFiles = new ArrayList<>();
        private List<MetVueSettings> _childSettings;

        public String getObjectName() { return _objectName; }
        public void setObjectName(String objectName) { _objectName = objectName; }

        public void setFile(DataLocationType dlt, String file){ _file.put(dlt, file); }
        public String getFile(DataLocationType dlt) { return _file.get(dlt); }

        public void setPath(DataLocationType dlt, String path) { _path.put(dlt, path); }

        public List<String> getBasinAverageFiles() {return _basinAverageFiles; }

        /**
         * Copies the elements into the existing list instead of keeping the caller's list, so
         * later changes to the argument do not show here.
         */
        public void setBasinAverageFiles(List<String> files)
        {
            _basinAverageFiles.clear();
            _basinAverageFiles.addAll(files);
        }
        public String getPath(DataLocationType dlt) { return _path.get(dlt); }

        public void setTimeSpan(DataLocationType dlt, long timespan) { _timespan.put(dlt, timespan); }
        /**
         * Only valid for a type whose span was set; an absent entry is null, and unboxing it
         * throws NullPointerException.
         */
        public long getTimeSpan(DataLocationType dlt) { return _timespan.get(dlt).longValue(); }

        public void setDataLocationType(DataLocationType dlt) { _defaultType = dlt; }
        public DataLocationType getDataLocationType() { return _defaultType; }

        public List<MetVueSettings> getChildSettings(){ return _childSettings; }
        public void setChildSettings(List<MetVueSettings> childSettings) { _childSettings = childSettings; }

    }

    /**
     * Whether or not the settings files have been modified since loading or
     * saving.
     */
    public boolean isModified()
    {
        // True if the manager itself was marked modified by a copy, otherwise if any held
        // alternative reports a change.
        if (_modified == false)
        {
            for (CaviAlternative alt : this)
            {
                if (alt.isModified())
                {
                    return true;
                }
            }
        }
        // If this is true, this manager itself has been modified
        return _modified;
    }

    /**
     * Builds a slash path from the root down, e.g. attribute id on element b under root a gives
     * "/a/b/id"; recursion ends at a null parent, which contributes the empty string.
     */
    public static String getPathAsString(Attribute a)
    {
        if (a != null)
        {
            return getPathAsString(a.getParent()) + '/' + a.getName();
        }
        else
        {
            return "";
        }
    }

    /**
     * A root element has no parent element, so its path is "/" plus its own name.
     */
    public static String getPathAsString(Element e)
    {
        if (e != null)
        {
            return getPathAsString(e.getParentElement()) + '/' + e.getName();
        }
        else
        {
            return "";
        }
    }

    /**
     * Create a DSS path from a path and 2 dates, replacing the D and E parts with the dates.
     * @param path
     *  Full DSS Path
     * @param d1
     *  Start Date
     * @param d2
     *  End Date
     * @param tz
     *  Time zone for formatting the dates, may be null
     * @return
     *  DSS path
     */
    public static String createDssPathForDates(String path, Date d1, Date d2, TimeZone tz)
    {
        // Six slots for parts A to F, defaulting to empty so a shorter path still yields six
        // parts; the input must have no more than six parts, or the copy loop goes past the array.
        String[] pathparts =
        {
            "", "", "", "", "", ""
        };
        // The leading character is dropped before splitting, so the path must start with a slash;
        // "/A/B/C/D/E/F/" splits into A to F because split discards the trailing empty string.
        String[] pathpartsSplit = path.substring(1).split("\\/");
        for (int i = 0; i < pathpartsSplit.length; ++i)
        {
            pathparts[i] = pathpartsSplit[i];
        }

        StringBuilder sb = new StringBuilder();
        // The start date uses HH, hours 0 to 23, and month abbreviations come from the default
        // locale.
        SimpleDateFormat dssCatalogDateParser = new SimpleDateFormat("ddMMMyyyy:HHmm");
        if (tz != null)
            dssCatalogDateParser.setTimeZone(tz);

        // The end date uses kk, hours 1 to 24, so midnight prints as hour 24 on the same calendar
        // day.
        SimpleDateFormat dssCatalogDate2Formatter = new SimpleDateFormat("ddMMMyyyy:kkmm");
        if (tz != null)
            dssCatalogDate2Formatter.setTimeZone(tz);

        String d2s = dssCatalogDate2Formatter.format(d2);
        // A midnight end would read as 2400 on that new day, so one day is subtracted to show it
        // as 2400 of the day before. Any other hour-zero time, e.g. half past midnight printing as
        // :2430, becomes :0030.
        if (d2s.endsWith(":2400"))
        {
            Date d2x = new Date(d2.getTime() - 86400000L);
            d2s = dssCatalogDate2Formatter.format(d2x);
        }
        else if (d2s.contains(":24"))
        {
            d2s = d2s.replace(":24", ":00");
        }

        // Parts A, B, C and F are kept, while D and E become the formatted start and end dates.
        sb.append('/').append(pathparts[0]).append('/')
            .append(pathparts[1]).append('/')
            .append(pathparts[2]).append('/')
            .append(dssCatalogDateParser.format(d1)).append('/')
            .append(d2s).append('/')
            .append(pathparts[5]).append('/');

        String retval = sb.toString();
        return retval;
    }

    public void setAvailableWriteProviders(Set<String> providers)
    {
        _availableFileWriters.addAll(providers);
    }

    public Set<String> getAvailableWriterProviders()
    {
        // Returns the live set, so changes by the caller alter the manager's state.
        return _availableFileWriters;
    }

    public String getDirectory()
    {
        return _directory;
    }

    private static String getNameFromNamespace(String namespace)
    {
        String retval = namespace;

        if (retval.startsWith("_"))
        {
            retval.replaceFirst("_", "");
        }
        return retval;
    }

    @Override
    public CaviAlternative get(int index)
    {
        // This and the index-based overrides below synchronize on the list object itself.
        synchronized (this)
        {
            return super.get(index);
        }
    }

    @Override
    public CaviAlternative set(int index, CaviAlternative element)
    {
        synchronized (this)
        {
            return super.set(index, element);
        }
    }

    @Override
    public void add(int index, CaviAlternative element)
    {
        synchronized (this)
        {
            super.add(index, element);
        }
    }

    @Override
    public CaviAlternative remove(int index)
    {
        synchronized (this)
        {
            return super.remove(index);
        }
    }

    @Override
    public int indexOf(Object o)
    {
        synchronized (this)
        {
            return super.indexOf(o);
        }
    }

    @Override
    public int lastIndexOf(Object o)
    {
        synchronized (this)
        {
            return super.lastIndexOf(o);
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends CaviAlternative> c)
    {
        synchronized (this)
        {
            return super.addAll(index, c);
        }
    }

}
