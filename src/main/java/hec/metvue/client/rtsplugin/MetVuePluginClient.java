/*
 * Connects the host's real-time simulation plugin framework to a separate MetVue server process.
 * Each operation builds an XML request with getRequestSkeleton, sends it with sendCommand and
 * checks the reply with validateResponseDocument. Alternatives with no compute options live in
 * _baseAlternativeManager and forecast alternatives in _forecastAlternativeManager;
 * getAlternativeManager reopens the project file on the server before returning either one. A
 * compute runs generateOutputTinsAndHyetographsFromCurrentTins, which reloads empty map panels,
 * writes grids and hyetographs through saveDataToOutputLocations, and then releases server
 * resources with clearComputeResources. Progress goes to _serverListener and _computeListenerList,
 * and cancellation is polled from _computeCanceler. TIN images are drawn by MetVue into files and
 * read back, and edits made in MetVue arrive through a memory-mapped temp file polled by a
 * background thread and passed on to _tinEditListeners.
 */
package hec.metvue.client.rtsplugin;

import com.rma.client.MapSchematic;
import com.rma.factories.OptionsPageFactory;
import com.rma.message.MessageTaker;
import com.rma.model.ComputeProgressAdapter;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Project;
import com.rma.model.ProjectLocation;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.lang.ImportException;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.metvue.client.IDataSource;
import hec.metvue.client.IDataWrite;
import hec.metvue.client.MetVuePluginClientBase;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.client.rtsplugin.dialogs.CaviAlternativeDialog;
import hec.metvue.client.rtsplugin.dialogs.FileDisplay;
import hec.metvue.client.rtsplugin.dialogs.TinDisplayPropertiesDialog;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternative;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;
import hec.metvue.client.rtsplugin.mvalt.OutputDataSet;
import hec.metvue.client.rtsplugin.mvalt.TinDssData;
import hec.metvue.client.rtsplugin.mvalt.VisualizationTabData;
import hec.metvue.client.util.IProcessCanceler;
import hec.metvue.client.util.ITINEditListener;
import hec.metvue.client.util.MetVueImageSet;
import hec.metvue.client.util.MetVueImageSetGlyph;
import hec.metvue.client.util.RenderedImageReader;
import hec.metvue.client.util.TinGraphicElement;
import hec.model.RunTimeWindow;
import hec.ui.ProgressListener;
import hec.util.ProgressDialog;
import hec.watershed.model.Condition;

import hec2.map.GraphicElement;
import hec2.model.CaviVersion;
import hec2.model.DataLocation;
import hec2.model.DataLocationType;
import hec2.model.GridDataLocation;
import hec2.model.ProgramOrderItem;
import hec2.plugin.NonInteractiveImportablePlugin;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.client.RTS;
import hec2.rts.editors.extract.ExtractTreePanel;
import hec2.rts.map.RtsMapSchematic;
import hec2.rts.plugin.RtsPlugin;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.action.EditActionImpl;
import hec2.rts.ui.AbstractRtsTab;
import hec2.rts.ui.RtsTab;
import hec2.rts.ui.RtsTabType;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;

import rma.swing.ButtonCmdPanel;
import rma.util.RMAIO;

public class MetVuePluginClient extends MetVuePluginClientBase implements RtsPlugin, IProcessCanceler, NonInteractiveImportablePlugin {

    /**
     * MessageFormat pattern passed to Logger.log with the server's error text as the single
     * parameter, so {0} is replaced by what getResponseDocumentError returns.
     */
    public static final String METVUE_SERVER_ERROR = "MetVue server error: {0}";
    /**
     * Action keys shared by getEditActions, which attaches them to the toolbar actions, and
     * editAction, whose switch dispatches on them; a key changed in one place must be changed in
     * the other.
     */
    private static final String REFRESH_PRECIP_ACTION = "refresh_precip";
    private static final String FORCE_TINANDHYETOGRAPH_GENERATE = "generate_hyetographs_and_tins";
    private static final String EDIT_ALTERNATIVE = "edit_alternative";
    /**
     * Icon paths are resolved with getClass().getResource, so they are relative to this class's
     * package on the classpath.
     */
    private static final String FORCE_TINANDHYETOGRAPH_GENERATE_ICON = "resources/hyetDist.png";
    private static final String EDIT_ALTERNATIVE_ICON = "resources/EditAlternative16.png";
    public static final String REFRESH_PRECIP_ICON = "resources/refresh16.png";
    public static final String TIN_GRAPHIC_ELEMENT_ICON = "resources/lightning.png";
    public static final String TIN_GRAPHIC_ELEMENT_FRESH_ICON = "resources/lightning-green.png";
    public static final String TIN_GRAPHIC_ELEMENT_EDITTED_ICON = "resources/lightning-gray-cool.png";
    public static final String TIN_GRAPHIC_ELEMENT_COMPUTED_ICON = "resources/lightning-blue.png";
    public static final String TIN_GRAPHIC_ELEMENT_ICON_FAILED = "resources/lightning-red.png";
    public static final String TIN_GRAPHIC_ELEMENT_LOADING = "resources/time.png";

    public static final String SESSION_ICON = "resources/layers.png";
    public static final String TRANSFORM_TIN_ACTION_ICON = "resources/translate_rotate.png";
    public static final String UNDO_ACTION_ICON = "resources/undo24.gif";
    public static final String REDO_ACTION_ICON = "resources/redo24.gif";
    public static final String CALIBRATE_RADAR_ACTION_ICON = "resources/cog.png";
    public static final String DISPLAY_AGGREGATE_TIN_ACTION = "display_aggregate_tin";
    public static final String DISPLAY_AGGREGATE_TIN_ACTION_ICON = "resources/globe.png";
    public static final String TIN_DISPLAY_PROPERTIES_ACTION_ICON = "resources/images.png";
    public static final String AGGREGATE_TIN_ICON = "resources/table.png";
    public static final String PLAY_ICON = "resources/resultset_next.png";
    public static final String SAVE_TIN_DATA_ACTION_ICON = "resources/save.png";
    public static final String SAVE_TIN_PROJECTION_ACTION_ICON = "resources/saveProjection.png";
    public static final String HYETOGRAPH_SURFACE_ACTION_ICON = "resources/HyetDistNew3.png";
    public static final String ANIMATE_ACTION_ICON = "resources/images.png";
    public static final String TEMPORAL_TRANSFORM_DIALOG = "resources/temporalTINTransform4.png";
    /**
     * Cache of ModelAlternative objects handed out by getModelAlternative; getModelAlternatives
     * clears it before rebuilding the list for the base sessions.
     */
    private List<ModelAlternative> _modelAlts = new ArrayList<>();
    /**
     * Set only through setComputeListeners and iterated without a null check by addComputeMessage,
     * addErrorComputeMessage and saveDataToOutputLocations, so it has to be set before any compute
     * path runs.
     */
    private List<ComputeProgressListener> _computeListenerList;
    /**
     * Cleared at the start of compute and around the Compute toolbar action, set by cancelCompute,
     * and polled by checkIfComputeCanceled between output stages.
     */
    private AtomicBoolean _computeCanceler = new AtomicBoolean(false);
    private MetVueDataVisualizationPlugin _dataVizPlugin = new MetVueDataVisualizationPlugin(this);
    /**
     * Receivers of plugin messages; getModelAlternatives sends its disabled warning only to the
     * first one and falls back to the logger when the list is empty.
     */
    private List<MessageTaker> _messageOutput = new ArrayList<>();
    /**
     * Every TinGraphicElement created by getGraphicElement is added here, and fireTinEdited
     * notifies each member; closeForecast removes the forecast-tab elements again.
     */
    private Set<ITINEditListener> _tinEditListeners = new HashSet<>();
    /**
     * Set by createProject and openProject; getDirectory and getProjectFileName return null while
     * it is null.
     */
    private Project _currentCaviProject = null;
    private ProgramOrderItem _programOrderItem = null;
    /**
     * Holds the project-level alternatives, used when an alternative has no compute options; close
     * replaces it with an empty manager.
     */
    private CaviAlternativeManager _baseAlternativeManager = new CaviAlternativeManager();
    /**
     * Holds alternatives loaded from a forecast run directory, used when an alternative carries
     * compute options.
     */
    private CaviAlternativeManager _forecastAlternativeManager = new CaviAlternativeManager();
    /**
     * Graphic elements for the forecast tab, keyed by convertToKey so that the same session in
     * different run directories gets separate elements.
     */
    private MetVueClientHashMap<String, TinGraphicElement> _forecastTinGraphicElementMap = new MetVueClientHashMap<>();
    /**
     * Graphic elements for every tab type other than the forecast tab, selected by
     * getTinGraphicElementMap.
     */
    private MetVueClientHashMap<String, TinGraphicElement> _vsiualizationTinGraphicElementMap = new MetVueClientHashMap<>();
    /**
     * Runs DrawCanceller tasks on one thread, so a canceller submitted while another is still
     * looping waits until the earlier one stops.
     */
    ExecutorService _drawCancelExe = Executors.newFixedThreadPool(1);
    /**
     * Last client constructed; the constructor assigns it and getClient returns it to code that
     * has no reference.
     */
    private static MetVuePluginClient StaticInstance;
    /**
     * Column names per shapefile path, filled on first request by getColumnNamesForFiles and
     * reused afterwards, including empty lists from files that failed to load.
     */
    private Map<String, List<String>> _columnNamesForMap = new HashMap<>();

    /**
     * @param argv the command line arguments
     */
    public static void main(String[] argv) {
        // Constructing the client performs all of its start-up work: registration with the host,
        // the server connection and the remote-edit listener thread.
        new MetVuePluginClient();
    }

    /**
     * Instantiate a new instance of MetVue plugin client (CAVI side)
     */
    public MetVuePluginClient() {
        // The program order item lets the host list a "Start/show MetVue" entry under this
        // plugin's name; it is registered globally on the next line.
        _programOrderItem = new ProgramOrderItem(getName(), "Start/show MetVue", false, 0, "MetVue application", "hec/metvue/client/rtsplugin/resources/raindrop16.png");
        ProgramOrderItem.addProgramOrderItem(_programOrderItem);
        // Registration makes this instance the plugin the host calls for MetVue alternatives.
        RtsPluginManager.register(this);
        StaticInstance = this;
        MetVuePropertiesPageFactory mpvtPropertiesPageFactory = new MetVuePropertiesPageFactory(this);
        OptionsPageFactory.addPropertyPageFactory(mpvtPropertiesPageFactory);
        //now set defaults from prefs page so we can connect to the server
        MetVuePropertiesPage propPage = (MetVuePropertiesPage) mpvtPropertiesPageFactory.createPropertyPage(null);
        optionsPropertiesChanged(propPage);
        try {
            // An interrupted connection attempt is only logged, and the constructor goes on
            // registering listeners without a server.
            connectToServer(true, false);
        } catch (InterruptedException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to start MetVue.", ex);
        }

        // Starts the background thread that polls the shared temp file for edits made inside
        // MetVue.
        startRemoteEditListener();
        // The finish notifier is consumed after one use, so FinishOnlyProgressListener.finish
        // registers a fresh one each time an extract completes.
        ExtractTreePanel.addFinishNotifier(true, new FinishOnlyProgressListener());
    }

    /**
     * Retrieves a static instance of the CAVI side plugin.
     *
     * @return
     */
    public static MetVuePluginClient getClient() {
        return StaticInstance;
    }

    /**
     * Closes a currently open forecast.
     *
     * @param directory the directory where the .mvalt file is located.
     * @return true if success; false otherwise.
     */
    public boolean closeForecast(String directory) {
        // Detaches every forecast graphic element from the edit listeners and from its own
        // listeners, forgets them, then saves the forecast alternatives under directory +
        // "/metvue". A save failure is logged and the method still returns true.
        try {
            _tinEditListeners.removeAll(_forecastTinGraphicElementMap.values());
            for (TinGraphicElement tge : _forecastTinGraphicElementMap.values()) {
                tge.removeListeners();
            }
            _forecastTinGraphicElementMap.clear();
            _forecastAlternativeManager.saveCaviAlternatives(directory + "/" + "metvue");
        } catch (IOException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to save forecast in directory: " + directory, ex);
        }
        return true;
    }

    /**
     * Reloads a model alternative.
     *
     * @param alt
     */
    public void reloadAlt(ModelAlternative alt) {
        // A null alternative leaves the server and both managers untouched.
        if (alt == null) {
            return;
        }
        // The directory is the project's metvue folder for base alternatives and the run
        // directory's metvue folder for forecast ones, so the project file opened next matches the
        // alternative.
        String dir = getDirectory(alt);
        openProjectFile(dir + "/" + getProjectFileName());
        // The absence of compute options selects the base manager; the forecast manager receives
        // the alternative's compute options so it can load from that run.
        if (alt.getComputeOptions() == null) {
            _baseAlternativeManager.loadCaviAlternatives(getAppInfo(), dir, getAvailableWriteProviders(false), false, alt.getComputeOptions());
        } else {
            _forecastAlternativeManager.loadCaviAlternatives(getAppInfo(), dir, getAvailableWriteProviders(false), false, alt.getComputeOptions());
        }
    }

