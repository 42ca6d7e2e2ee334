/*
 * Keeps one process-wide settings object that reads workstation preferences from a Preferences
 * tree rooted at the project file, owns the scale, palette, attribute, pattern,
 * temporal-transformation and coordinate-system managers and the list of work sessions, and writes
 * everything back in saveSettings. Callers must set the project file before
 * createWorkstationManager, which opens the root, copies v1 settings into v2 when needed, builds
 * the instance and attaches any listeners queued before creation. Every overridden per-setting
 * setter that takes forceForWorkSessions updates the common settings through the superclass first,
 * then calls each session that inherits the setting, or every session when forced. Session, focus,
 * mouse and annotation changes are announced through the inherited _propertyChangeHandler.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.gui.prefs.palette.ScaleManager;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITimeSeriesSaveOptions;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.scale.IScaleManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.UNITFAMILY;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.geometry.Side;

import javax.swing.JComponent;

/**
 * Singleton holding the workstation settings and the work sessions it manages.
 *
 * NOTE the singleton WorkstationManager must be explicitly initialized via a call to
 * createWorkstationManager() prior to initially calling getWorkstationManager(). NO CHECK is made
 * if the instance is non-null at the time getWorkstationManager() is called.
 *
 * NOTE the creation methods are synchronized.
 */
