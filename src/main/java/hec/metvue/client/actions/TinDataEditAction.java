package hec.metvue.client.actions;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.io.DssFileManager;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.metvue.client.rtsplugin.MetVueDataVisualizationPlugin;
import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.dialogs.TinDataSelector;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;
import hec.metvue.client.rtsplugin.mvalt.VisualizationTabData;
import hec.model.RunTimeWindow;
import hec.serversuite.ServerSuiteUtil;

import hec2.rts.action.GriddedDataEditAction;
import hec2.rts.model.DataTimeWindow;
import hec2.rts.plugins.java.impl.grid.model.FileLocation;
import hec2.rts.plugins.java.impl.grid.model.GridSet;
import hec2.rts.ui.TimeWindowTab;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Loads DSS data into a MapPanel
 *
 */
public class TinDataEditAction extends GriddedDataEditAction
{
    /**
     * Transient, so the client and plugin are left out when this Swing action is serialized.
     */
    private final transient MetVuePluginClient _metvueClient;
    private final String _targetSession;
    private final String _targetMapPanel;

    /**
     * This is a POJO to store the results of dialog so that we can make a
     * decision about copying down remote data.
     */
    private final hec2.rts.plugins.java.impl.grid.model.GridSet _gridSet = new GridSet();
    
    private final TimeWindowTab _tab;
    private final transient MetVueDataVisualizationPlugin _vizPlugin;

    /**
     * Construct this action.
     *
     * @param metvueClient
     * @param vizPlugin The viz plugin to access the temp dss
     * @param session
     * @param targetMapPanel
     * @param tab
     */
    public TinDataEditAction(MetVuePluginClient metvueClient, MetVueDataVisualizationPlugin vizPlugin, final String session,
            final String targetMapPanel, final TimeWindowTab tab)
    {
        _metvueClient = metvueClient;
        _vizPlugin = vizPlugin;
        _targetSession = session;
        _targetMapPanel = targetMapPanel;
        _tab = tab;

        putValue(Action.NAME, "Select Input Data");
        putValue(Action.SHORT_DESCRIPTION, "Select DSS grids to load into map panel");
        putValue(Action.SMALL_ICON, new ImageIcon(metvueClient.getClass().getResource("resources/table.png")));
    }

