/*
 * Puts MetVue TIN map-panel data on the RTS Data Visualization tab. addVisualizationActions builds
 * a menu of sessions and their map panels, and picking an entry runs
 * AddMapPanelToDataVizTabAction. That action reopens the project file and calls
 * updateVizTabActionMenus, which records the chosen pair, bolds its menu items, and then either
 * clears the tab or adds this plugin's actions and draws the image glyph. The shared
 * _displayedSession/_displayedMapPanel pair is read by most methods, and updateVizTabMenuSelection
 * resets it to null when the chosen panel is not in the menu maps. pushDataToServer runs
 * PushDataToRemoteDssFile under a progress dialog, which saves tins to a temporary DSS file and
 * copies the gridded records to remote files; _canceler can stop the copy.
 */
package hec.metvue.client.rtsplugin;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.client.MapSchematic;
import com.rma.io.DssFileManager;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.map.WorldRect;
import hec.metvue.client.actions.AnimateMetVueGlyphAction;
import hec.metvue.client.actions.SaveDataBackToServerAction;
import hec.metvue.client.actions.TinDataEditAction;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternative;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;
import hec.metvue.client.rtsplugin.mvalt.TinDssData;
import hec.metvue.client.rtsplugin.mvalt.VisualizationTabData;
import hec.metvue.client.util.IProcessCanceler;
import hec.metvue.client.util.ITINEditListener;
import hec.metvue.client.util.MetVueImageSetGlyph;
import hec.metvue.client.util.TinGraphicElement;
import hec.serversuite.ServerSuiteListener;
import hec.serversuite.ServerSuiteStatus;
import hec.serversuite.ServerSuiteUtil;
import hec.util.ProgressDialog;

