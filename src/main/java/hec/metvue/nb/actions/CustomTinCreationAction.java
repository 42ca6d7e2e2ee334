/*
 * A Swing action that opens a custom TIN editing dialog for the focused map frame and, when that
 * dialog reports that it closed, either writes the edited TIN or puts back the TIN sources the
 * frame had before. Focus events from the workspace settings set the shared current frame, and the
 * action is enabled only while one is set. actionPerformed builds a starting grid, either from a
 * clone of the panel's TIN or from the stored creation settings. It also stores the frame's
 * previous read provider or TIN objects in per-frame maps, then creates or reshows that frame's
 * dialog. The dialog's "customtincreationdialogevent" comes back through propertyChange, which
 * takes those stored sources back out, saves or restores, and releases the frame.
 */
package hec.metvue.nb.actions;

import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.base.tin.primitives.TinCloneOptions;
import hec.metvue.base.tin.spatialUtil.GageToTin;
import hec.metvue.base.tin.util.TinProjectionObject;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.gui.dialogs.tineditors.CustomTinCreationDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.gui.prefs.workspace.CustomTinSettingsEditor;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.plugins.tinprovider.base.dss.DssProjectionInfo;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings.ZValueSpecificationType;
import hec.metvue.util.interfaces.tin.IGageInterp.RecomputeOptimizingType;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.ProgressDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

/**
 * One instance receives focus, workspace-change and dialog-close events, all through the single
 * propertyChange method, and tells them apart by property name.
 */
public class CustomTinCreationAction extends AbstractAction implements PropertyChangeListener {

    /**
     * Set at the end of the constructor, so the deferred registration lambda in the constructor
     * finds it filled in by the time the UI is ready.
     */
    private static CustomTinCreationAction _customTinCreationAction;

    /**
     * At most one editor dialog per map frame. An entry lives from the first actionPerformed on a
     * frame until its close event is handled. While it exists, that frame's previous sources are
     * already stored and the frame cannot be closed.
     */
    Map<MapInternalFrame, CustomTinCreationDialog> _customTinCreationDlg = new HashMap<>();

    /**
     * The map frame that has focus, or null when none does. The nested frame listener reads it
     * directly, and the action is enabled only while it is non-null.
     */
    MapInternalFrame _mapFrame;
    /**
     * A single listener object, so the same instance can be removed from one frame and added to
     * the next as focus moves.
     */
    private final MyInternalFrameListener _myInternalFrameListener = new MyInternalFrameListener(this);

    /**
     * Working copy of the read provider to reactivate on cancel; null means the TIN object list
     * below is restored instead.
     */
    private ITINProviderReadSettings _previousProviderReadSettings = null;

    /**
     * Working copy of the TIN objects to restore on cancel. It is only refreshed when no read
     * provider is active, so otherwise it can hold an earlier frame's list, which cancel then
     * ignores.
     */
    private List<ITINIdentifier> _previousTinObjects = new ArrayList<>();

    /**
     * Per-frame snapshot of the previous read provider, so several frames can each have an open
     * editor with their own restore point. Removed when that frame's dialog event is handled.
     */
    private final Map<MapInternalFrame, ITINProviderReadSettings> _previousProviderReadSettingsByFrame = new HashMap<>();

    /**
     * Per-frame snapshot of the previous TIN objects. The dialog handler uses its key as the sign
     * that a snapshot exists for the frame.
     */
    private final Map<MapInternalFrame, List<ITINIdentifier>> _previousTinObjectsByFrame = new HashMap<>();