    @Override
    public void editGridSet()
    {
        BrowserFrame frame = Browser.getBrowserFrame();
        MapPanel mp = _metvueClient.getMapPanel(
                _metvueClient.getModelAlternative(_targetSession),
                _targetMapPanel);
        
        // _gridSet is a field reused across calls, so once marked Remote it stays Remote for later
        // selections made through this action.
        if(ServerSuiteUtil.isConnected())
        {
            _gridSet.setFileLocation(FileLocation.Remote);
        }

        // The result is read right after setVisible, so the dialog has to block until it is
        // closed; clearForm drops values left from an earlier use.
        TinDataSelector _gridSelectDialog = new hec.metvue.client.rtsplugin.dialogs.TinDataSelector(frame, true);
		_gridSelectDialog.clearForm();
        _gridSelectDialog.setData(mp);
        _gridSelectDialog.setVisible(true);

        if(!_gridSelectDialog.isCanceled())
        {
            //Store the dialog selection in the map panel and in the grid set.
            _gridSelectDialog.storeData(mp);
            // The same selection goes into the map panel and into _gridSet, which drives the
            // remote copy below.
            _gridSelectDialog.storeData(_gridSet);
            
            //
            //now _gridSet is populated from the dialog.
            //
            
            if(_gridSelectDialog.isCanceled() || _gridSet.getFileList().isEmpty())
                return;
			
			// Pull data from existing MapPanel
            String fileOverride = mp.getInputDataSource().getVizTabData().getReadFileName(false);

            // Remote data has to be copied locally before use.
            if (_gridSelectDialog.getGridDataSelectorPanel().isRemote())
            {
                // The catalog must be loaded before the record count and the first grid are read.
                _gridSet.loadCatalog();

                //Confirm that we want to copy down x number of records from the server
                int records = _gridSet.getListSize();
                
                //get first grid
                GridData first = _gridSet.getFirstGrid();
                
                //The size estimate assumes every grid matches the first one.
                String dataSizeString = "";
                if(first != null)
                {
                    // Cells times 4 bytes times records, in megabytes; 250,000 cells and 100
                    // records give 100 mb. The long casts keep large products, such as 1,000,000
                    // cells and 1,000 records, from overflowing int.
                    long dataSize = ((long)first.getData().length*(long)4*(long)records)/(long)1000000;
                    dataSizeString = "containing about "+dataSize+"mb of data.";
                }

                //copy down the data
                int option = JOptionPane.showConfirmDialog(frame,
                                                          "MetVue requires local data for process.\n"
                                                  + "This will load "+_gridSet.getListSize()+" dss records "+dataSizeString+"\n"
                                                  + "Do you want to continue?",
                                                  "Grid Copy From Server Confirmation",
                                                  JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.OK_OPTION)
                {
                    return;
                }
                
                // Load data from remote source.
                copyDataIntoMapPanelDirectory(mp.getInputDataSource().getVizTabData());
				//Override the dss name shown in the gui
                fileOverride = getFileName();
            }

            // Refresh the map panel data using the tab's time window, if there is a tab.
            RunTimeWindow rtw = null;
            // Without a tab rtw stays null, and no image is added to a tab afterward.
            if(_tab != null)
            {
                DataTimeWindow timeWindow = _tab.getTimeWindow();
                rtw = new RunTimeWindow(
                        timeWindow.getStartDateTime(),
                        timeWindow.getEndDateTime(),
                                                timeWindow.getStartDateTime()); // USE START as the current display date by default. 
            }
            boolean isSuccess = _metvueClient.refreshMapPanelData(_metvueClient.getModelAlternative(_targetSession), _targetMapPanel, fileOverride, mp.getInputDataSource().getVizTabData(),
                                            null, // pass null for gridded time window and instead use rts time window       
                                                            rtw, false, false);//don't clear glyphs on refresh
            // Only a successful refresh with a tab puts the MetVue image on that tab.
            if(isSuccess && _tab != null)
                AnimateMetVueGlyphAction.addMetVueImageToTab(_tab, _metvueClient, _targetSession, _targetMapPanel);
        }
    }

    /**
     * Loads remote data into a local dss file in the temporary directory.
     * 
     * @param visualizationTabData 
     */
    private void copyDataIntoMapPanelDirectory(VisualizationTabData visualizationTabData)
    {
        DssFileManager localFileManager = _vizPlugin.getLocalDssFileManager();

        for (int i = 0; i < _gridSet.getListSize(); i++)
        {
            GridInfo info = _gridSet.getGridInfo(i);
            GridData data = _gridSet.getGridData(i);

            // Entries lacking either info or data are skipped, and no time window is attached for
            // them.
            if (info != null && data != null)
            {
                // The local copy keeps the source path name but is written to the map panel's
                // temporary file; records already present there are not copied again.
                DSSIdentifier dssId = new DSSIdentifier(this.getFileName(), _gridSet.getPathName(i));
                visualizationTabData.attachTimeWindowToFile(_gridSet.getFileName(i), _gridSet.getPathName(i));
                dssId.setStartTime(new HecTime(info.getStartTime()));
                dssId.setEndTime(new HecTime(info.getEndTime()));

                //If we haven't already copied it down
                if(!localFileManager.exists(dssId))
                    localFileManager.storeGriddedData(dssId, _gridSet.getGridInfo(i), _gridSet.getGridData(i));
            }
        }
        //Release the loaded grid data
        _gridSet.unload();
    }

    /**
     * Returns the temporary dss file for the map panel, creating it if it
     * does not exist.
     * 
     * @return the file name, or null if the file could not be created
     */
    private String getFileName()
    {
        // The temporary file is created empty when absent, and an existing file is kept, so
        // records copied earlier remain. Creation failure returns null.
        String retval = _vizPlugin.getTemporaryFileForMapPanel();
        
        try 
        {
            File f = new File(retval);
            if(!f.exists())
                f.createNewFile();
        } 
        catch (IOException ex) 
        {
            Logger.getLogger(TinDataEditAction.class.getName()).log(Level.SEVERE, "Unable to copy data files locally", ex);
            return null;
        }

        return retval;
    }
}