public class WorkstationManager
        extends CommonWorkspaceSettings
        implements IWorkstationManager, PropertyChangeListener {

    /**
     * Child of the project root under which all workstation nodes live; createWorkstationManager
     * opens the node of this name under userRoot(projectFile), and getRootPreferencesPath returns
     * this bare name rather than an absolute path.
     */
    private static final String ROOT_NODE_NAME = "metvue";
    /**
     * The singleton. The constructor assigns it before loading, so loadSettings can reach this
     * object through getWorkstationManager(); resetWorkStationManager sets it back to null while a
     * replacement is built, and getWorkstationManager returns null during that window.
     */
    private static WorkstationManager instance = null;
    /**
     * Listeners registered through AddWeakPropertyChangeListener while no instance exists.
     * createInstance attaches them to the first instance in the order queued and then sets this
     * list to null, so the queue serves only up to the first creation.
     */
    private static List<PropertyChangeListener> pendingWeakListeners = new ArrayList<>();
    /**
     * Static project file shared by every instance and kept across resetWorkStationManager;
     * getProjectDirectory derives from it, which feeds the default image directory, the default
     * annotation location and the base for relative paths.
     */
    private static File projectFile = null;

    /**
     * saveSettings writes a version string under this key at the top of the v2 node on every save;
     * loadSettings never reads it back.
     */
    private static final String VERSION_KEY = "MetVueVersion";
    // Version 1 settings are copied to version 2 when no version 2 settings exist.
    private static final String SETTINGS_V2_NODE = "workstationSettings_v2";
    /**
     * Never written by this class; createInstance only reads it, as the source of a recursive copy
     * made when the v2 node does not exist yet.
     */
    private static final String SETTINGS_V1_NODE = "workstationSettings_v1";

    // other constants
    public static final String LAZYTINGRIDPOINTTHRESHOLDNODE = "lazytingridpointthreshold";
    /**
     * saveSettings writes the two threshold keys only when the live value differs from its
     * default, 2000000 points and 10 * 1024 * 1024 = 10485760 bytes, and removes the key
     * otherwise, so a project file holds them only while they are changed.
     */
    public static final String SHAPEFILEINMEMORYSIZETHRESHOLDNODE =
            "shapefileinmemorysizethreshold";
    private static final String SCALES_NODE = "scales";
    private static final String PALETTES_NODE = "palettes";
    private static final String PATTERNS_NODE = "patterns";
    private static final String TEMPORAL_TRANSFORMATION_NODE = "temporalTransformationManager";
    private static final String ATTRIBUTE_SCHEMAS_NODE = "attributeSchemas";
    private static final String COORDINATE_SYSTEMS_NODE = "coordinatesystems";
    private static final String SESSIONS_NODE = "sessions";
    private static final String MOUSE_MODE_NODE = "mousemodenode";
    public static final String REVERSEMOUSEWHEELNODE = "reversemousewheel";
    public static final String SHOWDMSNODE = "showdms";
    private static final String ANNOTATION_LAYER_NODE = "annotationlayer";
    private static final String ENABLE_MOUSE_TRACKING_NODE = "enablemousetrackingnode";
    private static final String MOUSE_TRACKING_CHOICE_NODE = "mousetrackingchoicenode";
    private static final String ENABLE_MIMIC_MOUSE_CURSOR_NODE = "enablemimicmousecursornode";
    private static final String UNIT_SYSTEM_NODE = "unitsystemnode";
    private static final String PREFERRED_UNIT_ALIAS_NODE = "preferredtaliasnode";

    // Printing options
    private static final String PRINTING_NODE = "printingnode";
    private static final String SWITCH_BW = "switchbw";
    private static final String ADD_TITLE = "addtitle";
    private static final String FONT_NAME = "fontname";
    private static final String FONT_STYLE = "fontstyle";
    private static final String FONT_SIZE = "fontsize";
    private static final String FONT_COLOR = "fontcolor";
    private static final String INCLUDE_LEGEND = "includelegend";
    private static final String BORDER_WIDTH = "borderwidth";
    private static final String BORDER_COLOR = "bordercolor";
    private static final String OPTIMIZE_IMAGE_SIZE = "optimizeimagesize";
    private static final String IMAGE_SAVE_WIDTH = "imagesavewidth";
    private static final String IMAGE_SAVE_HEIGHT = "imagesaveheight";
    private static final String IMAGE_SAVE_TYPE = "imagesavetype";
    private static final String IMAGE_SAVE_DIRECTORY = "imagesavedirectory";
    private static final String AUTO_GENERATE_IMAGE_NAME = "autogenerateimagename";

    // Animation options
    private static final String ANIMATION_NODE = "animationnode";
    private static final String ANIMATION_IMAGE_SAVE_TYPE = "animationimagesavetype";
    private static final String ANIMATION_FILENAME_TEMPLATE_PREFIX =
            "animationfilenametemplateprefix";
    private static final String ANIMATION_KEEP_IMAGES = "animationkeepimages";
    private static final String ANIMATION_MOD_ACCUMULATE = "animationmodaccumulate";
    private static final String ANIMATION_SHOW_LEGEND = "animationshowlegend";

    private static final String ANIMATE_TILE_LEGEND = "animatetilelegend";
    private static final String ANIMATE_TILE_LEGEND_SIDE = "animatetilelegendside";
    private static final String ANIMATE_TILE_X_SIZE = "animatetilexsize";
    private static final String ANIMATE_TILE_Y_SIZE = "animatetileysize";

    private static final String ANIMATE_LAYER_LLX = "animatelayerllx";
    private static final String ANIMATE_LAYER_LLY = "animatelayerlly";
    private static final String ANIMATE_LAYER_HEIGHT = "animatelayerheight";
    private static final String ANIMATE_LAYER_WIDTH = "animatelayerwidth";
    private static final String ANIMATE_LEGEND_LAYER_BKG_TRANSPARENT =
            "animatelegendlayerbkgtransparent";

    private static final String DEFAULT_IMAGE_FILENAME = "defaultimagefilename";
    private static final String GENERATE_UNIQUE_IMAGE_FILENAME = "generateuniqueimagefilename";

    public static final String AUTOENCOMPASSMAPSWHENADDED = "autoencompassmapswhenadded";

    public static final String ALLOWOPTIMIZEDDRAWING = "allowoptimizeddrawing";

    public static final String OPTIMIZEDDRAWINGPIXELSPERCELLLIMIT =
            "optimizeddrawingpixelspercelllimit";

    public static final String SAVEPATHSASRELATIVE = "savepathsasrelative";

    /**
     * Initial value of the animation filename template field and therefore the fallback whenever
     * the animation node holds no stored template.
     */
    public static final String DEFAULTANIMATIONFILENAMETEMPLATEPREFIX =
            "%t%MetVue.%n%.";

    /**
     * These four managers and the coordinate-system manager are built in the constructor and built
     * again, from the same child nodes, on every loadSettings call, so a reference obtained before
     * a reload is no longer the object this manager saves.
     */
    private IScaleManager scaleManager;
    private IPaletteManager paletteManager;
    private IAttributeManager attributeManager;
    private IPatternManager patternManager;
    /**
     * Final and built only in the constructor: a reload through loadSettings keeps this same
     * object, while saveSettings still writes it through updatePrefs(false).
     */
    private final ITemporalTransformationManager temporalTransformationManager;
    private hec.metvue.gui.prefs.b.CoordinateSystemManager coordinateSystemManager;
    private DepthAreaDurationOptions depthAreaDurationOptions;
    private Gage2TinOptions gage2TinOptions;

    /**
     * Sessions owned by this manager. loadSettings clears and refills it from the sessions node,
     * addWorkSession and removeWorkSession keep null and duplicate entries out, and
     * getWorkSessions hands out only a read-only view.
     */
    private final List<IWorkSession> workSessions = new ArrayList<>();
    private UNITFAMILY unitSystem = UNITFAMILY.english;
    private IWorkstationManager.ZoomOverviewChoice zoomOverviewChoice =
            IWorkstationManager.ZoomOverviewChoice.EncompassBoth;
    private IWorkstationManager.MouseModeChoice mouseMode =
            IWorkstationManager.MouseModeChoice.ZoomIn;
    private boolean reverseMouseWheel = false;
    private boolean showDms = false;
    private IWorkstationManager.AnnotationLayerChoice annotationLayerChoice =
            IWorkstationManager.AnnotationLayerChoice.None;
    private boolean enableMouseTracking = false;
    private boolean mimicMouseCursor = false;
    /**
     * Static, so shared by all instances and not reset when resetWorkStationManager builds a new
     * one: a project whose node has no stored choices keeps whatever the previous project loaded.
     * Starts as every MouseTrackingChoice.
     */
    private static Set<IWorkstationManager.MouseTrackingChoice> mouseTrackingChoices =
            EnumSet.allOf(IWorkstationManager.MouseTrackingChoice.class);

    // printing options
    private IWorkstationManager.SwitchBlackAndWhite printingSwitchBlackAndWhite;
    /**
     * The printing fields have no initializers; loadSettings fills them from the printing node, so
     * before it runs they hold Java defaults, null, false and 0.
     */
    private boolean printingAddTitle;
    private Font printingTitleFont;
    private Color printingFontColor;
    private boolean printingIncludeLegend;
    private int printingBorderWidth;
    private Color printingBorderColor;
    private boolean imageSizeOptimized;
    private int imageSaveWidth;
    private int imageSaveHeight;
    private String imageSaveType;
    private String imageSaveDirectory;
    private boolean imageFilenameGeneratedFromTinName;
    private String defaultImageFilename;
    private boolean generateUniqueImageFilename;

    // animation options
    private String animationImageSaveType = hec.metvue.util.util.ImageTypeUtil.getDefaultImageSaveType();
    private String animationFilenameTemplatePrefix =
            DEFAULTANIMATIONFILENAMETEMPLATEPREFIX;
    private boolean animationKeepImages = false;
    private boolean animationModeAccumulate = false;
    private boolean animationShowLegend = false;

    // animation legend options
    private boolean animateTileLegend = true;
    private javafx.geometry.Side animateLegendTileSide = Side.RIGHT;
    private int animateLegendTileXSize = 20;
    private int animateLegendTileYSize = 20;
    /**
     * Legend placement starting at x 80, y 5, 20 wide and 20 high. loadSettings updates this
     * object in place with setBounds, while setAnimateLegendLayeredRect swaps in a different
     * object.
     */
    private java.awt.Rectangle animateLegendLayeredRect = new Rectangle(80, 5, 20, 20);
    private boolean animateLegendLayerBkgTransparent = false;

    private boolean autoEncompassMapsWhenAdded = false;

    private boolean allowOptimizedDrawing = true;
    /**
     * These fields act as their own load fallbacks: loadSettings passes the current value as the
     * default, so on a reload a key missing from the new node keeps the previous project's value.
     */
    private int optimizedDrawingPixelsPerCellLimit = 2;
    // when true this indicates that paths should be stored as
    // relative. Otherwise store them as absolute
    private boolean savePathsAsRelative = false;

    // flag to indicate if a save should be forcefully accomplished although
    // there is no _modified flag set
    private boolean forceSave = false;

    /**
     * Binds the common settings to the v2 child of the given root, builds the sub-managers on
     * their child nodes, subscribes to GeometrySettings and then runs loadSettings. Load errors
     * are appended to the caller's list; when the caller passes null they go to a private list and
     * are dropped.
     */
    private WorkstationManager(Preferences prefs, List<ErrorMessage> loadErrors) {
        super(null, prefs.node(SETTINGS_V2_NODE), prefs.absolutePath());

        // Assigned first because loadSettings calls getWorkstationManager() to find the project
        // directory for the printing defaults, and that static call must already return this
        // object.
        instance = this;
        // loadSettings, called at the end of this constructor, builds this manager and the next
        // three again, plus the coordinate-system manager, from the same child nodes.
        scaleManager = new ScaleManager(_node.node(SCALES_NODE), false);
        paletteManager = new hec.metvue.gui.prefs.palette.PaletteManager(_node.node(PALETTES_NODE), false);
        attributeManager = new hec.metvue.gui.prefs.a.AttributeManager(_node.node(ATTRIBUTE_SCHEMAS_NODE), false);
        patternManager = new hec.metvue.gui.prefs.c.PatternManager(_node.node(PATTERNS_NODE), false);
        temporalTransformationManager =
                new hec.metvue.gui.prefs.c.TemporalTransformationManager(_node.node(TEMPORAL_TRANSFORMATION_NODE));
        coordinateSystemManager = new hec.metvue.gui.prefs.b.CoordinateSystemManager(_node.node(COORDINATE_SYSTEMS_NODE));

        // begin listening for changes
        hec.metvue.util.geometry.GeometrySettings.getInstance().addPropertyChangeListener(this);

        // delegate for the actual load
        if (loadErrors == null) {
            // A null list is replaced so the errors returned by loadSettings have somewhere to go;
            // the caller then sees none of them.
            loadErrors = new ArrayList<>();
        }

        loadErrors.addAll(loadSettings());
    }

    /**
     * Sole path that constructs an instance: migrates v1 settings when v2 is absent, constructs
     * the manager and drains the pending listener queue. Synchronized on the class, the same lock
     * taken by createWorkstationManager and the static listener methods.
     */
    private static synchronized IWorkstationManager createInstance(Preferences prefs,
            List<ErrorMessage> loadErrors) {
        // With assertions enabled a second call fails here; with them disabled the null check
        // below makes the call return the existing instance untouched.
        assert instance == null : "Singleton workstation manager attempt to call create more than once...";
        if (instance == null) {
            try {
                // The copy runs only when v2 is missing and v1 exists. Any exception from the
                // existence checks or the copy is swallowed, and construction goes on with
                // whatever the v2 node holds at that point, possibly a partial copy.
                if (prefs.nodeExists(SETTINGS_V2_NODE) == false) {
                    if (prefs.nodeExists(SETTINGS_V1_NODE) == true) {
                        copyPreferences(prefs.node(SETTINGS_V1_NODE), prefs.node(SETTINGS_V2_NODE));
                    }
                }
            } catch (Exception exe) {
            }

            // The result is not stored here: the constructor has already put itself into instance.
            new WorkstationManager(prefs, loadErrors);

            // if at this point there are "pending weak listeners" then add them and
            // null out the pendingWeakListeners variable
            if (pendingWeakListeners != null) {
                // Queued listeners become weak listeners of the new instance; the queue is then
                // set to null and is not recreated afterwards.
                for (PropertyChangeListener pclistener : pendingWeakListeners) {
                    instance.addWeakListener(pclistener);
                }

                pendingWeakListeners = null;
            }
        }

        return instance;
    }

    /**
     * Depth-first copy of every key, as a string, and every descendant node from source to target,
     * overwriting target keys of the same name. Example: a v1 node holding key k and child
     * scales/x yields v2/k and v2/scales/x.
     */
    private static void copyPreferences(Preferences source, Preferences target) throws Exception {
        for (String key : source.keys()) {
            target.put(key, source.get(key, null));
        }

        for (String childName : source.childrenNames()) {
            copyPreferences(source.node(childName), target.node(childName));
        }
    }

    /**
     * creates and returns the WorkstationManager singleton using the project file which has been
     * previously set via setProjectFile().
     *
     * @return
     * @throws Exception
     */
    public static synchronized IWorkstationManager createWorkstationManager()
            throws Exception {
        // Once an instance exists it is returned as is and the project file is not consulted
        // again; only resetWorkStationManager gets past this.
        if (instance != null) {
            return instance;
        }

        // make sure the workstation preferences are initialized.
        hec.metvue.gui.prefs.g.init();

        // This check comes after the init call, so init has already run when it throws; the
        // exception is a checked Exception, not a RuntimeException.
        if (projectFile == null) {
            throw new Exception("Preferences File must be specified.");
        }

        // clear any preferences that may have been created prior to "setting
        // the preferences file" before establishing a root preferences node
        // based off of the project file.
        hec.metvue.gui.prefs.g.clearPreferencesCache();

        // note this is the only place the instance is created
        return createInstance(hec.metvue.gui.prefs.g.userRoot(projectFile, LOGGER).node(ROOT_NODE_NAME),
                new ArrayList<>());
    }

    /**
     * recreates the workstation manager using the specified project file.
     *
     * @param projectFile
     * @throws Exception
     */
    public static void resetWorkStationManager(File projectFile)
            throws Exception {
        // Swaps in a manager built from another project file. The old manager's handler is
        // captured first because the change event goes to listeners registered on the old object;
        // after the first creation the pending queue is null, so the new object does not take them
        // over.
        WeakPropertyChangeSupport propertyChangeHandler = null;
        WorkstationManager oldWorkstationManager = instance;

        if (instance != null) {
            propertyChangeHandler = instance._propertyChangeHandler;
        }

        // Cleared before setProjectFile so its assertion holds, and so createWorkstationManager
        // builds a fresh object instead of returning the old one.
        instance = null;
        File oldProjectFile = WorkstationManager.projectFile;
        setProjectFile(projectFile);

        // create the new singleton; a file that is no project leaves the old project open
        try {
            // Only a RuntimeException triggers the rollback: the old file is restored, a second
            // new manager is built from it, the old listeners hear of that one, and the exception
            // is rethrown. A checked Exception propagates directly, leaving instance null and the
            // new file set.
            createWorkstationManager();
        } catch (RuntimeException ex) {
            instance = null;
            if (oldWorkstationManager != null) {
                setProjectFile(oldProjectFile);
                createWorkstationManager();
                propertyChangeHandler.firePropertyChange("workstationmanagerchanged",
                        oldWorkstationManager, instance);
            }
            throw ex;
        }

        // notify the listeners of the old workstation manager
        if (propertyChangeHandler != null) {
            propertyChangeHandler.firePropertyChange("workstationmanagerchanged",
                    oldWorkstationManager, instance);
        }
    }

    /**
     * Returns the field with no check, so the result is null before createWorkstationManager has
     * run and while a reset is in progress.
     */
    public static IWorkstationManager getWorkstationManager() {
        return instance;
    }

    /**
     * sets the project file the preferences are stored in. Must be called before the singleton
     * workstation manager is created.
     *
     * @param projectFile
     */
    public static void setProjectFile(File projectFile) {
        // Only the assertion guards the order; with assertions off the file is still replaced, but
        // an existing instance is not rebuilt by this call.
        assert instance == null : "calling setPreferencesFile() after creating the singleton workstation manager...won't be used...";
        WorkstationManager.projectFile = projectFile;
    }

    /**
     * sets the project file the preferences are stored in, also after the singleton workstation
     * manager was created, such as after a Save As.
     *
     * @param projectFile
     */
    public static void setProjectFileForSaveAs(File projectFile) {
        // No assertion here: the running instance stays, and only the file, with it
        // getProjectDirectory and the base for relative paths, changes.
        WorkstationManager.projectFile = projectFile;
    }

    /**
     *
     * @return the full path for the preferences file
     */
    public File getPreferencesFile() {
        return projectFile;
    }

    /**
     * return the directory the preferences file is saved to
     *
     * @return
     */
    @Override
    public File getProjectDirectory() {
        // Null when no project file is set; loadSettings then falls back to "./" for both the
        // image directory and the annotation location.
        return projectFile == null ? null : projectFile.getParentFile();
    }

    /**
     * returns project directory if paths need to be stored as relative else returns null
     *
     * @return
     */
    @Override
    public File getProjectDirectoryForSave() {
        // Null selects absolute storage: saveSettings passes this value to
        // RelativePathUtil.getRelativePath as the base for the image save directory.
        return isSavePathsAsRelative() ? getProjectDirectory() : null;
    }

    /**
     * returns the root node path
     *
     * @return
     */
    public String getRootPreferencesPath() {
        return ROOT_NODE_NAME;
    }

    /**
     * for unit tests that stand alone only or for other valid reasons ...do not call without
     * considering implications... if this is not set back to false after using it the workspace
     * manager may not store to file as expected.
     *
     * @param forceSave
     */
    public void setForceSave(boolean forceSave) {
        // saveSettings clears this flag again at its end, and setSavePathsAsRelative sets it on a
        // real change.
        this.forceSave = forceSave;
    }

    /**
     * whether save should be forced even when nothing is set as modified.
     *
     * @return
     */
    @Override
    public boolean isForceSave() {
        return forceSave;
    }

    /**
     * loadSettings loads or reloads settings from persistent storage (typically file)
     *
     * @return
     */
    @Override
    public List<ErrorMessage> loadSettings() {
        // load threshold stuff
        hec.metvue.base.tin.io.TinIo.setLazyGridPointThreshold(_node.getInt(
                LAZYTINGRIDPOINTTHRESHOLDNODE,
                2000000));
        // Both thresholds are process-wide static settings read with the same defaults
        // saveSettings compares against, so an absent key restores 2000000 points and 10485760
        // bytes.
        hec.metvue.util.geo.io.ShapefileCacheLimit.setMaxShapefileSizeForCachedShapefile(
                _node.getInt(SHAPEFILEINMEMORYSIZETHRESHOLDNODE,
                        10 * 1024 * 1024));

        // GeometrySettings loads its settings from this same node. The constructor registered this manager on GeometrySettings,
        // and propertyChange forwards GeometrySettings's events to every map panel.
        hec.metvue.util.geometry.GeometrySettings.load(_node);
        // From here on most fields use their current value as the fallback, so the result of a
        // reload depends on what was loaded before when the new node lacks a key.
        this.optimizedDrawingPixelsPerCellLimit =
                _node.getInt(OPTIMIZEDDRAWINGPIXELSPERCELLLIMIT,
                        this.optimizedDrawingPixelsPerCellLimit);
        this.savePathsAsRelative =
                _node.getBoolean(SAVEPATHSASRELATIVE,
                        this.savePathsAsRelative);

        // load scale manager
        scaleManager = new ScaleManager(_node.node(SCALES_NODE), false);

        // load palettemanager
        paletteManager = new hec.metvue.gui.prefs.palette.PaletteManager(_node.node(PALETTES_NODE), false);

        // load attribute schema manager
        attributeManager = new hec.metvue.gui.prefs.a.AttributeManager(_node.node(ATTRIBUTE_SCHEMAS_NODE), false);

        // load pattern manager
        patternManager = new hec.metvue.gui.prefs.c.PatternManager(_node.node(PATTERNS_NODE), false);

        // load coordinate system manager
        coordinateSystemManager = new hec.metvue.gui.prefs.b.CoordinateSystemManager(_node.node(COORDINATE_SYSTEMS_NODE));

        // allocate depthAreaDurationSettings
        depthAreaDurationOptions = new DepthAreaDurationOptions(this);

        // allocate _gage2TinOptions
        gage2TinOptions = new Gage2TinOptions(this);

        // delegate for the actual load of the common workstation settings
        List<ErrorMessage> errors = new ArrayList<>();

        // The sub-managers and the DepthAreaDurationOptions and Gage2TinOptions are built before the common settings load.
        // Both receive this manager while its common settings are still unloaded.
        errors.addAll(super.loadSettings());

        // setup default if nothing in settings
        if (_dssFileCreateVersion == null) {
            // A null after the common load means no DSS create version was stored; V6 is then
            // used.
            _dssFileCreateVersion = ICommonWorkspaceSettings.DSSFileCreateVersion.V6;
        }

        // also load the zoom overview flag.
        zoomOverviewChoice = IWorkstationManager.ZoomOverviewChoice.valueOf(
                _node.get("zoomoverview", zoomOverviewChoice.toString()));

        // The zoom overview key above is a literal and must match the one saveSettings writes.
        // These valueOf calls and the annotation one below sit outside any try, so a stored name
        // matching no constant throws IllegalArgumentException out of loadSettings, skipping every
        // later section including the sessions.
        mouseMode = IWorkstationManager.MouseModeChoice.valueOf(
                _node.get(MOUSE_MODE_NODE, mouseMode.toString()));

        reverseMouseWheel = _node.getBoolean(REVERSEMOUSEWHEELNODE, reverseMouseWheel);

        showDms = _node.getBoolean(SHOWDMSNODE, showDms);

        this.autoEncompassMapsWhenAdded =
                _node.getBoolean(AUTOENCOMPASSMAPSWHENADDED,
                        this.autoEncompassMapsWhenAdded);

        this.allowOptimizedDrawing =
                _node.getBoolean(ALLOWOPTIMIZEDDRAWING,
                        this.allowOptimizedDrawing);

        annotationLayerChoice = IWorkstationManager.AnnotationLayerChoice.valueOf(
                _node.get(ANNOTATION_LAYER_NODE, annotationLayerChoice.toString()));

        enableMouseTracking = _node.getBoolean(ENABLE_MOUSE_TRACKING_NODE, enableMouseTracking);

        mimicMouseCursor = _node.getBoolean(ENABLE_MIMIC_MOUSE_CURSOR_NODE, mimicMouseCursor);

        // Unlike the enums above, an unknown unit system name is swallowed and the current value,
        // english at first, stays.
        try {
            unitSystem = UNITFAMILY.valueOf(
                    _node.get(UNIT_SYSTEM_NODE, unitSystem.toString()));
        } catch (Exception exe) {
        }

        // load user customized preferred unit aliases
        try {
            // The alias node is read only when present, so a project without one leaves
            // UnitAliasFactory as it was; saveSettings always writes this node.
            if (_node.nodeExists(PREFERRED_UNIT_ALIAS_NODE)) {
                UnitAliasFactory.load(_node.node(PREFERRED_UNIT_ALIAS_NODE));
            }
        } catch (BackingStoreException ex) {
            Logger.getLogger(WorkstationManager.class.getName()).log(Level.SEVERE,
                    "Unable to retrieve preferred unit aliases",
                    ex);
        }

        // Stored as names each followed by a comma, for example "X,Y,"; split drops the trailing
        // empty piece, giving X and Y. An empty set was saved as "", which splits into one empty
        // name, valueOf fails and the old set stays, so an empty selection does not survive a
        // reload. Any bad name likewise keeps the whole previous set.
        try {
            String strTemp = _node.get(MOUSE_TRACKING_CHOICE_NODE, null);

            if (strTemp != null) {
                String[] split = strTemp.split(",");
                List<IWorkstationManager.MouseTrackingChoice> choices =
                        new ArrayList<>();
                for (String str : split) {
                    choices.add(IWorkstationManager.MouseTrackingChoice.valueOf(str));
                }

                // Replaces the static set, so every caller of getMouseTrackingChoices sees the
                // loaded choices; no change event fires here, unlike setMouseTrackingChoices.
                mouseTrackingChoices = EnumSet.copyOf(choices);
            }

        } catch (Exception exe) {
        }

        // getWorkstationManager() is this object here only because the constructor assigned
        // instance before calling loadSettings.
        Preferences printingPrefs = _node.node(PRINTING_NODE);
        try {
            // if there is no project set currently, then use the current directory for the path.
            File projectDir = getWorkstationManager().getProjectDirectory();
            // Default directory for saved images: the project directory's absolute path, or "./"
            // when no project file is set.
            String userDir = getWorkstationManager().getProjectDirectory() == null ? "./" :
                    getWorkstationManager().getProjectDirectory().getAbsolutePath();

            // Any failure in this block, such as a stored SWITCH_BW name matching no constant,
            // jumps to the catch, which deletes every printing key; fields assigned before the
            // failure keep their new values and the rest keep their old ones.
            this.printingSwitchBlackAndWhite = IWorkstationManager.SwitchBlackAndWhite.valueOf(
                    printingPrefs.get(SWITCH_BW,
                            IWorkstationManager.SwitchBlackAndWhite.whenBackgroundIsBlack.toString()));
            this.printingAddTitle = printingPrefs.getBoolean(ADD_TITLE, true);

            // The title font is rebuilt only when a name was stored; otherwise printingTitleFont
            // keeps its previous value, null on the first load, and the style and size defaults go
            // unused.
            String fontname = printingPrefs.get(FONT_NAME, null);
            int fontstyle = printingPrefs.getInt(FONT_STYLE, Font.PLAIN);
            int fontsize = printingPrefs.getInt(FONT_SIZE, 10);

            if (fontname != null) {
                printingTitleFont = new Font(fontname, fontstyle, fontsize);
            }

            // Colors are stored as the int from getRGB; new Color(int) ignores the alpha byte, so
            // a translucent color reloads opaque. A missing key gives black.
            this.printingFontColor = new Color(printingPrefs.getInt(FONT_COLOR, Color.black.getRGB()));
            this.printingIncludeLegend = printingPrefs.getBoolean(INCLUDE_LEGEND, true);
            this.printingBorderColor =
                    new Color(printingPrefs.getInt(BORDER_COLOR, Color.black.getRGB()));
            this.printingBorderWidth = printingPrefs.getInt(BORDER_WIDTH, 1);
            this.imageSizeOptimized = printingPrefs.getBoolean(OPTIMIZE_IMAGE_SIZE, true);
            // Missing sizes default to 100 by 100; stored sizes are taken without any range check.
            this.imageSaveWidth = printingPrefs.getInt(IMAGE_SAVE_WIDTH, 100);
            this.imageSaveHeight = printingPrefs.getInt(IMAGE_SAVE_HEIGHT, 100);
            // The default type is the first writer suffix that ImageWriterSuffixes reports.
            this.imageSaveType = printingPrefs.get(IMAGE_SAVE_TYPE,
                    hec.metvue.util.util.ImageWriterSuffixes.getWriterFileSuffixes()[0]);
            // Either the string saveSettings wrote, relative only when paths are saved as
            // relative, or the default above.
            this.imageSaveDirectory = printingPrefs.get(IMAGE_SAVE_DIRECTORY, userDir);
            // resolve the image save directory against the project directory
            this.imageSaveDirectory =
                    hec.metvue.util.util.RelativePathUtil.getAbsolutePath(projectDir, this.imageSaveDirectory);
            this.imageFilenameGeneratedFromTinName =
                    printingPrefs.getBoolean(AUTO_GENERATE_IMAGE_NAME, true);
            this.defaultImageFilename =
                    printingPrefs.get(DEFAULT_IMAGE_FILENAME, "tinImage");
            this.generateUniqueImageFilename =
                    printingPrefs.getBoolean(GENERATE_UNIQUE_IMAGE_FILENAME, false);
        } catch (Exception e) {
            // clean up if things have gone to pot...
            printingPrefs.remove(SWITCH_BW);
            // The catch removes the stored keys rather than resetting the fields, so the next load
            // falls back to the literal defaults in the gets above; the failure is also logged and
            // reported.
            printingPrefs.remove(ADD_TITLE);

            printingPrefs.remove(FONT_NAME);
            printingPrefs.remove(FONT_STYLE);
            printingPrefs.remove(FONT_SIZE);
            printingPrefs.remove(FONT_COLOR);

            printingPrefs.remove(INCLUDE_LEGEND);

            printingPrefs.remove(BORDER_COLOR);
            printingPrefs.remove(BORDER_WIDTH);

            printingPrefs.remove(OPTIMIZE_IMAGE_SIZE);
            printingPrefs.remove(IMAGE_SAVE_WIDTH);
            printingPrefs.remove(IMAGE_SAVE_HEIGHT);

            printingPrefs.remove(IMAGE_SAVE_TYPE);
            printingPrefs.remove(IMAGE_SAVE_DIRECTORY);
            printingPrefs.remove(AUTO_GENERATE_IMAGE_NAME);
            printingPrefs.remove(DEFAULT_IMAGE_FILENAME);
            printingPrefs.remove(GENERATE_UNIQUE_IMAGE_FILENAME);

            MetVueLogger.log(WorkstationManager.class.getName(),
                    getDescriptiveName(),
                    Level.SEVERE,
                    "Printing preferences load error.",
                    e);

            // One SEVERE message per failed section goes into the returned list, carrying the
            // exception's message.
            errors.add(new ErrorMessage(Level.SEVERE,
                    "Printing preferences load error.. Error was " + e.getMessage()));
        }

        // Animation options
        Preferences animationPrefs = _node.node(ANIMATION_NODE);
        try {
            // Same structure as the printing section, but every default here is the field's
            // current value rather than a literal.
            animationImageSaveType =
                    animationPrefs.get(ANIMATION_IMAGE_SAVE_TYPE, animationImageSaveType);
            // A stored type that ImageTypeUtil rejects is logged as a warning and replaced by ImageTypeUtil's default
            // type. It is not added to the error list.
            if (!hec.metvue.util.util.ImageTypeUtil.isValidImageType(animationImageSaveType)) {
                MetVueLogger.log(WorkstationManager.class.getName(),
                        getDescriptiveName(),
                        Level.WARNING,
                        "Image type read from project file '" + animationImageSaveType + "' is invalid." + " Using '"
                        + hec.metvue.util.util.ImageTypeUtil.getDefaultImageSaveType() + "' instead.");

                animationImageSaveType = hec.metvue.util.util.ImageTypeUtil.getDefaultImageSaveType();
            }
            animationFilenameTemplatePrefix =
                    animationPrefs.get(ANIMATION_FILENAME_TEMPLATE_PREFIX,
                            animationFilenameTemplatePrefix);
            animationKeepImages = animationPrefs.getBoolean(ANIMATION_KEEP_IMAGES,
                    animationKeepImages);
            animationModeAccumulate = animationPrefs.getBoolean(ANIMATION_MOD_ACCUMULATE,
                    animationModeAccumulate);
            animationShowLegend = animationPrefs.getBoolean(ANIMATION_SHOW_LEGEND,
                    animationShowLegend);

            // animation options related to legend during animation
            animateTileLegend = animationPrefs.getBoolean(ANIMATE_TILE_LEGEND,
                    animateTileLegend);
            try {
                // A bad side name is swallowed here without reaching the outer catch, so only this
                // one setting keeps its previous value, RIGHT at first.
                animateLegendTileSide =
                        Side.valueOf(animationPrefs.get(ANIMATE_TILE_LEGEND_SIDE, animateLegendTileSide.name()));
            } catch (Exception exe2) {
            }

            animateLegendTileXSize =
                    animationPrefs.getInt(ANIMATE_TILE_X_SIZE, animateLegendTileXSize);
            // Tile sizes outside 0 to 100 inclusive are replaced by 20: a stored 150 loads as 20,
            // while 0 and 100 are kept. The tile size setters apply no such range.
            if (animateLegendTileXSize < 0 || animateLegendTileXSize > 100) {
                animateLegendTileXSize = 20;
            }

            animateLegendTileYSize =
                    animationPrefs.getInt(ANIMATE_TILE_Y_SIZE, animateLegendTileYSize);
            if (animateLegendTileYSize < 0 || animateLegendTileYSize > 100) {
                animateLegendTileYSize = 20;
            }

            int rectX = animationPrefs.getInt(ANIMATE_LAYER_LLX, animateLegendLayeredRect.x);
            int rectY = animationPrefs.getInt(ANIMATE_LAYER_LLY, animateLegendLayeredRect.y);
            // The HEIGHT key holds the rectangle's width and the WIDTH key its height, the same
            // pairing saveSettings writes, so a save and load round trip keeps the rectangle
            // intact; any other reader of these keys must follow the same pairing.
            int rectHeight =
                    animationPrefs.getInt(ANIMATE_LAYER_HEIGHT, animateLegendLayeredRect.width);
            int rectWidth =
                    animationPrefs.getInt(ANIMATE_LAYER_WIDTH, animateLegendLayeredRect.height);

            // setBounds changes the existing Rectangle in place, so a caller already holding it
            // from getAnimateLegendLayeredRect sees the loaded values.
            animateLegendLayeredRect.setBounds(rectX, rectY, rectHeight, rectWidth);

            animateLegendLayerBkgTransparent =
                    animationPrefs.getBoolean(ANIMATE_LEGEND_LAYER_BKG_TRANSPARENT,
                            animateLegendLayerBkgTransparent);
        } catch (Exception e) {
            // As with printing, removing the keys makes the next load fall back, here to the
            // current field values.
            animationPrefs.remove(ANIMATION_IMAGE_SAVE_TYPE);
            animationPrefs.remove(ANIMATION_FILENAME_TEMPLATE_PREFIX);
            animationPrefs.remove(ANIMATION_KEEP_IMAGES);
            animationPrefs.remove(ANIMATION_MOD_ACCUMULATE);
            animationPrefs.remove(ANIMATION_SHOW_LEGEND);
            animationPrefs.remove(ANIMATE_TILE_LEGEND);
            animationPrefs.remove(ANIMATE_TILE_LEGEND_SIDE);
            animationPrefs.remove(ANIMATE_TILE_X_SIZE);
            animationPrefs.remove(ANIMATE_TILE_Y_SIZE);
            animationPrefs.remove(ANIMATE_LAYER_LLX);
            animationPrefs.remove(ANIMATE_LAYER_LLY);
            animationPrefs.remove(ANIMATE_LAYER_HEIGHT);
            animationPrefs.remove(ANIMATE_LAYER_WIDTH);
            animationPrefs.remove(ANIMATE_LEGEND_LAYER_BKG_TRANSPARENT);

            MetVueLogger.log(WorkstationManager.class.getName(),
                    getDescriptiveName(),
                    Level.SEVERE,
                    "Animation preferences load error.",
                    e);

            errors.add(new ErrorMessage(Level.SEVERE,
                    "Animation preferences load error.. Error was " + e.getMessage()));
        }

        // set up defaults for settings that were not loaded
        if (_bordersAndLayers == null) {
            // Each default below applies only when the superclass load left the setting null, so
            // values loaded from the node win.
            _bordersAndLayers = new ArrayList<>();
        }

        if (_basinAverageBordersAndLayers == null) {
            _basinAverageBordersAndLayers = new ArrayList<>();
        }

        if (_mapWindowBackgroundColor == null) {
            _mapWindowBackgroundColor = Color.WHITE;
        }

        if (_timezoneForDisplay == null) {
            _timezoneForDisplay = TimeZone.getTimeZone("GMT");
        }

        if (_annotationFilesLocation == null) {
            // annotation files are saved beside the project unless another place is set
            _annotationFilesLocation = getProjectDirectory() == null ? "./" : getProjectDirectory().getAbsolutePath();
        }

        if (_tinProviderManager == null) {
            // Created only when the field is null, wired to the tinproviders child node, and given
            // this manager as a weak property change listener.
            _tinProviderManager = new TinProviderManagerImpl(this, _node.node("tinproviders"));
            _tinProviderManager.addWeakPropertyChangeListener(this);
        }

        if (_layerControl == null) {
            // This manager registers on the layer control through addPropertyChangeListener, not
            // the weak variant used for the tin provider manager above.
            _layerControl = new LayerControlSettings(this);
            ((LayerControlSettings) _layerControl).addPropertyChangeListener(this);
        }

        if (_mapProjectionCoordinateConverter == null) {
            // Geographic is the fallback map projection converter.
            _mapProjectionCoordinateConverter = new Geographic();
        }

        // Unconditional, unlike its neighbours: whatever the superclass loaded for this flag is
        // overwritten with FALSE on every load.
        _projectionCoordinatesAdjustedForData = Boolean.FALSE;
        if (_griddedDataPolygonAvgCompMethodIsGridCellAvg == null) {
            _griddedDataPolygonAvgCompMethodIsGridCellAvg = Boolean.TRUE;
        }

        if (_imageRotationCenterpointChoice == null) {
            _imageRotationCenterpointChoice =
                    ICommonWorkspaceSettings.ImageRotationCenterpointChoice.GeometricTinCenter;
        }

        if (_timeSeriesSaveOptions == null) {
            // Time series save options are read from this same node when none were loaded.
            _timeSeriesSaveOptions = new TimeSeriesSaveOptions(_node);
        }

        // load up the sessions
        try {
            // Each child of the sessions node stands for one session, identified by its child
            // name.
            Preferences sessionsPrefsRoot = _node.node(SESSIONS_NODE);

            String[] childrenNames = sessionsPrefsRoot.childrenNames();
            // Cleared after childrenNames succeeds, so a reload replaces rather than appends; if
            // childrenNames throws, the list keeps the sessions from the previous load.
            workSessions.clear();
            for (int i = 0; i < childrenNames.length; i++) {
                // A session that fails to build is logged, reported in the returned list and left
                // out; the loop goes on, so one bad session does not stop the others from loading.
                try {
                    // load a session from the preferences
                    IWorkSession session = WorkSessionFactory.getWorkSession(this,
                            childrenNames[i],
                            errors,
                            false);
                    workSessions.add(session);
                } catch (Exception e) {
                    MetVueLogger.log(WorkstationManager.class.getName(),
                            getDescriptiveName(),
                            Level.SEVERE,
                            "Session settings load error for session [" + childrenNames[i] + "]. Settings deleted.",
                            e);

                    sessionsPrefsRoot.remove(childrenNames[i]);

                    errors.add(new ErrorMessage(Level.SEVERE,
                            "Session settings load error for session [" + childrenNames[i]
                            + "]. Settings deleted. Error was " + e.getMessage()));
                }
            }
        } catch (Exception e) {
            // ok, just delete and start over...
            MetVueLogger.log(WorkstationManager.class.getName(),
                    getDescriptiveName(),
                    Level.SEVERE,
                    "Session settings load error for session. All Session settings deleted.",
                    e);

            // Reached when the sessions node itself cannot be read; the list may then hold
            // sessions from an earlier load or those built before the failure.
            _node.remove(SESSIONS_NODE);

            errors.add(new ErrorMessage(Level.SEVERE,
                    "Session settings load error for session. All Session settings deleted. Error was "
                    + e.getMessage()));
        }

        // Recoverable problems in the printing, animation and session sections come back here
        // while the other sections still load; exceptions outside those tries leave the method
        // instead.
        return errors;
    }

    /**
     * saveSettings saves or resaves the settings to persistent storage
     *
     * @throws Exception
     */
    @Override
    public void saveSettings()
            throws Exception {
        // save the version
        _node.put(VERSION_KEY,
                System.getProperty("netbeans.productversion"));

        // first save the common settings
        super.saveSettings();
        // Steps outside a try, like this one, end the save by exception on failure; forceSave then
        // keeps its value, since it is cleared only at the very end.
        gage2TinOptions.saveSettings();

        // Geometry settings go into this same node, matching GeometrySettings.load in
        // loadSettings.
        hec.metvue.util.geometry.GeometrySettings.save(_node);

        // store threshold info, and max shapefile info
        if (hec.metvue.base.tin.io.TinIo.getLazyGridPointThreshold() != 2000000) {
            // Written only when the threshold differs from 2000000 and removed otherwise, so a
            // project that once stored a custom value goes back to the default cleanly.
            _node.putInt(LAZYTINGRIDPOINTTHRESHOLDNODE,
                    hec.metvue.base.tin.io.TinIo.getLazyGridPointThreshold());
        } else {
            _node.remove(LAZYTINGRIDPOINTTHRESHOLDNODE);
        }

        if (hec.metvue.util.geo.io.ShapefileCacheLimit.getMaxShapefileSizeForCachedShapefile() != 10 * 1024
                * 1024) {
            _node.putInt(SHAPEFILEINMEMORYSIZETHRESHOLDNODE,
                    hec.metvue.util.geo.io.ShapefileCacheLimit.getMaxShapefileSizeForCachedShapefile());
        } else {
            _node.remove(SHAPEFILEINMEMORYSIZETHRESHOLDNODE);
        }

        // store current unitsystem to preferences
        _node.put(UNIT_SYSTEM_NODE, this.unitSystem.toString());

        // Always writes the alias node, so the next loadSettings finds it and reads it.
        UnitAliasFactory.save(_node.node(PREFERRED_UNIT_ALIAS_NODE));

        // save printing options to the preferences file
        Preferences printingPrefs = _node.node(PRINTING_NODE);
        try {
            // Null when paths are saved as absolute; looked up through the singleton, which is
            // this object while it is the current manager.
            File projectDir = getWorkstationManager().getProjectDirectoryForSave();
            // Any exception in this block, including a null field after a failed load, removes
            // every printing key instead of leaving a half-written set.
            printingPrefs.put(SWITCH_BW, this.printingSwitchBlackAndWhite.toString());
            printingPrefs.putBoolean(ADD_TITLE, this.printingAddTitle);

            // When the title font is null no font keys are written, and any keys stored earlier
            // stay in place.
            if (printingTitleFont != null) {
                printingPrefs.put(FONT_NAME, printingTitleFont.getFontName());
                printingPrefs.putInt(FONT_STYLE, printingTitleFont.getStyle());
                printingPrefs.putInt(FONT_SIZE, printingTitleFont.getSize());
            }

            // getRGB includes the alpha byte, but loadSettings reads the color back with alpha
            // ignored.
            printingPrefs.putInt(FONT_COLOR, this.printingFontColor.getRGB());
            printingPrefs.putBoolean(INCLUDE_LEGEND, this.printingIncludeLegend);

            printingPrefs.putInt(BORDER_COLOR, this.printingBorderColor.getRGB());
            printingPrefs.putInt(BORDER_WIDTH, this.printingBorderWidth);

            printingPrefs.putBoolean(OPTIMIZE_IMAGE_SIZE, this.imageSizeOptimized);
            printingPrefs.putInt(IMAGE_SAVE_WIDTH, this.imageSaveWidth);
            printingPrefs.putInt(IMAGE_SAVE_HEIGHT, this.imageSaveHeight);

            printingPrefs.put(IMAGE_SAVE_TYPE, this.imageSaveType);
            // store the image save directory relative to the project directory
            printingPrefs.put(IMAGE_SAVE_DIRECTORY,
                    hec.metvue.util.util.RelativePathUtil.getRelativePath(projectDir,
                            this.imageSaveDirectory));
            printingPrefs.putBoolean(AUTO_GENERATE_IMAGE_NAME,
                    this.imageFilenameGeneratedFromTinName);

            printingPrefs.put(DEFAULT_IMAGE_FILENAME, this.defaultImageFilename);
            printingPrefs.putBoolean(GENERATE_UNIQUE_IMAGE_FILENAME,
                    this.generateUniqueImageFilename);
        } catch (Exception e) {
            printingPrefs.remove(SWITCH_BW);
            printingPrefs.remove(ADD_TITLE);

            printingPrefs.remove(FONT_NAME);
            printingPrefs.remove(FONT_STYLE);
            printingPrefs.remove(FONT_SIZE);
            printingPrefs.remove(FONT_COLOR);

            printingPrefs.remove(INCLUDE_LEGEND);

            printingPrefs.remove(BORDER_COLOR);
            printingPrefs.remove(BORDER_WIDTH);

            printingPrefs.remove(OPTIMIZE_IMAGE_SIZE);
            printingPrefs.remove(IMAGE_SAVE_WIDTH);
            printingPrefs.remove(IMAGE_SAVE_HEIGHT);

            printingPrefs.remove(IMAGE_SAVE_TYPE);
            printingPrefs.remove(IMAGE_SAVE_DIRECTORY);
            printingPrefs.remove(AUTO_GENERATE_IMAGE_NAME);
            printingPrefs.remove(DEFAULT_IMAGE_FILENAME);
            printingPrefs.remove(GENERATE_UNIQUE_IMAGE_FILENAME);
        }

        // Animation options
        Preferences animationPrefs = _node.node(ANIMATION_NODE);
        try {
            // Every animation field is written on each save regardless of whether it differs from
            // its default.
            animationPrefs.put(ANIMATION_IMAGE_SAVE_TYPE, this.animationImageSaveType);
            animationPrefs.put(ANIMATION_FILENAME_TEMPLATE_PREFIX,
                    this.animationFilenameTemplatePrefix);
            animationPrefs.putBoolean(ANIMATION_KEEP_IMAGES, this.animationKeepImages);
            animationPrefs.putBoolean(ANIMATION_MOD_ACCUMULATE,
                    this.animationModeAccumulate);

            animationPrefs.putBoolean(ANIMATION_SHOW_LEGEND, this.animationShowLegend);

            // legend layeredrect parameters
            animationPrefs.putBoolean(ANIMATE_TILE_LEGEND, this.animateTileLegend);
            animationPrefs.put(ANIMATE_TILE_LEGEND_SIDE,
                    this.animateLegendTileSide.name());
            animationPrefs.putInt(ANIMATE_TILE_X_SIZE, this.animateLegendTileXSize);
            animationPrefs.putInt(ANIMATE_TILE_Y_SIZE, this.animateLegendTileYSize);

            // LLX and LLY hold x and y; the HEIGHT key receives the width and the WIDTH key the
            // height, the pairing loadSettings expects.
            animationPrefs.putInt(ANIMATE_LAYER_LLX, this.animateLegendLayeredRect.x);
            animationPrefs.putInt(ANIMATE_LAYER_LLY, this.animateLegendLayeredRect.y);
            animationPrefs.putInt(ANIMATE_LAYER_HEIGHT,
                    this.animateLegendLayeredRect.width);
            animationPrefs.putInt(ANIMATE_LAYER_WIDTH,
                    this.animateLegendLayeredRect.height);

            animationPrefs.putBoolean(ANIMATE_LEGEND_LAYER_BKG_TRANSPARENT,
                    this.animateLegendLayerBkgTransparent);
        } catch (Exception e) {
            animationPrefs.remove(ANIMATION_IMAGE_SAVE_TYPE);
            animationPrefs.remove(ANIMATION_FILENAME_TEMPLATE_PREFIX);
            animationPrefs.remove(ANIMATION_KEEP_IMAGES);
            animationPrefs.remove(ANIMATION_MOD_ACCUMULATE);

            animationPrefs.remove(ANIMATE_TILE_LEGEND);
            animationPrefs.remove(ANIMATE_TILE_LEGEND_SIDE);
            animationPrefs.remove(ANIMATE_TILE_X_SIZE);
            animationPrefs.remove(ANIMATE_TILE_Y_SIZE);

            animationPrefs.remove(ANIMATE_LAYER_LLX);
            animationPrefs.remove(ANIMATE_LAYER_LLY);
            animationPrefs.remove(ANIMATE_LAYER_HEIGHT);
            animationPrefs.remove(ANIMATE_LAYER_WIDTH);

            animationPrefs.remove(ANIMATE_LEGEND_LAYER_BKG_TRANSPARENT);
        }

        // Each name is followed by a comma, so choices X and Y become "X,Y,"; an empty set writes
        // "", which the next load cannot parse and so ignores.
        StringBuilder strBuilder = new StringBuilder();
        for (IWorkstationManager.MouseTrackingChoice choice : mouseTrackingChoices) {
            strBuilder.append(choice.toString()).append(",");
        }
        _node.put(MOUSE_TRACKING_CHOICE_NODE, strBuilder.toString());

        // also save the zoom overview flag to prefs...
        _node.put("zoomoverview", this.zoomOverviewChoice.toString());

        _node.put(MOUSE_MODE_NODE, mouseMode.toString());
        _node.putBoolean(REVERSEMOUSEWHEELNODE, reverseMouseWheel);
        _node.putBoolean(SHOWDMSNODE, showDms);
        _node.putBoolean(AUTOENCOMPASSMAPSWHENADDED, autoEncompassMapsWhenAdded);
        _node.putBoolean(ALLOWOPTIMIZEDDRAWING, allowOptimizedDrawing);
        _node.putInt(OPTIMIZEDDRAWINGPIXELSPERCELLLIMIT,
                optimizedDrawingPixelsPerCellLimit);
        _node.putBoolean(SAVEPATHSASRELATIVE, savePathsAsRelative);

        _node.put(ANNOTATION_LAYER_NODE, annotationLayerChoice.toString());

        _node.putBoolean(ENABLE_MOUSE_TRACKING_NODE, enableMouseTracking);

        _node.putBoolean(ENABLE_MIMIC_MOUSE_CURSOR_NODE, mimicMouseCursor);

        // save scale manager
        scaleManager.updatePrefs(false);

        // save palette manager
        paletteManager.updatePrefs(false);

        // save attribute schema manager
        attributeManager.updatePrefs(false);

        // save pattern manager
        patternManager.updatePrefs(false);

        // save temporal transformation manager
        temporalTransformationManager.updatePrefs(false);

        // save coordinate system manager
        coordinateSystemManager.saveSettings();

        // save depthAreaDurationSettings
        depthAreaDurationOptions.saveSettings();

        // save all the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            // Each session saves in its own try: on failure the error is logged, that session's
            // stored settings are deleted and the loop goes on, so the other sessions are still
            // saved; the session stays in the list.
            try {
                workSessions.get(i).saveSettings();
            } catch (Exception exe) {
                MetVueLogger.log(WorkstationManager.class.getName(),
                        getDescriptiveName(),
                        Level.SEVERE,
                        "Error saving settings for " + workSessions.get(i).getName(),
                        exe);

                // if error saving the settings, then destroy the old ones and start clean.
                workSessions.get(i).deleteSettings();
            }
        }

        // Reached only when every step without its own try has succeeded; clears the flag set by
        // setForceSave or setSavePathsAsRelative.
        forceSave = false;
    }

    /**
     * return all the work sessions that this workstation is managing
     *
     * @return
     */
    @Override
    public List<IWorkSession> getWorkSessions() {
        // A read-only view backed by the live list, so it shows later adds and removes; modifying
        // it throws UnsupportedOperationException.
        return Collections.unmodifiableList(workSessions);
    }

    /**
     * add the specified work session to the current list of active work sessions
     *
     * @param newWorkSession
     */
    public boolean addWorkSession(IWorkSession newWorkSession) {
        // Returns false without an event for null or for a session already present by equals;
        // otherwise appends it and fires worksessionsadded with the session as the new value.
        if (newWorkSession == null) {
            return false;
        }

        if (workSessions.contains(newWorkSession) == true) {
            return false;
        }

        workSessions.add(newWorkSession);

        // inform listeners that a work session was added
        _propertyChangeHandler.firePropertyChange("worksessionsadded",
                null,
                newWorkSession);

        return true;
    }

    /**
     * Mirror of addWorkSession: false for null or an absent session, otherwise the session leaves
     * the list and listeners get worksessionremoved with it as the old value.
     */
    public boolean removeWorkSession(IWorkSession rmSession) {
        if (rmSession == null) {
            return false;
        }

        if (workSessions.contains(rmSession) == false) {
            return false;
        }

        workSessions.remove(rmSession);
        // Deleted before the event, so listeners receive a session whose stored settings are
        // already gone.
        rmSession.deleteSettings();

        // inform listeners that a work session was removed
        _propertyChangeHandler.firePropertyChange("worksessionremoved",
                rmSession,
                null);

        return true;
    }

    /**
     * Deletes the common settings through the superclass, then this manager's own v2 node; a
     * BackingStoreException is ignored, so the caller gets no sign of a failed removal.
     */
    @Override
    public void deleteSettings() {
        super.deleteSettings();

        try {
            _node.removeNode();
            _node.flush();
        } catch (BackingStoreException ex) {
        }
    }

    @Override
    public IScaleManager getScaleManager() {
        return scaleManager;
    }

    /**
     * Replacing the scale manager notifies this manager's listeners and every session through
     * fireScaleDefinitionChangedEvent.
     */
    @Override
    public void setScaleManager(IScaleManager sm) {
        scaleManager = sm;
        fireScaleDefinitionChangedEvent();
    }

    @Override
    public IPaletteManager getPaletteManager() {
        return paletteManager;
    }

    /**
     * Unlike setScaleManager, this and the pattern and attribute setters below swap the manager
     * without firing any event.
     */
    @Override
    public void setPaletteManager(IPaletteManager pm) {
        paletteManager = pm;
    }

    @Override
    public IPatternManager getPatternManager() {
        return patternManager;
    }

    @Override
    public void setPatternManager(IPatternManager pm) {
        patternManager = pm;
    }

    @Override
    public IAttributeManager getAttributeManager() {
        return attributeManager;
    }

    @Override
    public void setAttributeManager(IAttributeManager am) {
        attributeManager = am;
    }

    @Override
    public ICoordinateSystemManager getCoordinateSystemManager() {
        return coordinateSystemManager;
    }

    @Override
    public DepthAreaDurationOptions getDepthAreaDurationOptions() {
        return depthAreaDurationOptions;
    }

    @Override
    public Gage2TinOptions getGage2TinOptions() {
        return gage2TinOptions;
    }

    /**
     * A null converter is ignored. Otherwise the superclass stores it and each session is called
     * with null in place of the value when forced or when it inherits the setting. Example: with
     * three sessions of which only the second inherits, false reaches only the second and true
     * reaches all three.
     */
    @Override
    public void setMapProjectionCoordinateConverter(ICoordinateConversion mapProjectionCoordinateConverter,
            boolean forceForWorkSessions) {
        if (mapProjectionCoordinateConverter == null) {
            return;
        }

        super.setMapProjectionCoordinateConverter(mapProjectionCoordinateConverter,
                forceForWorkSessions);

        // update the child work sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isMapProjectionCoordinateConverterInherited()) {
                workSessions.get(i).setMapProjectionCoordinateConverter(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * Null is ignored, so through this manager the flag can only be switched between TRUE and
     * FALSE, never cleared.
     */
    @Override
    public void setProjectionCoordinatesAdjustedForData(Boolean projectionCoordinatesAdjustedForData,
            boolean forceForWorkSessions) {
        if (projectionCoordinatesAdjustedForData == null) {
            return;
        }

        super.setProjectionCoordinatesAdjustedForData(projectionCoordinatesAdjustedForData,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isProjectionCoordinatesAdjustedForDataInherited()) {
                workSessions.get(i).setProjectionCoordinatesAdjustedForData(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * Same push-down as the converter setter: null ignored, superclass first, then inheriting
     * sessions, or all sessions when forced.
     */
    @Override
    public void setMapWindowBackgroundColor(Color mapWindowBackgroundColor,
            boolean forceForWorkSessions) {
        if (mapWindowBackgroundColor == null) {
            return;
        }

        super.setMapWindowBackgroundColor(mapWindowBackgroundColor,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isMapWindowBackgroundColorInherited()) {
                workSessions.get(i).setMapWindowBackgroundColor(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * The superclass is updated before the loop, so by the time any session is called this manager
     * already holds the new time zone.
     */
    @Override
    public void setTimeZoneForDisplay(TimeZone timezoneForDisplay,
            boolean forceForWorkSessions) {
        if (timezoneForDisplay == null) {
            return;
        }

        super.setTimeZoneForDisplay(timezoneForDisplay,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isTimeZoneForDisplayInherited()) {
                workSessions.get(i).setTimeZoneForDisplay(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * A null location is ignored rather than clearing the setting; an empty string is not null and
     * is passed on.
     */
    @Override
    public void setZipFileUnzipLocation(String zipFileUnzipLocation,
            boolean forceForWorkSessions) {
        if (zipFileUnzipLocation == null) {
            return;
        }

        super.setZipFileUnzipLocation(zipFileUnzipLocation,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isZipFileUnzipLocationInherited()) {
                workSessions.get(i).setZipFileUnzipLocation(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * Same rule for the map files location: null leaves both this manager and the sessions
     * unchanged.
     */
    @Override
    public void setMapFilesLocation(String mapFilesLocation, boolean forceForWorkSessions) {
        if (mapFilesLocation == null) {
            return;
        }

        super.setMapFilesLocation(mapFilesLocation,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isMapFilesLocationInherited()) {
                workSessions.get(i).setMapFilesLocation(null,
                        forceForWorkSessions);
            }
        }
    }

    @Override
    public void setBasinAverageMapFilesLocation(String basinAverageMapFilesLocation,
            boolean forceForWorkSessions) {
        if (basinAverageMapFilesLocation == null) {
            return;
        }

        super.setBasinAverageMapFilesLocation(basinAverageMapFilesLocation,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isBasinAverageMapFilesLocationInherited()) {
                workSessions.get(i).setBasinAverageMapFilesLocation(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * The layer control object itself goes to the superclass; inheriting sessions are called with
     * null, not with this object.
     */
    @Override
    public void setLayerControl(ILayerControlSettings layerControl,
            boolean forceForWorkSessions) {
        if (layerControl == null) {
            return;
        }

        super.setLayerControl(layerControl,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isLayerControlInherited()) {
                workSessions.get(i).setLayerControl(null,
                        forceForWorkSessions);
            }
        }
    }

    @Override
    public void setTimeSeriesSaveOptions(ITimeSeriesSaveOptions timeSeriesSaveOptions,
            boolean forceForWorkSessions) {
        if (timeSeriesSaveOptions == null) {
            return;
        }

        super.setTimeSeriesSaveOptions(timeSeriesSaveOptions,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isTimeSeriesSaveOptionsInherited()) {
                workSessions.get(i).setTimeSeriesSaveOptions(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * A null Boolean is ignored here too, so the averaging choice can be switched but not cleared.
     */
    @Override
    public void setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(Boolean griddedDataPolygonAvgCompMethodUsingGridCellAvg,
            boolean forceForWorkSessions) {
        if (griddedDataPolygonAvgCompMethodUsingGridCellAvg == null) {
            return;
        }

        super.setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(griddedDataPolygonAvgCompMethodUsingGridCellAvg,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited()) {
                workSessions.get(i).setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * The only push-down setter here without a null guard: a null choice reaches the superclass
     * and the sessions are still called.
     */
    @Override
    public void setRotationCenterpointChoice(ICommonWorkspaceSettings.ImageRotationCenterpointChoice rotationCenterpointChoice,
            boolean forceForWorkSessions) {
        super.setRotationCenterpointChoice(rotationCenterpointChoice,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isRotationCenterpointChoiceInherited()) {
                workSessions.get(i).setRotationCenterpointChoice(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * A null list is ignored; an empty list is not null and is passed on.
     */
    @Override
    public void setBordersAndLayers(List<IVectorDataReader> bordersAndLayers,
            boolean forceForWorkSessions) {
        if (bordersAndLayers == null) {
            return;
        }

        super.setBordersAndLayers(bordersAndLayers,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isBordersAndLayersInherited()) {
                workSessions.get(i).setBordersAndLayers(null,
                        forceForWorkSessions);
            }
        }
    }

    @Override
    public void setBasinAverageBordersAndLayers(List<IVectorDataReader> basinAverageBordersAndLayers,
            boolean forceForWorkSessions) {
        if (basinAverageBordersAndLayers == null) {
            return;
        }

        super.setBasinAverageBordersAndLayers(basinAverageBordersAndLayers,
                forceForWorkSessions);
        // update the sessions
        for (int i = 0; i < workSessions.size(); i++) {
            if (forceForWorkSessions ||
                    workSessions.get(i).isBasinAverageBordersAndLayersInherited()) {
                workSessions.get(i).setBasinAverageBordersAndLayers(null,
                        forceForWorkSessions);
            }
        }
    }

    /**
     * Forwards only to sessions that inherit borders and layers, with no force option and no null
     * check here, so null reaches the superclass and those sessions.
     */
    @Override
    public void includeBordersAndLayersInView(List<IVectorDataReader> basinBordersAndLayers) {
        super.includeBordersAndLayersInView(basinBordersAndLayers);

        // pass on to the sessions that inherit the borders and layers
        for (int i = 0; i < workSessions.size(); i++) {
            if (workSessions.get(i).isBordersAndLayersInherited()) {
                workSessions.get(i).includeBordersAndLayersInView(basinBordersAndLayers);
            }
        }
    }

    /**
     * Same forwarding for the basin average layers, limited to sessions that inherit them.
     */
    @Override
    public void includeBasinAverageBordersAndLayersInView(List<IVectorDataReader> basinBordersAndLayers) {
        super.includeBasinAverageBordersAndLayersInView(basinBordersAndLayers);

        // pass on to the sessions that inherit the basin average borders and layers
        for (int i = 0; i < workSessions.size(); i++) {
            if (workSessions.get(i).isBasinAverageBordersAndLayersInherited()) {
                workSessions.get(i).includeBasinAverageBordersAndLayersInView(basinBordersAndLayers);
            }
        }
    }

    /**
     * Zoom requests go to the superclass and then to every session regardless of inheritance; a
     * null map ends the call before anyone is notified.
     */
    @Override
    public void fireZoomToMapEvent(IVectorDataReader mapToZoomTo, boolean zoomToEntireMap) {
        if (mapToZoomTo == null) {
            return;
        }

        // just pass it on to all work sessions to fire zoom event
        super.fireZoomToMapEvent(mapToZoomTo, zoomToEntireMap);
        for (int i = 0; i < workSessions.size(); i++) {
            workSessions.get(i).fireZoomToMapEvent(mapToZoomTo,
                    zoomToEntireMap);
        }
    }

    /**
     * Same fan-out for a list of maps; only a null list stops it, an empty one is forwarded.
     */
    @Override
    public void fireZoomToMapEvent(List<IVectorDataReader> mapsToZoomTo, boolean zoomToEntireShpFiles) {
        if (mapsToZoomTo == null) {
            return;
        }

        super.fireZoomToMapEvent(mapsToZoomTo, zoomToEntireShpFiles);
        for (int i = 0; i < workSessions.size(); i++) {
            workSessions.get(i).fireZoomToMapEvent(mapsToZoomTo,
                    zoomToEntireShpFiles);
        }
    }

    /**
     * The converter may be null; only a null box stops the call.
     */
    @Override
    public void fireZoomToMapEvent(MinMaxBox minMaxBoxToZoomTo,
            ICoordinateConversion converter,
            boolean zoomToEntireMap) {
        if (minMaxBoxToZoomTo == null) {
            return;
        }

        // just pass it on to all work sessions to fire zoom event
        super.fireZoomToMapEvent(minMaxBoxToZoomTo, converter, zoomToEntireMap);
        for (int i = 0; i < workSessions.size(); i++) {
            workSessions.get(i).fireZoomToMapEvent(minMaxBoxToZoomTo,
                    converter,
                    zoomToEntireMap);
        }
    }

    /**
     * Any exception while reading the preferred scale, including the NullPointerException when
     * none is set, leads to the fallback below, which takes the first name from
     * getScaleNames(false), logs a warning and passes it to setScaleName; with no scales it
     * returns null and sets nothing.
     */
    @Override
    public String getScaleName() {
        try {
            return scaleManager.getPreferredScale().getScaleName();
        } catch (Exception exe) {
        }

        // if we get to this point either preferred scale is null or the name itself is wrong
        String[] scaleNames = scaleManager.getScaleNames(false);
        if (scaleNames.length > 0) {
            MetVueLogger.log(WorkstationManager.class.getName(),
                    getDescriptiveName(),
                    Level.WARNING,
                    "Warning. Currently defined default scale is in error. "
                    + "Setting default to scale: " + scaleNames[0]);

            setScaleName(scaleNames[0]);
            return scaleNames[0];
        } else {
            return null;
        }
    }

    /**
     * Fires scalenamechanged only when the name differs, with the previous name or null as old
     * value; sessions are visited even when it did not change. Any exception, from the manager or
     * a session, ends the method silently, leaving sessions after the failing one unchanged.
     */
    @Override
    public void setScaleName(String scaleName, boolean forceForWorkSessions) {
        if (scaleName == null) {
            return;
        }

        // any error aborts the update silently
        try {
            if (scaleManager.getPreferredScale() == null
                    || !scaleManager.getPreferredScale().getScaleName().equals(scaleName)) {
                String oldScaleName = scaleManager.getPreferredScale() == null ? null
                        : scaleManager.getPreferredScale().getScaleName();

                scaleManager.setPreferredScale(scaleName);

                _propertyChangeHandler.firePropertyChange("scalenamechanged", oldScaleName, scaleName);
            }

            // spread to children
            for (int i = 0; i < workSessions.size(); i++) {
                if (forceForWorkSessions ||
                        workSessions.get(i).isScaleNameInherited()) {
                    workSessions.get(i).setScaleName(null, forceForWorkSessions);
                }
            }
        } catch (Exception exe) {
        }
    }

    /**
     * Fires on this manager first, then on every session, without checking inheritance.
     */
    @Override
    public void fireScaleDefinitionChangedEvent() {
        super.fireScaleDefinitionChangedEvent();

        // fire it to all the session listeners
        for (int i = 0; i < workSessions.size(); i++) {
            workSessions.get(i).fireScaleDefinitionChangedEvent();
        }
    }

    /**
     * Same recovery as getScaleName, using the first name from getPaletteNames(false).
     */
    @Override
    public String getPaletteName() {
        try {
            return paletteManager.getPreferredPalette().getPaletteName();
        } catch (Exception exe) {
        }

        // if we get to this point either preferred palette is null or the name itself is wrong
        String[] paletteNames = paletteManager.getPaletteNames(false);
        if (paletteNames.length > 0) {
            MetVueLogger.log(WorkstationManager.class.getName(),
                    getDescriptiveName(),
                    Level.WARNING,
                    "Warning. Currently defined default palette is in error. "
                    + "Setting default to palette: " + paletteNames[0]);

            setPaletteName(paletteNames[0]);
            return paletteNames[0];
        } else {
            return null;
        }
    }

    /**
     * Same flow as setScaleName: event only on a real change, sessions visited either way, any
     * exception ends the call silently.
     */
    @Override
    public void setPaletteName(String paletteName, boolean forceForWorkSessions) {
        if (paletteName == null) {
            return;
        }

        // any error aborts the update silently
        try {
            if (paletteManager.getPreferredPalette() == null
                    || !paletteManager.getPreferredPalette().getPaletteName().equals(paletteName)) {
                String oldPaletteName = paletteManager.getPreferredPalette() == null ? null
                        : paletteManager.getPreferredPalette().getPaletteName();

                paletteManager.setPreferredPalette(paletteName);

                _propertyChangeHandler.firePropertyChange("palettenamechanged", oldPaletteName, paletteName);
            }

            // spread to children
            for (int i = 0; i < workSessions.size(); i++) {
                if (forceForWorkSessions ||
                        workSessions.get(i).isPaletteNameInherited()) {
                    workSessions.get(i).setPaletteName(null, forceForWorkSessions);
                }
            }
        } catch (Exception exe) {
        }
    }

    /**
     * Fires on this manager first, then on every session, without checking inheritance.
     */
    @Override
    public void firePaletteDefinitionChangedEvent() {
        super.firePaletteDefinitionChangedEvent();

        // fire it to all the session listeners
        for (int i = 0; i < workSessions.size(); i++) {
            workSessions.get(i).firePaletteDefinitionChangedEvent();
        }
    }

    @Override
    public String getAttributeSchemaName() {
        return attributeManager.getPreferredSchemaName();
    }

    /**
     * When the preferred schema name is null the equals call throws, the exception is swallowed
     * and neither this manager nor any session changes.
     */
    @Override
    public void setAttributeSchemaName(String attributeSchemaName, boolean forceForWorkSessions) {
        if (attributeSchemaName == null) {
            return;
        }

        // any error aborts the update silently
        try {
            if (attributeManager.getPreferredSchemaName().equals(attributeSchemaName) == false) {
                String oldPaletteName = attributeManager.getPreferredSchemaName();

                attributeManager.setPreferredSchema(attributeSchemaName);

                _propertyChangeHandler.firePropertyChange("palettenamechanged",
                        oldPaletteName,
                        attributeManager.getPreferredSchemaName());
            }

            for (int i = 0; i < workSessions.size(); i++) {
                if (forceForWorkSessions ||
                        workSessions.get(i).isAttributeSchemaNameInherited()) {
                    workSessions.get(i).setAttributeSchemaName(null, forceForWorkSessions);
                }
            }
        } catch (Exception exe) {
        }
    }

    /**
     * Fires on this manager first, then on every session, without checking inheritance.
     */
    @Override
    public void fireAttributeSchemaDefinitionChangedEvent() {
        super.fireAttributeSchemaDefinitionChangedEvent();

        // fire it to all the session listeners
        for (int i = 0; i < workSessions.size(); i++) {
            workSessions.get(i).fireAttributeSchemaDefinitionChangedEvent();
        }
    }

    /**
     * returns true if the setting is not directly used by this settings map, but is instead
     * inherited from a settings map further up the chain. The workstation manager never inherits.
     *
     * @return
     */
    @Override
    public boolean isScaleNameInherited() {
        return false;
    }

    @Override
    public boolean isPaletteNameInherited() {
        return false;
    }

    @Override
    public boolean isAttributeSchemaNameInherited() {
        return false;
    }

    /**
     * Empty: activation and hiding have no effect on this manager.
     */
    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void setHidden(boolean hidden) {
    }

    /**
     * @return the zoomOverviewChoice
     */
    public IWorkstationManager.ZoomOverviewChoice getZoomOverviewChoice() {
        return zoomOverviewChoice;
    }

    /**
     * @param zoomOverviewChoice the zoomOverviewChoice to set
     */
    public void setZoomOverviewChoice(IWorkstationManager.ZoomOverviewChoice zoomOverviewChoice) {
        // Takes effect without any event; saveSettings stores it under the literal key
        // zoomoverview.
        this.zoomOverviewChoice = zoomOverviewChoice;
    }

    /**
     * @return the mouseMode
     */
    @Override
    public IWorkstationManager.MouseModeChoice getMouseMode() {
        return mouseMode;
    }

    /**
     * @param mouseMode the mouseMode to set
     */
    public void setMouseMode(IWorkstationManager.MouseModeChoice mouseMode) {
        // Fires mousemodechanged only on a real change; enum constants compare exactly by
        // identity.
        if (this.mouseMode != mouseMode) {
            IWorkstationManager.MouseModeChoice oldMode = this.mouseMode;

            this.mouseMode = mouseMode;

            _propertyChangeHandler.firePropertyChange("mousemodechanged", oldMode, this.mouseMode);
        }
    }

    /**
     * @return the reverseMouseWheel
     */
    public boolean isReverseMouseWheel() {
        return reverseMouseWheel;
    }

    /**
     * @param reverseMouseWheel the reverseMouseWheel to set
     */
    public void setReverseMouseWheel(boolean reverseMouseWheel) {
        // Plain setters like this one fire no event and do not mark anything modified; the value
        // is written on the next save.
        this.reverseMouseWheel = reverseMouseWheel;
    }

    /**
     * @return the showDms
     */
    public boolean isShowDms() {
        return showDms;
    }

    /**
     * @param showDms the showDms to set
     */
    public void setShowDms(boolean showDms) {
        this.showDms = showDms;
    }

    /**
     * @return the autoEncompassMapsWhenAdded
     */
    public boolean isAutoEncompassMapsWhenAdded() {
        return autoEncompassMapsWhenAdded;
    }

    /**
     * @param autoEncompassMapsWhenAdded the autoEncompassMapsWhenAdded to set
     */
    public void setAutoEncompassMapsWhenAdded(boolean autoEncompassMapsWhenAdded) {
        this.autoEncompassMapsWhenAdded = autoEncompassMapsWhenAdded;
    }

    /**
     * @return the allowOptimizedDrawing
     */
    public boolean isAllowOptimizedDrawing() {
        return allowOptimizedDrawing;
    }

    /**
     * @param allowOptimizedDrawing the allowOptimizedDrawing to set
     */
    public void setAllowOptimizedDrawing(boolean allowOptimizedDrawing) {
        this.allowOptimizedDrawing = allowOptimizedDrawing;
    }

    /**
     * @return the optimizedDrawingPixelsPerCellLimit
     */
    public int getOptimizedDrawingPixelsPerCellLimit() {
        return optimizedDrawingPixelsPerCellLimit;
    }

    /**
     * @param optimizedDrawingPixelsPerCellLimit the optimizedDrawingPixelsPerCellLimit to set
     */
    public void setOptimizedDrawingPixelsPerCellLimit(int optimizedDrawingPixelsPerCellLimit) {
        // No range check; the value is kept and saved as given.
        this.optimizedDrawingPixelsPerCellLimit = optimizedDrawingPixelsPerCellLimit;
    }

    /**
     * @param savePathsAsRelative the savePathsAsRelative to set. A change forces the next save.
     */
    public void setSavePathsAsRelative(boolean savePathsAsRelative) {
        if (this.savePathsAsRelative != savePathsAsRelative) {
            this.savePathsAsRelative = savePathsAsRelative;
            // also flag it as modified
            this.forceSave = true;
        }
    }

    /**
     * @return the savePathsAsRelative
     */
    public boolean isSavePathsAsRelative() {
        return savePathsAsRelative;
    }

    /**
     * @return the annotationLayerChoice
     */
    @Override
    public IWorkstationManager.AnnotationLayerChoice getAnnotationLayerChoice() {
        return annotationLayerChoice;
    }

    /**
     * @param annotationLayerChoice the annotationLayerChoice to set
     */
    public void setAnnotationLayerChoice(IWorkstationManager.AnnotationLayerChoice annotationLayerChoice) {
        // Fires annotationlayerchanged only when the choice actually changes, with the previous
        // choice as old value.
        if (this.annotationLayerChoice != annotationLayerChoice) {
            IWorkstationManager.AnnotationLayerChoice oldChoice = this.annotationLayerChoice;

            this.annotationLayerChoice = annotationLayerChoice;

            _propertyChangeHandler.firePropertyChange(
                    "annotationlayerchanged",
                    oldChoice,
                    this.annotationLayerChoice);
        }
    }

    public void setEnableMouseTracking(boolean enableMouseTracking) {
        if (this.enableMouseTracking != enableMouseTracking) {
            this.enableMouseTracking = enableMouseTracking;

            // The old value is rebuilt as the negation of the new one, which holds because this
            // branch runs only when the flag actually flipped.
            _propertyChangeHandler.firePropertyChange(
                    "mousetrackingchanged",
                    !this.enableMouseTracking,
                    this.enableMouseTracking);
        }
    }

    public boolean isEnableMouseTracking() {
        return enableMouseTracking;
    }

    public void setMimicMouseCursor(boolean enableMimicMouseCursor) {
        if (this.mimicMouseCursor != enableMimicMouseCursor) {
            this.mimicMouseCursor = enableMimicMouseCursor;

            // Same pattern as mouse tracking: the old value is the negation of the new one.
            _propertyChangeHandler.firePropertyChange("mimicmousecursorchanged",
                    !this.mimicMouseCursor,
                    this.mimicMouseCursor);
        }
    }

    public boolean isMimicMouseCursor() {
        return mimicMouseCursor;
    }

    public static void setMouseTrackingChoices(Set<IWorkstationManager.MouseTrackingChoice> choices) {
        // Static: updates the set shared by every instance even before one exists, and fires only
        // when an instance exists. EnumSet.copyOf throws IllegalArgumentException for an empty
        // collection that is not itself an EnumSet. The event's old value is null.
        mouseTrackingChoices = EnumSet.copyOf(choices);

        if (instance != null) {
            instance._propertyChangeHandler.firePropertyChange("mousetrackingchoiceschanged",
                    null,
                    mouseTrackingChoices);
        }
    }

    public static Set<IWorkstationManager.MouseTrackingChoice> getMouseTrackingChoices() {
        // Returns the live static set, not a copy, so changes made through it bypass the change
        // event.
        return mouseTrackingChoices;
    }

    @Override
    public UNITFAMILY getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(UNITFAMILY unitSystem) {
        // Events fire only on a real change: first on this manager, then on every session
        // regardless of inheritance.
        if (!this.unitSystem.equals(unitSystem)) {
            // update the value, let the property change listeners know the value has been updated
            this.unitSystem = unitSystem;

            super.fireUnitSystemChangedEvent();

            // update any session
            for (int i = 0; i < workSessions.size(); i++) {
                workSessions.get(i).fireUnitSystemChangedEvent();
            }
        }
    }

    /**
     *
     * @return the printingSwitchBlackAndWhite
     */
    public IWorkstationManager.SwitchBlackAndWhite getPrintingSwitchBlackAndWhite() {
        return printingSwitchBlackAndWhite;
    }

    /**
     *
     * @param printingSwitchBlackAndWhite the printingSwitchBlackAndWhite to set
     */
    public void setPrintingSwitchBlackAndWhite(IWorkstationManager.SwitchBlackAndWhite printingSwitchBlackAndWhite) {
        this.printingSwitchBlackAndWhite = printingSwitchBlackAndWhite;
    }

    /**
     *
     * @return the printingAddTitle
     */
    @Override
    public boolean isPrintingAddTitle() {
        return printingAddTitle;
    }

    /**
     *
     * @param printingAddTitle the printingAddTitle to set
     */
    public void setPrintingAddTitle(boolean printingAddTitle) {
        this.printingAddTitle = printingAddTitle;
    }

    /**
     *
     * @return the printingTitleFont
     */
    public Font getPrintingTitleFont() {
        return printingTitleFont;
    }

    /**
     *
     * @param printingTitleFont the printingTitleFont to set
     */
    public void setPrintingTitleFont(Font printingTitleFont) {
        this.printingTitleFont = printingTitleFont;
    }

    /**
     *
     * @return the printingFontColor
     */
    @Override
    public Color getPrintingFontColor() {
        return printingFontColor;
    }

    /**
     *
     * @param printingFontColor the printingFontColor to set
     */
    public void setPrintingFontColor(Color printingFontColor) {
        this.printingFontColor = printingFontColor;
    }

    /**
     *
     * @return the printingIncludeLegend
     */
    public boolean isPrintingIncludeLegend() {
        return printingIncludeLegend;
    }

    /**
     *
     * @param printingIncludeLegend the printingIncludeLegend to set
     */
    public void setPrintingIncludeLegend(boolean printingIncludeLegend) {
        this.printingIncludeLegend = printingIncludeLegend;
    }

    /**
     *
     * @return the printingBorderWidth
     */
    public int getPrintingBorderWidth() {
        return printingBorderWidth;
    }

    /**
     *
     * @param printingBorderWidth the printingBorderWidth to set
     */
    public void setPrintingBorderWidth(int printingBorderWidth) {
        this.printingBorderWidth = printingBorderWidth;
    }

    /**
     *
     * @return the printingBorderColor
     */
    public Color getPrintingBorderColor() {
        return printingBorderColor;
    }

    /**
     *
     * @param printingBorderColor the printingBorderColor to set
     */
    public void setPrintingBorderColor(Color printingBorderColor) {
        this.printingBorderColor = printingBorderColor;
    }

    /**
     *
     * @return the imageSizeOptimized
     */
    public boolean isImageSizeOptimized() {
        return imageSizeOptimized;
    }

    /**
     *
     * @param imageSizeOptimized the imageSizeOptimized to set
     */
    public void setImageSizeOptimized(boolean imageSizeOptimized) {
        this.imageSizeOptimized = imageSizeOptimized;
    }

    /**
     *
     * @return the imageSaveWidth
     */
    public int getImageSaveWidth() {
        return imageSaveWidth;
    }

    /**
     *
     * @param imageSaveWidth the imageSaveWidth to set
     */
    public void setImageSaveWidth(int imageSaveWidth) {
        this.imageSaveWidth = imageSaveWidth;
    }

    /**
     *
     * @return the imageSaveHeight
     */
    public int getImageSaveHeight() {
        return imageSaveHeight;
    }

    /**
     *
     * @param imageSaveHeight the imageSaveHeight to set
     */
    public void setImageSaveHeight(int imageSaveHeight) {
        this.imageSaveHeight = imageSaveHeight;
    }

    /**
     *
     * @return the imageSaveType
     */
    public String getImageSaveType() {
        return imageSaveType;
    }

    /**
     *
     * @param imageSaveType the imageSaveType to set
     */
    public void setImageSaveType(String imageSaveType) {
        this.imageSaveType = imageSaveType;
    }

    /**
     *
     * @return the imageSaveDirectory
     */
    public String getImageSaveDirectory() {
        return imageSaveDirectory;
    }

    /**
     *
     * @param imageSaveDirectory the imageSaveDirectory to set
     */
    public void setImageSaveDirectory(String imageSaveDirectory) {
        // Kept as given; loadSettings resolves a stored directory against the project directory
        // and saveSettings converts it back.
        this.imageSaveDirectory = imageSaveDirectory;
    }

    /**
     * @return the imageFilenameGeneratedFromTinName
     */
    public boolean isImageFilenameGeneratedFromTinName() {
        return imageFilenameGeneratedFromTinName;
    }

    /**
     * @param imageFilenameGeneratedFromTinName the imageFilenameGeneratedFromTinName to set
     */
    public void setImageFilenameGeneratedFromTinName(boolean imageFilenameGeneratedFromTinName) {
        this.imageFilenameGeneratedFromTinName = imageFilenameGeneratedFromTinName;
    }

    /**
     * @return the defaultImageFilename
     */
    public String getDefaultImageFilename() {
        return defaultImageFilename;
    }

    /**
     * @param defaultImageFilename the defaultImageFilename to set
     */
    public void setDefaultImageFilename(String defaultImageFilename) {
        this.defaultImageFilename = defaultImageFilename;
    }

    /**
     * @return the generateUniqueImageFilename
     */
    public boolean isGenerateUniqueImageFilename() {
        return generateUniqueImageFilename;
    }

    /**
     * @param generateUniqueImageFilename the generateUniqueImageFilename to set
     */
    public void setGenerateUniqueImageFilename(boolean generateUniqueImageFilename) {
        this.generateUniqueImageFilename = generateUniqueImageFilename;
    }

    // Animation options
    @Override
    public String getAnimationImageSaveType() {
        return animationImageSaveType;
    }

    @Override
    public void setAnimationImageSaveType(String animationImageSaveType) {
        // Unlike loadSettings, this setter does not check the type with ImageTypeUtil.
        this.animationImageSaveType = animationImageSaveType;
    }

    // this is the template or the template prefix
    @Override
    public String getAnimationFilenameTemplatePrefix() {
        return animationFilenameTemplatePrefix;
    }

    @Override
    public void setAnimationFilenameTemplatePrefix(String animationFilenameTemplatePrefix) {
        // Stored verbatim; the default template is used only as the field's initial value and the
        // load fallback.
        this.animationFilenameTemplatePrefix = animationFilenameTemplatePrefix;
    }

    @Override
    public boolean isAnimationKeepImages() {
        return animationKeepImages;
    }

    @Override
    public void setAnimationKeepImages(boolean animationKeepImages) {
        this.animationKeepImages = animationKeepImages;
    }

    @Override
    public boolean isAnimationModeAccumulate() {
        return animationModeAccumulate;
    }

    @Override
    public void setAnimationModeAccumulate(boolean animationModeAccumulate) {
        this.animationModeAccumulate = animationModeAccumulate;
    }

    @Override
    public boolean isAnimationShowLegend() {
        return animationShowLegend;
    }

    @Override
    public void setAnimationShowLegend(boolean animationShowLegend) {
        this.animationShowLegend = animationShowLegend;
    }

    @Override
    public boolean isAnimateTileLegend() {
        return animateTileLegend;
    }

    @Override
    public void setAnimateTileLegend(boolean animateTileLegend) {
        this.animateTileLegend = animateTileLegend;
    }

    @Override
    public Side getAnimateLegendTileSide() {
        return animateLegendTileSide;
    }

    @Override
    public void setAnimateLegendTileSide(Side animateLegendTileSide) {
        this.animateLegendTileSide = animateLegendTileSide;
    }

    @Override
    public int getAnimateLegendTileXSize() {
        return animateLegendTileXSize;
    }

    @Override
    public void setAnimateLegendTileXSize(int animateLegendTileXSize) {
        // No 0 to 100 range is applied here; a value outside it is saved and then replaced by 20
        // on the next load. The same holds for the Y size.
        this.animateLegendTileXSize = animateLegendTileXSize;
    }

    @Override
    public int getAnimateLegendTileYSize() {
        return animateLegendTileYSize;
    }

    @Override
    public void setAnimateLegendTileYSize(int animateLegendTileYSize) {
        this.animateLegendTileYSize = animateLegendTileYSize;
    }

    @Override
    public Rectangle getAnimateLegendLayeredRect() {
        return animateLegendLayeredRect;
    }

    @Override
    public void setAnimateLegendLayeredRect(Rectangle rect) {
        // Replaces the rectangle object; a later loadSettings updates this new object in place.
        this.animateLegendLayeredRect = rect;
    }

    @Override
    public void setAnimateLegendLayerBkgTransparent(boolean trans) {
        this.animateLegendLayerBkgTransparent = trans;
    }

    @Override
    public boolean isAnimateLegendLayerBkgTransparent() {
        return animateLegendLayerBkgTransparent;
    }

    /**
     * determines if data in any of the work sessions have been modified requiring save.
     *
     * @return
     */
    public boolean isTinDataModified() {
        // True as soon as one session reports modified TIN data; with no sessions the result is
        // false.
        boolean isModified = false;
        for (IWorkSession workSession : workSessions) {
            if (workSession.isTinDataModified()) {
                isModified = true;
                break;
            }
        }
        return isModified;
    }

    /**
     * sets tin data modified for all sessions of workstation manager
     *
     * @param modified
     */
    public void setTinDataModified(boolean modified) {
        // Applies the same flag to every session in the list.
        for (IWorkSession workSession : workSessions) {
            workSession.setTinDataModified(modified);
        }
    }

    /**
     * fireWorkSessionGainedFocus notifies PropertyChange listeners that a map panel in the
     * specified work session gained focus so that listeners can handle accordingly.
     *
     * @param session
     */
    public void fireWorkSessionGainedFocus(IWorkSession session, JComponent gainedFocusOnChild) {
        // Listeners find the focused child component as the event's old value and the session as
        // its new value, not a before-and-after pair.
        _propertyChangeHandler.firePropertyChange("worksessiongainedfocus",
                gainedFocusOnChild,
                session);
    }

    /**
     * fireWorkSessionLostFocus notifies PropertyChange listeners that all map panels of the
     * specified work session lost focus so that listeners can handle accordingly.
     *
     * @param session
     */
    public void fireWorkSessionLostFocus(IWorkSession session, JComponent lostFocusOnChild) {
        // Same convention for losing focus: component as old value, session as new value.
        _propertyChangeHandler.firePropertyChange("worksessionlostfocus",
                lostFocusOnChild,
                session);
    }

    /**
     * fireMapPanelGainedFocus notifies PropertyChange listeners that the specified map panel gained
     * focus so that listeners can handle accordingly.
     *
     * @param mapPanel
     */
    public void fireMapPanelGainedFocus(IMapPanelSettings mapPanel, JComponent gainedFocusOnChild) {
        // Map panel focus follows the same convention: component as old value, panel as new value.
        _propertyChangeHandler.firePropertyChange("mappanelgainedfocus",
                gainedFocusOnChild,
                mapPanel);
    }

    /**
     * fireMapPanelLostFocus notifies PropertyChange listeners that the specified map panel lost
     * focus so that listeners can handle accordingly.
     *
     * @param mapPanel
     */
    public void fireMapPanelLostFocus(IMapPanelSettings mapPanel, JComponent lostFocusOnChild) {
        // Component as old value, panel as new value, as in fireMapPanelGainedFocus.
        _propertyChangeHandler.firePropertyChange("mappanellostfocus",
                lostFocusOnChild,
                mapPanel);
    }

    @Override
    public void fireMapPanelTinDataChanged(Object tinDataChanged) {
        // Old value is null and the changed data is the new value.
        _propertyChangeHandler.firePropertyChange("mappaneltindatachanged",
                null,
                tinDataChanged);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events from GeometrySettings are forwarded by property name to the map panels of every session. The
        // panels are collected into a list before iterating. Every event, from GeometrySettings or not, then goes
        // on to super.
        if (evt.getSource() instanceof hec.metvue.util.geometry.GeometrySettings) {
            // Forwarding property change events from GeometrySettings to the map panels of all work sessions.
            for (Iterator iterator = getWorkSessions().stream().map(IWorkSession::getMapPanels)
                    .flatMap(Collection::stream).collect(Collectors.toList()).iterator(); iterator.hasNext();) {
                // The raw Iterator needs this cast; the panel list is built in full before the
                // first event, so a listener that changes sessions or panels does not disturb this
                // iteration.
                IMapPanelSettings mapPanel = (IMapPanelSettings) iterator.next();
                mapPanel.firePropertyChange(evt.getPropertyName());
            }
        }
        // Runs for every event, GeometrySettings ones included, after the forwarding above.
        super.propertyChange(evt);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * adds the listener as weak listener to the singleton, or keeps it to be added when the
     * singleton gets created.
     *
     * @param listener
     */
    public static synchronized void AddWeakPropertyChangeListener(PropertyChangeListener listener) {
        // Before the first instance exists the listener is queued for createInstance to attach;
        // afterwards it goes straight to the current instance as a weak listener.
        if (instance != null) {
            instance.addWeakListener(listener);
        } else {
            // nothing created yet, so add to delayed listeners to add when created
            pendingWeakListeners.add(listener);
        }
    }

    /**
     * Removes the listener from wherever AddWeakPropertyChangeListener would put it at this
     * moment, the instance or the queue.
     */
    public static synchronized void RemoveWeakPropertyChangeListener(PropertyChangeListener listener) {
        if (instance != null) {
            instance.removeWeakListener(listener);
        } else {
            // nothing created yet, so remove from the delayed listeners
            pendingWeakListeners.remove(listener);
        }
    }

    private void addWeakListener(PropertyChangeListener listener) {
        super.addWeakPropertyChangeListener(listener);
    }

    private void removeWeakListener(PropertyChangeListener listener) {
        super.removeWeakPropertyChangeListener(listener);
    }

    /**
     * Returns the constructor-built manager, the same object across reloads.
     */
    @Override
    public ITemporalTransformationManager getTemporalTransformationPatternManager() {
        return temporalTransformationManager;
    }

    /**
     * Concatenates each session's listing in session order with no separator added here; empty
     * when there are no sessions.
     */
    public String getListingOfModifiedChildren() {
        final StringBuilder sb = new StringBuilder();

        for (IWorkSession child : getWorkSessions()) {
            sb.append(child.getListingOfModifiedChildren());
        }

        return sb.toString();
    }

    @Override
    public LogSourceIdentifier getDescriptiveName() {
        return super.getDescriptiveName();
    }

    /**
     * Same read-only live view as getWorkSessions.
     */
    public List<IWorkSession> getChildren() {
        return getWorkSessions();
    }
}