    /**
     * Starts disabled. The icon is found through the platform lookup's class loader and is simply
     * left off if the resource is not found.
     */
    private CustomTinCreationAction() {
        super("Custom TIN Creation ...");

        putValue(Action.SHORT_DESCRIPTION, "TIN Creation based on manually specified points or time series");

        ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);
        URL iconURL = cl.getResource("hec/metvue/nb/resources/icons/customTIN.png");
        if (iconURL != null) {
            ImageIcon customTinIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconURL));
            putValue(Action.SMALL_ICON, customTinIcon);
        }
        setEnabled(false);
        // Registration waits until the window system is ready. It is weak, so the workstation
        // manager does not by itself keep this action reachable.
        WindowManager.getDefault().invokeWhenUIReady(() -> {
            WorkstationManager.getWorkstationManager().addWeakPropertyChangeListener(_customTinCreationAction);
        });

        _customTinCreationAction = this;
    }

    /**
     * Enabled state must change on the event dispatch thread, so calls from other threads repost
     * themselves there and return.
     */
    public void checkEnabledState() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> {checkEnabledState();});
            return;
        }
        setEnabled(_mapFrame != null);
    }

    /**
     * Synchronized so that concurrent first callers create only one instance.
     */
    public static synchronized CustomTinCreationAction getInstance() {
        if (_customTinCreationAction == null) {
            _customTinCreationAction = new CustomTinCreationAction();
        }
        return _customTinCreationAction;
    }

    public MapInternalFrame getMapFrame() {
        return _mapFrame;
    }

    public void setMapFrame(MapInternalFrame mapFrame) {
        this._mapFrame = mapFrame;
    }

    /**
     * Relies on _mapFrame being non-null, which the enabled state ties to this action being
     * invokable.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        TinCloneOptions tempTin = new TinCloneOptions();
        CustomTinSettingsEditor customTinEditor=null;

        // With a TIN already shown, the user chooses whether it seeds the editor or is discarded;
        // any other answer leaves everything unchanged.
        if (_mapFrame.getMapPanel().getTinGrid() != null) {
            int retVal;
            // Size limit for seeding the editor. For example, 100000 points gets the Yes/No/Cancel
            // question, while 100001 points only offers to discard.
            if(_mapFrame.getMapPanel().getTinGrid().getTINMetaData().getNumpnt() <=100000){
                retVal = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), "Creating custom TIN, but map panel " + _mapFrame.getMapPanel().getMapPanelName() + " has a current TIN.\n"
                        + "This will remove the current TIN.\nDo you want to load the current TIN data into the custom TIN editor?", "Data Warning", JOptionPane.YES_NO_CANCEL_OPTION);
            }else{
                retVal = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), "Creating custom TIN, but map panel " + _mapFrame.getMapPanel().getMapPanelName() + " has a current TIN.\n"
                        + "This will remove the current TIN. Current TIN is too large to load into the custom TIN editor ("+_mapFrame.getMapPanel().getTinGrid().getTINMetaData().getNumpnt()+" points).\n"
                        + "Do you want to discard the current TIN data?", "Data Warning", JOptionPane.OK_CANCEL_OPTION);
                // discarding the TIN means starting from the stored settings
                if(retVal == JOptionPane.OK_OPTION){
                    // Maps OK to NO_OPTION, so the switch treats discarding the same as starting
                    // from the stored settings. Cancel or closing the prompt keeps another value
                    // and falls to the default return.
                    retVal = JOptionPane.NO_OPTION;
                }
            }
            ITINGrid grid = null;
            switch (retVal) {
                case JOptionPane.YES_OPTION:
                    try {
                        // The copy's metadata is set explicitly from a clone of the shown TIN's
                        // metadata, rather than relying on whatever the grid clone carries.
                        ITINGrid loadedTINGrid = _mapFrame.getMapPanel().getTinGrid().clone(null, 2000000, true, true, true, _mapFrame.getMapPanel().getCoordinateConverter());
                        loadedTINGrid.setTINMetaData(_mapFrame.getMapPanel().getTinGrid().getTINMetaData().clone());
                        // The editor starts from the frame's stored creation settings, and
                        // getSettingsFromTIN then overwrites fields with values from the cloned
                        // TIN.
                        customTinEditor = new CustomTinSettingsEditor(null, _mapFrame.getMapPanelSettings().getCustomTinCreationSettings());
                        grid = getSettingsFromTIN(loadedTINGrid, customTinEditor);
                    } catch (Exception ex) {
                        // Returning here happens before any sources are cleared or grids set, so a
                        // failed clone leaves the panel as it was.
                        MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Unable to clone TIN in map panel.", ex);
                        return;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    grid = getTinGridFromSettings();
                    customTinEditor = new CustomTinSettingsEditor(null, _mapFrame.getMapPanelSettings().getCustomTinCreationSettings());
                    break;
                default:
                    return;
            }
            try {
                //remember and clear the old TIN sources
                if (_customTinCreationDlg.get(_mapFrame) == null) {
                if (!_mapFrame.getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders().isEmpty()) {
                    // Only the first active read provider is remembered. Cancel reactivates it by
                    // name rather than restoring an object list.
                    _previousProviderReadSettings = (ITINProviderReadSettings) _mapFrame.getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders().get(0);
                } else {
                    _previousProviderReadSettings = null;
                    _previousTinObjects = _mapFrame.getMapPanelSettings().getTinProviderManager().getResultantDataObjectsForActiveReadProviders();
                }
                _previousProviderReadSettingsByFrame.put(_mapFrame, _previousProviderReadSettings);
                _previousTinObjectsByFrame.put(_mapFrame, _previousTinObjects);
                }

                // Detaches the panel from its old sources before the custom grid is installed. A
                // failure here is logged, and the grid is still set below.
                _mapFrame.getMapPanelSettings().getTinProviderManager().setTinFileObjects(Collections.EMPTY_LIST);
            } catch (Exception ex) {
                MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Unable to clear the TIN identifiers", ex);
            }
            _mapFrame.getMapPanelSettings().getTinProviderManager().setTinGrid(grid);
        } else {
            // With no current TIN, editing starts from an empty grid carrying metadata from the
            // stored settings. Empty previous sources are recorded here.
            if (_customTinCreationDlg.get(_mapFrame) == null) {
                // A frame with no TIN has nothing to restore, so cancel will set an empty object
                // list.
                _previousProviderReadSettingsByFrame.put(_mapFrame, null);
                _previousTinObjectsByFrame.put(_mapFrame, new ArrayList<>());
            }
            _mapFrame.getMapPanelSettings().getTinProviderManager().setTinGrid(getTinGridFromSettings());
            customTinEditor = new CustomTinSettingsEditor(null, _mapFrame.getMapPanelSettings().getCustomTinCreationSettings());
        }
        // Runs after the grid is installed in either branch, so the panel validates the grid the
        // editor will work on.
        _mapFrame.getMapPanel().validateGrid();
        if (_customTinCreationDlg.get(_mapFrame) == null) {
            //map frames can't be closed until finished editing TIN
            _mapFrame.setClosable(false);
            // Non-modal dialog owned by the main window, so the map can still be used while points
            // are edited.
            _customTinCreationDlg.put(_mapFrame, new CustomTinCreationDialog(WindowManager.getDefault().getMainWindow(), false, _mapFrame.getMapPanel(), customTinEditor));
        }
        // The dialog's close event returns here and is handled in propertyChange.
        _customTinCreationDlg.get(_mapFrame).addPropertyChangeListener(this);
        _customTinCreationDlg.get(_mapFrame).setVisible(true);
    }

    /**
     * Builds a gage-interpolation helper from the first active read provider's selection mask. It
     * returns null when there is no provider, the mask is null or empty, or
     * processMetInterpControlFile reports false, and the caller then keeps the cloned grid.
     */
    private GageToTin getGageInterpInfo() {
        List listOfHIs = _mapFrame.getMapPanelSettings().getTinProviderManager().getActiveReadSettingsProviders();
        if (listOfHIs != null && !listOfHIs.isEmpty()) {
            ITINProviderReadSettings hii = (ITINProviderReadSettings) listOfHIs.get(0);
            String mask = hii.getSelectionMask();
            if (mask != null && !mask.isEmpty()) {
                GageToTin gti = new GageToTin();
                gti.prep(mask, null, RecomputeOptimizingType.RecomputeAll,
                        null, null, null,
                        false, null,
                        false, Logger.getLogger(CustomTinCreationAction.class.getName()));
                if (gti.processMetInterpControlFile()) {
                    return gti;
                }
            }
        }
        return null;
    }

    /**
     * Produces an empty grid holding only metadata taken from the settings. If building the
     * metadata throws, the error is logged and the grid is returned without it, so the result is
     * never null.
     */
    private ITINGrid getTinGridFromSettings() {
        TinCloneOptions gg = new TinCloneOptions();
        // grab titles/dates/other fixed info from editor settings.
        try {
            gg.setTINMetaData(getTinMetaDataFromSetting());
        } catch (Exception e) {
            MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "", e);
        }
        return gg;
    }

    private ITINMetaData getTinMetaDataFromSetting() {
        return getTinMetaDataFromSetting(_mapFrame.getMapPanelSettings().getCustomTinCreationSettings());
    }

    /**
     * Copies the seven settings fields into new metadata; the coordinate system becomes the
     * storage-to-lat/long converter.
     */
    private ITINMetaData getTinMetaDataFromSetting(ICustomTinCreationSettings ctds) {
        ITINMetaData newTmd = new TinMetaDataImpl();
        newTmd.setTitle(ctds.getTitle());
        newTmd.setDataType(ctds.getDataType());
        newTmd.setZUnits(ctds.getZUnits());
        newTmd.setImageBegTime(ctds.getStartDate());
        newTmd.setImageEndTime(ctds.getEndDate());
        newTmd.setStorageToLLConverter(ctds.getCoordinateSystem());
        newTmd.setTimezoneOfDataEncoding(ctds.getTimeZone());
        return newTmd;

    }

    /**
     * Pushes six metadata fields into the editor; the coordinate system is not copied back. If
     * gage information is available, the returned grid is the one that addSettingsToCustomTIN
     * builds. If that fails, the cloned TIN passed in is returned.
     */
    private ITINGrid getSettingsFromTIN(ITINGrid tin, CustomTinSettingsEditor customTinDlg) {
        ITINMetaData tmd = tin.getTINMetaData();

        customTinDlg.setTitle(tmd.getTitle());
        customTinDlg.setDataType(tmd.getDataType());
        customTinDlg.setZUnits(tmd.getZUnits());
        customTinDlg.setStartDate(tmd.getImageBegTime());
        customTinDlg.setEndDate(tmd.getImageEndTime());
        customTinDlg.setTimeZone(tmd.getTimezoneOfDataEncoding());

        GageToTin gageToTin = getGageInterpInfo();
        if (gageToTin != null) {
            try {
                tin = gageToTin.addSettingsToCustomTIN(customTinDlg, tmd);
            } catch (Exception e) {
                MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Unable to create custom TIN from MetInterp control file.", e);
            }
        }
        return tin;
    }



    /**
     * Handles three event kinds: map panel focus changes, workspace replacement, and the custom
     * TIN dialog closing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Always detaches from the current frame first. Its dialog is hidden only on lost focus,
        // so a gained-focus event arriving while another frame is current leaves that frame's
        // dialog showing.
        if(propertyChangeEvent.getPropertyName().equals("mappanelgainedfocus") || propertyChangeEvent.getPropertyName().equals("mappanellostfocus")){
            if(_mapFrame != null){
                _mapFrame.removeInternalFrameListener(_myInternalFrameListener);
                if("mappanellostfocus".equals(propertyChangeEvent.getPropertyName())){
                    if(_customTinCreationDlg.get(_mapFrame) != null){
                        _customTinCreationDlg.get(_mapFrame).setVisible(false);
                    }
                }
                _mapFrame.getMapPanel().getImageEditor().removePropertyChangeListener(this);
                _mapFrame = null;
            }
            if("mappanelgainedfocus".equals(propertyChangeEvent.getPropertyName())){
                // The newly focused frame is carried in the event's old value, not its new value.
                _mapFrame = (MapInternalFrame)propertyChangeEvent.getOldValue();
                _mapFrame.getMapPanel().getImageEditor().addPropertyChangeListener(this);
                _mapFrame.addInternalFrameListener(_myInternalFrameListener);
                if(_customTinCreationDlg.get(_mapFrame) != null){
                    _customTinCreationDlg.get(_mapFrame).setVisible(true);
                }
            }
            // Re-evaluated after either focus event, because _mapFrame may now be null or a
            // different frame.
            checkEnabledState();
        }else if("workstationmanagerchanged".equals(propertyChangeEvent.getPropertyName())){
            //move the listener from the old workspace settings to the new ones
            if(propertyChangeEvent.getOldValue() instanceof ICommonWorkspaceSettings){
                ((ICommonWorkspaceSettings)propertyChangeEvent.getOldValue()).removeWeakPropertyChangeListener(this);
            }
            // The listener moves to the new workspace settings so that focus events keep arriving
            // after a workspace switch.
            if(propertyChangeEvent.getNewValue() instanceof ICommonWorkspaceSettings){
                ((ICommonWorkspaceSettings)propertyChangeEvent.getNewValue()).addWeakPropertyChangeListener(this);
            }
        }else if("customtincreationdialogevent".equals(propertyChangeEvent.getPropertyName())){
            //Save or close data.
            if (_previousTinObjectsByFrame.containsKey(_mapFrame)) {
                _previousProviderReadSettings = _previousProviderReadSettingsByFrame.remove(_mapFrame);
                _previousTinObjects = _previousTinObjectsByFrame.remove(_mapFrame);
            }
            // The event's new value is a Boolean: true means the editor was saved, false means it
            // was cancelled.
            if((Boolean)propertyChangeEvent.getNewValue()){
                //editor was not canceled, it was saved
                if(_customTinCreationDlg.get(_mapFrame) != null){
                    // Save custom TIN editor settings
                    _mapFrame.getMapPanelSettings().setCustomTinCreationSettings(_customTinCreationDlg.get(_mapFrame).getCurrentSettings());
                    // write data as defined by settings
                    writeOutputs(_customTinCreationDlg.get(_mapFrame).getCurrentSettings());
                }else{
                    // A save event with no dialog for the frame writes nothing, but the cleanup
                    // below still runs.
                    MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Error when saving custom tin settings.");
                }
            }
            else{
                //Editor was canceled, reinstate original data/settings
                try{
                    // A remembered provider takes priority; otherwise the stored object list is
                    // reinstated, which may be empty.
                    if(_previousProviderReadSettings != null){
                        _mapFrame.getMapPanelSettings().getTinProviderManager().setActiveReadProvider(_previousProviderReadSettings.getProviderReadSettingsName());
                    }else{
                        _mapFrame.getMapPanelSettings().getTinProviderManager().setTinFileObjects(_previousTinObjects);
                    }
                } catch(Exception ex){
                    MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Unable to reload previous TIN after canceling custom TIN editor.", ex);
                }
            }
            //since map frame can't be closed while editing, no need to check if this is the source frame.
            _mapFrame.setClosable(true);
            _customTinCreationDlg.remove(_mapFrame);
            // Listeners hear of the new sources before the custom grid is dropped.
            _mapFrame.getMapPanelSettings().fireTinProviderSettingsChangedEvent();
            // The installed custom grid is cleared, and the grid is then read back through the
            // manager after the sources above were set; the returned value is not kept.
            _mapFrame.getMapPanelSettings().getTinProviderManager().setTinGrid(null);
            _mapFrame.getMapPanelSettings().getTinProviderManager().getTinGrid();
        }
    }

    /**
     * Single-image mode writes the panel's current grid once. Every other mode turns the grid into
     * a gage-interpolation control file and runs it to produce a set of TINs. Either way, the
     * panel's sources are switched to the written output, and failures are logged, leaving the
     * sources as they were.
     */
    private void writeOutputs(ICustomTinCreationSettings settings){

        if(ZValueSpecificationType.SingleImage.equals(settings.getZValueSpecificationType())){
            TinWriteObject dc = _customTinCreationDlg.get(_mapFrame).getWriteObject();
            // The identifier spans the settings' start to end date in the settings' time zone; it
            // is also the object the panel is pointed at after writing.
            ITINIdentifier tinIdent = dc.writeSettings.getAggregateTinStorageObject(null, settings.getStartDate(), settings.getEndDate(), 0, settings.getTimeZone());

            try{
                WriteConstraints wc = new WriteConstraints();
                // The write is labelled with the descriptive name of the workspace that owns the
                // settings.
                wc.setSource(settings.getParent().getDescriptiveName());
                // The grid written is whatever the panel shows now, which is the grid the dialog
                // edited.
                TinIo.writeTINObject(dc.provider, dc.writeTarget, _mapFrame.getMapPanel().getTinGrid(), tinIdent, wc, new ArrayList<>());
                // Only reached if the write did not throw, so the panel never points at an
                // identifier that failed to write.
                _mapFrame.getMapPanelSettings().getTinProviderManager().setTinFileObjects(Collections.singletonList(tinIdent));
            } catch (Exception ex){
                MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Unable to save custom TIN.", ex);
            }
        }else{
            GageToTin gageToTin = new GageToTin();
            // The projection target is cast to DSS projection info for its file name and path. Any
            // other target type throws inside the try and is logged as a gage error.
            TinProjectionObject projectionHolder = _customTinCreationDlg.get(_mapFrame).getProjectionObject();
            try{
                gageToTin.parseFromCustomTIN(settings, _mapFrame.getMapPanel().getTinGrid(),
                ((DssProjectionInfo)(projectionHolder.projectionTarget)).getDssFilename(),
                ((DssProjectionInfo)(projectionHolder.projectionTarget)).getDssPath(),
                projectionHolder.projectionTarget
                );
                // The control file is written before the task runs, at the path given by the
                // settings.
                gageToTin.writeMetInterpFile(settings.getOutputControlFile());
                //run process to create TIN set
                ProgressDialog pd2 = new ProgressDialog(null, true);
                pd2.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                pd2.setTitle("Processing Gages to create TIN set");
                // The helper itself is the task run by the progress dialog.
                pd2.setNewTask(gageToTin);
                pd2.setVisible(true);
                // The created TIN objects are read after the progress dialog's setVisible call
                // returns.
                _mapFrame.getMapPanelSettings().getTinProviderManager().setTinFileObjects(gageToTin.getCreatedTinObjects());
            }catch(Exception ex){
                MetVueLogger.log(CustomTinCreationAction.class.getName(), _mapFrame.getMapPanelSettings().getDescriptiveName(), Level.SEVERE, "Cannot create tin from gages.", ex);
            }
        }
    }

    private boolean checkUserConfirmation() {
        if(_mapFrame != null && _customTinCreationDlg.get(_mapFrame) != null && _customTinCreationDlg.get(_mapFrame).isVisible()){
            int retVal;
            if(_customTinCreationDlg.get(_mapFrame).validateSettings()){
                retVal = JOptionPane.showConfirmDialog(_customTinCreationDlg.get(_mapFrame), "Leaving map panel: " + _mapFrame.getMapPanel().getMapPanelName() + ", but the custom TIN creator has edits.\n"
                    + "Cannot keep editing this TIN from a different map panel.\nDo you want to save the custom TIN?", "Data Save Warning", JOptionPane.YES_NO_OPTION);
            }else{
                retVal = JOptionPane.showConfirmDialog(_customTinCreationDlg.get(_mapFrame), "Leaving map panel: " + _mapFrame.getMapPanel().getMapPanelName() + ", but the custom TIN creator has edits.\n"
                    + "Cannot keep editing this TIN from a different map panel, but the data is invalid.\nData will be discarded if OK option selected", "Data Save Warning", JOptionPane.OK_CANCEL_OPTION);
                if(retVal == JOptionPane.OK_OPTION){
                    retVal = JOptionPane.NO_OPTION;
                }
            }
            switch (retVal) {
                case JOptionPane.YES_OPTION:
                    _customTinCreationDlg.get(_mapFrame).okOption();
                    return true;
                case JOptionPane.NO_OPTION:
                    _customTinCreationDlg.get(_mapFrame).cancelOption();
                    return true;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Static, holding an explicit owner, and it reaches the owner's package-visible dialog map and
     * current frame directly.
     */
    private static class MyInternalFrameListener extends InternalFrameAdapter {
        final CustomTinCreationAction owner;

        private MyInternalFrameListener(CustomTinCreationAction owner){
            this.owner = owner;
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            if(owner.getMapFrame() !=null){
                owner.getMapFrame().getMapPanel().getImageEditor().removePropertyChangeListener(owner);
            }
            owner.setMapFrame(null);
            owner.checkEnabledState();
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            // Frames with an open editor are made non-closable, so here the user only gets an
            // error message. It assumes the closing frame is the current one.
            if(owner._customTinCreationDlg.get(owner._mapFrame) != null){
                JOptionPane.showMessageDialog(owner._customTinCreationDlg.get(owner._mapFrame), "Leaving map panel: "
                        + owner._mapFrame.getMapPanel().getMapPanelName() + ", but the still editing custom TIN.\n"
                        + "Cannot close the map panel while editing custom TIN.", "Map Window Close Error", JOptionPane.ERROR_MESSAGE);
            }
            // InternalFrameAdapter's methods are empty, so this call adds no behaviour.
            super.internalFrameClosing(e);
        }
    }
}
