/*
 * Receives commands as XML text or documents, refuses them until the application is ready, and
 * dispatches on the command name in runCommand. The boolean result and any "message" the command
 * left on the root become the reply's status. Commands find their session or open map panel by
 * name and hand any work on windows, settings or the TIN to runOnSwingThread, which waits for it.
 * Results leave those tasks through one-element arrays and failures through the shared exception
 * field, which is cleared first and rethrown afterwards so the failure becomes an error reply.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.base.util.PreferencesDirectoryHelper;
import hec.map.MapScale;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.data.Units;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.io.checkers.FileSelectedFilesCommon;
import hec.metvue.base.tin.spatialUtil.BasinComps;
import hec.metvue.base.tin.spatialUtil.GageToTin;
import hec.metvue.base.tin.spatialUtil.TemporalTransformationTask;
import hec.metvue.gui.dialogs.coordsystems.prefs.CoordinateSystemDefinitionDialog;
import hec.metvue.gui.dialogs.qpf.TemporalTINTransformationDialog;
import hec.metvue.gui.gui.LegendPanel;
import hec.metvue.gui.prefs.ProjectPreferencesManager;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.AdjustPointZValuesAction;
import hec.metvue.nb.actions.AnimateImagesAction;
import hec.metvue.nb.actions.FileNewAction;
import hec.metvue.nb.actions.FileOpenAction;
import hec.metvue.nb.actions.HyetographSurfaceToolAction;
import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.startup.Installer;
import hec.metvue.nb.startup.MetVueWindowSystemImpl;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.nb.ui.MapPanelTinEditAdapter;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.geometry.PolygonGeometry;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.IoProviderRegistry;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.netbeans.core.WindowSystem;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

/**
 * Carries out the commands of a remote client (see IMetVueServer). A command is a document whose
 * root element has the attribute "command"; a session is named by the attribute "session" and a
 * map panel by "mappanel", with further arguments as attributes or child elements. The reply is
 * the command document with the attribute "status" ("ok" or "error"), a "message" on error and
 * any requested information as child elements. Commands run on the Swing thread.
 * <p>
 * MetVueServerRmi exports this object itself, so it does not extend UnicastRemoteObject.
 */
public class MetVueServer implements IMetVueServer {

    /**
     * The reply's status is OK or ERROR; MESSAGE is set on the root only with ERROR, either by
     * reply or earlier by the command itself.
     */
    private static final String STATUS = "status";
    private static final String MESSAGE = "message";
    private static final String OK = "ok";
    private static final String ERROR = "error";
    /** A missing value of a record file's series */
    private static final double MISSING_VALUE = -3.402823466E38;

    /**
     * The failure of the last task run on the Swing thread, or null.
     */
    Exception exception = null;
    /**
     * Whether the last open_session created or found its session window.
     */
    boolean sessionCreated = false;
    /**
     * Set and read on different threads; volatile makes the write by setAppReadyForCommands
     * visible to the threads running commands without locking.
     */
    private volatile boolean _appReady = false;

    public MetVueServer() {
    }

    /**
     * Called once the application can take commands; until then every command is refused.
     */
    public void setAppReadyForCommands() {
        _appReady = true;
    }

    /**
     * Reloads the TIN of the provider manager; the map panels showing it redraw on the change
     * event.
     */
    static void redrawTIN(ITINProviderManager tinProviderManager) {
        // The returned grid is not used; the call is made for the reload it starts.
        tinProviderManager.getTinGrid(true, false, true, true);
    }

    @Override
    public String executeCommand(String xmlCommandString) throws RemoteException {
        try {
            SAXBuilder builder = new SAXBuilder();
            // External entities and the external DTD are not read, so a command document is built
            // from its own text and makes no file or network reads while parsing.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document command = builder.build(new StringReader(xmlCommandString));
            // The parsed document is answered by the Document overload and written back out as
            // text; that overload turns a failed command into an error reply rather than throwing.
            return new XMLOutputter().outputString(executeCommand(command));
        } catch (Exception e) {
            // A document that cannot be parsed or written ends here, so the client gets a
            // RemoteException with the cause instead of a reply.
            throw new RemoteException("Invalid command document", e);
        }
    }