    /**
     * Retrieves the set of available write providers for DSS or TIN binary
     * format.
     *
     * @param isDss Set to true to retrieve the DSS write providers; set to
     * false for all other write providers
     * @return A subset of available write providers for binary TIN data
     */
    public Set<String> getAvailableWriteProviders(boolean isDss) {
        // Asks the server for its write providers and sorts each attribute value of each reply
        // child by whether it contains "dss" ignoring case; a value such as "MyDssWriter" lands
        // only in the DSS set. Connection failures are logged and give an empty set.
        Set<String> retval = new HashSet<>();
        try {
            Document docRequest = getRequestSkeleton("get_available_write_providers");
            Document docResponse = sendCommand(docRequest);
            for (Element child : docResponse.getRootElement().getChildren()) {
                for (Attribute attribute : child.getAttributes()) {
                    if ((isDss && attribute.getValue().toLowerCase().contains("dss"))
                            || (!isDss && !attribute.getValue().toLowerCase().contains("dss"))) {
                        retval.add(attribute.getValue());
                    }
                }
            }
        } catch (InterruptedException | IOException exception) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Error getting the available write providers.", exception);
        }
        return retval;
    }

    /**
     * Retrieves the set of available projections from MetVue.
     *
     * @return
     */
    public Set<String> getAvailableProjections() {
        // Collects every attribute value of the reply's first projectionName child. Only
        // InterruptedException and IOException are caught here, so the reply must contain that
        // child.
        Set<String> retval = new HashSet<>();
        try {
            Document docRequest = getRequestSkeleton("get_available_projections");
            Document docResponse = sendCommand(docRequest);
            Element projectionElement = docResponse.getRootElement().getChild("projectionName");
            for (Attribute attribute : projectionElement.getAttributes()) {
                retval.add(attribute.getValue());
            }
        } catch (InterruptedException | IOException exception) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Error getting the available projections.", exception);
        }
        return retval;
    }

    /**
     * Retrieves a CaviAlternativeManager for the given alternative.
     *
     * @param alt
     * @return
     */
    public CaviAlternativeManager getAlternativeManager(ModelAlternative alt) {
        // the currently open MetVue project may have been changed since the load.
        // This will ensure that the correct MetVue project is opened in MetVue.
        reloadAlt(alt);
        // The manager is chosen by the same compute-options test as reloadAlt, after that call has
        // reopened the matching project file.
        if (alt.getComputeOptions() == null) {
            return _baseAlternativeManager;
        }
        return _forecastAlternativeManager;
    }

    /**
     * Retrieves the data visualization plugin.
     *
     * @return
     */
    public MetVueDataVisualizationPlugin getDataVizPlugin() {
        return _dataVizPlugin;
    }

    /**
     * Add a TinEditListener.
     *
     * @param l The listener to add.
     */
    void addTinEditListener(ITINEditListener l) {
        _tinEditListeners.add(l);
    }

    /**
     * Create a MetVueImageSetGlyph and associate a map panel to it
     *
     * @param alt Alternative
     * @param mapPanelName Map panel
     * @param mp MapPanel
     * @return a MetVueImageSetGlyph
     */
    public MetVueImageSetGlyph getImageSetGyph(ModelAlternative alt, String mapPanelName, MapPanel mp) {
        // Always uses the data visualization tab's graphic element, creating it on first use, and
        // lets that element build or return the glyph bound to the given map panel.
        MetVueImageSetGlyph retval = null;
        GraphicElement e = getGraphicElement(alt, mapPanelName, RtsTabType.DATA_VIS);
        retval = ((TinGraphicElement) e).getImageSetGlyph(mp);
        return retval;
    }

    /**
     * Retrieve the current project.
     *
     * @return current project.
     */
    @Override
    protected Project getCurrentProject() {
        return _currentCaviProject;
    }

    /**
     * Saves the currently loaded map panels under the given targetMapPanelName
     * using the given fPart and with the given units string. Allows control of
     * specifying if the result of the saved grid is loaded back into the map
     * panel as a new image.
     *
     * @param modelAlt Alternative for which to save the map panel data
     * @param targetMapPanelName Map panel to save
     * @param writeSettings Holds values to use when writing grid to file
     * @param fPart Data record to which to write the resulting grid
     * @param units Sets the units of the resulting TIN grid
     * @param extentsPolygon A WKT string representing a filter polygon of the
     * resulting grid
     * @param shouldSavedDataBeLoaded Should the result of the saved grid be
     * displayed back in MetVue
     * @param shouldDialogsBeSuppressed Should MetVue suppress any UI components (for example, a rename dialog box)
     * @param isProjection When true, the TIN is saved as a grid; otherwise the
     * TIN data is saved.
     * @param dssDataType Specifies whether to use average, instantaneous, or accumulation data types when creating the DSS data.
     * @param outputTimeInterval The time interval for the saved grid
     * @param startDate The start date for the saved grid
     * @param endDate The end date for the saved grid
     * @param timeZone The time zone for the saved grid.
     * @param defaultCarryForwardStartDate When filling in data for missing time
     * intervals, used start date for carry forwards
     * @param defaultCarryForwardDate When filling in data for missing time
     * intervals, used end date for carry forwards
     * @param defaultCarryForwardValue When filling in date for missing time intervals,
     * used the carry forward date
     * @return True if successful
     */
    public boolean saveCurrentTins(ModelAlternative modelAlt,
            String targetMapPanelName,
            IDataWrite writeSettings,
            String fPart,
            String units,
            String extentsPolygon,
            boolean shouldSavedDataBeLoaded,
            boolean shouldDialogsBeSuppressed,
            boolean isProjection,
            DssDataType dssDataType,
            Long outputTimeInterval,
            Long startDate,
            Long endDate,
            TimeZone timeZone,
            Long defaultCarryForwardStartDate,
            Long defaultCarryForwardDate,
            double defaultCarryForwardValue) {
        // Builds one save request from the arguments; optional elements are added only when their
        // value is non-null, while load, suppress-UI, region extents and carry-forward value are
        // always sent. Times are epoch milliseconds written as decimal strings.
        try {
            Document docRequest;
            // isProjection selects between saving the TIN as a grid and saving the raw TIN data;
            // saveDataToOutputLocations always passes true.
            if (isProjection) {
                docRequest = getRequestSkeleton("save_tin__as_grid");
            } else {
                docRequest = getRequestSkeleton("save_tin_data");
            }
            // A map panel that cannot be targeted ends the call with false before anything is
            // sent.
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                return false;
            }
            // When the server listener holds a progress file for this panel, its name is sent as
            // statusFile so the server can report progress into it.
            if (_serverListener.getFilename(targetMapPanelName) != null) {
                Element e = new Element("statusFile");
                e.setText(_serverListener.getFilename(targetMapPanelName));
                docRequest.getRootElement().addContent(e);
            }
            // The lookup also reopens the project file through getAlternativeManager; an unknown
            // session ends the save with false.
            CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
            if (alt == null) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to locate session {0}", modelAlt.getName());
                return false;
            }
            // The provider element is created unconditionally but attached only when the write
            // settings name a provider.
            Element e = new Element("provider");
            if (writeSettings != null && writeSettings.getProvider() != null) {
                e.addContent(writeSettings.getProvider());
                docRequest.getRootElement().addContent(e);

            }
            boolean isValid = true;
            String recordName = null;
            e = new Element("fileName");
            // For DSS settings with an fPart, the configured pathname keeps its other parts and
            // gets the new F part, so "/A/B/C/D/E/OLD/" with fPart "RUN1" becomes
            // "/A/B/C/D/E/RUN1/", and the target file is the alternative's DSS file.
            if (fPart != null && writeSettings != null && writeSettings instanceof TinDssData) {
                recordName = ((TinDssData) writeSettings).getPathname();
                DSSPathname dssPath = new DSSPathname(recordName);
                dssPath.setFPart(fPart);
                recordName = dssPath.getPathname();
                e.addContent(modelAlt.getDssFilename());
                docRequest.getRootElement().addContent(e);
            } else if (writeSettings != null) {
                recordName = writeSettings.getWriteRecordName();
                if (writeSettings.getWriteFileName(modelAlt.getComputeOptions() != null) != null) {
                    e.addContent(writeSettings.getWriteFileName(modelAlt.getComputeOptions() != null));
                    docRequest.getRootElement().addContent(e);
                }
            }
            if (units != null) {
                e = new Element("zunits");
                e.addContent(units);
                docRequest.getRootElement().addContent(e);
            }
            if (dssDataType != null) {
                e = new Element("DssDataType");
                e.addContent(dssDataType.toString());
                docRequest.getRootElement().addContent(e);

            }
            if (recordName != null) {
                e = new Element("pathName");
                e.addContent(recordName);
                docRequest.getRootElement().addContent(e);
            }
            e = new Element("load_data_after_save");
            e.addContent(String.valueOf(shouldSavedDataBeLoaded));
            docRequest.getRootElement().addContent(e);

            e = new Element("suppres_ui_component");
            e.addContent(String.valueOf(shouldDialogsBeSuppressed));
            docRequest.getRootElement().addContent(e);
            // The projection name is sent whenever write settings exist, whatever the value of
            // isProjection.
            if (writeSettings != null) {
                e = new Element("projectionType");
                e.addContent(writeSettings.getPrjName());
                docRequest.getRootElement().addContent(e);
            }
            e = new Element("regionExtents");
            e.addContent(extentsPolygon);
            docRequest.getRootElement().addContent(e);
            if (startDate != null) {
                e = new Element("tin_start_time");
                e.addContent(startDate.toString());
                docRequest.getRootElement().addContent(e);
            }
            if (endDate != null) {
                e = new Element("tin_end_time");
                e.addContent(endDate.toString());
                docRequest.getRootElement().addContent(e);
            }
            if (timeZone != null) {
                e = new Element("time_zone");
                e.addContent(timeZone.getID());
                docRequest.getRootElement().addContent(e);
            }
            if (outputTimeInterval != null) {
                e = new Element("output_time_interval");
                e.addContent(String.valueOf(outputTimeInterval));
                docRequest.getRootElement().addContent(e);
            }
            if (defaultCarryForwardDate != null) {
                e = new Element("tin_carry_forward_time");
                e.addContent(String.valueOf(defaultCarryForwardDate));
                docRequest.getRootElement().addContent(e);
            }
            if (defaultCarryForwardStartDate != null) {
                e = new Element("tin_carry_forward_start_time");
                e.addContent(String.valueOf(defaultCarryForwardStartDate));
                docRequest.getRootElement().addContent(e);
            }
            // The carry-forward value is a primitive and is always sent; saveDataToOutputLocations
            // passes 0.0 unless setupComputeTimeWindow chose another value.
            e = new Element("tin_carry_forward_value");
            e.addContent(String.valueOf(defaultCarryForwardValue));
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            // A reply that fails validation is logged with the server's error text and reported as
            // false; only InterruptedException and RemoteException reach the catch.
            isValid = isValid && validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
            }
            return isValid;
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MetVuePluginClient::saveCurrentlyDisplayedTins. Error is " + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Saves the precipitation hyetographs calculated from the given map panel
     * using the given fPart and with the given units string.
     *
     *
     * @param modelAlt Alternative for which to save the map panel data
     * @param targetMapPanelName Map panel with which to create the hyetographs
     * @param fPart Data record to which to write the hyetographs
     * @param filename File to which to write the hyetographs
     * @param parameter Sets the data set's parameter
     * @param units Sets the data set's units
     * @param shouldDialogsBeSuppressed Should MetVue suppress any UI components (for example, a rename dialog box)
     * @param location The location to use to write the hyetographs (cannot be
     * null)
     * @param dssDataType Specifies whether to use average, instantaneous, or accumulation data types when creating the DSS data.
     * @param outputTimeInterval The time interval for the hyetographs
     * @param start The start date for the hyetographs
     * @param end The end date for the hyetographs
     * @param timeZone The time zone for the hyetographs.
     * @param defaultCarryForwardStartDate When filling in data for missing time
     * intervals, used start date for carry forwards
     * @param defaultCarryForwardDate When filling in data for missing time
     * intervals, used end date for carry forwards
     * @param defaultCarryForwardValue When filling in date for missing time intervals,
     * used the carry forward date
     * @return true if successful
     */
    public boolean generateHyetographs(ModelAlternative modelAlt,
            String targetMapPanelName,
            String fPart,
            String filename,
            Parameter parameter,
            String units,
            boolean shouldDialogsBeSuppressed,
            String location,
            DssDataType dssDataType,
            long outputTimeInterval,
            Long start,
            Long end,
            TimeZone timeZone,
            Long defaultCarryForwardStartDate,
            Long defaultCarryForwardDate,
            double defaultCarryForwardValue) {
        // Builds a hyetograph request in the same style as saveCurrentTins, except that fPart is
        // sent directly as pathName and start, end, output interval and location are always
        // included.
        try {
            Document docRequest = getRequestSkeleton("save_hyetographs_command");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                return false;
            }

            // The statusFile element ties the server's progress reports to the progress file
            // registered for this panel.
            if (_serverListener.getFilename(targetMapPanelName) != null) {
                Element e = new Element("statusFile");
                e.setText(_serverListener.getFilename(targetMapPanelName));
                docRequest.getRootElement().addContent(e);
            }

            // Besides checking that the session exists, the lookup reopens the alternative's
            // project file on the server.
            CaviAlternative session = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
            if (session == null) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to locate session {0}", modelAlt.getName());
                return false;
            }

            Element e = new Element("fileName");
            if (filename != null) {
                e.addContent(filename);
                docRequest.getRootElement().addContent(e);
            }
            if (fPart != null) {
                e = new Element("pathName");
                e.addContent(fPart);
                docRequest.getRootElement().addContent(e);
            }
            if (units != null) {
                e = new Element("zunits");
                e.addContent(units);
                docRequest.getRootElement().addContent(e);
            }
            if (dssDataType != null) {
                e = new Element("DssDataType");
                e.addContent(dssDataType.toString());
                docRequest.getRootElement().addContent(e);

            }
            e = new Element("output_time_interval");
            e.addContent(String.valueOf(outputTimeInterval));
            docRequest.getRootElement().addContent(e);

            e = new Element("suppres_ui_component");
            e.addContent(String.valueOf(shouldDialogsBeSuppressed));
            docRequest.getRootElement().addContent(e);

            // start and end are required here: toString on a null Long throws a
            // NullPointerException, which the catch does not handle.
            e = new Element("tin_start_time");
            e.addContent(start.toString());
            docRequest.getRootElement().addContent(e);

            e = new Element("tin_end_time");
            e.addContent(end.toString());
            docRequest.getRootElement().addContent(e);

            if (timeZone != null) {
                e = new Element("time_zone");
                e.addContent(timeZone.getID());
                docRequest.getRootElement().addContent(e);
            }

            e = new Element("location");
            e.addContent(location);
            docRequest.getRootElement().addContent(e);

            if (defaultCarryForwardDate != null) {
                e = new Element("tin_carry_forward_time");
                e.addContent(String.valueOf(defaultCarryForwardDate));
                docRequest.getRootElement().addContent(e);
            }
            if (defaultCarryForwardStartDate != null) {
                e = new Element("tin_carry_forward_start_time");
                e.addContent(String.valueOf(defaultCarryForwardStartDate));
                docRequest.getRootElement().addContent(e);
            }
            e = new Element("tin_carry_forward_value");
            e.addContent(String.valueOf(defaultCarryForwardValue));
            docRequest.getRootElement().addContent(e);
            // Parameter names are normalised by prefix, ignoring case: "Precip-Inc" or
            // "PRECIP-CUM" become "PRECIP-INC", "Temperature" becomes "TEMPERATURE", and anything
            // else is sent unchanged.
            if (parameter != null) {
                String parameterType = parameter.getParameter();
                if (parameterType.toLowerCase().startsWith("prec")) {
                    parameterType = "PRECIP-INC";
                } else if (parameterType.toLowerCase().startsWith("temp")) {
                    parameterType = "TEMPERATURE";
                }
                e = new Element("type");
                e.addContent(parameterType);
                docRequest.getRootElement().addContent(e);
            }
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
            }
            return isValid;
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MetVuePluginClient::saveCurrentlyDisplayedTins. Error is " + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Returns the first schematic whose title equals control exactly, or null when none does;
     * calibrateRadarImage then creates a new window.
     */
    private MapSchematic getMapSchematicFromList(List<MapSchematic> maps, String control) {
        MapSchematic retval = null;
        for (MapSchematic ms : maps) {
            if (ms.getTitle().equals(control)) {
                retval = ms;
                break;
            }
        }
        return retval;
    }

    /**
     * Runs MetVue's tool to generate hyetograph surfaces.
     *
     * @param alt
     * @param mapPanelName
     */
    public void hyetographSurfaceCreationTool(ModelAlternative alt, String mapPanelName) {
        // Asks MetVue to run its hyetograph surface tool for one session and map panel, passing a
        // file name built from the alternative directory, session and panel; failures are only
        // logged and nothing is returned.
        try {
            Document docRequest = getRequestSkeleton("hyetograph_surface_creation");
            Element e = new Element("session");
            e.addContent(alt.getName());
            docRequest.getRootElement().addContent(e);
            e = new Element("mappanel");
            e.addContent(mapPanelName);
            docRequest.getRootElement().addContent(e);
            e = new Element("fileName");
            String filename = getDirectory(alt) + alt.getName() + "_" + mapPanelName;
            e.addContent(filename);
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to create Hyetograph Surface");
            }
        } catch (RemoteException | InterruptedException e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to create Hyetograph Surface", e);
        }
    }

    /**
     * Asks MetVue to animate the images of one session's map panel; the work happens on the server
     * and only failures are logged.
     */
    public void animateImages(ModelAlternative alt, String mapPanelName) {
        try {
            Document docRequest = getRequestSkeleton("animate");
            Element e = new Element("session");
            e.addContent(alt.getName());
            docRequest.getRootElement().addContent(e);
            e = new Element("mappanel");
            e.addContent(mapPanelName);
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to animate images");
            }
        } catch (RemoteException | InterruptedException e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to animate images", e);
        }
    }

    /**
     * Asks MetVue to open its temporal transformation dialog for one session and map panel;
     * failures are only logged.
     */
    public void temporalTranformationDialog(ModelAlternative alt, String mapPanelName) {
        try {
            Document docRequest = getRequestSkeleton("temporalTransformDialog");
            Element e = new Element("session");
            e.addContent(alt.getName());
            docRequest.getRootElement().addContent(e);
            e = new Element("mappanel");
            e.addContent(mapPanelName);
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to launch temporal transformation dialog");
            }
        } catch (RemoteException | InterruptedException e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to launch temporal transformation dialog", e);
        }
    }

    /**
     * Return the path to the directory that will be used to store and load map
     * files.
     *
     * @return
     */
    private String getMapsDirectory() {
        // Map files live in a "maps" folder inside the project's metvue directory.
        return getDirectory() + "/" + "maps";
    }

    /**
     * For each map panel contributing to the data set, computes its time window, then runs up to
     * three writes (grid to file, grid to DSS, hyetographs to DSS). Each write checks for
     * cancellation, posts a message, registers a progress file and sub-range, and advances
     * currentStage[0]. A failed file write or a cancel returns false at once, a failed DSS write
     * sets false but continues, and the hyetograph result does not change the return value.
     */
    private boolean saveDataToOutputLocations(OutputDataSet ods,
            ModelAlternative modelAlt,
            boolean suppressUI,
            int[] currentStage,
            int stages) {
        boolean retval = true;
        // HecTime values are turned into milliseconds with a calendar in the project time zone, or
        // GMT when the project has none.
        TimeZone tz = Project.getCurrentProject().getTimeZone();
        Calendar cal;
        if (tz != null) {
            cal = Calendar.getInstance(tz);
        } else {
            cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        }
        CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        for (String mp : ods.getContributingMaps()) {
            hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel = alt.getMapPanel(mp);
            ComputeWindow cw = new ComputeWindow();
            double defaultCarryForwardValue = setupComputeTimeWindow(cw, modelAlt, cal, mapPanel, ods, mp);
            if (ods.isGenerateTinsForFile()) {
                if (checkIfComputeCanceled()) {
                    return false;
                }
                addComputeMessage("Writing grid to file for Map Panel: " + mp);
                _serverListener.addProgressFilename(getDirectory(modelAlt), mp);
                // The progress range is this stage's share of 0–100: with currentStage[0] = 1 and
                // stages = 4 the panel reports within 25 to 50.
                _serverListener.setRange(mp, (currentStage[0] * 100) / stages, (((currentStage[0] + 1) * 100)) / stages);
                boolean success = saveCurrentTins(modelAlt,
                        mp,
                        ods.getTinFileData(),
                        modelAlt.getFpart(),
                        ods.getUnits(),
                        ods.getOutputExtentsShapefile(),
                        false,
                        suppressUI,
                        true,
                        ods.getDssDataType(),
                        ods.getOutputTimeStep(),
                        cw.startDate,
                        cw.endDate,
                        ods.getTimeZone(),
                        cw.defaultCarryForwardStartDate,
                        cw.defaultCarryForwardEndDate,
                        defaultCarryForwardValue);
                currentStage[0]++;
                if (!success) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error generating TIN file data.");
                    return false;
                }
            }
            if (ods.isGenerateTinsForDss()) {
                if (checkIfComputeCanceled()) {
                    return false;
                }
                addComputeMessage("Writing grid to DSS for Map Panel: " + mp);
                _serverListener.addProgressFilename(getDirectory(modelAlt), mp);
                _serverListener.setRange(mp, (currentStage[0] * 100) / stages, (((currentStage[0] + 1) * 100)) / stages);
                boolean success = saveCurrentTins(modelAlt,
                        mp,
                        ods.getTinDssData(),
                        modelAlt.getFpart(),
                        ods.getUnits(),
                        ods.getOutputExtentsShapefile(),
                        false,
                        suppressUI,
                        true,
                        ods.getDssDataType(),
                        ods.getOutputTimeStep(),
                        cw.startDate,
                        cw.endDate,
                        ods.getTimeZone(),
                        cw.defaultCarryForwardStartDate,
                        cw.defaultCarryForwardEndDate,
                        defaultCarryForwardValue);
                // Blocks until the server listener reports the DSS write as complete; an
                // interruption is logged and the loop moves on.
                try {
                    _serverListener.waitForCompletion();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
                }
                currentStage[0]++;
                if (!success) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error generating grids to DSS file. Review the log file ''{0}'' for more information.", getLogfile());
                    retval = false;
                }
            }
            if (ods.isGenerateHyetographs()) {
                if (checkIfComputeCanceled()) {
                    return false;
                }
                addComputeMessage("Writing hyetographs to DSS for Map Panel: " + mp);
                _serverListener.addProgressFilename(getDirectory(modelAlt), mp);
                _serverListener.setRange(mp, (currentStage[0] * 100) / stages, (((currentStage[0] + 1) * 100)) / stages);
                generateHyetographs(modelAlt,
                        mp,
                        modelAlt.getFpart(),
                        modelAlt.getDssFilename(),
                        ods.getParameter(),
                        ods.getUnits(),
                        suppressUI,
                        ods.getHyetographData().getLocation(),
                        ods.getDssDataType(),
                        ods.getOutputTimeStep(),
                        cw.startDate,
                        cw.endDate,
                        ods.getTimeZone(),
                        cw.defaultCarryForwardStartDate,
                        cw.defaultCarryForwardEndDate,
                        defaultCarryForwardValue);
                currentStage[0]++;
                try {
                    _serverListener.waitForCompletion();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
                }
            }
            // The panel's icon is switched to the computed state after all of its outputs, whether
            // or not the DSS write succeeded.
            getGraphicElement(modelAlt, mp, RtsTabType.FORECAST).redrawIconForStatus(IMetVueConstants.TinStatus.COMPUTED);
        }
        // Every listener is set to 100 and "Complete" at the end, also when the result is false
        // because of a failed DSS write.
        for (ComputeProgressListener l : _computeListenerList) {
            l.setComputePosition(100);
            l.setStatusMessage("Complete");
        }
        return retval;
    }

    /**
     * Fills cw with the write window and carry-forward window for one panel and returns the
     * carry-forward value. Example with lookback 00:00, start 12:00, end 36:00 (hours), no buffers
     * and forecast buffer None: the lookback panel gets 00:00–12:00; the forecast panel gets
     * 12:00–36:00 and a carry-forward window of 36:00–36:00.
     */
    private double setupComputeTimeWindow(ComputeWindow cw,
            ModelAlternative modelAlt,
            Calendar cal,
            hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel,
            OutputDataSet ods,
            String mp) {
        double defaultCarryForwardValue = 0.0;
        cw.startDate = modelAlt.getRunTimeWindow().getLookbackTime().getTimeInMillis(cal)
                + mapPanel.getStartOfSimulationBufferInMillis();

        // With a forecast buffer other than None, the window ends at run start plus that buffer
        // instead of at run end.
        if (hec.metvue.client.rtsplugin.mvalt.MapPanel.BufferType.None.equals(mapPanel.getStartOfForecastBufferType())) {
            cw.endDate = modelAlt.getRunTimeWindow().getEndTime().getTimeInMillis(cal);
        } else {
            cw.endDate = modelAlt.getRunTimeWindow().getStartTime().getTimeInMillis(cal)
                    + mapPanel.getStartOfForecastBufferInMillis();
        }
        // The lookback panel always stops at the run start, and any other panel always begins at
        // it, so the two panels split the run window at the forecast time.
        if (ods.getLookbackMapPanel().equals(mp)) {
            cw.endDate = modelAlt.getRunTimeWindow().getStartTime().getTimeInMillis(cal);
        } else {
            cw.startDate = modelAlt.getRunTimeWindow().getStartTime().getTimeInMillis(cal);
        }
        // "Default Value" means no forecast panel is configured; then the panel being written also
        // carries values forward to the run end, starting where its own window stops.
        if (ods.getForecastMapPanel().equals(mp) || "Default Value".equals(ods.getForecastMapPanel())) {
            cw.defaultCarryForwardEndDate = modelAlt.getRunTimeWindow().getEndTime().getTimeInMillis(cal);
            // For a temperature data set whose units belong to unit system 1, the carry-forward
            // value becomes 32.0 instead of 0.0.
            if (Parameter.PARAMID_TEMP == ods.getParameter().getParameterId()
                    && 1 == Units.getUnitSystemForUnits(ods.getUnits())) {
                defaultCarryForwardValue = 32.0;
            }
            cw.defaultCarryForwardStartDate = cw.endDate;
        }
        return defaultCarryForwardValue;
    }

    /**
     * Unlike the compute path, the progress file is registered under the project's metvue
     * directory rather than the alternative's.
     */
    void setProgressListenerInformation(String mp, int start, int end) {
        _serverListener.addProgressFilename(getDirectory(), mp);
        _serverListener.setRange(mp, start, end);
    }

    /**
     * Invokes MetVue's dialog to add or edit a coordinate system.
     *
     * @return The user selected coordinate system name from the "Add or Edit"
     * dialog.
     */
    public String addOrEditCoordinateSystem() {
        // The request is built outside the try; the server opens its coordinate system editor and
        // replies with the chosen name as the projectionName attribute, or with none, which gives
        // null.
        Document docRequest = getRequestSkeleton("add_edit_available_projections");
        try {
            Document docResponse = sendCommand(docRequest);
            Attribute att = docResponse.getRootElement().getAttribute("projectionName");
            if (att == null) {
                return null;
            } else {
                return att.getValue();
            }
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to open Coordinate System Editor.", ex);
            return null;
        }
    }

    /**
     * Retrieves the map files associated to a map panel
     *
     * @param session
     * @param mapPanel
     * @param basinAverageOnly True to retrieve only the basin average maps.
     * @return
     */
    public List<String> getMaps(String session,
            String mapPanel,
            boolean basinAverageOnly) {
        // Returns the server's list of map files for the panel, restricted to basin-average maps
        // when the flag is set. Each content item of the reply with a non-null value becomes one
        // entry; failures give the entries gathered so far, usually none.
        Document docRequest;
        if (basinAverageOnly) {
            docRequest = getRequestSkeleton("get_basin_avg_maps");
        } else {
            docRequest = getRequestSkeleton("get_basin_maps");
        }
        List<String> retval = new ArrayList<>();
        if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, session, mapPanel, docRequest)) {
            return retval;
        }
        try {
            Document docResponse = sendCommand(docRequest);
            for (Content c : docResponse.getRootElement().getContent()) {
                if (c.getValue() != null) {
                    retval.add(c.getValue());
                }
            }
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to retrieve basin average maps from MetVue", ex);
        }
        return retval;
    }

    /**
     * Get the column names for all files related to the given map panel.
     *
     * @param sessionName Session name to use
     * @param mapPanelName Map panel to use
     * @return List of column names
     */
    public List<String> getColumnNamesForFiles(String sessionName, String mapPanelName) {
        // Column names of all basin-average maps are concatenated in map order, so two maps that
        // both have a "NAME" column give "NAME" twice.
        List<String> maps = getMaps(sessionName, mapPanelName, true);
        List<String> retval = new ArrayList<>();
        for (String map : maps) {
            if (!_columnNamesForMap.containsKey(map)) {
                _columnNamesForMap.put(map, getColumnNamesForFile(map));
            }
            retval.addAll(_columnNamesForMap.get(map));
        }
        return retval;
    }

    /**
     * Get the column names for a given file.
     *
     * @param file Filename to use
     * @return List of column names
     */
    private List<String> getColumnNamesForFile(String file) {
        // Loads the shapefile's field descriptors and uses each one's toString as a column name; a
        // load failure is logged and gives an empty list, which the caller then caches.
        List<String> colNames = new ArrayList<>();
        AiShapeMap map = new AiShapeMap(file);
        try {
            map.load();
            for (AiShapeFieldDescriptor field : map.getFieldDescriptors()) {
                colNames.add(field.toString());
            }
        } catch (IOException ex) {
            Logger.getLogger(hec.metvue.client.rtsplugin.mvalt.MapPanel.class.getName()).log(Level.WARNING, "Unable to get attributes from file: " + file, ex);
        }
        return colNames;
    }

    /**
     * Invoked when the properties have changed.
     *
     * @param propPage
     */
    public final void optionsPropertiesChanged(MetVuePropertiesPage propPage) {
        setMetVueExeName(propPage.getMetVueExeName());
        setAdditionalStartupOptions(propPage.getMetVueStartupOptions());
        String hostName = System.getProperty("java.rmi.server.hostname");
        if (hostName == null) {
            hostName = "127.0.0.1";
        }
        setRmiHostname(hostName);
        setRmiPort(propPage.getMetVueListeningPort());
    }

    @Override
    public String toString() {
        return "MetVue";
    }

    /**
     * Creates a new directory structure for project directory.
     *
     * @param prjct
     * @return
     */
    public boolean createProject(Project prjct) {
        // Closes the current project first (saving modified base alternatives and resetting the
        // manager), adopts the new project and creates its metvue and maps directories when
        // missing; it always returns true.
        close(false);
        _currentCaviProject = prjct;
        Path path = Paths.get(prjct.getProjectDirectory(), _currentCaviProject.getName(), ".metvue");
        if (!path.toFile().exists()) {
            createDirectoriesIfNecessary(getDirectory(), getMapsDirectory());
        }
        return true;
    }

    /**
     * File.mkdir creates only one level, so the metvue directory must be made before the maps
     * directory nested inside it, and its own parent must already exist.
     */
    private void createDirectoriesIfNecessary(String metvueDir, String mapDir) {
        Path p = Paths.get(metvueDir);
        if (!p.toFile().exists()) {
            new File(metvueDir).mkdir();
        }
        p = Paths.get(mapDir);
        if (!p.toFile().exists()) {
            new File(mapDir).mkdir();
        }
    }

    /**
     * Get the filename for the current project
     *
     * @return
     */
    public String getProjectFileName() {
        // The project file is named after the project, so "Basin" gives "Basin.metvue"; with no
        // project there is no name.
        if (_currentCaviProject == null) {
            return null;
        }
        return _currentCaviProject.getName() + ".metvue";
    }

    /**
     * Opens a project directory.
     *
     * @param prjct
     * @return
     */
    public boolean openProject(Project prjct
    ) {
        // Closes any previous project, sets the new one, creates the directories when the project
        // file is missing, opens the file on the server and loads the base alternatives without
        // forcing a reload. Any exception is logged and the method returns false.
        try {
            close(false);
            _currentCaviProject = prjct;
            String dir = getDirectory();
            Path path = Paths.get(getDirectory(), _currentCaviProject.getName() + ".metvue");
            if (!path.toFile().exists()) {
                // createProject runs close again and adopts Project.getCurrentProject(), which
                // replaces the project passed in.
                createProject(Project.getCurrentProject());
            }
            openProjectFile(path.toString());
            _baseAlternativeManager.loadCaviAlternatives(getAppInfo(), dir, getAvailableWriteProviders(false), false, null);
            if (_baseAlternativeManager.getCaviAlternativeNames().isEmpty()) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.INFO, "Opening MetVue client. No MetVue alternatives are defined.\r\nFrom the 'Setup' tab,"
                        + " right click on MetVue and select 'Import' from the context menu to configure the MetVue plugin.");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Opening MetVue client. ")
                        .append("Watershed contains ")
                        .append(_baseAlternativeManager.size())
                        .append(" valid alternative definitions: ");
                // Removes the last two characters, the trailing ": ", so the message ends after
                // "definitions".
                sb.setLength(sb.length() - 2);
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.INFO, sb.toString());
            }
            refreshDataVizTab();
            return true;
        } catch (Exception e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "An error ocurred in the MetVue plugin when initializing the project", e);
        }
        return false;
    }

    /**
     * The data visualization tab's actions are rebuilt on the Swing event thread because they
     * change menu components.
     */
    private void refreshDataVizTab() {
        SwingUtilities.invokeLater(() -> {
            if (!_dataVizPlugin.updateMenuItemActions()) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to add actions for Data Visualization tab");
            }
        });
    }

    public boolean canImport() {
        return true;
    }

    /**
     * Creates the directories when nothing has been imported yet; otherwise asks the user to
     * confirm that existing settings will be replaced. MetVue's project dialog is then opened with
     * the target name and folders, and on a valid reply the alternatives are reloaded from
     * scratch, saved and the data visualization tab refreshed.
     */
    public void importData() {
        if (_baseAlternativeManager.isEmpty()) {
            createProject(Project.getCurrentProject());
        }
        try {
            if (!_baseAlternativeManager.isEmpty()) {
                // Any answer other than YES_OPTION (0), including closing the dialog, cancels the
                // import.
                if (0 != JOptionPane.showConfirmDialog(RTS.getBrowserFrame(), "A project file was previously imported.\r\n\r\nThis will clear the current MetVue CAVI settings. Would you like to continue?", "Warning", JOptionPane.YES_NO_OPTION)) {
                    return;
                }
            }
            Document docRequest = getRequestSkeleton("open_project_dialog");
            Element e = new Element("fileName");
            e.setText(Project.getCurrentProject().getName() + ".metvue");
            docRequest.getRootElement().addContent(e);
            e = new Element("directory");
            e.setText(getDirectory());
            docRequest.getRootElement().addContent(e);
            e = new Element("maps");
            e.setText(getMapsDirectory());
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            // A reply that fails validation ends the import silently, leaving the existing
            // alternative files in place.
            if (!validateResponseDocument(docRequest, docResponse)) {
                return;
            }
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to import project because due to connection issue.", ex);
            return;
        }
        // The order matters: the manager is marked for reload and old alternative files removed
        // before the forced load, so only the newly imported sessions are read and then saved.
        _baseAlternativeManager.setReloadNecessary(true);
        _baseAlternativeManager.clearAltFiles(getDirectory());
        _baseAlternativeManager.loadCaviAlternatives(getAppInfo(), getDirectory(), getAvailableWriteProviders(false), true, null);
        try {
            _baseAlternativeManager.saveCaviAlternatives(getDirectory());
            JOptionPane.showConfirmDialog(RTS.getBrowserFrame(), "Successfully imported metvue project!", "MetVue Import", JOptionPane.CLOSED_OPTION);
        } catch (IOException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error while trying to save imported alternative.", ex);
        }
        refreshDataVizTab();
    }

    public void editAlternative(ModelAlternative modelAlt
    ) {
    }

    /**
     * Sets a compute progress listener for external classes to have status on
     * the compute method.
     *
     * @param progressListeners
     */
    public void setComputeListeners(List<ComputeProgressListener> progressListeners) {
        // The same list goes to the server listener, so server progress and this client's messages
        // reach the same listeners.
        _computeListenerList = progressListeners;
        _serverListener.setListenerList(progressListeners);
    }

    /**
     * Call to cancel the compute. The compute() method will check the compute
     * boolean and should handle the logic accordingly.
     */
    public boolean cancelCompute() {
        // Sets both the local flag polled between stages and the server listener's flag; the
        // return value is always false.
        _computeCanceler.set(true);
        _serverListener.setIsCanceled(true);
        return false;
    }

    @Override
    public void cancelProcess() {
        // The progress dialog's cancel button ends up here through IProcessCanceler.
        cancelCompute();
    }

    /**
     * Retrieves the data locations for the given model alternative.
     *
     * @param direction 0 for input, otherwise output
     * @param modelAlt The model alternative in which to retrieve the
     * listed
     * @return
     */
    public List<DataLocation> getDataLocations(ModelAlternative modelAlt,
            int direction
    ) {
        // A null alternative yields an empty list; direction 0 selects inputs and any other value
        // outputs.
        if (modelAlt == null) {
            return new ArrayList<>();
        }
        if (direction == 0) {
            return gatherInputLocations(modelAlt);
        }
        return gatherOutputLocations(modelAlt);
    }

    /**
     * Retrieves a map panel object with the given name
     *
     * @param alt
     * @param mapPanel
     * @return
     */
    public hec.metvue.client.rtsplugin.mvalt.MapPanel getMapPanel(ModelAlternative alt, String mapPanel) {
        // Returns null when the alternative is unknown or has no panel of that name.
        hec.metvue.client.rtsplugin.mvalt.MapPanel retval = null;
        CaviAlternative s = getAlternativeManager(alt).getAlternative(alt.getName());
        if (s != null) {
            retval = s.getMapPanel(mapPanel);
        }
        return retval;
    }

    /**
     * This method will return a list of data locations which we will use to
     * populate the CAVI's ModelLinkingDataLocationTree. We need to handle gage
     * interpolation and standard CAVI locations.
     */
    private List<DataLocation> gatherInputLocations(ModelAlternative modelAlt) {
        // Gage-interpolation panels contribute one time-series location per gage pathname in their
        // control file, and DSS panels contribute one grid location. Panels of any other source
        // type contribute nothing, and an unknown alternative gives an empty list.
        List<DataLocation> dataLocations = new ArrayList<>();
        CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        if (alt == null) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Model alternative: " + modelAlt + " does not exist");
            return dataLocations;
        }

        for (hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel : alt.getComputableMapPanels()) {
            if (mapPanel != null) {
                if (mapPanel.getInputDataSource().getDataLocationType() == CaviAlternativeManager.DataLocationType.gageinterp) {
                    // The control file is resolved for the base or forecast run, depending on
                    // whether the alternative has compute options.
                    Path filepath = Paths.get(mapPanel.getInputDataSource().getGageInterpInputFile(true, modelAlt.getComputeOptions() != null));
                    List<String> paths = GageInterpHelper.retrievePathmames(filepath.toString(), GageInterpHelper.ListType.inputGage);
                    for (String path : paths) {
                        DSSPathname dssPath = new DSSPathname(path);
                        // Each location is built from the pathname's B and C parts, so
                        // "/BASIN/GAGE1/PRECIP-INC//1HOUR/OBS/" gives "GAGE1" and "PRECIP-INC",
                        // and keeps the full pathname.
                        DataLocation dl = new DataLocation(modelAlt, dssPath.getBPart(), dssPath.getCPart());
                        dl.setType(DataLocationType.TIME_SERIES);
                        dl.setDssPath(dssPath.getPathname());
                        dataLocations.add(dl);
                    }
                } else if (mapPanel.getInputDataSource().getDataLocationType() == CaviAlternativeManager.DataLocationType.dss) {
                    DSSPathname dssPath = mapPanel.getInputDataSource().getTinDssData();
                    DataLocation dl = new GridDataLocation(modelAlt, dssPath.getBPart(), dssPath.getCPart());
                    dl.setType(DataLocationType.GRID);
                    dl.setDssPath(dssPath.getPathname());
                    dataLocations.add(dl);
                }
            }
        }
        return dataLocations;
    }

    /**
     * This method will return a list of polygon names of a map panel.
     */
    public List<String> getBasinAverageMapColumnNames(String session, String mapPanel, boolean getSelected) {
        // Asks the server for a panel's polygon column information. Element children are kept only
        // when named "location" and getSelected is true; other elements are skipped, and any
        // non-element content is added as it is.
        List<String> retval = new ArrayList<>();
        Document docRequest = getRequestSkeleton("get_polygon_column_info");
        if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, session, mapPanel, docRequest)) {
            return retval;
        }
        try {
            Document docResponse = sendCommand(docRequest);
            for (Content c : docResponse.getRootElement().getContent()) {
                if (c instanceof Element) {
                    if ((!getSelected && ((Element) c).getName().equals("location")) || !((Element) c).getName().equals("location")) {
                        continue;
                    }
                }
                retval.add(c.getValue());
            }
            return retval;
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Error in MetVuePluginClient::getMapColumnNames. Error is " + exception.getMessage(), exception);
            return retval;
        }
    }

    private List<DataLocation> gatherOutputLocations(ModelAlternative modelAlt
    ) {
        // Only forecast alternatives have an F part to stamp into output pathnames; base
        // alternatives keep the configured one.
        String fpart = modelAlt.getComputeOptions() == null ? null : modelAlt.getComputeOptions().getFpart();
        List<DataLocation> dataLocations = new ArrayList<>();
        CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        // Every output data set can contribute hyetograph locations (one per subbasin polygon) and
        // one grid location; the alternative must exist here, since its output data sets are read
        // without a null check.
        for (OutputDataSet ods : alt.getOutputDataSets()) {
            if (ods.isGenerateHyetographs() && ods.getHyetographData().isGenerateToDss()) {
                List<PolygonPathInfo> polygons = getPolygonFilePathnames(IMetVueConstants.CommandTarget.MapPanel, alt.getSessionName(), ods.getLookbackMapPanel(),
                        null,
                        fpart,
                        ods.getHyetographData().getLocation(),
                        ods.getParameter().getParameter(),
                        ods.getOutputTimeStep());
                // Polygon names are prefixed with their shapefile only when polygons come from
                // more than one shapefile; an empty list leaves singleMap true.
                boolean singleMap = true;
                String lastMap = null;
                for (PolygonPathInfo ppi : polygons) {
                    if (lastMap == null) {
                        lastMap = ppi.getShapefile();
                    } else if (!lastMap.equals(ppi.getShapefile())) {
                        singleMap = false;
                        break;
                    }
                }
                boolean warnOnSyntheticName = false;
                for (PolygonPathInfo ppi : polygons) {
                    // Unnamed polygons get a synthetic name from their number: with polygons
                    // "Upper" and an unnamed number 2 from one shapefile the names are "Upper" and
                    // "Polygon 2", or "a.shp : Upper" when several shapefiles are involved.
                    String partialName = ((ppi.getShapeName() != null && !ppi.getShapeName().isEmpty()) ? ppi.getShapeName() : "Polygon " + ppi.getShapeNumber());
                    // The flag stays true once any polygon lacked a name, so the warning below is
                    // logged once per data set.
                    warnOnSyntheticName = ((ppi.getShapeName() == null || ppi.getShapeName().isEmpty()) || warnOnSyntheticName);
                    String name;
                    if (singleMap) {
                        name = partialName;
                    } else {
                        name = ppi.getShapefile() + " : " + partialName;
                    }
                    DataLocation dl = new DataLocation(modelAlt, name, ods.getParameter().getParameter());
                    dl.setType(DataLocationType.TIME_SERIES);
                    dl.setDssPath(ppi.getDssPath());
                    dataLocations.add(dl);
                }
                if (warnOnSyntheticName) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Metvue will generate polygon names for some selected subbasins as no valid name was found..");
                }
                if (polygons.isEmpty()) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.INFO, "Map panel ''{0}'' does not have any valid subbasin polygons defined to generate hyetographs for.", ods.getLookbackMapPanel());
                }
            }
            if (ods.isGenerateTinsForDss()) {
                String dssPathTemplate = ods.getTinDssData().getPathname();
                if (dssPathTemplate != null) {
                    // java.util.Date counts years from 1900 and months from 0, so this is
                    // 2010-01-01 01:00 local time; the template is passed to createDssPathForDates
                    // with that time and the time one output step later.
                    Date d1 = new Date(2010 - 1900, 0, 1, 1, 0, 0);
                    Date d2 = new Date(d1.getTime() + ods.getOutputTimeStep());
                    dssPathTemplate = CaviAlternativeManager.createDssPathForDates(dssPathTemplate, d1, d2, null);
                    DSSPathname dssPath = new DSSPathname(dssPathTemplate);
                    if (fpart != null) {
                        dssPath.setFPart(fpart);
                    }
                    // The grid location is named after the B part and labelled with the data set
                    // and parameter, so data set "Precip" with parameter "PRECIP-INC" gives
                    // "Precip-PRECIP-INC".
                    DataLocation dl = new DataLocation(modelAlt, dssPath.getBPart(), ods.getDataSetName() + "-" + ods.getParameter().getParameter());
                    dl.setType(DataLocationType.GRID);
                    dl.setDssPath(dssPath.getPathname());
                    dataLocations.add(dl);
                }
            }
        }
        return dataLocations;
    }

    /**
     * Sets the data locations in the selected model alternative.
     *
     * @param modelAlt
     * @param dataLocations The locations selected in the data location tree
     * available inputs for the model...
     * @throws hec2.plugin.lang.ModelLinkingException
     * @return boolean indicating success
     */
    public boolean setDataLocations(ModelAlternative modelAlt,
            List<DataLocation> dataLocations) throws ModelLinkingException {
        // Any location linked to a previous model is rejected with an error dialog and false;
        // otherwise the method returns true and stores nothing.
        for (DataLocation dataLocation : dataLocations) {
            if (dataLocation.isLinkedToPreviousModel()) {
                JOptionPane.showMessageDialog(RTS.getBrowserFrame(), "Currently MetVue client does not support upstream client model mapping.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Displays the output of the given element. Methods that do display output
     * may use otherAlts to provide a comparison to other alternatives.
     *
     * @param element
     * @param otherAlts
     * @return
     * @throws OutputException
     */
    public boolean displayOutput(OutputElement element,
            List<ModelAlternative> otherAlts) throws OutputException {
        // The element's command is taken as a file name; the file is shown in a FileDisplay only
        // when the element belongs to this plugin and the file exists.
        if (element.getPluginName().equals(getName())) {
            String filename = element.getCommand();
            File f = new File(filename);
            if (f.exists()) {
                FileDisplay fd = new FileDisplay(RTS.getBrowserFrame(), true, f);
                fd.setVisible(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a list of plugin edit actions to be attached to any CAVI
     * workspace that would be appropriate for this model.
     *
     * @param rtt
     * @return
     */
    public List<EditAction> getGlobalEditActions(RtsTabType rtt
    ) {
        return new ArrayList<>();
    }

    /**
     * Invoked when an action is selected in the CAVI UI.
     *
     * @param action
     * @param modelAlt
     */
    public void editAction(String action,
            ModelAlternative modelAlt
    ) {
        // Runs one of the three toolbar actions for the alternative; an unknown session is logged
        // and nothing runs, and a null or unknown action does nothing.
        CaviAlternative session = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        if (session == null) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error MetVue config file does not contain a session definition for ''{0}''", modelAlt.getName());
            return;
        }
        if (null != action) {
            switch (action) {
                case REFRESH_PRECIP_ACTION:
                    for (hec.metvue.client.rtsplugin.mvalt.MapPanel mp : session.getDisplayableMapPanels()) {
                        // The refresh passes the compute options' DSS file name, so this action
                        // assumes a forecast alternative with compute options.
                        refreshMapPanelData(modelAlt,
                                mp.getMapPanelName(),
                                modelAlt.getComputeOptions().getDssFilename(),
                                mp.getInputDataSource().getActiveDataSource(),
                                modelAlt.getFpart(),
                                modelAlt.getRunTimeWindow(),
                                false,
                                true);
                    }
                    break;
                case FORCE_TINANDHYETOGRAPH_GENERATE:
                    // The progress dialog is wired as the only compute listener and as the process
                    // canceler, so its cancel button reaches cancelCompute.
                    ProgressDialog pd = new MyProgressDialog(RTS.getBrowserFrame(), 1, false, this);
                    pd.setTitle("Generating output data from current TINs...");
                    pd.setIconImage(new ImageIcon(this.getClass().getResource(FORCE_TINANDHYETOGRAPH_GENERATE_ICON)).getImage());
                    setComputeListeners(Collections.singletonList(new MyComputeListener(pd)));
                    _computeCanceler.set(false);
                    pd.setRunnable(() -> {
                        // The stage count excludes one stage per computable map panel: with 6
                        // compute stages and 2 computable panels, progress is split over 4. The
                        // one-element array lets each nested call advance the shared counter.
                        boolean isSuccessful = generateOutputTinsAndHyetographsFromCurrentTins(modelAlt, true, new int[]{0}, session.getNumberOfComputeStages() - session.getComputableMapPanels().length);
                        if (isSuccessful) {
                            pd.setStatusMessage("Completed Successfully!");
                            // Filling the bar to its size also relabels the dialog's button to
                            // "Close" through MyProgressDialog.setCurrentValue.
                            pd.setCurrentValue(pd.getCurrentSize());
                        } else {
                            pd.setStatusMessage("Compute Failed!");
                        }
                    });
                    pd.setVisible(true);
                    pd.toFront();
                    // The flag is cleared again after the dialog is shown so a cancel from this
                    // run does not stop the next compute.
                    _computeCanceler.set(false);
                    break;
                case EDIT_ALTERNATIVE:
                    // The manager is marked for reload before the dialog opens so that edits saved
                    // by the dialog are read back on the next access.
                    getAlternativeManager(modelAlt).setReloadNecessary(true);
                    CaviAlternativeDialog sod = new CaviAlternativeDialog(RTS.getBrowserFrame(),
                            true,
                            getAlternativeManager(modelAlt),
                            session,
                            getDirectory(modelAlt),
                            modelAlt.getComputeOptions() != null);
                    sod.setLocationRelativeTo(RTS.getBrowserFrame());
                    sod.setVisible(true);
                    sod.dispose();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Method to load a map into the RTS. This may be called when a user selects
     * the "load map" button on the UI or "load maps" button.
     *
     * @param mapPath
     */
    public void addMap(String mapPath
    ) {
    }

    /**
     * Called by the CAVI when a map is removed. To remove any related
     * elements...
     *
     * @param mapPath
     */
    public void removeMap(String mapPath
    ) {
    }

    /**
     * Makes the path relative to the watershed directory when possible.
     *
     * @param path
     * @return
     */
    public static String relativizePathIfPossible(String path) {
        // Relative paths and hosts with no watershed location are returned unchanged; a full path
        // becomes relative only when RMAIO reports it lies under the watershed directory.
        if (!RMAIO.isFullPath(path)) {
            return path;
        }
        ProjectLocation location = RTS.getBrowserFrame().getWatershedLocation();
        if (location == null) {
            return path;
        }
        String base = location.getDirectory();
        if (RMAIO.isRelativePathTo(base, path)) {
            return RMAIO.getRelativePath(base, path);
        }
        return path;
    }

    /**
     * Prefixes a relative path with the watershed directory if the resulting
     * directory exists.
     *
     * @param path
     * @return
     */
    public static String absolutizePathIfPossible(String path) {
        // A relative path is joined to the watershed directory, and the joined path is used only
        // when its parent directory exists; otherwise the original string is returned.
        if (RMAIO.isFullPath(path)) {
            return path;
        }
        ProjectLocation location = RTS.getBrowserFrame().getWatershedLocation();
        if (location == null) {
            return path;
        }
        String base = location.getDirectory();
        String file = RMAIO.concatPath(base, path);
        String dir = getDirectoryFromPath(file);
        if (Paths.get(dir).toFile().exists()) {
            return file;
        } else {
            return path;
        }
    }

    /**
     * Returns the directory from the given path. Assumes the last path element
     * is the filename.
     *
     * @param file
     * @return
     */
    public static String getDirectoryFromPath(String file) {
        // Forward slashes are tried first, then backslashes: "C:\data\x.dss" gives "C:\data",
        // "a/b/c" gives "a/b", and a string with no separator is returned unchanged.
        int index = file.lastIndexOf("/");
        if (index < 0) {
            index = file.lastIndexOf("\\");
        }
        if (index >= 0) {
            return file.substring(0, index);
        }
        return file;
    }

    /**
     * Reloads the data of a map panel from its data source for the given run
     * time window.
     *
     * @return true if successful; false otherwise.
     */
    public boolean refreshMapPanelData(ModelAlternative modelAlt, String mapPanelName, String fileMaskOverride, IDataSource dataSource, String fPart, RunTimeWindow rtw, boolean forceUpdateAllPeriods, boolean suppressUI) {
        // Reloads one map panel's TINs for the run window: resolves the input file, widens the
        // window by one output step when the source has no interval, then asks the server either
        // to convert gages to a TIN or to load and aggregate the source data. Exceptions are
        // logged as false.
        if (rtw == null) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.INFO, "Cannot refresh precip. No forecast open.");
            return false;
        }
        Project prj = Project.getCurrentProject();
        TimeZone tz = prj.getTimeZone();
        // getRawOffset ignores daylight saving and is in milliseconds, so a zone at UTC-5 gives
        // -18000000 / 60000 = -300 minutes.
        int tzOffset = tz.getRawOffset() / 60000; // in minutes
        CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        // Marking the alternative uncomputed here is what later status queries send as the
        // computed flag.
        alt.setComputed(false);
        hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel = alt.getMapPanel(mapPanelName);
        // With no override, the data source's own read file is used, and a relative name is
        // resolved against the watershed data directory.
        if (fileMaskOverride == null) {
            fileMaskOverride = dataSource.getReadFileName(modelAlt.getComputeOptions() != null);
            if (!RMAIO.isFullPath(fileMaskOverride)) {
                ProjectLocation wl = RTS.getBrowserFrame().getWatershedLocation();
                if (wl != null) {
                    String dbBaseDir = wl.getDataDirectory();
                    fileMaskOverride = RMAIO.makeAbsolutePath(dbBaseDir, fileMaskOverride);
                }
            }
        }
        long bufferToHandleIntervalOffset = 0L;
        // A source with no fixed interval (0) gets one output time step of padding on each side of
        // the window, so with a 1-hour step the window starts an hour earlier and ends an hour
        // later.
        if (dataSource.getIntervalInMillis() == 0L) {
            bufferToHandleIntervalOffset = alt.getOutputTimeStepForMapPanel(mapPanelName);
        }
        Date dBeg = getStartTimeOfDataLoadingForMapPanel(rtw, tzOffset, mapPanel, bufferToHandleIntervalOffset, fPart);
        Date dEnd = getEndTimeOfDataLoadingForMapPanel(mapPanel, rtw, tzOffset, bufferToHandleIntervalOffset, fPart);
        // For a forecast run, equal start and end mean the panel uses neither lookback nor
        // forecast data, so there is nothing to load.
        if (fPart != null && dBeg.equals(dEnd)) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Map panel {0} does not use data from lookback or forecast. Cannot refresh data.", mapPanelName);
            return false;
        }
        try {
            IMetVueConstants.TinMediaType tot = null;
            switch (dataSource.getDataLocationType()) {
                case file:
                    tot = IMetVueConstants.TinMediaType.file;
                    // File sources always read their own file, replacing any override passed by
                    // the caller such as a forecast DSS file.
                    fileMaskOverride = dataSource.getReadFileName(modelAlt.getComputeOptions() != null);
                    break;
                case dss:
                    tot = IMetVueConstants.TinMediaType.dss;
                    break;
                case gageinterp:
                    tot = IMetVueConstants.TinMediaType.dss;
                    break;
                default:
                    break;
            }
            // Gage-interpolation sources return here with the conversion result;
            // forceUpdateAllPeriods chooses between using all images and using only DSS pathnames
            // for the output window.
            if (CaviAlternativeManager.DataLocationType.gageinterp.equals(dataSource.getDataLocationType())) {
                return convertGagesToTin(mapPanel.getInputDataSource().getGageInterpInputFile(true, modelAlt.getComputeOptions() != null),
                        alt.getSessionName(),
                        mapPanel,
                        fileMaskOverride,
                        fileMaskOverride,
                        fPart,
                        dBeg,
                        dEnd,
                        true,
                        forceUpdateAllPeriods ? IMetVueConstants.HyetographOutputTimeWindowType.useAllImages : IMetVueConstants.HyetographOutputTimeWindowType.useDssPaths,
                        IMetVueConstants.InformationLevel.detailed,
                        suppressUI);
            }
            // Other sources load through a temporal, union filter with absolute start and end
            // times and an explicit duration equal to the source interval.
            if (!modifyTinObjectsUsingFilter(IMetVueConstants.CommandTarget.MapPanel,
                    alt.getSessionName(),
                    mapPanel.getMapPanelName(),
                    tot,
                    IMetVueConstants.AggregationType.temporal,
                    fileMaskOverride,
                    dataSource.getDataRecord(),
                    dataSource instanceof VisualizationTabData,
                    IMetVueConstants.FilterInclusionType.Union,
                    IMetVueConstants.TimeSpecificationType.absolute,
                    dBeg,
                    0L,
                    IMetVueConstants.TimeSpecificationType.absolute,
                    dEnd,
                    0L,
                    IMetVueConstants.DurationType.explicit,
                    dataSource.getIntervalInMillis(),
                    suppressUI)) {
                return false;
            }
            // The dates actually sent are recorded on the panel only when loading succeeded.
            mapPanel.setStartDateSentToMetVue(new Date(dBeg.getTime()));
            mapPanel.setEndDateSentToMetVue(new Date(dEnd.getTime()));
            return true;
        } catch (Exception exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error refreshing MetVue precip", exception);
            return false;
        } finally {
            // The finally block notifies every edit listener with stamp 0 and no rectangle after
            // success, failure or the gage return, but not after the early returns above the try.
            fireTinEdited(modelAlt, mapPanelName, 0L, null);
        }
    }

    /**
     * The start is the lookback time plus the panel's start-of-simulation buffer, minus any
     * interval padding; for a forecast run of a panel that does not use the lookback, it is the
     * run start minus the padding instead.
     */
    private Date getStartTimeOfDataLoadingForMapPanel(RunTimeWindow rtw, int tzOffset, hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel, long bufferToHandleIntervalOffset, String fPart) {
        Date dBeg = new Date(rtw.getLookbackTime().getTimeInMillis(tzOffset) + mapPanel.getStartOfSimulationBufferInMillis() - bufferToHandleIntervalOffset);
        if (fPart != null && !mapPanel.isUseLookback()) {
            dBeg = new Date(rtw.getStartTime().getTimeInMillis(tzOffset) - bufferToHandleIntervalOffset);
        }
        return dBeg;
    }

    /**
     * The end is the run end when the forecast buffer type is None, otherwise run start plus that
     * buffer; for a forecast run of a panel that does not use the forecast, it is the run start.
     * Each case adds the interval padding.
     */
    private Date getEndTimeOfDataLoadingForMapPanel(hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel, RunTimeWindow rtw, int tzOffset, long bufferToHandleIntervalOffset, String fPart) {
        Date dEnd;
        if (hec.metvue.client.rtsplugin.mvalt.MapPanel.BufferType.None.equals(mapPanel.getStartOfForecastBufferType())) {
            dEnd = new Date(rtw.getEndTime().getTimeInMillis(tzOffset) + bufferToHandleIntervalOffset);
        } else {
            dEnd = new Date(rtw.getStartTime().getTimeInMillis(tzOffset) + mapPanel.getStartOfForecastBufferInMillis() + bufferToHandleIntervalOffset);
        }
        if (fPart != null && !mapPanel.isUseForecast()) {
            dEnd = new Date(rtw.getStartTime().getTimeInMillis(tzOffset) + bufferToHandleIntervalOffset);
        }
        return dEnd;
    }

    /**
     * Retrieves the status of the TIN of the given map panel from MetVue.
     *
     * @return The TIN status; NONE if it could not be retrieved.
     */
    public IMetVueConstants.TinStatus getTinStatus(String session, String mapPanel, int index, boolean wasComputed, boolean preventWait) {
        // Sends the edit index, the computed flag and whether to skip waiting for a TIN load as
        // root attributes. The tin_status attribute of a valid reply is mapped with valueOf, which
        // throws for a name not in the enum; otherwise NONE is returned.
        IMetVueConstants.TinStatus retval = IMetVueConstants.TinStatus.NONE;
        try {
            Document docRequest = getRequestSkeleton("tin_status");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, session, mapPanel, docRequest)) {
                return retval;
            }
            docRequest.getRootElement().setAttribute("entry", String.valueOf(index));
            docRequest.getRootElement().setAttribute("computed", String.valueOf(wasComputed));
            docRequest.getRootElement().setAttribute("no_wait_for_tin_load", String.valueOf(preventWait));
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
            } else {
                Attribute s = docResponse.getRootElement().getAttribute("tin_status");
                if (s != null) {
                    retval = IMetVueConstants.TinStatus.valueOf(s.getValue());
                }
            }
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MetVue plugin error. Error is " + exception.getMessage(), exception);
        }
        return retval;
    }

    /**
     * Handles each output data set in turn: checks for cancel, reloads empty panels and writes
     * outputs. Afterwards, each contributing panel's compute resources are released and edit
     * listeners are notified on the event thread.
     */
    private boolean generateOutputTinsAndHyetographsFromCurrentTins(ModelAlternative modelAlt, boolean suppressUI, int[] currentStage, int stages) {
        boolean retval = true;
        CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        for (OutputDataSet ods : alt.getOutputDataSets()) {
            if (checkIfComputeCanceled()) {
                return false;
            }
            addComputeMessage("Computing Data Set: " + ods.getDataSetName());
            // A panel that stays empty after a reload attempt ends the whole compute with false,
            // before any of that data set's outputs are written.
            if (!reloadMapPanelDataForOutputDataSet(ods, modelAlt, alt)) {
                return false;
            }
            // Because of the short-circuit, once a data set reports failure the later data sets
            // are still reloaded but no longer written, while the stage counter keeps advancing.
            retval = retval && saveDataToOutputLocations(ods, modelAlt, suppressUI, currentStage, stages);
            currentStage[0]++;
        }
        for (OutputDataSet ods : alt.getOutputDataSets()) {
            for (String mp : ods.getContributingMaps()) {
                // Panels shared by several data sets are cleaned up and notified once per data set
                // that lists them.
                clearComputeResources(alt, mp);
                SwingUtilities.invokeLater(() -> fireTinEdited(modelAlt, mp, 0L, null));
            }
        }
        return retval;
    }

    /**
     * Messages are prefixed with "MetVue: " so they can be told apart in the shared compute log.
     */
    private void addComputeMessage(String message) {
        for (ComputeProgressListener l : _computeListenerList) {
            l.addMessage("MetVue: " + message);
        }
    }

    private void addErrorComputeMessage(String message) {
        for (ComputeProgressListener l : _computeListenerList) {
            l.addErrorMessage("MetVue: " + message);
        }
    }

    /**
     * The lookback panel is always checked; the forecast panel is checked only when one is
     * configured, and only if the lookback check succeeded.
     */
    private boolean reloadMapPanelDataForOutputDataSet(OutputDataSet ods, ModelAlternative modelAlt, CaviAlternative alt) {
        boolean retval = reloadMapPanelIfNecessary(ods, modelAlt, alt, ods.getLookbackMapPanel());
        if (retval && !"Default Value".equals(ods.getForecastMapPanel())) {
            retval = reloadMapPanelIfNecessary(ods, modelAlt, alt, ods.getForecastMapPanel());
        }
        return retval;
    }

    private boolean reloadMapPanelIfNecessary(OutputDataSet ods, ModelAlternative modelAlt, CaviAlternative alt, String mapPanel) {
        hec.metvue.client.rtsplugin.mvalt.MapPanel mp = alt.getMapPanel(mapPanel);
        // A NONE status for the panel's last computed edit means MetVue holds no data, so the
        // panel is refreshed for all periods and checked again; a second NONE is reported as a
        // failed reload.
        if (IMetVueConstants.TinStatus.NONE.equals(getTinStatus(modelAlt.getName(), mapPanel, alt.getMapPanel(mapPanel).getLastComputedEditPosition(), alt.wasComputed(), false))) {
            addComputeMessage("No data in Map Panel: " + mapPanel + ". Attempting to reload the data.");
            refreshMapPanelData(modelAlt,
                    mp.getMapPanelName(),
                    modelAlt.getComputeOptions().getDssFilename(),
                    mp.getInputDataSource().getActiveDataSource(),
                    modelAlt.getFpart(),
                    modelAlt.getRunTimeWindow(),
                    true,
                    true);
            if (IMetVueConstants.TinStatus.NONE.equals(getTinStatus(modelAlt.getName(), mapPanel, alt.getMapPanel(mapPanel).getLastComputedEditPosition(), alt.wasComputed(), false))) {
                addErrorComputeMessage("Reload data attempt failed for Map Panel: " + mapPanel);
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.SEVERE, "Unable to load Map Panel data for " + mp.getMapPanelName() + ". Check that the data is available.");
                return false;
            }
            addComputeMessage("Reloading of data successful for Map Panel: " + mapPanel);
        }
        return true;
    }

    /**
     * Asks the server to release a panel's compute resources and stores the returned entry
     * attribute as the panel's last computed edit position, or -1 when absent.
     */
    private void clearComputeResources(CaviAlternative session, String mp) {
        Document docRequest = getRequestSkeleton("cleanup_compute__resources");
        addMapTarget(IMetVueConstants.CommandTarget.MapPanel, session.getSessionName(), mp, docRequest);
        try {
            Document docResponse = sendCommand(docRequest);
            Attribute att = docResponse.getRootElement().getAttribute("entry");
            int index = -1;
            hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel = session.getMapPanel(mp);
            if (att != null) {
                index = Integer.valueOf(att.getValue());
            }
            if (mapPanel != null) {
                mapPanel.setLastComputedEditPosition(index);
            }
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to cleanup MetVue compute resources. Force refresh of data to ensure stable state.", ex);
        }
        // The alternative is marked computed even when the server call failed.
        session.setComputed(true);
    }

    public ProgramOrderItem getProgramOrderItem() {
        return _programOrderItem;
    }

    /**
     * Reloads the base alternatives and returns a model alternative for each.
     *
     * @param object
     * @return
     */
    public List<ModelAlternative> getModelAlternatives(Condition object) {
        // Reloads the base alternatives from the project file on the server and returns one
        // ModelAlternative per session. Without a project file name or manager directory the list
        // is empty.
        List<ModelAlternative> maList = new ArrayList<>();
        if (_baseAlternativeManager == null) {
            String error = "MetVue is disabled until config file is supplied.";
            if (!_messageOutput.isEmpty()) {
                _messageOutput.get(0).addMessage(error);
            } else {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.SEVERE, error);
            }
        } else {
            // Synchronized on the manager object so two callers cannot reload and rebuild the
            // alternative list at the same time.
            synchronized (_baseAlternativeManager) {
                String filename = getProjectFileName();
                if (filename != null && _baseAlternativeManager.getDirectory() != null) {
                    openProjectFile(_baseAlternativeManager.getDirectory() + "/" + getProjectFileName());
                    _baseAlternativeManager.setReloadNecessary(true);
                    _baseAlternativeManager.loadCaviAlternatives(getAppInfo(), getDirectory(), getAvailableWriteProviders(false), true, null);
                    // The cache is emptied first so getModelAlternative creates fresh objects for
                    // every session.
                    _modelAlts.clear();
                    for (CaviAlternative session : _baseAlternativeManager) {
                        maList.add(getModelAlternative(session.getSessionName()));
                    }
                    SwingUtilities.invokeLater(() -> _dataVizPlugin.updateMenuItemActions());
                }
            }
        }
        return maList;
    }

    /**
     * Retrieves the model alternative with the given session name, creating
     * it if necessary.
     *
     * @param sessionName
     * @return
     */
    public synchronized ModelAlternative getModelAlternative(String sessionName) {
        // Reuses a cached alternative with the same name when it has no compute options or its run
        // directory is "project"; otherwise creates one keyed, named and described by the session
        // name and caches it.
        ModelAlternative retval = null;
        for (ModelAlternative alt : _modelAlts) {
            if (alt.getName().equals(sessionName) && (alt.getComputeOptions() == null
                    || alt.getComputeOptions() != null && alt.getComputeOptions().getRunDirectory().equals("project"))) {
                retval = alt;
                break;
            }
        }
        if (retval == null) {
            retval = new ModelAlternative();
            retval.setName(sessionName);
            retval.setDescription(sessionName);
            retval.setProgram(getName());
            retval.setKey(sessionName);
            retval.setIcon(new ImageIcon(MetVuePluginClient.class.getResource(SESSION_ICON)));
            _modelAlts.add(retval);
        }
        return retval;
    }

    /**
     * Forecast and data visualization tabs get the Compute and Refresh actions, and tab type 4 and
     * the forecast tab get the Edit action. An exception, such as a missing icon resource, is
     * logged and the actions built so far are returned.
     */
    public List<EditAction> getEditActions(ModelAlternative ma) {
        List<EditAction> eaList = new ArrayList<>();
        try {
            if (ma.getTabType() == RtsTabType.FORECAST.getTabOrdinal() || ma.getTabType() == RtsTabType.DATA_VIS.getTabOrdinal()) {
                eaList.add(new ForceTinAndHyetographUpdate(ma, "Compute", FORCE_TINANDHYETOGRAPH_GENERATE, new ImageIcon(this.getClass().getResource(FORCE_TINANDHYETOGRAPH_GENERATE_ICON))));
                eaList.add(new RefreshPrecipForForecastWindow(ma, REFRESH_PRECIP_ACTION, new ImageIcon(this.getClass().getResource(REFRESH_PRECIP_ICON))));
            }
            if (ma.getTabType() == 4 || ma.getTabType() == RtsTabType.FORECAST.getTabOrdinal()) {
                eaList.add(new EditAlternativeOption(ma, EDIT_ALTERNATIVE, new ImageIcon(this.getClass().getResource(EDIT_ALTERNATIVE_ICON))));
            }
        } catch (Exception e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MpvtPluginClient::getEditActions", e);
        }
        return eaList;
    }

    public List<OutputElement> getOutputReports(ModelAlternative modelAlt) {
        List<OutputElement> oeList = new ArrayList<>();
        return oeList;
    }

    /**
     * Reopens the alternative's project on the server before asking MetVue to show its window.
     */
    public boolean displayApplication(ModelAlternative modelAlt) {
        reloadAlt(modelAlt);
        return displayApplication();
    }

    public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) {
        return getGraphicElements(modelAlt, true);
    }

    public List<GraphicElement> getAllGraphicElements(ModelAlternative modelAlt) {
        List<GraphicElement> retval = new ArrayList<>();
        retval.addAll(getGraphicElements(modelAlt, true));
        retval.addAll(getGraphicElements(modelAlt, false));
        return retval;
    }

    /**
     * Only alternatives with compute options get graphic elements; a base alternative gives an
     * empty list. Each element comes from the active tab's map type and gets the alternative's
     * compute options copied onto its own alternative.
     */
    private List<GraphicElement> getGraphicElements(ModelAlternative modelAlt, boolean isComputable) {
        List<GraphicElement> retval = new ArrayList<>();
        if (modelAlt.getComputeOptions() != null) {
            CaviAlternative alt = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
            if (alt == null) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to locate alternative: " + modelAlt.getName());
                return retval;
            }
            hec.metvue.client.rtsplugin.mvalt.MapPanel[] mapPanels;
            if (isComputable) {
                mapPanels = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName()).getDisplayableMapPanels();
            } else {
                mapPanels = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName()).getNonComputableMapPanels();
            }
            for (hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel : mapPanels) {
                GraphicElement ge = getGraphicElement(modelAlt, mapPanel.getMapPanelName(), ((RtsTab) RTS.getBrowserFrame().getActiveTab()).getMapType());
                ge.getModelAlternative().setComputeOptions(modelAlt.getComputeOptions());
                retval.add(ge);
            }
        }
        return retval;
    }

    /**
     * Graphic elements are created lazily, one per alternative key and panel and per tab family,
     * and are registered as edit listeners when created.
     */
    TinGraphicElement getGraphicElement(ModelAlternative modelAlt, String mapPanel, RtsTabType tabType) {
        TinGraphicElement ge;
        if (getTinGraphicElementMap(tabType).containsKey(modelAlt, mapPanel)) {
            ge = getTinGraphicElementMap(tabType).get(modelAlt, mapPanel);
        } else {
            ge = new TinGraphicElement(this, mapPanel, modelAlt, tabType);
            addTinEditListener(ge);
            getTinGraphicElementMap(tabType).put(modelAlt, mapPanel, ge);
        }
        return ge;
    }

    /**
     * The forecast tab has its own map; every other tab type shares the visualization map.
     */
    private MetVueClientHashMap<String, TinGraphicElement> getTinGraphicElementMap(RtsTabType tabType) {
        if (RtsTabType.FORECAST.getTabOrdinal() == tabType.getTabOrdinal()) {
            return _forecastTinGraphicElementMap;
        }
        return _vsiualizationTinGraphicElementMap;
    }

    /**
     * TIN graphic elements get the display properties dialog; other element types are ignored, and
     * the result is always true.
     */
    public boolean displayEditor(GraphicElement graphicElement) {
        boolean retval = true;
        if (graphicElement instanceof TinGraphicElement) {
            TinDisplayPropertiesDialog dlg = new TinDisplayPropertiesDialog(this, (TinGraphicElement) graphicElement, RTS.getBrowserFrame(), true);
            dlg.setVisible(true);
        }
        return retval;
    }

    /**
     * Copies the project, maps and alternative file of the given alternative
     * to the forecast run directory or the project directory.
     *
     * @param modelAlt
     * @param fromDir
     * @param toForecast
     * @return
     */
    public boolean copyModelFiles(ModelAlternative modelAlt, String fromDir, boolean toForecast) {
        // Opens the source project on the server, asks it to copy the project and maps for the
        // session into the destination's metvue folder, then copies the session's .mvalt file
        // locally (e.g. "Alt1.mvalt"). A failed local copy is only logged and still returns true;
        // a failed server call returns false.
        String altFile = modelAlt.getName() + ".mvalt";
        fromDir = fromDir + "/metvue";
        openProjectFile(fromDir + "/" + getProjectFileName());
        String destination;
        // A forecast copy goes to the run directory and marks the forecast manager for reload;
        // otherwise it goes to the project directory and marks the base manager.
        if (toForecast) {
            destination = modelAlt.getRunDirectory();
            _forecastAlternativeManager.setReloadNecessary(true);
        } else {
            destination = _currentCaviProject.getProjectDirectory();
            _baseAlternativeManager.setReloadNecessary(true);
        }
        destination = destination + "/metvue";
        String mapsDir = destination + "/" + "maps";
        createDirectoriesIfNecessary(destination, mapsDir);
        Document docRequest = getRequestSkeleton("copy_project_and_maps");
        Element e = new Element("directory");
        e.setText(destination);
        docRequest.getRootElement().addContent(e);
        e = new Element("maps");
        e.setText(mapsDir);
        docRequest.getRootElement().addContent(e);
        e = new Element("session");
        e.setText(modelAlt.getName());
        docRequest.getRootElement().addContent(e);
        try {
            sendCommand(docRequest);
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Error in MetVuePluginClient::copyModelFiles. Error is " + exception.getMessage(), exception);
            return false;
        }
        try {
            File newFile = new File(destination + "/" + altFile);
            IMetVueServer.copyFile(new File(fromDir + "/" + altFile), newFile);
        } catch (IOException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.SEVERE, "Unable to copy project file: " + fromDir + "/" + altFile + " to " + destination + "/" + altFile, ex);
        }
        if (toForecast) {
            // After a forecast copy, the post-extract reloader refreshes the forecast panels once
            // their alternatives are loaded.
            runReloaderForForecast();
        }
        return true;
    }

    /**
     * Runs a forecast compute: it needs compute options and a run window with lookback and end
     * times, otherwise false. After writing all outputs it waits for the server listener and
     * returns its completion state.
     */
    public boolean compute(ModelAlternative modelAlt) {
        _computeCanceler.set(false);
        if (modelAlt.getComputeOptions() == null) {
            return false;
        }
        if (modelAlt.getComputeOptions().getRunTimeWindow() == null) {
            return false;
        }
        if (modelAlt.getComputeOptions().getRunTimeWindow().getLookbackTime() != null
                && modelAlt.getComputeOptions().getRunTimeWindow().getEndTime() != null) {
            CaviAlternative session = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
            if (!generateOutputTinsAndHyetographsFromCurrentTins(modelAlt, true, new int[]{0}, session.getNumberOfComputeStages() - session.getComputableMapPanels().length)) {
                return false;
            }
            try {
                _serverListener.waitForCompletion();
            } catch (InterruptedException ex) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
            }
            return _serverListener.isComplete();
        }
        return false;
    }

    /**
     * Returns true only when the cancel flag is set, logging the cancellation each time it is
     * seen.
     */
    private boolean checkIfComputeCanceled() {
        if (_computeCanceler != null && _computeCanceler.get()) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.INFO, "MetVue compute cancelled");
            return _computeCanceler.get();
        }
        return false;
    }

    /**
     * Returns true as soon as any panel contributing to any output data set reports a status other
     * than COMPUTED for its last computed edit.
     */
    public boolean needToCompute(ModelAlternative modelAlt, HecTime time) {
        CaviAlternative session = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        for (OutputDataSet ods : session.getOutputDataSets()) {
            for (String mapPanelName : ods.getContributingMaps()) {
                hec.metvue.client.rtsplugin.mvalt.MapPanel mapPanel = session.getMapPanel(mapPanelName);
                if (getTinStatus(session.getSessionName(), mapPanelName, mapPanel.getLastComputedEditPosition(), session.wasComputed(), false) != IMetVueConstants.TinStatus.COMPUTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The plugin name is the constant "MetVue" from toString, which also keys the program order
     * item and output elements.
     */
    public String getName() {
        return toString();
    }

    /**
     * Has MetVue draw the TIN image (and legend) of the given map panel and
     * reads the resulting images.
     *
     * @return Map holding the "image" and "legend" images.
     */
    public synchronized Map<String, BufferedImage> getMetVueTinImage(ModelAlternative alt, String sessionName, String mapPanelName, MapScale[] scale, String wkt, boolean isEdited, Date startDate, Date endDate, boolean useBoundingDates, Long stamp, WorldRect worldRect, AtomicBoolean cancelled) {
        // Synchronized, so one image request runs at a time per client. With no world rectangle
        // MetVue is asked to draw first, and the returned extent and positive start and end times
        // are written into the caller's Date objects. With a rectangle, the existing files are
        // read without a draw request.
        reloadAlt(alt);
        Map<String, BufferedImage> retval = new HashMap<>();
        try {
            Document docResponse = null;
            // The image file lives in the alternative's directory while the legend lives in the
            // project's metvue directory.
            String filename = getDirectory(alt) + "/" + sessionName + "_" + mapPanelName + "_" + "image";
            String legendFilename = getDirectory() + "/" + sessionName + "_" + mapPanelName + "_" + "legend";
            if (worldRect == null) {
                docResponse = tellMetvueToDrawImage(sessionName, mapPanelName, filename, legendFilename, scale, wkt, isEdited, startDate, endDate, useBoundingDates, stamp, cancelled);
                if (docResponse != null) {
                    // A cancel during the draw returns the still-empty map without reading any
                    // file.
                    if (cancelled.get()) {
                        return retval;
                    }
                    worldRect = IMetVueConstants.readWorldRect(docResponse);
                    String startTime = docResponse.getRootElement().getChildText("tin_start_time");
                    if (startTime != null && Long.valueOf(startTime) > 0L) {
                        startDate.setTime(Long.valueOf(startTime));
                    }
                    String endTime = docResponse.getRootElement().getChildText("tin_end_time");
                    if (endTime != null && Long.valueOf(endTime) > 0L) {
                        endDate.setTime(Long.valueOf(endTime));
                    }
                }
            }
            scale[0].setRegionExtents(worldRect);
            // Images are read from memory-mapped files, and the stamp and cancel flag are passed
            // along with each read.
            retval.put("image", RenderedImageReader.readImageFromMappedFile(filename, stamp, cancelled));
            if (cancelled.get()) {
                return retval;
            }
            if (!legendFilename.isEmpty()) {
                retval.put("legend", RenderedImageReader.readImageFromMappedFile(legendFilename, stamp, cancelled));
            }
        } catch (RemoteException | InterruptedException e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to update TIN image", e);
        }
        return retval;
    }

    /**
     * Sends the draw request with file names, the cancel file, the image stamp, the WKT, the
     * optional time bounds, the map scale and the edit flag. Returns the reply only when it is
     * valid and the draw was not cancelled, otherwise null.
     */
    private Document tellMetvueToDrawImage(String sessionName, String mapPanelName, String filename, String legendFilename, MapScale[] scale, String wkt, boolean isEdited, Date startDate, Date endDate, boolean useBoundingDates, Long stamp, AtomicBoolean cancelled) throws RemoteException, InterruptedException {
        Document docRequest = getRequestSkeleton("print_tin_image");
        Element e = new Element("session");
        e.addContent(sessionName);
        docRequest.getRootElement().addContent(e);
        e = new Element("mappanel");
        e.addContent(mapPanelName);
        docRequest.getRootElement().addContent(e);
        e = new Element("fileName");
        e.addContent(filename);
        docRequest.getRootElement().addContent(e);
        e = new Element("legendFileName");
        e.addContent(legendFilename);
        docRequest.getRootElement().addContent(e);
        // The cancel file is shared by all draws of this client and is watched by MetVue for the
        // stamp written by DrawCanceller.
        String cancelFile = getDirectory() + "/" + "drawCancelFileName";
        e = new Element("drawCancelFileName");
        e.addContent(cancelFile);
        docRequest.getRootElement().addContent(e);
        e = new Element("image_time_stamp");
        e.addContent(String.valueOf(stamp));
        docRequest.getRootElement().addContent(e);
        e = new Element("wkt");
        e.addContent(wkt);
        docRequest.getRootElement().addContent(e);
        if (useBoundingDates) {
            e = new Element("tin_start_time");
            e.addContent(String.valueOf(startDate.getTime()));
            docRequest.getRootElement().addContent(e);
            e = new Element("tin_end_time");
            // One minute is taken off the end so an end of 13:00 is sent as 12:59.
            e.addContent(String.valueOf(endDate.getTime() - 60000L));
            docRequest.getRootElement().addContent(e);
        }
        IMetVueConstants.addMapScaleToDoc(docRequest.getRootElement(), scale[0]);
        e = new Element("isEdited");
        e.addContent(Boolean.toString(isEdited));
        docRequest.getRootElement().addContent(e);
        // A cancel noticed before sending skips the request and the canceller entirely.
        if (cancelled.get()) {
            return null;
        }
        // writes the stamp to the cancel file when the draw gets cancelled
        DrawCanceller drawCanceler = new DrawCanceller(cancelFile, cancelled, stamp);
        // The canceller runs while the blocking send is in progress and is stopped in the finally
        // block whether the send succeeds or throws.
        _drawCancelExe.submit(drawCanceler);
        Document docResponse;
        try {
            docResponse = sendCommand(docRequest);
        } finally {
            drawCanceler.stop();
        }
        if (cancelled.get()) {
            return null;
        }
        if (validateResponseDocument(docRequest, docResponse)) {
            return docResponse;
        }
        return null;
    }

    /**
     * Saves modified base alternatives, replaces the base manager with an empty one, and stops the
     * server only when the application is closing; it always returns true.
     */
    public boolean close(boolean appClosing) {
        if (_baseAlternativeManager != null && _baseAlternativeManager.isModified()) {
            try {
                _baseAlternativeManager.saveCaviAlternatives(getDirectory());
            } catch (IOException ex) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to save MetVue CAVI alternative.", ex);
            }
        }
        _baseAlternativeManager = new CaviAlternativeManager();
        if (appClosing) {
            stopServer(true);
        }
        return true;
    }

    /**
     * Same save step as close, without resetting the manager or stopping the server.
     */
    void saveBaseAlternativeManager() {
        if (_baseAlternativeManager != null && _baseAlternativeManager.isModified()) {
            try {
                _baseAlternativeManager.saveCaviAlternatives(getDirectory());
            } catch (IOException ex) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to save MetVue CAVI alternative.", ex);
            }
        }
    }

    public String getProjectName() {
        if (Project.getCurrentProject() != null) {
            return Project.getCurrentProject().getName();
        }
        return null;
    }

    public boolean saveProject() {
        return true;
    }

    /**
     * A message taker is added once even if registered again.
     */
    public void addMessageTaker(MessageTaker mt) {
        if (!_messageOutput.contains(mt)) {
            _messageOutput.add(mt);
        }
    }

    public void removeMessageTaker(MessageTaker mt) {
        _messageOutput.remove(mt);
    }

    public String getLogfile() {
        return _logFileName;
    }

    /**
     * Sends the "show" application command with the value "true".
     */
    public boolean displayApplication() {
        return applicationControlCommand("show", Boolean.toString(true));
    }

    /**
     * Retrieves the MetVue directory of the current project.
     *
     * @return The directory, or null if no project is open.
     */
    public String getDirectory() {
        // A project at "/proj" gives "/proj/metvue"; null is returned when there is no project or
        // directory.
        if (_currentCaviProject != null && _currentCaviProject.getProjectDirectory() != null) {
            return _currentCaviProject.getProjectDirectory() + "/" + "metvue";
        }
        return null;
    }

    /**
     * Retrieves the MetVue directory for the given alternative.
     *
     * @param alt
     * @return
     */
    public String getDirectory(ModelAlternative alt) {
        // Forecast alternatives keep their MetVue files in the run directory's metvue folder, so
        // "/runs/r1" gives "/runs/r1/metvue".
        if (alt.getComputeOptions() == null) {
            return getDirectory();
        }
        return alt.getComputeOptions().getRunDirectory() + "/" + "metvue";
    }

    /**
     * Toolbar action whose edit key routes to the refresh branch of editAction; the
     * "ShortDescription" value is the key behind Swing's Action.SHORT_DESCRIPTION tooltip.
     */
    private class RefreshPrecipForForecastWindow extends EditActionImpl {

        private static final long serialVersionUID = 1L;

        RefreshPrecipForForecastWindow(ModelAlternative modelAlt, String editKey, ImageIcon imageIcon) {
            super("Refresh TIN(s) from datastore", MetVuePluginClient.this.getName(), editKey, null);
            setModelAlternative(modelAlt);
            putValue("ShortDescription", "<html>Refresh the precip for the given forecast timespan.<br>MetVue keeps track of whether to reprocess/update the TIN data.<br>Pressing this button forces the TIN data to be re-processed</html>");
        }
    }

    /**
     * Toolbar action whose edit key routes to the compute branch of editAction, with the caller's
     * title as its button text.
     */
    private class ForceTinAndHyetographUpdate extends EditActionImpl {

        private static final long serialVersionUID = 1L;

        ForceTinAndHyetographUpdate(ModelAlternative modelAlt, String buttonTitle, String editKey, ImageIcon imageIcon) {
            super(buttonTitle, MetVuePluginClient.this.getName(), editKey, null);
            setModelAlternative(modelAlt);
            putValue("ShortDescription", "<html>Recompute entire forecast timespan.<br>MetVue keeps track of which time intervals of the hyetographs/TINs need computing.<br>Pressing this button forces the hyetographs &/or TINs (whichever is applicable) for the entire timespan to be recomputed.<br>This may be necesary if the TIN data was modified directly in MetVue and not through the CAVI</html>");
        }
    }

    /**
     * Toolbar action whose edit key routes to the edit-alternative branch of editAction.
     */
    private class EditAlternativeOption extends EditActionImpl {

        private static final long serialVersionUID = 1L;

        EditAlternativeOption(ModelAlternative modelAlt, String editKey, ImageIcon imageIcon) {
            super("Edit MetVue Alternative", MetVuePluginClient.this.getName(), editKey, null);
            setModelAlternative(modelAlt);
            putValue("ShortDescription", "Edit the settings for this alternative");
        }
    }

    /**
     * Reads a gage interpolation control file made of "keyword: value" lines and returns the
     * pathnames that belong to one list type.
     */
    private static class GageInterpHelper {

        public enum AdjustmentMethod {
            none, bias, lapse
        }

        public enum ListType {
            inputGage, outputGrid, inputLapseGrid, inputBiasGrid
        }

        /**
         * Scans the file line by line: blank lines and lines starting with "*" are skipped, and
         * the keyword before the first colon is matched ignoring case. The file must be readable,
         * or an empty list is returned. Any exception while handling a line, such as a keyword
         * with no value or a bad number, stops the scan and returns the paths gathered so far.
         */
        public static List<String> retrievePathmames(final String controlFile, ListType listType) {
            // Defaults used until the file sets them: one-hour steps and no adjustment method.
            long timeStepInMinutes = 60;
            AdjustmentMethod adjustmentMethod = AdjustmentMethod.none;
            // created with a 'while try catch catch' bc the assumption is most files will be proper
            // if there's problems, we program defensively as the end goal here is to retrieve a gage path
            // if this was rewritten, should account for lines such as STATION:NAME1:CONFIG1:/A/B/C/D/E/F/
            List<String> paths = new ArrayList<>();
            BufferedReader br = null;

            try {
                br = new BufferedReader(new FileReader(controlFile));
            } catch (Exception ex) {
                return paths;
            }
            try {

                String line;
                boolean done = false;
                while (!done && (line = br.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0) {
                        continue;
                    }
                    // Splitting with a limit of 2 keeps later colons in the value, so "PATH:
                    // S1:/A/B/C/D/E/F/" gives "PATH" and " S1:/A/B/C/D/E/F/".
                    String[] parts = line.split(":", 2);
                    if (parts.length == 0 || parts[0].startsWith("*")) {
                        continue;
                    }
                    try {
                        switch (parts[0].toLowerCase().trim()) {
                            case "path":
                                if (listType == ListType.inputGage) {
                                    // the path might be prefixed by a station name, e.g. STATION:NAME1:CONFIG1:/A/B/C/D/E/F/
                                    int idxSplit = parts[1].indexOf(':');
                                    int idxSlash = parts[1].indexOf('/');
                                    String path;
                                    // A colon before the first slash marks a station prefix: "
                                    // S1:/A/B/C/D/E/F/" has its colon at 3 and slash at 4, so the
                                    // path is "/A/B/C/D/E/F/"; a value with no colon is used
                                    // whole.
                                    if (idxSplit > 0 && idxSplit < idxSlash) {
                                        String station;
                                        station = (parts[1].substring(0, idxSplit)).toUpperCase().trim();
                                        path = parts[1].substring(idxSplit + 1).trim();
                                    } else {
                                        path = parts[1].trim();
                                    }
                                    paths.add(path);
                                }
                                break;
                            // "disable" cancels the gage path read just before it, so its place in
                            // the file matters.
                            case "disable":
                                if (listType == ListType.inputGage) {
                                    if (!paths.isEmpty()) {
                                        paths.remove(paths.size() - 1);
                                    }
                                }
                                break;
                            case "adjustmethod":
                                try {
                                    // An unrecognised method name leaves the previous method in
                                    // effect.
                                    adjustmentMethod = AdjustmentMethod.valueOf(parts[1].toLowerCase().trim());
                                } catch (Exception ex) {
                                    // unknown adjustment method; keep the previous one
                                }
                                break;
                            case "adjustgridpath":
                                // Adjustment grid paths are kept only when the list asked for
                                // matches the adjustment method declared earlier in the file.
                                if ((adjustmentMethod == AdjustmentMethod.bias && listType == ListType.inputBiasGrid)
                                        || (adjustmentMethod == AdjustmentMethod.lapse && listType == ListType.inputLapseGrid)) {
                                    paths.add(parts[1].trim());
                                }
                                break;
                            case "endfile":
                                done = true;
                                break;
                            case "timestep":
                                // The time step affects only outpath lines that come after it.
                                timeStepInMinutes = Long.parseLong(parts[1].trim());
                                break;
                            case "outpath":
                                if (listType == ListType.outputGrid) {
                                    String path = parts[1].trim();
                                    // Outpaths are expanded with the same fixed sample times as
                                    // gatherOutputLocations, 2010-01-01 01:00 local and one time
                                    // step later, so a 15-minute step gives an end 900000 ms
                                    // later.
                                    Date d1 = new Date(2010 - 1900, 0, 1, 1, 0, 0);
                                    Date d2 = new Date(d1.getTime() + (timeStepInMinutes * 60000));
                                    path = CaviAlternativeManager.createDssPathForDates(path, d1, d2, null);
                                    if (path != null) {
                                        paths.add(path);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        done = true;
                        // something in the control file wasn't what we expected
                    }

                }
            } catch (IOException e) {
            } finally {
                try {
                    br.close();
                } catch (Exception ex) {
                    // ignore close failures
                }
            }
            return paths;
        }
    }

    /**
     * Iterates over all tin edit listeners and inform them of the edit.
     *
     * @param alt
     * @param mapPanel
     * @param stamp
     * @param rect
     */
    public void fireTinEdited(ModelAlternative alt, String mapPanel, Long stamp, WorldRect rect) {
        // Listeners are notified on the caller's thread, in the HashSet's iteration order.
        _tinEditListeners.stream().forEach((l) -> {
            l.tinEditEventOccurred(alt, mapPanel, stamp, rect);
        });
    }

    /**
     * Add a scalar value to a TIN.
     *
     * @param targetSessionName Session name to use
     * @param targetMapPanelName Map panel to use
     * @param val Value to add
     * @param units Units for value
     * @return True for success; false for failure.
     * @throws Exception
     */
    @Override
    public boolean modifyTINScalarAdd(String targetSessionName, String targetMapPanelName, double val, String units) throws Exception {
        // Sends the value together with its units attribute so the server can interpret it; a
        // failed target, an invalid reply or a connection error all give false.
        try {
            Document docRequest = getRequestSkeleton("add_constant_to_tin");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, targetSessionName, targetMapPanelName, docRequest)) {
                return false;
            }
            Element e = new Element("value");
            e.setAttribute("units", units);
            e.addContent(Double.toString(val));
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
            }
            return isValid;
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MpvtPluginClientBase::modifyTinScalarAdd. Error is " + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Sets the z-values of the currently edited shape of the current map panel.
     *
     * @param alt Alternative to use
     * @param targetMapPanelName Map panel to use
     * @return True if successful.
     */
    public boolean modifyTinZValues(ModelAlternative alt, String targetMapPanelName) {
        // The request carries only the target; the server applies the z-values of the shape
        // currently being edited.
        Document docRequest = getRequestSkeleton("modify_z_values_command");
        if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, alt.getName(), targetMapPanelName, docRequest)) {
            return false;
        }
        try {
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
            }
            return isValid;
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
            return false;
        }

    }

    /**
     * Multiply TIN by a scalar constant.
     *
     * @param targetSessionName Session name to use
     * @param targetMapPanelName Map panel to use
     * @param val Value to multiply by
     * @return True for success, false otherwise.
     * @throws Exception
     */
    @Override
    public boolean modifyTINScalarMultiply(String targetSessionName, String targetMapPanelName, double val) throws Exception {
        // The multiplier is sent without units, unlike the scalar add.
        try {
            Document docRequest = getRequestSkeleton("multiply_tin_by_constant");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, targetSessionName, targetMapPanelName, docRequest)) {
                return false;
            }
            Element e = new Element("value");
            e.addContent(Double.toString(val));
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
            }
            return isValid;
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MpvtPluginClientBase::modifyTinScalarMultiply. Error is " + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Angles run clockwise from north, so x is the east component: 90 degrees and distance 10 give
     * sin(90°)·10 = 10.
     */
    protected static double convertAngularDistanceToX(double angleClockwiseFromNorth, double distance) {
        return Math.sin(angleClockwiseFromNorth * (Math.PI / 180.0)) * distance;
    }

    /**
     * The north component: 0 degrees and distance 10 give cos(0)·10 = 10, while 90 degrees gives
     * about 0.
     */
    protected static double convertAngularDistanceToY(double angleClockwiseFromNorth, double distance) {
        return Math.cos(angleClockwiseFromNorth * (Math.PI / 180.0)) * distance;
    }

    /**
     * Translate a TIN by (x,y) and specified translate units and rotates it
     * by the given degrees.
     *
     * @param alt
     * @param targetMapPanelName Map panel to use
     * @param x X-value to translate
     * @param y Y-value to translate
     * @param translateUnits Units to translate
     * @param degrees Rotation
     * @param isPolarTranslation When true, use polar coordinate translation.
     * @throws RemoteException
     * @return True if success; false otherwise.
     */
    @Override
    public boolean modifyTINTranslation(ModelAlternative alt, String targetMapPanelName, double x, double y, String translateUnits, double degrees, boolean isPolarTranslation) throws RemoteException {
        // Needs a graphic element for the panel on the active tab's map; without one nothing is
        // sent and the result is false. Converts the translation into the map's coordinate units,
        // sends it with rotation, origin and WKT, and returns whether the server accepted it.
        boolean retval = false;
        try {
            Document docRequest = getRequestSkeleton("translate_tin");
            TinGraphicElement tge = getTinGraphicElementMap(((RtsTab) RTS.getBrowserFrame().getActiveTab()).getMapType()).get(alt, targetMapPanelName);
            if (addMapTarget(IMetVueConstants.CommandTarget.MapPanel, alt.getName(), targetMapPanelName, docRequest) && tge != null) {
                // In polar mode x is the distance and y the bearing, so x = 10 and y = 90 become
                // an eastward offset of 10 and a northward offset near 0.
                if (isPolarTranslation) {
                    double xDist = convertAngularDistanceToX(y, x);
                    double yDist = convertAngularDistanceToY(y, x);
                    x = xDist;
                    y = yDist;
                }
                String wkt = tge.getWkt();
                WorldPt wp = tge.getMapOrigin();
                String crsUnits = tge.getCoordinateReferenceSystem().getUnit();
                // convert x pixel coordinate to the map coordinate units
                MapScale scale = RTS.getBrowserFrame().getActiveMapWindow().getMapPanel().scale();
                int dx1 = scale.e2x(0.0);
                int dy1 = scale.n2y(0.0);
                try {
                    // convert user units to basemap's projection units
                    x = Units.convertUnits(x, translateUnits, crsUnits);
                    y = Units.convertUnits(y, translateUnits, crsUnits);
                } catch (UnitsConversionException e) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unit conversion error", e);
                }
                // The offsets go through whole-pixel screen coordinates relative to the pixel of
                // map coordinate zero, so the distance sent is snapped to the current display
                // scale's pixel size.
                int dx2 = scale.e2x(x);
                int dy2 = scale.n2y(y);
                x = scale.x2e(dx2 - dx1) - scale.x2e(0);
                y = scale.y2n(dy2 - dy1) - scale.y2n(0); // subtract out the "origin" px location for x,y which was added to the mouse pos x,y
                Element e = new Element("xDistance");
                e.addContent(String.valueOf(x));
                docRequest.getRootElement().addContent(e);
                e = new Element("yDistance");
                e.addContent(String.valueOf(y));
                docRequest.getRootElement().addContent(e);
                e = new Element("degrees");
                e.addContent(String.valueOf(degrees));
                docRequest.getRootElement().addContent(e);
                e = new Element("origin");
                e.addContent(wp.toString());
                docRequest.getRootElement().addContent(e);
                e = new Element("wkt");
                e.addContent(wkt);
                docRequest.getRootElement().addContent(e);
                Document docResponse = sendCommand(docRequest);
                retval = validateResponseDocument(docRequest, docResponse);
                if (!retval) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
                }
            }
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MetVuePluginClientBase::modifyTinAbsoluteRotate. Error is " + exception.getMessage(), exception);
        }
        return retval;
    }

    /**
     * Undoes the last action edited in the TIN.
     *
     * @param modelAlt Used to determine target session name.
     * @param targetMapPanelName Used to determine target map panel.
     * @return
     */
    public boolean undoTinEdit(ModelAlternative modelAlt, String targetMapPanelName) {
        // Returns true when the target cannot be set or the server accepts the undo, and false for
        // an invalid reply or a connection error.
        try {
            Document docRequest = getRequestSkeleton("undo_edit");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                return true;
            }
            Document docResponse = sendCommand(docRequest);
            if (validateResponseDocument(docRequest, docResponse)) {
                return true;
            }
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
        }
        return false;
    }

    /**
     * Checks if the last edit recorded by the TIN can be undone.
     *
     * @param modelAlt Used to determine target session name.
     * @param targetMapPanelName Used to determine target map panel.
     * @return
     */
    public boolean canUndoTinEdit(ModelAlternative modelAlt, String targetMapPanelName) {
        // Answers from the reply's entry attribute; a failed target, an invalid reply, a missing
        // attribute or an error all give true.
        try {
            Document docRequest = getRequestSkeleton("can_undo_edit");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                return true;
            }
            Document docResponse = sendCommand(docRequest);
            if (!validateResponseDocument(docRequest, docResponse)) {
                return true;
            }
            String boolStr = docResponse.getRootElement().getAttributeValue("entry");
            if (boolStr == null) {
                return true;
            }
            return Boolean.valueOf(boolStr);
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
        }
        return true;
    }

    /**
     * Checks if the last edit recorded by the TIN can be redone.
     *
     * @param modelAlt Used to determine target session name.
     * @param targetMapPanelName Used to determine target map panel.
     * @return True if TIN is able to be redone; false otherwise.
     */
    public boolean canRedoTinEdit(ModelAlternative modelAlt, String targetMapPanelName) {
        // Same defaults as canUndoTinEdit: any failure gives true, otherwise the entry attribute
        // is parsed as a boolean.
        try {
            Document docRequest = getRequestSkeleton("can_redo_edit");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                return true;
            }
            Document docResponse = sendCommand(docRequest);
            if (!validateResponseDocument(docRequest, docResponse)) {
                return true;
            }
            String boolStr = docResponse.getRootElement().getAttributeValue("entry");
            if (boolStr == null) {
                return true;
            }
            return Boolean.valueOf(boolStr);
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
        }
        return true;
    }

    /**
     * Redoes the last undone edit performed on the recorded edit list.
     *
     * @param modelAlt Used to determine target session name.
     * @param targetMapPanelName Used to determine target map panel.
     * @return True if able to redo edit; false otherwise.
     */
    public boolean redoTinEdit(ModelAlternative modelAlt, String targetMapPanelName) {
        // Unlike undo, a target that cannot be set gives false here.
        try {
            Document docRequest = getRequestSkeleton("redo_edit");
            if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                return false;
            }
            Document docResponse = sendCommand(docRequest);
            return validateResponseDocument(docRequest, docResponse);
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, null, ex);
        }
        return false;
    }

    @Override
    public boolean calibrateRadarImage(ModelAlternative modelAlt, String targetMapPanelName) throws RemoteException {
        // Asks MetVue to calibrate the radar panel. On a valid reply that was not cancelled, it
        // shows the calibrated panel and, when named, the ground-truth, uncalibrated and
        // difference panels, each in its own map window. More than one window is then tiled.
        boolean retval = false;
        try {
            Document docRequest = getRequestSkeleton("calibrate_radar_image");
            if (addMapTarget(IMetVueConstants.CommandTarget.MapPanel, modelAlt.getName(), targetMapPanelName, docRequest)) {
                Document docResponse = sendCommand(docRequest);
                retval = validateResponseDocument(docRequest, docResponse);
                // A missing cancelled element counts as not cancelled.
                String canceledText = docResponse.getRootElement().getChildText(IMetVueConstants.CANCELED);
                boolean canceled = false;
                if (canceledText != null) {
                    canceled = Boolean.parseBoolean(canceledText);
                }

                if (!retval) {
                    Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, METVUE_SERVER_ERROR, getResponseDocumentError(docResponse));
                } else if (!canceled) {
                    AbstractRtsTab tab = RTS.getBrowserFrame().getCurrentMode();
                    List<MapSchematic> maps = RTS.getBrowserFrame().getMapSchematicsForTab(tab);
                    String calibratedMapPanelName = docResponse.getRootElement().getChildText("calibrated_map_panel");
                    String groundTruthMapPanelName = docResponse.getRootElement().getChildText("ground_truth_map_panel");
                    String uncalibratedMapPanelName = docResponse.getRootElement().getChildText("uncalibrated_map_panel");
                    String diffMapPanelName = docResponse.getRootElement().getChildText("diff_map_panel");
                    List<MapSchematic> tilingMaps = new ArrayList<>();
                    MapSchematic mapSchematic;
                    // The active map's view rectangle is copied into any newly created window so
                    // all result maps open on the same area.
                    LocalRect lr = RTS.getBrowserFrame().getActiveMapWindow().getMapPanel().scale().getViewRect();
                    MetVueImageSetGlyph isg;
                    // Panels created by the server are added to the alternative's definition so
                    // later lookups by name find them.
                    addMapPanelToOptions(modelAlt, calibratedMapPanelName);
                    // add calibrated map panel to newly created map
                    mapSchematic = getMapSchematicFromList(maps, "Calibrated Data");
                    if (mapSchematic == null) {
                        mapSchematic = RTS.getBrowserFrame().createMapSchematic(tab.getTabTitle());
                        mapSchematic.setTitle("Calibrated Data");
                        mapSchematic.activate();
                        mapSchematic.getMapPanel().scale().setViewRect(lr);
                    }
                    // Earlier MetVue layers are removed so the window shows only the new panel's
                    // images.
                    removeOtherMetVueMaps(mapSchematic.getMapPanel());
                    isg = getImageSetGyph(modelAlt, calibratedMapPanelName, mapSchematic.getMapPanel());
                    isg.setMapPanel(mapSchematic.getMapPanel());
                    isg.fillMap(true);  // need to invoke fillMap before painting map
                    mapSchematic.getMapPanel().addManagerMap(isg.getMap(), isg, true);
                    mapSchematic.setVisible(true);
                    tilingMaps.add(mapSchematic);
                    // add ground truth map panel to newly created map
                    if (groundTruthMapPanelName != null) {
                        addMapPanelToOptions(modelAlt, groundTruthMapPanelName);
                        mapSchematic = getMapSchematicFromList(maps, "Ground Truth Data");
                        if (mapSchematic == null) {
                            mapSchematic = RTS.getBrowserFrame().createMapSchematic(tab.getTabTitle());
                            mapSchematic.setTitle("Ground Truth Data");
                            mapSchematic.activate();
                            mapSchematic.getMapPanel().scale().setViewRect(lr);
                        }
                        removeOtherMetVueMaps(mapSchematic.getMapPanel());
                        isg = getImageSetGyph(modelAlt, groundTruthMapPanelName, mapSchematic.getMapPanel());
                        isg.setMapPanel(mapSchematic.getMapPanel());
                        isg.fillMap(true);  // need to invoke fillMap before painting map
                        mapSchematic.getMapPanel().addManagerMap(isg.getMap(), isg, true);
                        mapSchematic.setVisible(true);
                        tilingMaps.add(mapSchematic);
                    }
                    if (uncalibratedMapPanelName != null) {
                        addMapPanelToOptions(modelAlt, uncalibratedMapPanelName);
                        mapSchematic = getMapSchematicFromList(maps, "Uncalibrated Data");
                        if (mapSchematic == null) {
                            mapSchematic = RTS.getBrowserFrame().createMapSchematic(tab.getTabTitle());
                            mapSchematic.setTitle("Uncalibrated Data");
                            mapSchematic.activate();
                            mapSchematic.getMapPanel().scale().setViewRect(lr);
                        }
                        removeOtherMetVueMaps(mapSchematic.getMapPanel());
                        isg = getImageSetGyph(modelAlt, uncalibratedMapPanelName, mapSchematic.getMapPanel());
                        isg.setMapPanel(mapSchematic.getMapPanel());
                        isg.fillMap(true);  // need to invoke fillMap before painting map
                        mapSchematic.getMapPanel().addManagerMap(isg.getMap(), isg, true);
                        mapSchematic.setVisible(true);
                        tilingMaps.add(mapSchematic);
                    }
                    if (diffMapPanelName != null) {
                        addMapPanelToOptions(modelAlt, diffMapPanelName);
                        mapSchematic = getMapSchematicFromList(maps, "Radar/Rainfall Difference");
                        if (mapSchematic == null) {
                            mapSchematic = RTS.getBrowserFrame().createMapSchematic(tab.getTabTitle());
                            mapSchematic.setTitle("Radar/Rainfall Difference");
                            mapSchematic.activate();
                            mapSchematic.getMapPanel().scale().setViewRect(lr);
                        }
                        removeOtherMetVueMaps(mapSchematic.getMapPanel());
                        isg = getImageSetGyph(modelAlt, diffMapPanelName, mapSchematic.getMapPanel());
                        isg.setMapPanel(mapSchematic.getMapPanel());
                        isg.fillMap(true);  // need to invoke fillMap before painting map
                        mapSchematic.getMapPanel().addManagerMap(isg.getMap(), isg, true);
                        mapSchematic.setVisible(true);
                        tilingMaps.add(mapSchematic);
                    }
                    if (tilingMaps.size() > 1) {
                        // Tiling is queued on the Swing event thread after all windows have been
                        // created.
                        SwingUtilities.invokeLater(() -> {
                            RTS.getBrowserFrame().tileWindowsAction(tilingMaps.toArray(new MapSchematic[tilingMaps.size()]));
                        });
                    }
                }
            } else {
                retval = false;
            }
        } catch (InterruptedException | RemoteException exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MetVuePluginClientBase::modifyTinAbsoluteRotate. Error is " + exception.getMessage(), exception);
        }
        return retval;
    }

    /**
     * Removes all metvue maps from the given MapPanel
     *
     * @param mp
     */
    public static void removeOtherMetVueMaps(MapPanel mp) {
        // remove any maps associated to mets
        for (MapGlyph map = mp.findGlyphForMapObjectClass(MetVueImageSet.class.getName());
                map != null && mp.removeMap(map.getMap());
                map = mp.findGlyphForMapObjectClass(MetVueImageSet.class.getName())) {
        }
        // remove any glyphs associated to mets
        List<?> glyphs = mp.managerGlyphList();
        // Walks the manager glyph list from the end and removes the map of every MetVue image-set
        // glyph, after the loop above has removed image-set maps found by class.
        for (int i = glyphs.size() - 1; i >= 0; i--) {
            MapGlyph g = (MapGlyph) glyphs.get(i);
            if (g instanceof MetVueImageSetGlyph) {
                mp.removeManagerMap(g.getMap());
            }
        }
        // One repaint after all removals shows the cleared panel.
        mp.paintMap();
    }

    /**
     * Adds a panel definition only when the alternative has none of that name, so repeated
     * calibrations do not add duplicates.
     */
    private void addMapPanelToOptions(ModelAlternative modelAlt, String mapPanelName) {
        if (getAlternativeManager(modelAlt).getAlternative(modelAlt.getName()).getMapPanel(mapPanelName) != null) {
            return; // already exists
        }
        CaviAlternative session = getAlternativeManager(modelAlt).getAlternative(modelAlt.getName());
        session.addMapPanel(new hec.metvue.client.rtsplugin.mvalt.MapPanel(modelAlt.getName(), mapPanelName));
    }

    /**
     * Retrieves the connected MetVue server's version
     *
     * @return The MetVue version string, or null if not connected to server.
     */
    public String getVersion() {
        // Builds a dotted version from the reply; each part is appended only when all earlier ones
        // are present, so major 3, minor 2 and no build give "3.2". No server connection or no
        // major part gives null.
        if (getMetVueServer() == null) {
            return null;
        }
        Document docRequest = getRequestSkeleton("version");
        try {
            Document docResponse = sendCommand(docRequest);
            if (!validateResponseDocument(docRequest, docResponse)) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "MetVue server error: " + getResponseDocumentError(docResponse));
                return null;
            }
            String major = docResponse.getRootElement().getChildText("major");
            String minor = docResponse.getRootElement().getChildText("minor");
            String build = docResponse.getRootElement().getChildText("build");
            String revision = docResponse.getRootElement().getChildText("revision");
            StringBuilder sb = new StringBuilder();
            if (major == null) {
                return null;
            }
            sb.append(major);
            if (minor != null) {
                sb.append(".").append(minor);
                if (build != null) {
                    sb.append(".").append(build);
                    if (revision != null) {
                        sb.append(".").append(revision);
                    }
                }
            }
            return sb.toString();
        } catch (Exception exception) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Error in MpvtPluginClientBase::getVersion. Error is " + exception.getMessage(), exception);
            return null;
        }
    }

    /**
     * Shows the properties dialog for the given session and map panel in the
     * MetVue server.
     *
     * @param targetSession Session name to use
     * @param targetMapPanel Map panel to use
     */
    public void showMetVuePropertiesDialog(String targetSession, String targetMapPanel) {
        // Nothing is sent when the target cannot be set; the server shows its own dialog and the
        // reply is not read.
        Document docRequest = getRequestSkeleton("show_properties_dialog");
        if (addMapTarget(IMetVueConstants.CommandTarget.MapPanel, targetSession, targetMapPanel, docRequest)) {
            try {
                sendCommand(docRequest);
            } catch (InterruptedException | RemoteException ex) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to perform layer ordering.", ex);
            }
        }
    }

    /**
     * Opens a project file on the server. If no response is received, the
     * alternative managers are marked for reloading.
     *
     * @param filename Filename to use.
     */
    public void openProjectFile(String filename) {
        // Any non-null reply ends the call without validation; a null reply marks both managers
        // for reload so they are read again on next access.
        try {
            Document docRequest = getRequestSkeleton("open_project_file");
            Element e = new Element("project");
            e.addContent(filename);
            docRequest.getRootElement().addContent(e);
            Document docResponse = sendCommand(docRequest);
            if (docResponse != null) {
                return;
            }
            _baseAlternativeManager.setReloadNecessary(true);
            _forecastAlternativeManager.setReloadNecessary(true);
        } catch (RemoteException | InterruptedException e) {
            Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.WARNING, "Unable to open project file: " + filename, e);
        }
    }

    CaviAlternativeManager getBaseAlternativeManager() {
        return _baseAlternativeManager;
    }

    /**
     * Use this class to wrap hash maps that take a model alternative and map
     * panel name in order to keep the keys consistent.
     *
     * @param <K>
     * @param <V>
     */
    private class MetVueClientHashMap<K extends String, V> extends HashMap<String, V> {

        /**
         * Wraps a HashMap whose keys are built from an alternative and panel name. convertToKey
         * turns "Alt1" and "Precip" into "Alt1_Precip", and prefixes the run directory for
         * forecast alternatives, e.g. "/runs/r1_Alt1_Precip".
         */
        public void put(ModelAlternative alt, String mapPanel, V value) {
            put(convertToKey(alt, mapPanel), value);
        }

        public V get(ModelAlternative alt, String mapPanel) {
            return get(convertToKey(alt, mapPanel));
        }

        public boolean containsKey(ModelAlternative alt, String mapPanel) {
            return containsKey(convertToKey(alt, mapPanel));
        }

        private String convertToKey(ModelAlternative alt, String mapPanel) {
            String retval = alt.getName() + "_" + mapPanel;
            if (alt.getComputeOptions() != null) {
                retval = alt.getComputeOptions().getRunDirectory() + "_" + retval;
            }
            return retval;
        }
    }

    static class MyComputeListener extends ComputeProgressAdapter {

        ProgressDialog _pd;

        /**
         * The bar size is set to 100 so percentage positions from the compute map straight onto
         * it.
         */
        MyComputeListener(ProgressDialog pd) {
            _pd = pd;
            _pd.setCurrentSize(100);
        }

        @Override
        public void setModelPosition(int modelPosition) {
            _pd.setCurrentValue(modelPosition);
        }

        @Override
        public void setStatusMessage(String msg) {
            _pd.setStatusMessage(msg);
        }
    }

    static class MyProgressDialog extends ProgressDialog {

        /**
         * The canceler reached when the user presses the dialog's cancel button.
         */
        transient IProcessCanceler _process;

        public MyProgressDialog(Dialog parentApp, int number, boolean multiProgress, IProcessCanceler process) {
            super(parentApp, number, multiProgress);
            _process = process;
        }

        public MyProgressDialog(Frame parentApp, int number, boolean multiProgress, IProcessCanceler process) {
            super(parentApp, number, multiProgress);
            _process = process;
        }

        @Override
        public void jButtonCancel_actionPerformed(ActionEvent event) {
            // After the base cancel handling, the compute is cancelled and the dialog closed.
            super.jButtonCancel_actionPerformed(event);
            _process.cancelProcess();
            dispose();
        }

        @Override
        public void setCurrentValue(int currentLocation) {
            super.setCurrentValue(currentLocation);
            // Once the bar reaches its size, button 4 of any command panel in the dialog is
            // relabelled "Close".
            if (currentLocation >= getCurrentSize()) {
                Component[] comps = getContentPane().getComponents();
                for (Component comp : comps) {
                    if (comp instanceof ButtonCmdPanel) {
                        JButton jbtn = ((ButtonCmdPanel) comp).getButton(4);
                        if (jbtn != null) {
                            jbtn.setText("Close");
                        }
                    }
                }
            }
        }
    }

    public void runReloaderForForecast() { // triggered after a DSS extract; reloads the data of each computable map panel of the forecast
        // The reload runs on a new thread, started from a task queued on the event thread, so the
        // event thread is not blocked by server calls.
        PostExtractReloadRunnable reloadRunnable = new PostExtractReloadRunnable();
        Thread reloadThread = new Thread(reloadRunnable);
        SwingUtilities.invokeLater(() -> reloadThread.start());
    }

    /**
     * Progress listener for extract runs that ignores every event except finish.
     */
    public class FinishOnlyProgressListener implements ProgressListener {

        @Override
        public void start() {
        }

        @Override
        public void start(int totalWorkunits) {
        }

        @Override
        public void switchToIndeterminate() {
        }

        @Override
        public void setStayOnTop(boolean stayOnTop) {
        }

        @Override
        public void switchToDeterminate(int completedWorkunits) {
        }

        @Override
        public void finish() {
            // The finally block re-registers a notifier even if starting the reload throws.
            try {
                runReloaderForForecast();
            } finally {
                ExtractTreePanel.addFinishNotifier(true, new FinishOnlyProgressListener()); // it's a one and done listener - gotta re-add after its hit
            }
        }

        @Override
        public void progress(int completedWorkunits) {
        }

        @Override
        public void progress(String message) {
        }

        @Override
        public void progress(String message, MessageType messageType) {
        }

        @Override
        public void progress(String message, int completedWorkunits) {
        }

        @Override
        public void progress(String message, MessageType messageType, int completedWorkunits) {
        }

        @Override
        public void incrementProgress(int increment) {
        }
    }

    private class PostExtractReloadRunnable implements Runnable {

        /**
         * Counts runs shared by every retry thread, since each retry reuses this same runnable;
         * after 25 runs it returns without doing anything.
         */
        int _attemptCount = 0;
        int _maxAttempts = 25;

        @Override
        public void run() {
            // The check happens before any work, so the 26th run ends immediately.
            if(_attemptCount >= _maxAttempts) {
                return;
            }else{
                _attemptCount++;
            }
            if (_forecastAlternativeManager != null) {
                List<ModelAlternative> modelAlts = RTS.getBrowserFrame().getForecastTab().getForecast().getModelAlternatives(MetVuePluginClient.this.getName());
                boolean allAltsHaveComputeOptions = true;
                for (ModelAlternative modelAlt : modelAlts) {
                    // Waits until every forecast alternative of this plugin is known to the
                    // forecast manager and the first alternative has compute options; otherwise a
                    // new thread retries at once.
                    if (_forecastAlternativeManager.getAlternative(modelAlt.getName()) == null || modelAlts.get(0).getComputeOptions() == null) {
                        allAltsHaveComputeOptions = false;
                        break;
                    }
                }
                // for each alternative --> for each map panel --> reload data for run time window
                if (allAltsHaveComputeOptions) {
                    for (ModelAlternative modelAlt : modelAlts) {
                        CaviAlternative mvAlt = _forecastAlternativeManager.getAlternative(modelAlt.getName());
                        if (mvAlt == null) {
                            continue;
                        }
                        for (hec.metvue.client.rtsplugin.mvalt.MapPanel mp : mvAlt.getComputableMapPanels()) {
                            // The DSS file name and run window are taken from the first forecast
                            // alternative's compute options for every alternative and panel.
                            refreshMapPanelData(modelAlt,
                                    mp.getMapPanelName(),
                                    modelAlts.get(0).getComputeOptions().getDssFilename(),
                                    mp.getInputDataSource().getActiveDataSource(),
                                    modelAlt.getFpart(),
                                    modelAlts.get(0).getComputeOptions().getRunTimeWindow(),
                                    false,
                                    true);
                        }
                    }
                } else {
                    Thread reloadThread = new Thread(this);
                    SwingUtilities.invokeLater(() -> reloadThread.start());
                }
            } else {
                Thread reloadThread = new Thread(this);
                SwingUtilities.invokeLater(() -> reloadThread.start());
            }
        }
    }

    /**
     * The listener thread runs for the life of the process and is not a daemon thread.
     */
    private void startRemoteEditListener() {
        new Thread(new RemoteListener()).start();
    }

    private class RemoteListener implements Runnable {

        /**
         * The file sits in the JVM's temp directory, so MetVue must use the same temp directory
         * path.
         */
        String filename = System.getProperty("java.io.tmpdir") + "/remoteChangeListenerFile";

        @Override
        public void run() {
            try {
                Path path = Paths.get(filename);
                if (!path.toFile().exists()) {
                    // The file is created empty if missing so it can be mapped below.
                    Files.createFile(path);
                }
            } catch (IOException e) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.SEVERE, "Unable to create remote listener file for metvue communication!", e);
                return;
            }
            // the file holds "session:::mapPanel:::stamp:::worldRect" written by MetVue
            while (true) {
                // Any exception in the loop closes the file, waits five seconds and reopens it.
                try (RandomAccessFile f = new RandomAccessFile(filename, "rw")) {
                    FileChannel fileChannel = f.getChannel();
                    // Maps the first 200 bytes of the file read-write; mapping beyond the file's
                    // length extends it.
                    MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 200);
                    while (true) {
                        try {
                            // Polls every 100 ms; an interrupt only shortens that wait.
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                        }
                        buffer.rewind();
                        // A nonzero first two-byte char marks a pending message.
                        if (buffer.getChar() != (char) 0) {
                            buffer.rewind();
                            // All 200 bytes are decoded, so the last field carries zero padding
                            // that trim removes, because String.trim strips characters up to
                            // U+0020.
                            byte[] bytesArray = new byte[buffer.remaining()];
                            buffer.get(bytesArray, 0, bytesArray.length);
                            String id = new String(bytesArray);
                            String[] ids = id.split(":::");
                            // Only a message with exactly four fields is passed on; the stamp must
                            // parse as a long.
                            if (ids.length == 4 && ids[0] != null && ids[1] != null) {
                                fireRemoteEditsPerformed(ids[0].trim(), ids[1].trim(), Long.valueOf(ids[2].trim()), IMetVueConstants.buildWorldRectFromString(ids[3].trim()));
                            }
                            buffer.rewind();
                            // Zeroing all 200 bytes clears the marker, so the next message is only
                            // read after MetVue writes again.
                            buffer.put(new byte[200], 0, 200);
                        }
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }

    /**
     * Watches a draw's cancel flag and writes its stamp into the shared cancel file when the draw
     * is cancelled.
     */
    private class DrawCanceller implements Runnable {

        String _filename;
        AtomicBoolean _cancel;
        boolean _stop = false;
        long _stamp;

        private DrawCanceller(String filename, AtomicBoolean cancel, long stamp) {
            _filename = filename;
            _cancel = cancel;
            _stamp = stamp;
        }

        @Override
        public void run() {
            try (RandomAccessFile f = new RandomAccessFile(_filename, "rw")) {
                FileChannel fileChannel = f.getChannel();
                MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 8);
                // Writing zero first clears any stamp left by an earlier draw.
                buffer.putLong(0);
                // Spins without sleeping until stop is called or the cancel flag is set; only a
                // cancel writes the stamp.
                while (true) {
                    if (_stop) {
                        break;
                    }
                    if (_cancel.get()) {
                        buffer.rewind();
                        buffer.putLong(_stamp);
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.FINE, "Unable to cancel draw", e);
            }
            // The flag is cleared on exit so the runnable can be run again.
            _stop = false;
        }

        private void stop() {
            _stop = true;
        }
    }

    /**
     * MetVue identifies edits by session name, which is mapped to the cached or new
     * ModelAlternative of that name.
     */
    private void fireRemoteEditsPerformed(String session, String mapPanel, Long stamp, WorldRect rect) {
        fireTinEdited(getModelAlternative(session), mapPanel, stamp, rect);
    }

    public static RtsTabType getCurrentTabType() {
        // Assumes the active map window is an RtsMapSchematic; the cast fails otherwise.
        return ((RtsMapSchematic) RTS.getBrowserFrame().getActiveMapWindow()).getMapType();
    }

    @Override
    public boolean importWatershed(Project destWatershed,
            File srcWatershedFile,
            CaviVersion version) throws ImportException {
        // Importing another watershed's MetVue data is delegated to MetVueWatershedImporter with
        // this client.
        MetVueWatershedImporter importer = new MetVueWatershedImporter(destWatershed,
                srcWatershedFile, this);
        return importer.runImport();
    }

    /**
     * Window filled by setupComputeTimeWindow; start and end are always set there, while the
     * carry-forward fields stay null for panels that do not carry forward, and null fields are
     * left out of the requests.
     */
    private class ComputeWindow {

        Long defaultCarryForwardStartDate = null;
        Long defaultCarryForwardEndDate = null;
        Long startDate = null;
        Long endDate = null;
    }

}