import hec2.plugin.model.ModelAlternative;
import hec2.rts.client.RTS;
import hec2.rts.client.RtsFrame;
import hec2.rts.map.RtsMapSchematic;
import hec2.rts.model.Forecast;
import hec2.rts.plugin.VisualizationPlugin;
import hec2.rts.plugin.model.DssFileManagerProxy;
import hec2.rts.plugins.java.impl.grid.model.FileLocation;
import hec2.rts.ui.DataVisTab;
import hec2.rts.ui.ForecastTab;
import hec2.rts.ui.RtsTab;
import hec2.rts.ui.RtsTabType;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MetVueDataVisualizationPlugin implements VisualizationPlugin, ITINEditListener, IProcessCanceler {

    /**
     * Client that supplies the alternatives, graphic elements, image-set glyphs, project file and
     * directory used throughout.
     */
    MetVuePluginClient _client;
    /**
     * Name of the session shown on the Data Vis tab, paired with _displayedMapPanel; null means
     * nothing is shown.
     */
    String _displayedSession = null;
    String _displayedMapPanel = null;
    /**
     * Set true by cancelProcess and polled by PushDataToRemoteDssFile before each record copy;
     * pushDataToServer clears it.
     */
    public AtomicBoolean _canceler = new AtomicBoolean();
    /**
     * Created lazily by getRemoteDssFileManager and replaced whenever the server-suite listener
     * fires.
     */
    private DssFileManagerProxy _remoteDssFileManager;
    /**
     * Registered only on the first getRemoteDssFileManager call, because later calls return early
     * once the proxy exists.
     */
    private ServerSuiteListener _loginListener;
    private DssFileManagerProxy _localDssFileManager;

    public MetVueDataVisualizationPlugin(MetVuePluginClient client) {
        _client = client;
    }

    /**
     * Returns false when there is no browser frame or it is not an RtsFrame; otherwise returns the
     * result of addVisualizationActions.
     */
    boolean updateMenuItemActions() {
        BrowserFrame frame = Browser.getBrowserFrame();
        boolean retval;
        if (frame != null && frame instanceof RtsFrame) {
            RtsFrame rtsFrame = (RtsFrame) frame;

            retval = addVisualizationActions(rtsFrame);
        } else {
            retval = false;
        }

        return retval;
    }

    // Maps of available selections
    private Map<String, JMenuItem> _vizSessionMenuItems = new HashMap<>();
    /**
     * Session name to (map panel name to menu item); used with _vizSessionMenuItems, which maps
     * session names (and "None") to menu items, so the chosen entries can be bolded.
     */
    private Map<String, Map<String, JMenuItem>> _vizMapPanelMenuItems = new HashMap<>();

    /**
     * Returns an empty list when no session is displayed. Otherwise it returns the edit action,
     * the graphic element's own actions and a save-to-server action, in that order.
     */
    public List<Action> getVisualizationActions() {
        List<Action> retval = new ArrayList<>();

        if (_displayedSession != null) {
            // Add the actions for the displayed session and map panel to the tab.
            retval.add(new TinDataEditAction(_client, this, _displayedSession, _displayedMapPanel, RTS.getBrowserFrame().getDataVisTab()));

            // The graphic element is looked up for the DATA_VIS tab type and is used without a
            // null check.
            TinGraphicElement tge = _client.getGraphicElement(_client.getModelAlternative(_displayedSession), _displayedMapPanel, RtsTabType.DATA_VIS);
            retval.addAll(tge.getVisualizationActions());
            // Re-bolds the selection; this can reset the displayed pair to null if the panel is no
            // longer in the menu.
            updateVizTabMenuSelection();

            SaveDataBackToServerAction saveToServerAction = new SaveDataBackToServerAction(
                    new ImageIcon(MetVuePluginClient.class.getResource("resources/save.png")), "", "", this
            );
            retval.add(saveToServerAction);
        }
        return retval;
    }

    /**
     * Implement to add visualization actions using the browser
     *
     * @param rtsFrame the frame holding the data visualization tab
     */
    synchronized boolean addVisualizationActions(RtsFrame rtsFrame) {
        // Returns false when the frame has no DataVisTab or no "Data Visualization" top menu. The
        // tin-edit listener registration and selection refresh at the end still run in those
        // cases.
        boolean retval = true;
        DataVisTab tab = rtsFrame.getDataVisTab();
        if (tab == null) {
            retval = false;
        } else {
            JMenu dataVisMenu = Browser.getBrowserFrame().getTopMenu("Data Visualization");
            if (dataVisMenu == null) {
                retval = false;
            } else {
                // Before adding new menu items, clear out old ones.
                clearMetVueDataVizMenuItems(dataVisMenu);
                // Emptied before the rebuild so that panels of sessions no longer in the manager
                // are not left behind.
                _vizMapPanelMenuItems.clear();

                // Every session submenu goes under one menu with this label, and
                // clearMetVueDataVizMenuItems matches that label when it removes the menu on the
                // next rebuild.
                JMenu visualizationSessionSelectionMenu = new JMenu(MENU_ITEM_LABEL);

                for (CaviAlternative session : _client.getBaseAlternativeManager()) {
                    JMenu sessionMenu = new JMenu(session.getSessionName());
                    Map<String, JMenuItem> actionMap = new HashMap<>();
                    for (MapPanel mp : session.getMapPanelList()) {
                        AddMapPanelToDataVizTabAction action = new AddMapPanelToDataVizTabAction(session.getSessionName(), mp.getMapPanelName());
                        // JMenu.add returns the created JMenuItem, which is stored so
                        // updateVizTabMenuSelection can bold it later.
                        actionMap.put(mp.getMapPanelName(), sessionMenu.add(action));
                    }
                    sessionMenu.setIcon(new ImageIcon(getClass().getResource("resources/layers.png")));
                    visualizationSessionSelectionMenu.add(sessionMenu);
                    _vizSessionMenuItems.put(session.getSessionName(), sessionMenu);
                    _vizMapPanelMenuItems.put(session.getSessionName(), actionMap);
                }

                // Add option for None
                AddMapPanelToDataVizTabAction action = new AddMapPanelToDataVizTabAction(null, "None");
                // The None entry is stored under its panel name "None" and has a null session, so
                // choosing it clears the tab.
                _vizSessionMenuItems.put(action._mapPanelName, visualizationSessionSelectionMenu.add(action));

                dataVisMenu.add(visualizationSessionSelectionMenu);

                // Add new animationGlyph class for powering animation
                DataVisTab.addAnimationGlyphClass(MetVueImageSetGlyph.class);
            }
        }

        // Add listener for edits to tins
        _client.addTinEditListener(this);
        // Reapplies the current selection so the freshly built items are bolded and the tab
        // matches the stored pair.
        updateVizTabActionMenus(_displayedSession, _displayedMapPanel);

        return retval;
    }

    /**
     * called by AddMapPanelToDataVizTabAction listeners
     *
     * @param activeSession
     * @param activeMapPanel
     */
    public void updateVizTabActionMenus(String activeSession, String activeMapPanel) {
        // The fields are stored first, because updateVizTabMenuSelection reads them and may reset
        // both to null. The branch below tests the parameter, so if a reset happened,
        // tinEditEventOccurred finds no displayed session and draws nothing.
        _displayedSession = activeSession;
        _displayedMapPanel = activeMapPanel;

        MetVuePluginClient.getClient().saveBaseAlternativeManager();
        updateVizTabMenuSelection();

        // add or remove the plugin actions on the dataVisTab
        if (activeSession == null) {
            // None chosen: this drops the plugin actions and change listeners, and the all-null
            // call only strips MetVue maps from the schematic.
            RTS.getBrowserFrame().getDataVisTab().removePluginActions();
            // Make sure listeners are clear.
            _listeners.clear();
            addMetVueImageToTab(RTS.getBrowserFrame().getDataVisTab(), null, null);
        } else {
            RTS.getBrowserFrame().getDataVisTab().addPluginActions(this);
            // Reuses the edit handler with stamp 0 and a null rect (whole extent) to draw the
            // glyph. It draws only when the current tab type is DATA_VIS.
            tinEditEventOccurred(_client.getModelAlternative(_displayedSession), _displayedMapPanel, 0L, null);
        }
    }

    /**
     * Will update the menu selection in the visualization tab with a highlight on the item chosen.
     */
    private void updateVizTabMenuSelection() {
        // Everything is reset to plain first so that at most one session and one panel item stay
        // bold.
        clearMenuSelections();

        JMenuItem menu = _vizSessionMenuItems.get(_displayedSession);
        if (menu != null) {
            menu.setFont(menu.getFont().deriveFont(Font.BOLD));
        }

        Map<String, JMenuItem> map = _vizMapPanelMenuItems.get(_displayedSession);
        // For example, with session "A" and panel "P" present under "A", the "P" item is bolded.
        // If there is no map for the session (null or None), or the panel is missing, the
        // selection is dropped.
        if (map != null && _displayedMapPanel != null && map.containsKey(_displayedMapPanel)) {
            map.get(_displayedMapPanel).setFont(map.get(_displayedMapPanel).getFont().deriveFont(Font.BOLD));
        } else {
            removeSelectedMapFromVizTab();
        }
    }

    /**
     * Clears the displayed pair and strips MetVue maps from each RtsMapSchematic on the Data Vis
     * tab whose map type matches the tab's. It assumes the browser frame is an RtsFrame.
     */
    private void removeSelectedMapFromVizTab() {
        _displayedSession = null;
        _displayedMapPanel = null;
        RtsFrame rtsframe = (RtsFrame) com.rma.client.Browser.getBrowserFrame();
        List<com.rma.client.MapSchematic> mapframes = rtsframe.getMapSchematicsForTab(rtsframe.getDataVisTab());
        for (com.rma.client.MapSchematic mapframe : mapframes) {
            if (mapframe instanceof RtsMapSchematic) {
                if (((RtsMapSchematic) mapframe).getMapType() == rtsframe.getDataVisTab().getMapType()) {
                    hec.map.MapPanel mp = mapframe.getMapPanel();
                    MetVuePluginClient.removeOtherMetVueMaps(mp);
                }
            }
        }
    }

    /**
     * Add a selected imageSet glyph to the schematic.
     *
     * @param tab The tab to add the glyph to (the DataVisTab)
     * @param session model alternative name for the map panel glyph
     * @param mapPanelName name of the mapPanel to be displayed in the current schematic.
     */
    public void addMetVueImageToTab(RtsTab tab, String session, String mapPanelName) {
        RtsFrame rtsframe = (RtsFrame) com.rma.client.Browser.getBrowserFrame();
        List<com.rma.client.MapSchematic> mapframes = rtsframe.getMapSchematicsForTab(tab);

        // Ensure that we get the first map schematic (the only map schematic on the dataviz tab)
        com.rma.client.MapSchematic mapframe = null;
        // Takes the first schematic whose title has no colon or ends in "1", for example "Map" or
        // "Map:1" rather than "Map:2". If none match, mapframe stays null, the instanceof test
        // fails and nothing is changed.
        for (com.rma.client.MapSchematic map : mapframes) {
            if (!map.getTitle().contains(":") || map.getTitle().endsWith("1")) {
                mapframe = map;
                break;
            }
        }

        if (mapframe instanceof RtsMapSchematic) {
            if (((RtsMapSchematic) mapframe).getMapType() == tab.getMapType()) {
                hec.map.MapPanel mp = mapframe.getMapPanel();
                // Remove map panels not being added, layer confusion will occur
                MetVuePluginClient.removeOtherMetVueMaps(mp);

                // For clearing the glyph from the tab, must pass in all null values
                if (session != null) {
                    // The glyph is filled with fillMap(true) before its map is registered as a
                    // manager map on the panel.
                    MetVueImageSetGlyph isg = _client.getImageSetGyph(_client.getModelAlternative(session), mapPanelName, mp);
                    if (isg != null && isg.getMap() != null) {
                        isg.fillMap(true);
                        mp.addManagerMap(isg.getMap(), isg, true);
                    } else {
                        // No map is added in this case; the warning goes to the logger named after
                        // AnimateMetVueGlyphAction.
                        Logger.getLogger(AnimateMetVueGlyphAction.class.getName()).log(
                                Level.WARNING,
                                "Unable to display image for map panel: {0}, in session: {1}. Check to ensure that MetVue has data loaded into this map panel.",
                                new Object[]{mapPanelName, session});
                    }
                }
            }
        }
    }

    public String getName() {
        // Joins the pair with a dash, for example "Basin-Precip"; with nothing displayed it yields
        // "null-null".
        return _displayedSession + "-" + _displayedMapPanel;
    }

    private void clearMenuSelections() {
        for (JMenuItem menu : _vizSessionMenuItems.values()) {
            menu.setFont(menu.getFont().deriveFont(Font.PLAIN));
        }

        for (Map<String, JMenuItem> map : _vizMapPanelMenuItems.values()) {
            for (JMenuItem menu : map.values()) {
                menu.setFont(menu.getFont().deriveFont(Font.PLAIN));
            }
        }
    }

    /**
     * Label used both to create the submenu and to find it again for removal.
     */
    public static final String MENU_ITEM_LABEL = "TIN Data (MetVue)";

    /**
     * Implements ITINEditListener, called when a tin edit is saved.
     *
     * @param alt
     * @param mapPanel
     * @param stamp
     * @param rect if null, entire extent of map is considered changed.
     */
    @Override
    public void tinEditEventOccurred(ModelAlternative alt, String mapPanel, Long stamp, WorldRect rect) {
        // if the updated alternative/map is currently displayed, we should update the tab. 
        if (_displayedSession != null && _displayedSession.equals(alt.getName())
                && _displayedMapPanel != null && _displayedMapPanel.equals(mapPanel)) {
            // The stamp and rect are not used here: the whole glyph is rebuilt. The redraw happens
            // only when the edited alternative and panel are the displayed pair and the Data Vis
            // tab is current, and listeners are notified after the redraw.
            if (MetVuePluginClient.getCurrentTabType() == RtsTabType.DATA_VIS) {
                addMetVueImageToTab(RTS.getBrowserFrame().getDataVisTab(), alt.getName(), mapPanel);
                firePluginChanged();
            }
        }
    }

    /**
     * Removes all MetVue TIN data items from the Data Visualization menu.
     *
     * @param dataVisMenu the Data Visualization menu
     */
    private void clearMetVueDataVizMenuItems(JMenu dataVisMenu) {
        // Walks backward so that removing item i does not shift the indexes still to be visited.
        for (int i = dataVisMenu.getItemCount() - 1; i >= 0; i--) {
            if (dataVisMenu.getItem(i).getText().equals(MENU_ITEM_LABEL)) {
                dataVisMenu.remove(i);
            }
        }
    }

    /**
     * Makes the text in the data visualization menu into a fresh action.
     * Name is the map panel name passed into the constructor; the icon is
     * only set when a session is given.
     */
    private class AddMapPanelToDataVizTabAction extends AbstractAction {

        /**
         * "None" for the clearing entry, otherwise a map panel name within _sessionName.
         */
        String _mapPanelName;
        String _sessionName;

        public AddMapPanelToDataVizTabAction(String sessionName, String mapPanelName) {
            // The lightning icon is attached only to real map-panel entries; the None entry gets
            // no icon.
            super(mapPanelName, sessionName != null ? new ImageIcon(MetVuePluginClient.class.getResource("resources/lightning.png")) : null);
            _sessionName = sessionName;
            _mapPanelName = mapPanelName;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Reopens the project file, joined with "/" from the client's directory, before
            // switching the displayed pair.
            String dir = _client.getDirectory();
            _client.openProjectFile(dir + "/" + _client.getProjectFileName());
            updateVizTabActionMenus(_sessionName, _mapPanelName);
        }
    }

    /**
     * Checks whether the data of the displayed map panel is stored remotely.
     *
     * @return true if the data is stored remotely.
     */
    public boolean isCurrentDataRemote() {
        // Returns false when the displayed session or map panel cannot be found.
        CaviAlternative session = _client.getBaseAlternativeManager().getAlternative(_displayedSession);
        if (session == null) {
            return false;
        }
        MapPanel mapPanel = session.getMapPanel(_displayedMapPanel);
        if (mapPanel == null) {
            return false;
        }

        VisualizationTabData data = mapPanel.getInputDataSource().getVizTabData();
        // The comparison is made from the constant side, so a null file location yields false.
        return FileLocation.Remote.equals(data.getFileLocation());
    }

    @Override
    public void cancelProcess() {
        // The flag makes the copy loop return at its next record, and cancelling the MetVue
        // compute covers the tin save phase.
        _canceler.set(true);
        // Call the cancel functionality of MetVue
        MetVuePluginClient.getClient().cancelCompute();
    }

    public void pushDataToServer() {
        // This plugin is passed to the dialog as the process canceler, and the dialog's runnable
        // is set below.
        ProgressDialog pd = new MetVuePluginClient.MyProgressDialog(RTS.getBrowserFrame(), 1, false, this);
        pd.setTitle("Pushing gridded data to the remote dss file...");
        MetVuePluginClient.MyComputeListener computeListener = new MetVuePluginClient.MyComputeListener(pd);
        // Replaces the client's compute listeners with this one, so save progress reaches the
        // dialog.
        MetVuePluginClient.getClient().setComputeListeners(Collections.singletonList(computeListener));
        // Cleared before the runnable is set so that an earlier cancel does not stop this push; it
        // is cleared again once the dialog has been shown.
        _canceler.set(false);
        pd.setRunnable(new PushDataToRemoteDssFile(computeListener));
        pd.setVisible(true);
        pd.toFront();
        _canceler.set(false);
    }

    public DssFileManager getRemoteDssFileManager() {
        if (_remoteDssFileManager != null) {
            return _remoteDssFileManager;
        }
        // true selects the remote proxy. The listener ignores the status it receives and builds a
        // new remote proxy on every server-suite event.
        _remoteDssFileManager = new DssFileManagerProxy(true);

        _loginListener = status -> {
            _remoteDssFileManager = new DssFileManagerProxy(true);
        };

        ServerSuiteUtil.addListener(_loginListener);
        return _remoteDssFileManager;
    }

    public DssFileManager getLocalDssFileManager() {
        if (_localDssFileManager != null) {
            return _localDssFileManager;
        }
        // false selects the local proxy, which is cached for reuse on later calls.
        _localDssFileManager = new DssFileManagerProxy(false);
        return _localDssFileManager;
    }

    /**
     * Returns the folder with "temp_data.dss" appended directly, or null when no folder is found.
     * Only the project-directory branch adds a trailing separator.
     */
    public String getTemporaryFileForMapPanel() {
        String directory = getDefaultOutputFolder();
        if (directory != null) {
            String filename = "temp_data.dss";
            directory = directory + filename;
        }

        return directory;
    }

    /**
     * Prefers the forecast directory when the active tab is a forecast tab with a forecast.
     * Otherwise it uses the project directory plus the file separator, or returns null after a
     * warning. The active tab is cast to RtsTab without a check.
     */
    private String getDefaultOutputFolder() {
        String retval = null;

        RtsTab tab = (RtsTab) RTS.getBrowserFrame().getActiveTab();
        if (tab.getMapType() == RtsTabType.FORECAST) {
            Forecast f = ((ForecastTab) tab).getForecast();
            if (f != null) {
                retval = f.getForecastDirectory();
            }
        }

        if (retval == null) {
            String dir = _client.getDirectory();
            if (dir == null) {
                Logger.getLogger(MetVuePluginClient.class.getName()).log(
                        Level.WARNING,
                        "No base directory was found. Check project setup.");
            } else {
                retval = _client.getDirectory() + System.getProperty("file.separator");
            }
        }

        return retval;
    }

    /**
     * Cleared when None is selected; fed by addVisualizationPluginListener.
     */
    private List<ChangeListener> _listeners = new ArrayList<>();

    /**
     * Called after each glyph redraw; each listener gets its own ChangeEvent whose source is this
     * plugin.
     */
    private void firePluginChanged() {
        for (ChangeListener cl : _listeners) {
            cl.stateChanged(new ChangeEvent(this));
        }
    }

    public void addVisualizationPluginListener(ChangeListener changeListener) {
        _listeners.add(changeListener);
    }

    /**
     * Runnable handed to the progress dialog. Save progress runs from 0 to 50 and copy progress
     * from 50 to 100.
     */
    public class PushDataToRemoteDssFile implements Runnable {

        MetVuePluginClient.MyComputeListener _computeListener;

        public PushDataToRemoteDssFile(MetVuePluginClient.MyComputeListener computeListener) {
            _computeListener = computeListener;
        }

        @Override
        public void run() {
            // Retrieve the displayed map panel's data to copy to a server file manager
            CaviAlternative session = _client.getBaseAlternativeManager().getAlternative(_displayedSession);
            // Both lookups use the displayed pair as it is when the runnable runs; on failure the
            // method returns without calling computeComplete.
            if (session == null) {
                Logger.getLogger(MetVueDataVisualizationPlugin.class.getName()).log(Level.SEVERE, "Failed to retrieve displayed Session");
                return;
            }

            MapPanel mapPanel = session.getMapPanel(_displayedMapPanel);
            if (mapPanel == null) {
                Logger.getLogger(MetVueDataVisualizationPlugin.class.getName()).log(Level.SEVERE, "Failed to retrieve displayed Map Panel");
                return;
            }
            // Push to a temp file, regardless
            TinDssData data = mapPanel.getInputDataSource().getVizTabData().getOutputDssData();
            // Push the data to the temp file
            MetVuePluginClient.getClient().setProgressListenerInformation(_displayedMapPanel, 0, 50);
            // The tins are written to the temporary file using the output extents of the viz-tab
            // data, and progress is limited to the 0–50 range.
            boolean isSaveSuccess = MetVuePluginClient.getClient().saveCurrentTins(_client.getModelAlternative(_displayedSession),
                    _displayedMapPanel,
                    data,
                    null,
                    null,
                    mapPanel.getInputDataSource().getVizTabData().getOutputExtents(),
                    false,
                    true,
                    true,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0.0);

            // When the save fails or has been cancelled, the copy is skipped and control falls
            // through to the completion calls.
            if (isSaveSuccess && !_canceler.get()) {
                // Copy all paths, for all file sets, to the remote files
                HecDSSUtilities mgr = new HecDSSUtilities();
                mgr.setDSSFileName(mapPanel.getInputDataSource().getVizTabData().getWriteFileName(false), true);
                DSSPathname outputPathname = new DSSPathname(data.getWriteRecordName());
                outputPathname.setDPart("*");
                outputPathname.setEPart("*");
                String[] paths = mgr.getCatalog(true, outputPathname.getPathname());
                // Counts copied records across all files against the full catalog size. With 4
                // paths the integer math gives 62, 75, 87 and 100.
                int currentPath = 1;
                for (String serverFile : mapPanel.getInputDataSource().getVizTabData().getFileSet()) {
                    // Picks the cataloged paths that belong to this server file.
                    List<String> pathnameList = mapPanel.getInputDataSource().getVizTabData().filterPathnamesForFile(serverFile, paths);
                    DssFileManager fileManager = getRemoteDssFileManager();
                    DssFileManager localManager = getLocalDssFileManager();
                    for (String path : pathnameList) {
                        // On cancel, the method returns at once without calling computeComplete.
                        if (_canceler.get()) {
                            return;
                        }
                        _computeListener.setStatusMessage("Copying " + path + " from temp file to " + serverFile);
                        try {
                            DSSIdentifier dssId = new DSSIdentifier(mapPanel.getInputDataSource().getVizTabData().getWriteFileName(false), path);
                            // The start and end times are parsed from the path's D and E parts.
                            dssId.setStartTime(new HecTime(new DSSPathname(path).getDPart()));
                            dssId.setEndTime(new HecTime(new DSSPathname(path).getEPart()));

                            // Read from the temporary file through the local manager; element 0 is
                            // the GridInfo and element 1 is the GridData.
                            Vector gridData = localManager.getGriddedData(dssId);
                            // Update DssId and resave data
                            dssId.setFileName(serverFile);
                            fileManager.storeGriddedData(dssId, (GridInfo)gridData.get(0), (GridData)gridData.get(1));
                        } catch (RemoteException e) {
                            Logger.getLogger(MetVueDataVisualizationPlugin.class.getName()).log(Level.SEVERE, "Unable to save gridded record to remote file: " + path, e);
                            _computeListener.setStatusMessage("Unable to save gridded record to remote file: " + path);
                            _computeListener.computeComplete(false);
                            return;
                        }
                        _computeListener.setModelPosition(50 + (currentPath * 50 / paths.length));
                        currentPath++;
                    }
                }
            }
            _computeListener.setStatusMessage("Complete");
            _computeListener.computeComplete(true);
        }

    }
}