    @Override
    public Document executeCommand(Document xmlCommandDocument) throws RemoteException {
        Element root = xmlCommandDocument.getRootElement();
        // Checked before the command name, so before setAppReadyForCommands every document, even
        // one naming no command, gets this error.
        if (!_appReady) {
            return reply(xmlCommandDocument, false, "The application is not ready for commands");
        }
        String command = root.getAttributeValue(IMetVueConstants.COMMAND);
        if (command == null) {
            return reply(xmlCommandDocument, false, "No command given");
        }
        try {
            // runCommand's false is passed with a null message, so reply keeps any message the
            // command set on the root. An exception instead gives its message, or its toString
            // text when it has none.
            return reply(xmlCommandDocument, runCommand(command, root), null);
        } catch (Exception e) {
            Logger.getLogger(MetVueServer.class.getName()).log(Level.WARNING, "Command " + command + " failed", e);
            return reply(xmlCommandDocument, false, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    private static Document reply(Document document, boolean ok, String message) {
        Element root = document.getRootElement();
        root.setAttribute(STATUS, ok ? OK : ERROR);
        if (!ok) {
            // With no message given, a "message" attribute the command already set is kept, else
            // "Command failed" is set. E.g. SET_TIN_FILES with no matching file sets its own
            // message and returns false, and that message is what the client reads.
            root.setAttribute(MESSAGE, message == null ? root.getAttributeValue(MESSAGE, "Command failed") : message);
        }
        return document;
    }

    /**
     * @return false when the command could not be carried out
     */
    private boolean runCommand(String command, Element root) throws Exception {
        // Some requests name their target by child elements instead.
        String sessionName = root.getAttributeValue(IMetVueConstants.SESSION, root.getChildText(IMetVueConstants.SESSION));
        String panelName = root.getAttributeValue(IMetVueConstants.MAPPANEL, root.getChildText(IMetVueConstants.MAPPANEL));
        switch (command) {
            case IMetVueConstants.VERSION_COMMAND: {
                String version = PreferencesDirectoryHelper.getVersionNumber();
                root.setAttribute(IMetVueConstants.VALUE, version);
                // The plug-in client reads the parts of the version as children.
                String[] names = {"major", "minor", "build", "revision"};
                String[] parts = version.split("\\.");
                for (int i = 0; i < parts.length && i < names.length; i++) {
                    root.addContent(new Element(names[i]).setText(parts[i]));
                }
                return true;
            }
            case IMetVueConstants.SHUTDOWN_COMMAND:
                // The reply goes out before the application exits; while locked, closing only hides it.
                Installer.ApplicationClosingLocked = false;
                new Thread(new MetVueServer$2(this), "MetVue shutdown").start();
                return true;
            case IMetVueConstants.OPEN_PROJECT_FILE_COMMAND: {
                // The plug-in client names the file by the child "project".
                final File file = new File(root.getAttributeValue(IMetVueConstants.FILENAME, root.getChildText(IMetVueConstants.PROJECT)));
                // The client names the open project again before each draw; it stays open as it is.
                IWorkstationManager open = WorkstationManager.getWorkstationManager();
                // Compared as absolute files, so a relative and an absolute name of the open
                // project match, and the command returns at once without reloading.
                if (open != null && file.getAbsoluteFile().equals(open.getPreferencesFile().getAbsoluteFile())) {
                    return true;
                }
                // changeProjectFiles and reloadNodes run in one Swing task, so the nodes are
                // rebuilt for the project just switched to.
                runOnSwingThread(() -> {
                    FileNewAction.changeProjectFiles(file);
                    // Hidden, no tree view builds the nodes that open the project's active sessions.
                    ((MetVueWindowSystemImpl) Lookup.getDefault().lookup(WindowSystem.class)).reloadNodes();
                });
                // The result tells only that some project is open afterwards, not that it is the
                // file named.
                return WorkstationManager.getWorkstationManager() != null;
            }
            case IMetVueConstants.OPEN_PROJECT_DIALOG_FOR_IMPORT_COMMAND: {
                // The project the user picks is saved as the client's project file, which stays open.
                final File target = new File(root.getChildText(IMetVueConstants.DIRECTORY), root.getChildText(IMetVueConstants.FILENAME));
                // A one-element array lets the lambda hand back the chosen file; runOnSwingThread
                // waits, so the array is filled by the time it is read.
                final File[] chosen = new File[1];
                // Cleared so that a failure left by an earlier command is not rethrown for this
                // one.
                exception = null;
                runOnSwingThread(() -> {
                    chosen[0] = FileOpenAction.selectFileAction(null);
                    // A cancelled chooser leaves chosen[0] null: nothing is changed, and the
                    // command returns false with the default message.
                    if (chosen[0] != null) {
                        try {
                            FileNewAction.changeProjectFiles(chosen[0]);
                            // The chosen project is opened first and then saved as the target,
                            // which is the file left open.
                            saveProjectAs(target);
                            ((MetVueWindowSystemImpl) Lookup.getDefault().lookup(WindowSystem.class)).reloadNodes();
                        } catch (Exception e) {
                            exception = e;
                        }
                    }
                });
                // Rethrown on the command thread, so executeCommand turns it into an error reply
                // carrying the exception's message.
                if (exception != null) {
                    throw exception;
                }
                return chosen[0] != null;
            }
            case IMetVueConstants.OPEN_SESSION_COMMAND:
            case IMetVueConstants.ACTIVATE_SESSION_COMMAND: {
                List<String> panels = new ArrayList<String>();
                // The "name" of each "mappanel" child; a child without one adds null to the list.
                for (Element e : root.getChildren(IMetVueConstants.MAPPANEL)) {
                    panels.add(e.getAttributeValue(IMetVueConstants.NAME));
                }
                // Reset before the Swing task, so a value left by an earlier open or activate is
                // not returned when this one does not set it.
                sessionCreated = false;
                runOnSwingThread(new MetVueServer$3(this, sessionName, panels));
                return sessionCreated;
            }
            case IMetVueConstants.CLOSE_SESSION_COMMAND: {
                // findSession throws for an unknown name, so the command fails before any Swing
                // work is queued.
                IWorkSession session = findSession(sessionName);
                // A missing "hidden" attribute parses as false.
                boolean hide = Boolean.parseBoolean(root.getAttributeValue(IMetVueConstants.HIDDEN));
                runOnSwingThread(new MetVueServer$4(this, session, hide));
                return true;
            }
            case IMetVueConstants.OPEN_MAPPANEL_COMMAND:
            case IMetVueConstants.ACTIVATE_MAPPANEL_COMMAND: {
                final boolean[] result = new boolean[1];
                // The map panel is activated only when its session activation succeeds, because &&
                // skips the second call otherwise.
                runOnSwingThread(() -> result[0] = SessionAndMapPanelHelpers.activateSession(sessionName)
                        && SessionAndMapPanelHelpers.activateMapPanel(sessionName, panelName, true, true));
                return result[0];
            }
            case IMetVueConstants.CLOSE_MAPPANEL_COMMAND: {
                final IWorkSession session = findSession(sessionName);
                // A map panel that is not open makes the command return false with the default
                // message rather than throw. Its session must still exist, since findSession above
                // throws first.
                final MapInternalFrame frame = SessionAndMapPanelHelpers.findAssociatedMapFrame(sessionName, panelName);
                if (frame == null) {
                    return false;
                }
                // getSessionWindow throws when the session has no window, so the close is never
                // queued for it.
                final ViewRainSessionTopComponent window = getSessionWindow(session);
                runOnSwingThread(() -> window.closeMapWindow(frame.getMapPanelSettings()));
                return true;
            }
            case IMetVueConstants.SHOW_PROPERTIES_DIALOG: {
                IMapPanelSettings settings = findMapPanelFrame(sessionName, panelName).getMapPanelSettings();
                // invokeLater does not wait, so the reply goes out while the properties dialog is
                // still showing, and no failure in it reaches the client.
                SwingUtilities.invokeLater(new MetVueServer$6(this, settings, sessionName, panelName));
                return true;
            }
            case IMetVueConstants.SAVE_AS_IMAGE_COMMAND: {
                ViewRainSessionTopComponent window = getSessionWindow(findSession(sessionName));
                exception = null;
                // exception is cleared just before, so that only a failure recorded during this
                // image task is thrown.
                runOnSwingThread(new MetVueServer$1(this, window));
                if (exception != null) {
                    throw exception;
                }
                return true;
            }
            case IMetVueConstants.UNDO_EDIT: {
                // The editor is found on the command thread; only the rollback itself runs on the
                // Swing thread, and REDO_EDIT below works the same way.
                final TinEditor editor = findMapPanelFrame(sessionName, panelName).getMapPanel().getTinEditor();
                runOnSwingThread(() -> editor.rollback(true));
                return true;
            }
            case IMetVueConstants.REDO_EDIT: {
                final TinEditor editor = findMapPanelFrame(sessionName, panelName).getMapPanel().getTinEditor();
                runOnSwingThread(() -> editor.rollforward(true));
                return true;
            }
            case IMetVueConstants.CAN_UNDO_EDIT:
                // The plug-in client reads the answer from "entry".
                root.setAttribute(IMetVueConstants.ENTRY, String.valueOf(
                        findMapPanelFrame(sessionName, panelName).getMapPanel().getTinEditor().canRollback()));
                return true;
            case IMetVueConstants.CAN_REDO_EDIT:
                // Redo counts as available when getEditTxns(false, true) returns a non-empty list;
                // the answer goes in "entry", as with CAN_UNDO_EDIT.
                root.setAttribute(IMetVueConstants.ENTRY, String.valueOf(
                        !findMapPanelFrame(sessionName, panelName).getMapPanel().getTinEditor().getEditTxns(false, true).isEmpty()));
                return true;
            case IMetVueConstants.ANIMATE: {
                final MapPanel mapPanel = findMapPanelFrame(sessionName, panelName).getMapPanel();
                runOnSwingThread(() -> ((AnimateImagesAction) AnimateImagesAction.getAction()).animate(mapPanel));
                return true;
            }
            case IMetVueConstants.GET_MAP_PANEL_INFO: {
                MapPanel mapPanel = findMapPanelFrame(sessionName, panelName).getMapPanel();
                // The panel's map scale is added as children by addMapScaleToDoc, and the edited
                // flag is true whenever the TIN editor has an edit to undo.
                IMetVueConstants.addMapScaleToDoc(root, mapPanel.getMapScale());
                root.setAttribute(IMetVueConstants.ISEDITED, String.valueOf(mapPanel.getTinEditor().canRollback()));
                return true;
            }
            case IMetVueConstants.SET_MAP_FILES_COMMAND:
            case IMetVueConstants.SET_POLYGON_FILES_COMMAND: {
                final IMapPanelSettings settings = findMapPanelFrame(sessionName, panelName).getMapPanelSettings();
                final boolean polygons = IMetVueConstants.SET_POLYGON_FILES_COMMAND.equals(command);
                // The current list is copied so modifyMaps can change it off the Swing thread. If
                // it throws, nothing has been set and the settings keep their maps.
                final List<IVectorDataReader> readers = new ArrayList<IVectorDataReader>(
                        polygons ? settings.getBasinAverageBordersAndLayers() : settings.getBordersAndLayers());
                modifyMaps(readers, root);
                // The whole new list is set on the Swing thread, into the basin-average list or
                // the plain map list, as the command name decides.
                runOnSwingThread(() -> {
                    if (polygons) {
                        settings.setBasinAverageBordersAndLayers(readers);
                    } else {
                        settings.setBordersAndLayers(readers);
                    }
                });
                return true;
            }
            case IMetVueConstants.GET_POLYGON_FILE_PATHNAMES:
            case IMetVueConstants.GET_POLYGON_COLUMN_INFO: {
                Element maps = new Element(IMetVueConstants.MAPS);
                for (IVectorDataReader reader : MapPanel.getBasinAverageMaps(findMapPanelFrame(sessionName, panelName).getMapPanelSettings(), false)) {
                    Element map = new Element(IMetVueConstants.MAP);
                    map.setAttribute(IMetVueConstants.NAME, reader.getMapName());
                    map.setAttribute(IMetVueConstants.ACTIVE, String.valueOf(reader.isActive()));
                    // Each polygon by its location and number, as the hyetographs name them.
                    for (int layer = 0; layer < reader.getLayerCount(); layer++) {
                        // Shapes and their ids are read per layer and paired by position, so
                        // shapes.get(i) has the id ids.get(i).
                        List<? extends Object> shapes = reader.getShapesForLayer(layer);
                        List<Integer> ids = reader.getShapeIdsForLayer(layer);
                        String locationColumn = reader.getLocationIdentifierForLayer(layer);
                        // The plug-in client reads the column naming each map's polygons from "location".
                        if (IMetVueConstants.GET_POLYGON_COLUMN_INFO.equals(command)) {
                            // For the column request, only the location column names go into the
                            // reply, one "location" child per layer that has one, and no polygons
                            // are listed.
                            if (locationColumn != null) {
                                root.addContent(new Element(IMetVueConstants.LOCATION).setText(locationColumn));
                            }
                            continue;
                        }
                        for (int i = 0; i < shapes.size(); i++) {
                            if (reader.getShapeType(shapes.get(i)).isPolygon()) {
                                // With no location column, or no value in it for that shape, the
                                // polygon gets an empty name; shapes that are not polygons are
                                // skipped.
                                Object location = locationColumn == null ? null : reader.getShapeMetadataAsMap(shapes.get(i)).get(locationColumn);
                                map.addContent(new Element("polygon").setAttribute(IMetVueConstants.NAME, location == null ? "" : location.toString())
                                        .setAttribute(IMetVueConstants.ID, String.valueOf(ids.get(i))));
                            }
                        }
                    }
                    maps.addContent(map);
                }
                // The maps element is attached only for the pathname request; for the column
                // request it is built and dropped.
                if (IMetVueConstants.GET_POLYGON_FILE_PATHNAMES.equals(command)) {
                    root.addContent(maps);
                }
                return true;
            }
            case IMetVueConstants.GET_SESSION_AND_MAP_INFO_COMMAND:
                // The whole "sessions" element goes into the reply as one child.
                root.addContent(getSessionAndMapInfo());
                return true;
            // removeContent detaches the session elements from their wrapper, so each lands
            // directly under the root.
            case IMetVueConstants.GET_APPLICATION_INFO_COMMAND:
                // The client reads each child of the reply as a session.
                root.addContent(getSessionAndMapInfo().removeContent());
                return true;
            case IMetVueConstants.APPLICATION_CONTROL_COMMAND: {
                // Only action "show" is handled; any other action, or none, returns false with the
                // default message.
                if (!IMetVueConstants.SHOW.equals(root.getAttributeValue(IMetVueConstants.ACTION))) {
                    return false;
                }
                // A value of "true" shows the application; anything else, including a missing
                // value, hides it.
                final boolean show = Boolean.parseBoolean(root.getAttributeValue(IMetVueConstants.VALUE));
                runOnSwingThread(() -> {
                    MetVueWindowSystemImpl windowSystem = (MetVueWindowSystemImpl) Lookup.getDefault().lookup(WindowSystem.class);
                    windowSystem.setRemoteOverride(show);
                    if (show) {
                        windowSystem.show();
                    } else {
                        windowSystem.hide();
                    }
                });
                return true;
            }
            case IMetVueConstants.SET_TIN_FILES_COMMAND: {
                // Without a "tinFiles" child nothing is changed, and the default message is given.
                Element tins = root.getChild(IMetVueConstants.TINFILES);
                if (tins == null) {
                    return false;
                }
                String fileName = tins.getChildText(IMetVueConstants.FILENAME);
                final List<ITINIdentifier> found = new ArrayList<ITINIdentifier>();
                if (IMetVueConstants.TinMediaType.dss.name().equals(tins.getAttributeValue(IMetVueConstants.DATALOCATIONTYPE))) {
                    // A DSS source is one object made from the file and the pathname in the
                    // default DSS image time zone. populateTimespan's result is not checked here,
                    // so a record no provider reads is still handed to the manager.
                    found.add(new DssDataObject(fileName, tins.getChildText(IMetVueConstants.PATHNAME), DssDataObject.DefaultDSSImageTimezone));
                    populateTimespan(found.get(0));
                } else {
                    // A file mask is matched on disk and kept to the files a provider reads that
                    // lie in the filter's window; with none left, the manager is not changed.
                    found.addAll(selectTinFiles(fileName, root.getChild(IMetVueConstants.FILTER)));
                    if (found.isEmpty()) {
                        root.setAttribute(MESSAGE, "No TIN file matches " + fileName + " in the time window");
                        return false;
                    }
                }
                final ITINProviderManager manager = findMapPanelFrame(sessionName, panelName).getMapPanelSettings().getTinProviderManager();
                final boolean[] set = new boolean[1];
                exception = null;
                runOnSwingThread(() -> {
                    try {
                        // Its boolean comes back through set[0] and any exception through the
                        // shared field, both read once runOnSwingThread returns.
                        set[0] = manager.setTinFileObjects(found);
                    } catch (Exception e) {
                        exception = e;
                    }
                });
                if (exception != null) {
                    throw exception;
                }
                if (!set[0]) {
                    root.setAttribute(MESSAGE, "No TIN provider reads " + fileName);
                    return false;
                }
                // Called only after the new objects are set, so the reload reads them; it runs on
                // the command thread.
                redrawTIN(manager);
                return true;
            }
            case IMetVueConstants.GET_MAPS_COMMAND:
            case IMetVueConstants.GET_BASIN_AVG_MAPS_COMMAND: {
                IMapPanelSettings settings = findMapPanelFrame(sessionName, panelName).getMapPanelSettings();
                // The client reads the text of each child as a map file.
                for (IVectorDataReader reader : IMetVueConstants.GET_MAPS_COMMAND.equals(command)
                        ? settings.getBordersAndLayers() : MapPanel.getBasinAverageMaps(settings, false)) {
                    // String.valueOf writes a null identifier as the text "null" rather than
                    // failing.
                    root.addContent(new Element(IMetVueConstants.MAP).setText(String.valueOf(reader.getMapIdentifier())));
                }
                return true;
            }
            case IMetVueConstants.GET_AVAILABLE_WRITE_PROVIDERS:
                // Initialize is called before each registry query, as saveTin and populateTimespan
                // also do; the names are listed in the registry's order.
                IoProviderRegistry.Initialize();
                for (String name : IoProviderRegistry.getProviderNames()) {
                    root.addContent(new Element(IMetVueConstants.PROVIDER).setAttribute(IMetVueConstants.NAME, name));
                }
                return true;
            case IMetVueConstants.GET_AVAILABLE_PROJECTIONS: {
                // The client reads every attribute of one child as a projection name.
                Element names = new Element(IMetVueConstants.PRJNAME);
                // The counter numbers the attribute names: two definitions give PRJNAME followed
                // by 0, then PRJNAME followed by 1, in the key set's order.
                int i = 0;
                for (String name : WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().keySet()) {
                    names.setAttribute(IMetVueConstants.PRJNAME + i++, name);
                }
                root.addContent(names);
                return true;
            }
            case IMetVueConstants.ADD_EDIT_AVAILABLE_PROJECTIONS: {
                final ICoordinateSystemManager manager = WorkstationManager.getWorkstationManager().getCoordinateSystemManager();
                final String[] selected = new String[1];
                runOnSwingThread(() -> {
                    // No name is preselected; the manager's map takes no null key.
                    CoordinateSystemDefinitionDialog dialog = new CoordinateSystemDefinitionDialog(
                            WindowManager.getDefault().getMainWindow(), true, manager, "", false);
                    // Centred on the screen; the modal dialog blocks this Swing task, and so the
                    // command, until it closes.
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                    if (dialog.getExitOption() == JOptionPane.OK_OPTION && dialog.getSelectedCoordinateSystemDefinition() != null) {
                        selected[0] = dialog.getSelectedCoordinateSystemDefinition().getName();
                    }
                });
                // Cancel, or OK with no definition selected, adds no attribute and still returns
                // true.
                if (selected[0] != null) {
                    root.setAttribute(IMetVueConstants.PRJNAME, selected[0]);
                }
                return true;
            }
            case IMetVueConstants.SAVE_TIN_DATA_COMMAND:
            case IMetVueConstants.SAVE_TIN_AS_GRID_COMMAND:
                // The two save commands differ only in whether the TIN is projected to a grid
                // before it is written.
                return saveTin(findMapPanelFrame(sessionName, panelName), root, IMetVueConstants.SAVE_TIN_AS_GRID_COMMAND.equals(command));
            case IMetVueConstants.SAVE_HYETOGRAPHS_COMMAND:
                return saveHyetographs(findMapPanelFrame(sessionName, panelName), root);
            case IMetVueConstants.CONVERT_GAGES_TO_TIN_COMMAND:
                return convertGagesToTin(findMapPanelFrame(sessionName, panelName), root);
            case IMetVueConstants.HYETOGRAPH_SURFACE_CREATION: {
                // The tool asks for its input and reports its result in its own dialogs.
                final MapPanel mapPanel = findMapPanelFrame(sessionName, panelName).getMapPanel();
                runOnSwingThread(() -> HyetographSurfaceToolAction.createHyetographSurface(mapPanel));
                return true;
            }
            case IMetVueConstants.TEMPORAL_TRANSFORM_DIALOG: {
                // The dialog keeps the map panel's temporal transformation settings on Apply or
                // Run; Run also transforms the panel's TINs and writes them by the dialog's write settings.
                final MapPanel mapPanel = findMapPanelFrame(sessionName, panelName).getMapPanel();
                // The dialog is told whether the TIN's data type is PER_CUM, read from the TIN's
                // metadata, so a panel with no TIN is refused first.
                if (mapPanel.getTinGrid() == null) {
                    root.setAttribute(MESSAGE, "No TIN in map panel " + panelName);
                    return false;
                }
                final IMapPanelSettings settings = mapPanel.getMapPanelSettings();
                // Arrays carry the dialog's outcome out of the Swing task: run is true for OK, and
                // write holds the dialog's write object only then.
                final hec.metvue.base.tin.util.TinWriteObject[] write = new hec.metvue.base.tin.util.TinWriteObject[1];
                final boolean[] run = new boolean[1];
                runOnSwingThread(() -> {
                    TemporalTINTransformationDialog dialog = new TemporalTINTransformationDialog(WindowManager.getDefault().getMainWindow(), true,
                            settings.getTemporalTINTransformationSettings(), WorkstationManager.getWorkstationManager().getTemporalTransformationPatternManager(),
                            settings.getTinProviderManager(), mapPanel,
                            ITINMetaData.inferDssDataTypeFromMetaData(mapPanel.getTinGrid().getTINMetaData()) == DssDataType.PER_CUM);
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                    run[0] = dialog.getExitOption() == JOptionPane.OK_OPTION;
                    write[0] = run[0] ? dialog.getWriteObject() : null;
                });
                if (write[0] == null) {
                    // Run with the Save To options in error gives no write object
                    if (run[0]) {
                        root.setAttribute(MESSAGE, "The options under Save To are missing or in error; no TIN was written");
                    }
                    // Cancel leaves run false and returns true, as nothing was asked to run; OK
                    // with no write object sets the message and returns false.
                    return !run[0];
                }
                // The active read providers' TINs are copied and sorted in their natural order
                // before the task gets them; the sort changes only the copy.
                List<ITINIdentifier> inputs = new ArrayList<ITINIdentifier>(settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders());
                Collections.sort(inputs);
                TemporalTransformationTask task = new TemporalTransformationTask(settings.getDescriptiveName(), inputs,
                        settings.getTemporalTINTransformationSettings(), write[0], settings.getTinProviderManager().getWriteConstraints());
                // run is called on the command thread, so the transformation holds back the reply
                // but not the Swing thread.
                task.run();
                // Any error, or no TIN written, fails the command; the message lists the task's
                // errors, or says that no TIN was written when there are none.
                if (ErrorMessage.getErrorCount(task.getErrors()) > 0 || task.getWrittenTinObjects().isEmpty()) {
                    root.setAttribute(MESSAGE, task.getErrors().isEmpty() ? "No TIN was written" : ErrorMessage.errorsToString(task.getErrors(), 5));
                    return false;
                }
                return true;
            }
            case IMetVueConstants.ADD_CONSTANT_TO_TIN_COMMAND:
            case IMetVueConstants.MULTIPLY_TIN_BY_CONSTANT_COMMAND:
            case IMetVueConstants.TRANSLATE_TIN:
            case IMetVueConstants.MODIFY_Z_VALUES_COMMAND:
                return editTin(command, findMapPanelFrame(sessionName, panelName).getMapPanel(), root);
            case IMetVueConstants.TINSTATUS: {
                MapPanel mapPanel = findMapPanelFrame(sessionName, panelName).getMapPanel();
                ITINProviderManager manager = mapPanel.getMapPanelSettings().getTinProviderManager();
                // With "noWaitForTinLoad" the status is read at once; otherwise the loader thread
                // is polled every 100 ms until it ends or MAXTINWAITTIME ms pass.
                boolean noWait = Boolean.parseBoolean(root.getAttributeValue(IMetVueConstants.NOWAITFORTINLOAD));
                long end = System.currentTimeMillis() + IMetVueConstants.MAXTINWAITTIME;
                while (!noWait && manager.isTinGetterThreadAlive() && System.currentTimeMillis() < end) {
                    Thread.sleep(100);
                }
                // A computed TIN stays computed until an edit moves it from the edit position the
                // client had from cleanup_compute__resources ("entry").
                TinEditor editor = mapPanel.getTinEditor();
                // Tested in order: a loader thread still alive gives LOADING; no grid (the
                // manager's when not waiting, else the panel's) gives NONE; "computed" true with
                // "entry" equal to the editor's insert position gives COMPUTED; otherwise EDITTED
                // when an edit can be undone, else INPUT. E.g. computed true and entry 3, but
                // insert position 4 after one more edit, gives EDITTED.
                IMetVueConstants.TinStatus status = manager.isTinGetterThreadAlive() ? IMetVueConstants.TinStatus.LOADING
                        : (noWait ? manager.getTinGrid() : mapPanel.getTinGrid()) == null ? IMetVueConstants.TinStatus.NONE
                        : Boolean.parseBoolean(root.getAttributeValue(IMetVueConstants.COMPUTED))
                                && String.valueOf(editor.getTxnInsertPosition()).equals(root.getAttributeValue(IMetVueConstants.ENTRY))
                        ? IMetVueConstants.TinStatus.COMPUTED : editor.canRollback() ? IMetVueConstants.TinStatus.EDITTED : IMetVueConstants.TinStatus.INPUT;
                root.setAttribute(IMetVueConstants.TINSTATUS, status.name());
                return true;
            }
            case IMetVueConstants.COPY_PROJECT_AND_MAPS: {
                // The project is saved as a copy in "directory", which stays open, with the maps it
                // holds (the session's among them) copied to "maps".
                final File maps = new File(root.getChildText(IMetVueConstants.MAPS));
                // Every level that can hold maps is visited: each map panel, then the session,
                // then the project's workstation manager.
                final IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
                final IWorkSession session = findSession(sessionName);
                final List<ICommonWorkspaceSettings> holders = new ArrayList<ICommonWorkspaceSettings>(session.getMapPanels());
                holders.add(session);
                holders.add(wsm);
                exception = null;
                runOnSwingThread(() -> {
                    try {
                        for (ICommonWorkspaceSettings settings : holders) {
                            // A list inherited from the level above is skipped, so each list is
                            // copied by the level that owns it.
                            if (!settings.isBordersAndLayersInherited()) {
                                settings.setBordersAndLayers(copyMaps(settings.getBordersAndLayers(), maps, false));
                            }
                            if (!settings.isBasinAverageBordersAndLayersInherited()) {
                                settings.setBasinAverageBordersAndLayers(copyMaps(settings.getBasinAverageBordersAndLayers(), maps, true));
                            }
                        }
                        // Saved after the maps are replaced, so the saved project refers to the
                        // copies; the project file keeps its name and is written into "directory".
                        saveProjectAs(new File(root.getChildText(IMetVueConstants.DIRECTORY), wsm.getPreferencesFile().getName()));
                    } catch (Exception e) {
                        exception = e;
                    }
                });
                if (exception != null) {
                    throw exception;
                }
                return true;
            }
            case IMetVueConstants.PRINT_TIN_IMAGE:
                return printTinImage(root);
            case IMetVueConstants.CLEANUP_COMPUTE_RESOURCES: {
                // Nothing is held between commands; the client keeps the edit position computed for tin_status.
                MapInternalFrame frame = SessionAndMapPanelHelpers.findAssociatedMapFrame(sessionName, panelName);
                if (frame != null) {
                    // The editor's insert position goes back as "entry", for TINSTATUS to compare
                    // later. With no open map panel no entry is given, and the command still
                    // succeeds.
                    root.setAttribute(IMetVueConstants.ENTRY, String.valueOf(frame.getMapPanel().getTinEditor().getTxnInsertPosition()));
                }
                return true;
            }
            default:
                // The message set here is kept by reply, since the false result comes with no
                // message of its own.
                root.setAttribute(MESSAGE, "Unsupported command " + command);
                return false;
        }
    }

    /**
     * Edits the TIN of the map panel through its TIN editor, so the edit can be undone: adds the
     * "value" in its "units" to each point, multiplies each point by it, shifts the TIN by
     * "xDistance" and "yDistance" (in the units of the coordinate system "wkt", else of the map
     * panel's) and then turns it counter-clockwise by "degrees"
     * about the rotation center of the map panel's settings, as the translate/rotate toolbar does,
     * or opens the Adjust Measurement Values dialog on the points inside the polygon drawn on the map.
     */
    private boolean editTin(String command, final MapPanel mapPanel, Element root) throws Exception {
        // Read before the switch, so every kind of edit fails with a message rather than an
        // exception when the panel has no TIN.
        final ITINGrid grid = mapPanel.getTinGrid();
        if (grid == null) {
            root.setAttribute(MESSAGE, "No TIN in map panel " + mapPanel.getMapPanelSettings().getName());
            return false;
        }
        final TinEditor editor = mapPanel.getTinEditor();
        // a shift is in the units of the coordinate system it is sent in (the client's map's), else the map panel's
        ICoordinateConversion sent = GeotoolsCoordinateConverter.getCoordinateConverter(root.getChildTextTrim(IMetVueConstants.WKT));
        // When the "wkt" text yields no converter, the map panel's converter is used for the shift
        // and for the rotation centre.
        final ICoordinateConversion converter = sent == null ? mapPanel.getCoordinateConverter() : sent;
        Runnable edit;
        switch (command) {
            case IMetVueConstants.ADD_CONSTANT_TO_TIN_COMMAND:
            case IMetVueConstants.MULTIPLY_TIN_BY_CONSTANT_COMMAND: {
                // The "value" child is required and its text is parsed as a double. With "units"
                // it is converted to the TIN's z units, e.g. a value sent in inches becomes
                // millimetres for a TIN in millimetres.
                Element value = root.getChild(IMetVueConstants.VALUE);
                String units = value.getAttributeValue("units");
                // The constant is converted from its units (sent with an add) to the TIN's, as the command line's AdjustTinZValue does.
                final double constant = units == null || units.isEmpty() ? Double.parseDouble(value.getTextTrim())
                        : Units.convertUnits(Double.parseDouble(value.getTextTrim()), units, grid.getGridZUnits());
                // Both edits go through the editor, so each can be rolled back with UNDO_EDIT.
                edit = IMetVueConstants.ADD_CONSTANT_TO_TIN_COMMAND.equals(command) ? () -> editor.addConstantZValueToTin(constant)
                        : () -> editor.scaleTinZValues(constant);
                break;
            }
            case IMetVueConstants.TRANSLATE_TIN: {
                final double dx = Double.parseDouble(root.getChildTextTrim(IMetVueConstants.XDISTANCE));
                final double dy = Double.parseDouble(root.getChildTextTrim(IMetVueConstants.YDISTANCE));
                final double degrees = Double.parseDouble(root.getChildTextTrim(IMetVueConstants.ROTATION));
                edit = () -> {
                    // A zero shift is skipped, so a pure rotation adds no empty translation edit;
                    // the shift and the turn are recorded as separate edits.
                    if (dx != 0 || dy != 0) {
                        editor.transformTinOnXYPlane(TinEditor.EditAction.TranslateTinOnXYPlane, AffineTransform.getTranslateInstance(dx, dy),
                                new double[] {0.0, 1.0, dx, dy}, converter);
                    }
                    // The centre is found inside the Swing task, after any shift, from the panel's
                    // rotation-centre choice; with no centre, or zero degrees, no rotation is
                    // made.
                    ILatLonPoint center = MapPanelTinEditAdapter.computeRotationCenterPointLLCoord(mapPanel.getMapPanelSettings().getRotationCenterpointChoice(), mapPanel);
                    if (degrees != 0 && center != null) {
                        // The centre's longitude and latitude are turned into XY by the same
                        // converter as the shift, so the rotation is about that point in the same
                        // units.
                        IXYPoint c = converter.LLToXY(center.getLon(), center.getLat());
                        editor.transformTinOnXYPlane(TinEditor.EditAction.RotateTinOnXYPlane, AffineTransform.getRotateInstance(Math.toRadians(degrees), c.getX(), c.getY()),
                                new double[] {degrees, 1.0, 0.0, 0.0}, converter);
                    }
                };
                break;
            }
            default:
                // The default branch serves MODIFY_Z_VALUES_COMMAND, which needs a polygon the
                // user has drawn on the map.
                if (!mapPanel.getUserDefinedPolygon().isValid()) {
                    root.setAttribute(MESSAGE, "No polygon drawn in map panel " + mapPanel.getMapPanelSettings().getName());
                    return false;
                }
                // The points inside the polygon are collected on the command thread and passed to
                // the dialog as a fixed list.
                final List<Integer> points = new ArrayList<Integer>(grid.getPointsInPolygon(Collections.singleton(mapPanel.getUserDefinedPolygon()), false));
                // The dialog of the popup menu's item, placed by the map panel: a hidden application has no active window.
                edit = () -> AdjustPointZValuesAction.adjustZValues(mapPanel, points);
        }
        // edit is assigned in several branches and so is not effectively final; this final copy
        // lets the lambda below use it.
        final Runnable task = edit;
        runOnSwingThread(() -> {
            task.run();
            // After any edit, the basin polygons and the map are invalidated and repainted in the
            // same Swing task, so the panel shows the edited TIN.
            mapPanel.invalidateBasinPolygons();
            mapPanel.invalidateMap();
            mapPanel.repaint();
        });
        return true;
    }

    /**
     * Saves the open project as the target file, which then stays open, as Save As does.
     */
    private static void saveProjectAs(File target) throws Exception {
        // Order matters: the Save As target is set before saveSettings writes, and the project is
        // switched to the target afterwards. The force flag is set only around the save and
        // cleared after the switch.
        WorkstationManager.setProjectFileForSaveAs(target);
        WorkstationManager.getWorkstationManager().setForceSave(true);
        WorkstationManager.getWorkstationManager().saveSettings();
        ProjectPreferencesManager.switchProjectFileForSaveAsFunctionality(target);
        WorkstationManager.getWorkstationManager().setForceSave(false);
    }

    /**
     * Copies the files of each map (a shapefile and its parts) into the folder.
     *
     * @param basinAverage read each copy apart from the cache, as the project reads basin-average maps
     * @return readers of the copies, active and marked as the maps were
     */
    private static List<IVectorDataReader> copyMaps(List<IVectorDataReader> maps, File folder, boolean basinAverage) throws Exception {
        List<IVectorDataReader> copies = new ArrayList<IVectorDataReader>();
        for (IVectorDataReader map : maps) {
            // The map identifier's text is taken as the map's file path.
            File file = new File(String.valueOf(map.getMapIdentifier()));
            // Only the last extension is stripped, e.g. "basins.v2.shp" gives "basins.v2", and the
            // sibling files are found by that base name.
            String base = file.getName().replaceFirst("\\.[^.]*$", "");
            for (String extension : IMetVueConstants.SHAPEFILEEXTENTIONS) {
                File part = new File(file.getParentFile(), base + "." + extension);
                // Extensions with no file beside the map are skipped.
                if (part.exists()) {
                    IMetVueServer.copyFile(part, new File(folder, part.getName()));
                }
            }
            String copy = new File(folder, file.getName()).getPath();
            // The copy keeps the map's file name. A basin-average copy is read with
            // getGeoDataProcessors and the never-overwrite option, and its first reader is taken;
            // a plain map is read with getGeoDataProcessor.
            IVectorDataReader reader = basinAverage ? GeoDataIO.getGeoDataProcessors(null, copy, null, VectorDataFactory.FILEOVERWRITEOPTION.never, false).get(0)
                    : GeoDataIO.getGeoDataProcessor(copy);
            reader.setActive(map.isActive());
            reader.setIsBasinAverage(map.isBasinAverage());
            copies.add(reader);
        }
        return copies;
    }

    /**
     * Draws the map panel named by the "session" and "mappanel" children into the memory-mapped
     * file "fileName" (and its legend into "legendFileName"), at the map scale of the request,
     * unless the client writes a stamp at least "image_time_stamp" into "drawCancelFileName"
     * first. The reply holds the drawn map scale and the times of the drawn TIN.
     */
    private boolean printTinImage(Element root) throws Exception {
        final String sessionName = root.getChildText(IMetVueConstants.SESSION);
        final String panelName = root.getChildText(IMetVueConstants.MAPPANEL);
        final MapPanel[] mapPanel = new MapPanel[1];
        exception = null;
        // The map panel is looked up on the Swing thread. A lookup failure comes back through the
        // shared field and a missing panel throws below, so both become error replies.
        runOnSwingThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mapPanel[0] = RenderedImageWriter.getMapPanel(sessionName, panelName);
                } catch (Exception e) {
                    exception = e;
                }
            }
        });
        if (exception != null) {
            throw exception;
        }
        if (mapPanel[0] == null) {
            throw new Exception("Map panel " + panelName + " of session " + sessionName + " is not open");
        }
        // The requested scale is read from the whole document; the same object is passed to the
        // writer and then written back as the reply's scale.
        MapScale scale = IMetVueConstants.readMapScaleFromDoc(root.getDocument());
        String legendFile = root.getChildText(IMetVueConstants.LEGENDFILENAME);
        LegendPanel legend = new LegendPanel();
        legend.setCommonSettings(mapPanel[0].getMapPanelSettings());
        // printed unshown, at the size of the legend image, as ImageSnapshot does
        legend.setBounds(0, 0, 150, 350);
        long stamp = Long.parseLong(root.getChildText(IMetVueConstants.IMAGETIMESTAMP));
        // latestStamp is shared by the cancel checker and the writer; the checker thread starts
        // only when a cancel file is named.
        Long[] latestStamp = new Long[1];
        MetVueServer$DrawCancelChecker cancelChecker = null;
        String cancelFile = root.getChildText(IMetVueConstants.DRAWCANCELFILE);
        if (cancelFile != null) {
            cancelChecker = new MetVueServer$DrawCancelChecker(this, cancelFile, latestStamp, stamp, null);
            new Thread(cancelChecker, "MetVue draw cancel").start();
        }
        // The client opens the image files as soon as it has the reply and waits there for this
        // draw's stamp, so a first draw finds them empty (stamp 0, no image) rather than missing.
        for (String file : new String[] {root.getChildText(IMetVueConstants.FILENAME), legendFile}) {
            // Only a missing file is created; an existing one keeps its content until the writer
            // overwrites it.
            if (file != null && !file.isEmpty() && !new File(file).exists()) {
                Files.write(new File(file).toPath(), new byte[24]);
            }
        }
        List<Date> times;
        try {
            // An empty legend file name is passed as null. The first two entries of the returned
            // list are read below as the drawn TIN's start and end.
            times = RenderedImageWriter.writeImageToMappedFile(sessionName, panelName, mapPanel[0], root.getChildText(IMetVueConstants.FILENAME),
                    legendFile == null || legendFile.isEmpty() ? null : legendFile, legend, root.getChildText(IMetVueConstants.WKT), scale, stamp, latestStamp);
        } finally {
            if (cancelChecker != null) {
                // Called in finally, so it runs once the draw returns or throws.
                MetVueServer$DrawCancelChecker._access$300(cancelChecker);
            }
        }
        // An empty list means no TIN was drawn, and the command fails with its own message.
        if (times.isEmpty()) {
            root.setAttribute(MESSAGE, "No TIN to draw in map panel " + panelName);
            return false;
        }
        // Old scale and time children of the request are removed first, so the reply carries one
        // of each.
        root.removeChildren(IMetVueConstants.MAPSCALE);
        IMetVueConstants.addMapScaleToDoc(root, scale);
        root.removeChildren(IMetVueConstants.TINSTARTTIME);
        root.removeChildren(IMetVueConstants.TINENDTIME);
        // A missing start or end time is sent as 0.
        root.addContent(new Element(IMetVueConstants.TINSTARTTIME).setText(String.valueOf(times.get(0) == null ? 0L : times.get(0).getTime())));
        root.addContent(new Element(IMetVueConstants.TINENDTIME).setText(String.valueOf(times.get(1) == null ? 0L : times.get(1).getTime())));
        return true;
    }

    /**
     * Writes the TIN of the map panel, projected to a grid first when asGrid is set, through the
     * provider named by "provider" (by default the native DSS provider when a "pathName" is given,
     * else the native file provider) to "fileName" and the record "pathName" in it. "zunits" and
     * "time_zone" override the units and time zone written; with "load_data_after_save" the map
     * panel then shows what was written.
     */
    private boolean saveTin(MapInternalFrame frame, Element root, boolean asGrid) throws Exception {
        final ITINProviderManager manager = frame.getMapPanelSettings().getTinProviderManager();
        // The panel's current grid; for asGrid it is later replaced by the projected grid, and
        // that grid is the one written.
        ITINGrid grid = frame.getMapPanel().getTinGrid();
        if (grid == null) {
            root.setAttribute(MESSAGE, "No TIN in map panel " + frame.getMapPanelSettings().getName());
            return false;
        }
        String fileName = root.getChildText(IMetVueConstants.FILENAME);
        if (fileName == null || fileName.trim().isEmpty()) {
            root.setAttribute(MESSAGE, "No file to save to");
            return false;
        }
        String pathName = root.getChildText(IMetVueConstants.PATHNAME);
        String providerName = root.getChildText(IMetVueConstants.PROVIDER);
        // With no "provider", a "pathName" picks the native DSS provider and its absence picks the
        // native file provider.
        if (providerName == null) {
            providerName = pathName == null ? ITINProvider.NativeFileProviderName : ITINProvider.NativeDssProviderName;
        }
        IoProviderRegistry.Initialize();
        ITINProvider provider = IoProviderRegistry.getIOProvider(providerName);
        // An unknown provider name fails with a message rather than an exception.
        if (provider == null) {
            root.setAttribute(MESSAGE, "No TIN provider named " + providerName);
            return false;
        }
        String zone = root.getChildText(IMetVueConstants.TIMEZONE);
        // With no "time_zone" the TIN's own encoding zone is used and the override flag stays off;
        // either way the zone is set on the constraints.
        TimeZone tz = zone == null ? grid.getTINMetaData().getTimezoneOfDataEncoding() : TimeZone.getTimeZone(zone);
        // The manager's write constraints (the projecting ones for a grid) get the units and the
        // zone; e.g. with no "zunits" the TIN is written in its original units.
        WriteConstraints writeConstraints = asGrid ? manager.getWriteConstraintsForProjecting() : manager.getWriteConstraints();
        String units = root.getChildText(IMetVueConstants.ZUNITS);
        writeConstraints.setOutputUnitsAliasOverride(units == null ? grid.getTINMetaData().getZUnitsOriginal() : units);
        writeConstraints.setIsTzOverridden(zone != null);
        writeConstraints.setTzOverrideForWrite(tz);
        if (asGrid) {
            ITINProviderProjectionSettings projection = manager.getAllProjectionSettingsProviders().get(provider);
            // A provider with no projection settings in the manager cannot make a grid, so the
            // command fails here.
            if (projection == null) {
                root.setAttribute(MESSAGE, "The TIN provider " + providerName + " does not project TINs to grids");
                return false;
            }
            String projectionName = root.getChildText(IMetVueConstants.PRJTYPE);
            if (projectionName != null) {
                projection.setProjectionName(projectionName);
            }
            // The grid projected with these settings takes the place of grid for everything below.
            grid = projection.makeProjectionTIN(grid, false, null, 0, new AtomicBoolean());
        }
        // A file name may hold a pattern of the TIN's times, e.g. %e:yyyyMMdd_HHmm% for its end; a
        // record takes the TIN's times in place of the D and E parts the client fills with a template date.
        Date begin = grid.getTINMetaData().getImageBegTime();
        Date finish = grid.getTINMetaData().getImageEndTime();
        // A record with neither a begin nor an end time keeps "pathName" as sent; otherwise the
        // pathname is made for the TIN's dates in tz.
        final ITINIdentifier target = pathName == null ? TinFileObject.getTinStorageObject(fileName, begin, finish, 0, tz)
                : new DssDataObject(fileName, begin == null && finish == null ? pathName : DssDataObject.createDssPathForDates(pathName, begin, finish, tz), tz);
        List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
        // A false result or any counted error fails the command, and the message adds the errors'
        // text when there are any.
        if (!provider.writeTinGrid(null, grid, 0, target, writeConstraints, errors) || ErrorMessage.getErrorCount(errors) > 0) {
            root.setAttribute(MESSAGE, "Unable to save the TIN to " + fileName
                    + (errors.isEmpty() ? "" : ": " + ErrorMessage.errorsToString(errors)));
            return false;
        }
        final IMapPanelSettings settings = frame.getMapPanelSettings();
        final boolean load = Boolean.parseBoolean(root.getChildText(IMetVueConstants.LOADDATAAFTERSAVE));
        // With load set, the target's time span and provider are filled before it is handed to the
        // manager.
        if (load) {
            populateTimespan(target);
        }
        exception = null;
        runOnSwingThread(() -> {
            // The panel's TIN data is marked unmodified after any successful write, with or
            // without load.
            settings.setTinDataModified(false);
            try {
                if (load) {
                    manager.setTinFileObjects(Collections.singletonList(target));
                }
            } catch (Exception e) {
                exception = e;
            }
        });
        if (exception != null) {
            throw exception;
        }
        if (load) {
            // The reload runs only with load, after the Swing task has made the target the
            // manager's one TIN object.
            redrawTIN(manager);
        }
        return true;
    }

    /**
     * The TIN files of a file mask, whose %...% patterns of the TINs' times and wildcards stand for
     * any text of the file's name, that a provider reads and that lie within the absolute "tin_start_time" and
     * "tin_end_time" (ms) of the filter, when it gives them.
     */
    private static List<ITINIdentifier> selectTinFiles(String mask, Element filter) {
        Long start = null;
        Long end = null;
        if (filter != null) {
            // Only bounds given as absolute times count; any other bound is left null and so not
            // applied.
            start = absoluteTime(filter.getChild(IMetVueConstants.TINSTARTTIME));
            end = absoluteTime(filter.getChild(IMetVueConstants.TINENDTIME));
        }
        List<ITINIdentifier> tins = new ArrayList<ITINIdentifier>();
        // Each %...% pattern becomes a wildcard, e.g. "rain_%e:yyyyMMdd_HHmm%.tin" is searched as
        // "rain_*.tin".
        for (ITINIdentifier tin : new FileSelectedFilesCommon(mask.replaceAll("%[^%]+%", "*"), null, null,
                ITINProviderReadSettings.AggregationType.Temporal, null, null).selectFiles()) {
            // a file no provider reads is no TIN
            boolean read = populateTimespan(tin);
            DateRange span = tin.getTinTimespan();
            // A TIN is kept when a provider read it and its span, if known, starts no earlier than
            // start and ends no later than end; a missing bound or a missing date passes. E.g.
            // start 1000 and a span starting at 900 drops the TIN.
            boolean inWindow = read && (span == null || (start == null || span.getStartDate() == null || span.getStartDate().getTime() >= start)
                    && (end == null || span.getEndDate() == null || span.getEndDate().getTime() <= end));
            if (inWindow) {
                tins.add(tin);
            }
        }
        return tins;
    }

    private static Long absoluteTime(Element time) {
        // Returns null, meaning no bound, unless the element exists, its "dataType" is absolute
        // and its text is not empty; that text must then parse as a long.
        return time != null && IMetVueConstants.TimeSpecificationType.absolute.name().equals(time.getAttributeValue(IMetVueConstants.DATATYPE))
                && !time.getTextTrim().isEmpty() ? Long.valueOf(time.getTextTrim()) : null;
    }

    /**
     * Gives a TIN named by a client the time span and provider read from its data, as the tools
     * that list a map panel's TINs by time need them.
     */
    private static boolean populateTimespan(ITINIdentifier tin) {
        IoProviderRegistry.Initialize();
        // Providers are tried in the registry's order and the first that fills the span wins. A
        // provider that throws is passed over, and false means no provider read the TIN.
        for (ITINProvider provider : IoProviderRegistry.getIOProviders()) {
            try {
                if (provider.populateTinTimespan(tin, false, null, new ArrayList<ErrorMessage>())) {
                    return true;
                }
            } catch (Exception e) {
                // another provider's data
            }
        }
        return false;
    }

    /**
     * Writes a hyetograph for each polygon of the map panel's active basin-average maps to the
     * record file "fileName": the polygon's average over each TIN of the map panel, at the TIN's end
     * time, on the regular "output_time_interval" (ms) from "tin_start_time" to "tin_end_time",
     * with "tin_carry_forward_value" from "tin_carry_forward_start_time" to
     * "tin_carry_forward_time". The pathname is /location/polygon/type//interval/pathName/, the
     * polygon named by its location, else "Polygon " and its number; "zunits" converts the values.
     */
    private boolean saveHyetographs(MapInternalFrame frame, Element root) throws Exception {
        IMapPanelSettings settings = frame.getMapPanelSettings();
        List<IVectorDataReader> readers = MapPanel.getBasinAverageMaps(settings, true);
        String fileName = root.getChildText(IMetVueConstants.FILENAME);
        // Both a basin-average map and a file are required; the message names the basin-average
        // map first when both are missing.
        if (readers.isEmpty() || fileName == null) {
            root.setAttribute(MESSAGE, readers.isEmpty() ? "No basin-average map in map panel " + settings.getName() : "No file to save to");
            return false;
        }
        long interval = Long.parseLong(root.getChildText(IMetVueConstants.OUTPUTTIMEINTERVAL));
        long start = Long.parseLong(root.getChildText(IMetVueConstants.TINSTARTTIME));
        long end = Long.parseLong(root.getChildText(IMetVueConstants.TINENDTIME));
        // A zero or negative interval, or an end before the start, gives no steps and fails before
        // any TIN is read.
        if (interval <= 0 || end < start) {
            root.setAttribute(MESSAGE, "No time steps from " + new Date(start) + " to " + new Date(end));
            return false;
        }
        String zone = root.getChildText(IMetVueConstants.TIMEZONE);
        TimeZone tz = zone == null ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(zone);
        String units = root.getChildText(IMetVueConstants.ZUNITS);
        // Steps include both ends: start 0, end 7,200,000 ms and interval 3,600,000 ms give 3
        // steps, at 0, 1 and 2 hours.
        int steps = (int) ((end - start) / interval) + 1;
        // the polygons' values by pathname
        java.util.Map<String, double[]> series = new java.util.LinkedHashMap<String, double[]>();
        // The series units are "zunits" when given; otherwise they are set from the first polygon
        // reached, and all series share them.
        String seriesUnits = units;
        BasinComps comps = new BasinComps();
        for (ITINIdentifier tin : settings.getTinProviderManager().getResultantDataObjectsForActiveReadProviders()) {
            ITINGrid grid = TinIo.readTINObject(null, tin, null, new java.util.HashMap<ITINIdentifier, List<ErrorMessage>>(), new AtomicBoolean());
            // TINs that cannot be read, or have no end time, are skipped.
            if (grid == null || grid.getTINMetaData().getImageEndTime() == null) {
                continue;
            }
            long time = grid.getTINMetaData().getImageEndTime().getTime();
            // A TIN counts only when its end time lies on a step: with start 0 and a 60-minute
            // interval, an end at 90 minutes leaves a remainder and is skipped.
            if (time < start || time > end || (time - start) % interval != 0) {
                continue;
            }
            // Grid-cell averaging is used only when the settings ask for it and the data is a
            // grid; TINs and ungridded data use the TIN surface.
            BasinComps.COMPUTATIONMETHOD method = settings.getGriddedDataPolygonAvgCompMethodUsingGridCellAvg()
                    && grid.getTINMetaData().getGridType() != ITINGrid.GridType.tin && grid.getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded
                    ? BasinComps.COMPUTATIONMETHOD.GridCellAvg : BasinComps.COMPUTATIONMETHOD.TINSurface;
            for (PolygonGeometry polygon : comps.getPolygonGeometry(readers, grid, method, frame.getMapPanel().getCoordinateConverter(),
                    true, null, settings.getDescriptiveName())) {
                // The average z of the polygon's union with the TIN is the step's value, converted
                // to "zunits" only when both it and the polygon's units are known.
                double value = polygon.getTinPolyUnionGeometryData().getAvgZ();
                if (units != null && polygon.getZUnits() != null && !polygon.getZUnits().isEmpty()) {
                    value = Units.convertUnits(value, polygon.getZUnits(), units);
                } else if (seriesUnits == null) {
                    seriesUnits = polygon.getZUnits();
                }
                DSSPathname path = new DSSPathname();
                path.setAPart(root.getChildText(IMetVueConstants.LOCATION));
                path.setBPart(polygon.getLocationNameID() == null || polygon.getLocationNameID().isEmpty()
                        ? "Polygon " + polygon.getMapObjectId() : polygon.getLocationNameID());
                path.setCPart(root.getChildTextTrim(IMetVueConstants.DATATYPE) == null ? "PRECIP-INC" : root.getChildTextTrim(IMetVueConstants.DATATYPE));
                // The interval in ms becomes minutes for the E part, e.g. 3,600,000 ms gives 60.
                path.setEPart(HecTimeSeriesBase.getAppropriateRegularEPart(new int[] {0, (int) (interval / 60000L)}));
                path.setFPart(root.getChildText(IMetVueConstants.PATHNAME) == null ? "" : root.getChildText(IMetVueConstants.PATHNAME));
                // Polygons that give the same pathname share one series. Each new series starts as
                // all MISSING_VALUE, so steps no TIN reached stay missing.
                double[] values = series.get(path.getPathname());
                if (values == null) {
                    values = new double[steps];
                    java.util.Arrays.fill(values, MISSING_VALUE);
                    series.put(path.getPathname(), values);
                }
                // The step index is the exact quotient, e.g. an end time 2 hours after start with
                // a 1-hour interval fills index 2.
                values[(int) ((time - start) / interval)] = value;
            }
        }
        // No series means no TIN ended on a step within the window.
        if (series.isEmpty()) {
            root.setAttribute(MESSAGE, "No TIN of map panel " + settings.getName() + " ends on a time step from " + new Date(start) + " to " + new Date(end));
            return false;
        }
        String carryStart = root.getChildText(IMetVueConstants.TINDEFAULTCARRYFORWARDSTARTTIME);
        String carryEnd = root.getChildText(IMetVueConstants.TINDEFAULTCARRYFORWARDTIME);
        String carryValue = root.getChildText(IMetVueConstants.TINDEFAULTCARRYFORWARDVALUE);
        HecTimeSeries dss = new HecTimeSeries(fileName);
        for (java.util.Map.Entry<String, double[]> entry : series.entrySet()) {
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.fullName = entry.getKey();
            tsc.numberValues = steps;
            tsc.values = entry.getValue();
            tsc.times = new int[steps];
            for (int i = 0; i < steps; i++) {
                long time = start + i * interval;
                // HecTime takes the zone offset in minutes at that instant, so in a zone with
                // daylight time each step gets its own offset.
                tsc.times[i] = new HecTime(new Date(time), tz.getOffset(time) / 60000).value();
                // The carry-forward value fills only missing values of steps after the
                // carry-forward start, up to and including its end, and only when all three are
                // given.
                if (carryStart != null && carryEnd != null && carryValue != null && time > Long.parseLong(carryStart) && time <= Long.parseLong(carryEnd)
                        && tsc.values[i] == MISSING_VALUE) {
                    tsc.values[i] = Double.parseDouble(carryValue);
                }
            }
            // Each record is described by the interval in minutes, the units found above, and
            // "dssDataType" (PER-CUM by default).
            tsc.interval = (int) (interval / 60000L);
            tsc.units = seriesUnits == null ? "" : seriesUnits;
            tsc.type = root.getChildText(IMetVueConstants.DSSDATATYPE) == null ? "PER-CUM" : root.getChildText(IMetVueConstants.DSSDATATYPE);
            tsc.timeZoneID = tz.getID();
            // A nonzero write status ends the command at that record, and the message names its
            // pathname.
            if (dss.write(tsc) != 0) {
                root.setAttribute(MESSAGE, "Unable to write " + entry.getKey() + " to " + fileName);
                return false;
            }
        }
        return true;
    }

    /**
     * Makes TINs of the gages of the interpolation control file "controlFile", whose hyetographs
     * are read from "fileName" and whose TINs are written to "output" (each overrides the control
     * file), between "tin_start_time" and "tin_end_time" when both are given. With
     * "load_data_after_save" the map panel then shows the TINs made.
     */
    private boolean convertGagesToTin(MapInternalFrame frame, Element root) throws Exception {
        DateRange window = null;
        String start = root.getChildText(IMetVueConstants.TINSTARTTIME);
        String end = root.getChildText(IMetVueConstants.TINENDTIME);
        // A window needs both times; with only one of them the task gets no window.
        if (start != null && end != null) {
            window = new DateRange(new Date(Long.parseLong(start)), new Date(Long.parseLong(end)));
        }
        // With the DSS paths' periods only, a TIN already written is not made again.
        IGageInterp.RecomputeOptimizingType recompute = IMetVueConstants.HyetographOutputTimeWindowType.useAllImages.name()
                .equals(root.getChildText("timeWindowType")) || root.getChildText("timeWindowType") == null
                ? IGageInterp.RecomputeOptimizingType.RecomputeAll : IGageInterp.RecomputeOptimizingType.RecomputeMissingOnly;
        // The first argument comes from "suppressUIComponent"; prep gets the control file, window,
        // recompute mode, hyetograph file and output.
        GageToTin task = new GageToTin(Boolean.parseBoolean(root.getChildText(IMetVueConstants.SUPPRESSUICOMPONENT)), Integer.MAX_VALUE);
        task.prep(root.getChildText(IMetVueConstants.CONTROLFILE), window, recompute, root.getChildText(IMetVueConstants.FILENAME),
                root.getChildText(IMetVueConstants.OUTPUT), null, false, null, false, null);
        task.run();
        // Cancellation or any error fails the command before anything is loaded.
        if (ErrorMessage.getErrorCount(task.getErrors()) > 0 || task.isTaskCancelled()) {
            root.setAttribute(MESSAGE, task.getErrors().isEmpty() ? "Cancelled" : ErrorMessage.errorsToString(task.getErrors(), 5));
            return false;
        }
        if (task.getCreatedTinObjects().isEmpty()) {
            root.setAttribute(MESSAGE, "No TIN was made from the gages");
            return false;
        }
        // With "load_data_after_save", the TINs made become the panel's TIN objects on the Swing
        // thread and are then reloaded.
        if (Boolean.parseBoolean(root.getChildText(IMetVueConstants.LOADDATAAFTERSAVE))) {
            final ITINProviderManager manager = frame.getMapPanelSettings().getTinProviderManager();
            final List<ITINIdentifier> tins = task.getCreatedTinObjects();
            exception = null;
            runOnSwingThread(() -> {
                try {
                    manager.setTinFileObjects(tins);
                } catch (Exception e) {
                    exception = e;
                }
            });
            if (exception != null) {
                throw exception;
            }
            redrawTIN(manager);
        }
        return true;
    }

    /**
     * Changes the list of maps as the command says: its attribute "action" (add, remove,
     * replace, deactivate; add by default) applies to the files named by the "fileName" attribute
     * of its "map" elements.
     */
    private static void modifyMaps(List<IVectorDataReader> readers, Element root) throws Exception {
        String action = root.getAttributeValue(IMetVueConstants.ACTION);
        // An action not in MapModifyType makes valueOf throw, which fails the command with that
        // exception's message.
        IMetVueConstants.MapModifyType type = action == null ? IMetVueConstants.MapModifyType.add : IMetVueConstants.MapModifyType.valueOf(action);
        // replace empties the list and then adds the maps as add does.
        if (type == IMetVueConstants.MapModifyType.replace) {
            readers.clear();
        }
        for (Element map : root.getChildren(IMetVueConstants.MAP)) {
            String fileName = map.getAttributeValue(IMetVueConstants.FILENAME);
            if (type == IMetVueConstants.MapModifyType.add || type == IMetVueConstants.MapModifyType.replace) {
                IVectorDataReader reader = GeoDataIO.getGeoDataProcessor(fileName);
                // An unreadable map throws with the list partly changed; the caller passes a copy,
                // so the settings keep their maps.
                if (reader == null) {
                    throw new Exception("Unable to read map " + fileName);
                }
                readers.add(reader);
                continue;
            }
            // remove and deactivate match a map whose name equals either the bare file name or the
            // full text as sent.
            String name = new File(fileName).getName();
            // Walked backwards so that a removal does not shift the entries still to be checked;
            // every match is removed or deactivated.
            for (int i = readers.size() - 1; i >= 0; i--) {
                if (name.equals(readers.get(i).getMapName()) || fileName.equals(readers.get(i).getMapName())) {
                    if (type == IMetVueConstants.MapModifyType.remove) {
                        readers.remove(i);
                    } else {
                        readers.get(i).setActive(false);
                    }
                }
            }
        }
    }

    /**
     * Runs the task on the Swing thread and waits for it.
     */
    private static void runOnSwingThread(Runnable task) throws InterruptedException, InvocationTargetException {
        // On the Swing thread the task runs directly, since invokeAndWait cannot be called there.
        // Elsewhere the caller blocks until it ends, and an exception thrown inside comes back
        // wrapped in InvocationTargetException.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeAndWait(task);
        }
    }

    private static IWorkSession findSession(String sessionName) throws Exception {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        // No open project or a null name falls through to the exception, as does a name no session
        // has; the first session with the name wins.
        if (wsm != null && sessionName != null) {
            for (IWorkSession session : wsm.getWorkSessions()) {
                if (sessionName.equals(session.getName())) {
                    return session;
                }
            }
        }
        throw new Exception("No session named " + sessionName);
    }

    private static ViewRainSessionTopComponent getSessionWindow(IWorkSession session) throws Exception {
        // The window is looked up in the session's weak properties under
        // "ViewRainSessionTopComponent"; when it is absent, the session has no open window.
        ViewRainSessionTopComponent window = (ViewRainSessionTopComponent) session.getWeakProperties().get("ViewRainSessionTopComponent");
        if (window == null) {
            throw new Exception("Session " + session.getName() + " is not open");
        }
        return window;
    }

    private static MapInternalFrame findMapPanelFrame(String sessionName, String panelName) throws Exception {
        MapInternalFrame frame = SessionAndMapPanelHelpers.findAssociatedMapFrame(sessionName, panelName);
        if (frame == null) {
            throw new Exception("Map panel " + panelName + " of session " + sessionName + " is not open");
        }
        return frame;
    }

    /**
     * @return the sessions of the project with their map panels, their active and hidden states
     */
    private static Element getSessionAndMapInfo() {
        Element sessions = new Element(IMetVueConstants.SESSIONS);
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        // With no project open, the reply holds an empty sessions element.
        if (wsm == null) {
            return sessions;
        }
        for (IWorkSession session : wsm.getWorkSessions()) {
            Element sessionElement = new Element(IMetVueConstants.SESSION);
            sessionElement.setAttribute(IMetVueConstants.NAME, session.getName());
            sessionElement.setAttribute(IMetVueConstants.ACTIVE, String.valueOf(session.isActive()));
            sessionElement.setAttribute(IMetVueConstants.HIDDEN, String.valueOf(session.isHidden()));
            Element panels = new Element(IMetVueConstants.MAPPANELS);
            for (IMapPanelSettings panel : session.getMapPanels()) {
                Element panelElement = new Element(IMetVueConstants.MAPPANEL);
                panelElement.setAttribute(IMetVueConstants.NAME, panel.getName());
                panelElement.setAttribute(IMetVueConstants.ACTIVE, String.valueOf(panel.isActive()));
                panelElement.setAttribute(IMetVueConstants.HIDDEN, String.valueOf(panel.isHidden()));
                // The plug-in client reads the panel's TIN sources from the children with a "tins"
                // attribute (an interval of -1 keeps its own) and its basin-average maps from "maps".
                Element dss = new Element(IMetVueConstants.TINFILES).setAttribute("tins", "dssTins").setAttribute("interval", "-1").setAttribute("pathName", "");
                Element file = new Element(IMetVueConstants.TINFILES).setAttribute("tins", "fileTins").setAttribute("interval", "-1");
                // Only the first active TIN object decides the source: a DSS object fills the DSS
                // child and a file object fills the file child, and the panel's "tins" names the
                // one filled; otherwise both stay empty and the panel gets no "tins".
                List<ITINIdentifier> tins = panel.getTinProviderManager().getResultantDataObjectsForActiveReadProviders();
                if (!tins.isEmpty() && tins.get(0) instanceof DssDataObject) {
                    DssDataObject tin = (DssDataObject) tins.get(0);
                    dss.setAttribute("fileName", tin.getDssFileName()).setAttribute("pathName", tin.getDssPath());
                    panelElement.setAttribute("tins", "dssTins");
                } else if (!tins.isEmpty() && tins.get(0) instanceof TinFileObject) {
                    file.setAttribute("fileName", ((TinFileObject) tins.get(0)).getFile().getPath());
                    panelElement.setAttribute("tins", "fileTins");
                }
                Element maps = new Element(IMetVueConstants.MAPS);
                for (IVectorDataReader reader : MapPanel.getBasinAverageMaps(panel, false)) {
                    maps.addContent(new Element(IMetVueConstants.MAP).setText(String.valueOf(reader.getMapIdentifier())));
                }
                panelElement.addContent(dss).addContent(file).addContent(maps);
                panels.addContent(panelElement);
            }
            sessionElement.addContent(panels);
            sessions.addContent(sessionElement);
        }
        return sessions;
    }

    /**
     * Renders the map panel tinName of the session connectionID at its map scale.
     *
     * @return the image, or null when that map panel is not open or shows no TIN
     */
    @Override
    public ImageIcon renderTinImage(String tinName, String connectionID) throws RemoteException {
        // The session is named by connectionID and the map panel by tinName.
        MapInternalFrame frame = SessionAndMapPanelHelpers.findAssociatedMapFrame(connectionID, tinName);
        if (frame == null) {
            return null;
        }
        // Drawn afresh: a hidden application's map panels are never painted on screen.
        MapPanel mapPanel = frame.getMapPanel();
        BufferedImage image = RenderedImageWriter.getMapImage(mapPanel, mapPanel.getMapScale(),
                mapPanel.getMapPanelSettings().getMapProjectionCoordinateConverter(), null, true, "png", 0, new Long[] {null});
        // A draw that yields no image returns null, the same as for a closed panel.
        return image == null ? null : new ImageIcon(image);
    }
}
